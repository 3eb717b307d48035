// Stand-in for the forecast service: a small server on 127.0.0.1 that answers the app's SOAP calls
// (from server.Answers and server.Forecasts), serves the pictures and news pages the answers name,
// and the typhoon feed. Start it with start(); it sets the qdforecast.server property to itself.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ForecastServer {
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String[] ANSWER_CLASSES = {"server.Answers", "server.Forecasts"};
    private static ForecastServer instance;

    private final HttpServer server;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ForecastServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "forecast-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that its dispatcher thread (daemon too) does not keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the server once per class loader and points qdforecast.server at it; each Robolectric sandbox
     * loads this class anew, so every call points the setting at the caller's own server.
     */
    public static synchronized ForecastServer start() {
        if (instance == null) {
            try {
                instance = new ForecastServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("qdforecast.server", address());
        return instance;
    }

    public static String address() {
        return "http://127.0.0.1:" + instance.server.getAddress().getPort();
    }

    /** Each message GetBolMessage_0104 received, as "name,phone,message". */
    public List<String> messages() {
        return messages;
    }

    /** Each request: the method of a SOAP call, the path and query of a GET. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/MyWebService.asmx")) {
                soap(exchange);
                return;
            }
            requests.add(exchange.getRequestURI().toString());
            String[] parts = path.split("/");
            if (path.startsWith("/pics/") && parts.length == 4 && parts[3].endsWith(".png")) {
                send(exchange, 200, "image/png", png(parts[2] + "/" + parts[3]));
            } else if (path.startsWith("/news/") && parts.length == 3 && parts[2].endsWith(".html")) {
                String page = Answers.newsPage(parts[2].substring(0, parts[2].length() - 5));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", text(page));
            } else if (path.equals("/SHSWPDA/NewTF/TFServices.ashx")) {
                String feed = Answers.typhoonFeed(query(exchange.getRequestURI().getRawQuery()));
                send(exchange, 200, "text/plain; charset=utf-8", text(feed));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", text("not found"));
            }
        } catch (RuntimeException | LinkageError e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", text(String.valueOf(e)));
        }
    }

    private void soap(HttpExchange exchange) throws IOException {
        String method = null;
        Map<String, String> params = new LinkedHashMap<String, String>();
        try (InputStream in = exchange.getRequestBody()) {
            XMLStreamReader reader = XMLInputFactory.newDefaultFactory().createXMLStreamReader(in, "UTF-8");
            // The body's first element is the method, its children the parameters.
            while (reader.hasNext()) {
                if (reader.next() == XMLStreamReader.START_ELEMENT && reader.getLocalName().equals("Body")
                        && SOAP_ENV.equals(reader.getNamespaceURI())) {
                    reader.nextTag();
                    method = reader.getLocalName();
                    while (reader.nextTag() == XMLStreamReader.START_ELEMENT) {
                        params.put(reader.getLocalName(), reader.getElementText());
                    }
                    break;
                }
            }
        } catch (XMLStreamException e) {
            method = null;
        }
        requests.add(String.valueOf(method));

        Object result = null;
        try {
            Method answer = method == null ? null : answerMethod(method);
            result = answer == null ? null : answer.invoke(null, params);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        if (result == null) {
            send(exchange, 500, "text/xml; charset=utf-8", text(envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape("no answer for " + method + " " + params) + "</faultstring></soap:Fault>")));
            return;
        }
        StringBuilder value = new StringBuilder();
        if (result instanceof List) {
            for (Object item : (List<?>) result) {
                value.append("<string>").append(escape(String.valueOf(item))).append("</string>");
            }
        } else {
            value.append(escape(result.toString()));
        }
        send(exchange, 200, "text/xml; charset=utf-8", text(envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><"
                + method + "Result>" + value + "</" + method + "Result></" + method + "Response>")));
    }

    /** public static Object <method>(Map) of Answers, or of Forecasts when that class exists. */
    private static Method answerMethod(String method) {
        for (String className : ANSWER_CLASSES) {
            try {
                Method m = Class.forName(className).getMethod(method, Map.class);
                if (Modifier.isStatic(m.getModifiers())) {
                    return m;
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // not in this class
            }
        }
        return null;
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] text(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 160x120 PNG of one colour computed from the picture's name (product and time). */
    static byte[] png(String name) throws IOException {
        int width = 160;
        int height = 120;
        int hash = name.hashCode() * 0x9E3779B1;
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (hash >>> 24);
            row[2 + x * 3] = (byte) (hash >>> 16);
            row[3 + x * 3] = (byte) (hash >>> 8);
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, no interlace

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.writeInt(body.length);
        out.write(typeBytes);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
