// Stand-in for the forecast service: the picture, warning, news, message and typhoon methods, and
// the typhoon feed, each computed from the request's parameters and today's date out of
// /stub-data.properties.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class Answers {
    /** The data every answer is computed from; a test may change a value to see the screens' other paths. */
    public static final Properties DATA = new Properties();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Upper wind speed (m/s) of Beaufort forces 0 to 17. */
    private static final double[] BEAUFORT = {0.2, 1.5, 3.3, 5.4, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6, 36.9, 41.4, 46.1, 50.9, 56.0, 61.2};
    private static final String[] DIRECTIONS = {"北", "北东北", "东北", "东东北", "东", "东东南", "东南", "南东南",
            "南", "南西南", "西南", "西西南", "西", "西西北", "西北", "北西北"};

    static {
        try (InputStream in = ForecastServer.class.getResourceAsStream("/stub-data.properties")) {
            DATA.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Pictures

    public static Object GetWelcomeImage(Map<String, String> params) {
        String[] spec = DATA.getProperty("welcome").split(",");
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= Integer.parseInt(spec[1]); i++) {
            list.add(picture(spec[0], LocalDate.now().format(DAY) + "-" + i));
        }
        return list;
    }

    public static Object GetRadarImages_20170807(Map<String, String> params) {
        return records(DATA.getProperty("radar." + params.get("cityname")));
    }

    public static Object GetSatelliteCloud_ZG_20170807(Map<String, String> params) {
        return records(DATA.getProperty("cloud." + params.get("flg")));
    }

    public static Object GetWeatherMap(Map<String, String> params) {
        return addresses(DATA.getProperty("map." + params.get("flg")));
    }

    public static Object GetWeatherMap_20170807(Map<String, String> params) {
        return records(DATA.getProperty("map." + params.get("flg")));
    }

    public static Object GetNumericalPrediction(Map<String, String> params) {
        return addresses(DATA.getProperty("numerical." + params.get("areaname")));
    }

    /** Picture times of a product, newest first: the latest slot of the day up to now, then back at the interval. */
    private static List<LocalDateTime> times(String[] spec) {
        int count = Integer.parseInt(spec[1]);
        int interval = Integer.parseInt(spec[2]);
        int first = Integer.parseInt(spec[3]);
        LocalDateTime now = LocalDateTime.now();
        int minutes = now.getHour() * 60 + now.getMinute();
        LocalDateTime latest = now.toLocalDate().atStartOfDay().plusMinutes(first + Math.floorDiv(minutes - first, interval) * (long) interval);
        List<LocalDateTime> times = new ArrayList<LocalDateTime>();
        for (int i = 0; i < count; i++) {
            times.add(latest.minusMinutes((long) i * interval));
        }
        return times;
    }

    /** Oldest first, one address a child. */
    private static List<String> addresses(String product) {
        List<String> list = new ArrayList<String>();
        if (product != null) {
            String[] spec = product.split(",");
            for (LocalDateTime t : times(spec)) {
                list.add(0, picture(spec[0], t.format(STAMP)));
            }
        }
        return list;
    }

    /** Newest first, "address,time" records ended by "$" (the reader joins the children and reverses). */
    private static List<String> records(String product) {
        List<String> list = new ArrayList<String>();
        if (product != null) {
            String[] spec = product.split(",");
            for (LocalDateTime t : times(spec)) {
                list.add(picture(spec[0], t.format(STAMP)) + "," + t.format(TIME) + "$");
            }
        }
        return list;
    }

    private static String picture(String product, String time) {
        return ForecastServer.address() + "/pics/" + product + "/" + time + ".png";
    }

    // Warnings

    public static Object GetEachWarning(Map<String, String> params) {
        List<String> list = new ArrayList<String>();
        for (String[] w : warnings(params.get("areaflg"), Integer.parseInt(DATA.getProperty("warnings.active.days")))) {
            list.add(w[0] + "," + w[1]);
        }
        return list;
    }

    public static Object GetEachWarning_0823(Map<String, String> params) {
        List<String> list = new ArrayList<String>();
        for (String[] w : warnings(params.get("areaflg"), Integer.parseInt(DATA.getProperty("warnings.days")))) {
            list.add(w[0] + "," + w[1] + "," + w[2]);
        }
        return list;
    }

    /** The area's warnings issued in the last days days up to now: title, time, picture address. */
    private static List<String[]> warnings(String area, int days) {
        List<String[]> list = new ArrayList<String[]>();
        String spec = DATA.getProperty("warnings." + area);
        if (spec == null) {
            return list;
        }
        for (String entry : spec.split(";")) {
            String[] w = entry.split(",");
            int daysBefore = Integer.parseInt(w[2]);
            LocalDateTime time = LocalDate.now().minusDays(daysBefore).atTime(Integer.parseInt(w[3]), 0);
            if (daysBefore < days && !time.isAfter(LocalDateTime.now())) {
                list.add(new String[] {w[0], time.format(TIME), picture(w[1], time.format(STAMP))});
            }
        }
        return list;
    }

    // News

    public static Object GetSelectNews(Map<String, String> params) {
        List<String> list = new ArrayList<String>();
        for (int n = 1; DATA.getProperty("news." + n) != null; n++) {
            String[] news = DATA.getProperty("news." + n).split("\\|");
            LocalDate date = LocalDate.now().minusDays(Integer.parseInt(news[2]));
            String id = date.format(DAY) + "-" + n;
            list.add(news[0] + "$$" + news[1] + "$$" + ForecastServer.address() + "/news/" + id + ".html$$"
                    + date.format(DATE) + "$$" + picture("news", id));
        }
        return list;
    }

    /** The page of news id "yyyyMMdd-n", or null. */
    static String newsPage(String id) {
        String[] parts = id.split("-");
        String spec = parts.length == 2 ? DATA.getProperty("news." + parts[1]) : null;
        if (spec == null || !parts[0].matches("\\d{8}")) {
            return null;
        }
        String[] news = spec.split("\\|");
        LocalDate date = LocalDate.parse(parts[0], DAY);
        return "<html><head><meta charset=\"utf-8\"><title>" + ForecastServer.escape(news[0]) + "</title></head><body><h1>"
                + ForecastServer.escape(news[0]) + "</h1><p>" + date.getYear() + "年" + date.getMonthValue() + "月"
                + date.getDayOfMonth() + "日 青岛讯</p><p>" + ForecastServer.escape(news[1]) + "</p></body></html>";
    }

    // Messages

    public static Object GetBolMessage_0104(Map<String, String> params) {
        String message = params.get("messagelanage");
        if (message == null || message.isEmpty()) {
            return "false";
        }
        ForecastServer.start().messages().add(params.get("MESSAGE_NAME") + "," + params.get("iphonenumber") + "," + message);
        return "true";
    }

    // Typhoons

    public static Object GetTyphoonList(Map<String, String> params) {
        List<String> list = new ArrayList<String>();
        for (Typhoon t : typhoons()) {
            if (t.number.substring(0, 4).equals(params.get("Typhoonyear"))) {
                list.add(t.number + "," + t.name + "," + t.english + "#");
            }
        }
        return list;
    }

    public static Object GetTyphoonPath(Map<String, String> params) {
        List<String> list = new ArrayList<String>();
        Typhoon t = typhoon(params.get("typhoonNumber"));
        if (t != null) {
            for (int i = 0; i < t.points.size(); i++) {
                double[] p = t.points.get(i);
                list.add(t.time(i).format(TIME) + "," + p[0] + "," + p[1] + "," + (int) p[2] + "," + (int) p[3] + ","
                        + force(p[3]) + "#$");
            }
        }
        return list;
    }

    /** The typhoon feed: the year's list, the current typhoon or one typhoon by number ("" for none). */
    static String typhoonFeed(Map<String, String> query) {
        Typhoon t = null;
        if ("lasttfinfo".equals(query.get("type"))) {
            for (Typhoon each : typhoons()) {
                if (each.current) {
                    t = each;
                }
            }
        } else if ("tflb".equals(query.get("type")) && query.containsKey("tfbh")) {
            t = typhoon(query.get("tfbh"));
        } else if ("tflb".equals(query.get("type"))) {
            List<String> list = new ArrayList<String>();
            for (Typhoon each : typhoons()) {
                if (each.number.substring(0, 4).equals(query.get("year"))) {
                    list.add(each.number + "," + each.name);
                }
            }
            return String.join("#", list);
        }
        return t == null ? "" : details(t);
    }

    /** "TRACK$FORECASTS$HEADER" of the feed. */
    private static String details(Typhoon t) {
        List<String> track = new ArrayList<String>();
        for (int i = 0; i < t.points.size(); i++) {
            double[] p = t.points.get(i);
            double[] from = t.points.get(Math.max(i - 1, 0));
            double[] to = t.points.get(Math.max(i, 1));
            int force = force(p[3]);
            track.add(p[0] + "," + p[1] + "," + t.time(i).format(TIME) + "," + (int) p[2] + "," + (int) p[3] + ","
                    + speed(from, to, 6) + "," + direction(from, to) + "," + force + ","
                    + (force >= 7 ? (int) ((p[3] - 10) * 12) : 0) + "," + (force >= 10 ? (int) ((p[3] - 20) * 8) : 0));
        }
        // Each source moves on from the last point as in the last 6 hours, shifted by its own bias.
        List<String> forecasts = new ArrayList<String>();
        int last = t.points.size() - 1;
        double[] p = t.points.get(last);
        double[] before = t.points.get(last - 1);
        String issued = t.time(last).format(TIME);
        for (String source : DATA.getProperty("typhoon.sources").split(";")) {
            String[] s = source.split(" ");
            double[] from = p;
            for (String hours : DATA.getProperty("typhoon.forecast.hours").split(",")) {
                int h = Integer.parseInt(hours);
                double[] to = {round(p[0] + (p[0] - before[0]) * h / 6 + Double.parseDouble(s[1]) * h / 24),
                        round(p[1] + (p[1] - before[1]) * h / 6 + Double.parseDouble(s[2]) * h / 24),
                        p[2] + 5 * h / 24, Math.max(p[3] - 3 * h / 24, 10)};
                forecasts.add(s[0] + "," + issued + "," + t.time(last).plusHours(h).format(TIME) + "," + to[0] + "," + to[1]
                        + "," + (int) to[2] + "," + (int) to[3] + "," + speed(from, to, 24) + "," + direction(from, to) + ","
                        + force(to[3]));
                from = to;
            }
        }
        return String.join("#", track) + "$" + String.join("#", forecasts) + "$" + t.number + "," + t.name + "," + t.english;
    }

    private static Typhoon typhoon(String number) {
        for (Typhoon t : typhoons()) {
            if (t.number.equals(number)) {
                return t;
            }
        }
        return null;
    }

    /** All typhoons of the data file, oldest first within each year, dated from today. */
    private static List<Typhoon> typhoons() {
        List<Typhoon> list = new ArrayList<Typhoon>();
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        LocalDateTime now = LocalDateTime.now();
        for (int n = 1; DATA.getProperty("typhoon." + n) != null; n++) {
            String[] f = DATA.getProperty("typhoon." + n).split("\\|");
            Typhoon t = new Typhoon();
            int year = now.getYear() - Integer.parseInt(f[0]);
            counts.merge(year, 1, Integer::sum);
            t.number = String.format(Locale.ROOT, "%d%02d", year, counts.get(year));
            t.name = f[1];
            t.english = f[2];
            for (String point : f[4].split(";")) {
                String[] v = point.split(",");
                t.points.add(new double[] {Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3])});
            }
            if (f[3].equals("now")) {
                t.current = true;
                LocalDateTime latest = now.toLocalDate().atTime(now.getHour() / 6 * 6, 0);
                t.start = latest.minusHours(6L * (t.points.size() - 1));
            } else if (f[3].startsWith("-")) {
                t.start = now.toLocalDate().minusDays(Long.parseLong(f[3].substring(1))).atTime(2, 0);
                if (t.start.getYear() < year) {
                    t.start = LocalDateTime.of(year, 1, 1, 2, 0);
                }
            } else {
                t.start = LocalDateTime.parse(year + "-" + f[3] + ":00", TIME);
            }
            list.add(t);
        }
        return list;
    }

    private static int force(double windSpeed) {
        int force = 0;
        while (force < BEAUFORT.length - 1 && windSpeed > BEAUFORT[force]) {
            force++;
        }
        return force;
    }

    /** Speed in km/h between two points the given hours apart. */
    private static int speed(double[] from, double[] to, int hours) {
        double lat = Math.toRadians((from[0] + to[0]) / 2);
        double dy = (to[0] - from[0]) * 111.2;
        double dx = (to[1] - from[1]) * 111.2 * Math.cos(lat);
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy) / hours);
    }

    private static String direction(double[] from, double[] to) {
        double dy = to[0] - from[0];
        double dx = (to[1] - from[1]) * Math.cos(Math.toRadians(from[0]));
        double bearing = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        return DIRECTIONS[(int) Math.round(bearing / 22.5) % 16];
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static class Typhoon {
        String number;
        String name;
        String english;
        boolean current;
        LocalDateTime start;
        final List<double[]> points = new ArrayList<double[]>();

        LocalDateTime time(int i) {
            return start.plusHours(6L * i);
        }
    }
}
