// Stand-in for the ksoap2 SOAP client: posts a SOAP 1.1 envelope over HttpURLConnection and parses
// the answer with XmlPullParser into SoapObject and SoapPrimitive values.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Sends envelope.bodyOut and puts the answer's first body element into envelope.bodyIn. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        byte[] request = envelopeXml((SoapObject) envelope.bodyOut, dotNet).getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setFixedLengthStreamingMode(request.length);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            InputStream in = connection.getInputStream();
            try {
                envelope.bodyIn = parseBody(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String envelopeXml(SoapObject body, boolean dotNet) {
        // With dotNet the parameters take the method's namespace as the default one; without it
        // only the method element is qualified.
        String tag = dotNet ? body.getName() : "n0:" + body.getName();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\"><v:Header /><v:Body>");
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            Object value = body.getProperty(i);
            // Unlike ksoap2, whose envelope writes a nested SoapObject as child elements and,
            // unless implicitTypes is set, marks each parameter with an xsi:type attribute, this
            // stub writes every value as the escaped text of its toString(), so a nested
            // SoapObject becomes text such as "name{prop=value; }" and no type attributes or xsi
            // namespace declarations are sent.
            sb.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
                    .append("</").append(name).append('>');
        }
        sb.append("</").append(tag).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    private static Object parseBody(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && SoapEnvelope.ENV.equals(parser.getNamespace())) {
                parser.nextTag();
                SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
                readChildren(parser, body);
                return body;
            }
        }
        return null;
    }

    /**
     * Reads the element the parser is on up to its end tag; its child elements become properties of
     * target, or, when it has none, its text is returned.
     */
    private static String readChildren(XmlPullParser parser, SoapObject target) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                String namespace = parser.getNamespace();
                String name = parser.getName();
                SoapObject child = new SoapObject(namespace, "anyType");
                String childText = readChildren(parser, child);
                if (child.getPropertyCount() == 0 && childText.length() > 0) {
                    target.addProperty(name, new SoapPrimitive(childText));
                } else {
                    target.addProperty(name, child);
                }
            }
        }
        return target.getPropertyCount() > 0 ? "" : text.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
