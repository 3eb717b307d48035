// Stand-in for the forecast service: the weather, sea, beach and tide forecast methods, each
// computed from the request's parameters and today's date out of /forecast-data.properties.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.SplittableRandom;

public class Forecasts {
    /** The data every answer is computed from; a test may take a city out to see the service's error. */
    public static final Properties DATA = new Properties();
    private static final DateTimeFormatter ISSUE = DateTimeFormatter.ofPattern("yyyy/M/d");
    private static final DateTimeFormatter REFINED = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Semidiurnal tide period and spring-neap cycle, in minutes. */
    private static final double PERIOD = 745.2;
    private static final double SPRING_NEAP = 14.77 * 1440;

    static {
        try (InputStream in = Forecasts.class.getResourceAsStream("/forecast-data.properties")) {
            DATA.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Weather

    public static Object GetCityWeather(Map<String, String> params) {
        String city = params.get("weather");
        String spec = DATA.getProperty("weather." + city);
        if (spec == null) {
            return Collections.singletonList(object("reason", q("暂不支持该城市: " + city), "result", "null", "error_code", "1"));
        }
        String[] air = spec.split(",");
        LocalDate today = LocalDate.now();
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            LocalDate d = today.plusDays(i);
            String[] kind = kind(d);
            String wind = q(wind(d)) + "," + q(force(d) + "-" + (force(d) + 1) + "级");
            String day = "[" + q(kind[0]) + "," + q(kind[1]) + "," + q(high(air, d)) + "," + wind + "]";
            String night = "[" + q(kind[0]) + "," + q(kind[1]) + "," + q(low(air, d)) + "," + wind + "]";
            days.add(object("date", q(d.format(DATE)), "week", q(d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA)),
                    "info", object("day", day, "night", night)));
        }
        // Now: between the night low at 3 h and the day high at 15 h.
        int hour = LocalTime.now().getHour();
        long now = Math.round(low(air, today) + (high(air, today) - low(air, today)) * (1 - Math.cos(2 * Math.PI * (hour - 3) / 24)) / 2);
        String[] kind = kind(today);
        String realtime = object("weather", object("temperature", String.valueOf(now), "img", kind[0], "info", q(kind[1])));

        int aqi = (int) Math.round(Double.parseDouble(DATA.getProperty("aqi")) * (0.4 + 1.2 * random(today, "aqi")));
        int level = 1;
        for (int limit : new int[]{50, 100, 150, 200, 300}) {
            if (aqi > limit) {
                level++;
            }
        }
        String pm25 = object("pm25", object("curPm", q(aqi), "pm25", q(Math.round(aqi * 0.7)), "level", String.valueOf(level),
                "quality", q(DATA.getProperty("aqi.levels").split(",")[level - 1])));

        String data = object("realtime", realtime, "pm25", pm25, "weather", "[" + String.join(",", days) + "]");
        return Collections.singletonList(object("reason", q("查询成功"), "result", object("data", data), "error_code", "0"));
    }

    // Sea and beaches

    public static Object Getchaoxiforcast_QD(Map<String, String> params) {
        if (!served("areas", params)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(cityRecord(LocalDate.now()));
    }

    public static Object GetYuchangforcast_QD(Map<String, String> params) {
        if (!served("areas", params)) {
            return Collections.emptyList();
        }
        LocalDate today = LocalDate.now();
        return Collections.singletonList(issue(today) + "," + beaches(today.plusDays(1)));
    }

    public static Object GetQDBinhai_1020(Map<String, String> params) {
        if (!served("binhai.areas", params)) {
            return Collections.emptyList();
        }
        LocalDate today = LocalDate.now();
        String[] seas = DATA.getProperty("seas").split(",");
        // Qingdao's sea for the next three days, then the other seas for the next day.
        StringBuilder other = new StringBuilder(issue(today) + "," + seas[0]);
        for (int i = 1; i <= 3; i++) {
            other.append(',').append(sea(seas[0], today.plusDays(i)));
        }
        for (int i = 1; i < seas.length; i++) {
            other.append('*').append(issue(today)).append(',').append(seas[i]).append(',').append(sea(seas[i], today.plusDays(1)));
        }
        return Collections.singletonList(cityRecord(today) + "#$" + other);
    }

    public static Object GetBathsForecast(Map<String, String> params) {
        if (!served("areas", params)) {
            return Collections.emptyList();
        }
        LocalDate today = LocalDate.now();
        StringBuilder sb = new StringBuilder(issue(today));
        for (String code : new String[]{"102xmd", "101wmt"}) {
            String[] tides = tides(code, today, "HH:mm", "--:--");
            sb.append(',').append(station(code)[0]);
            sb.append(',').append(tides[0]).append(',').append(tides[2]).append(',').append(tides[4]).append(',').append(tides[6]);
        }
        return Collections.singletonList(sb + "," + beaches(today));
    }

    /** Two issues, today's and tomorrow's, each "seas#$tides#$Qingdao sea" for the next day. */
    public static Object GetQD_OffshoreForecast(Map<String, String> params) {
        if (!served("areas", params)) {
            return Collections.emptyList();
        }
        String[] seas = DATA.getProperty("seas").split(",");
        List<String> issues = new ArrayList<String>();
        for (int k = 0; k < 2; k++) {
            LocalDate date = LocalDate.now().plusDays(k);
            LocalDate day = date.plusDays(1);
            List<String> areas = new ArrayList<String>();
            for (String sea : seas) {
                areas.add(sea + "," + sea(sea, day));
            }
            String tides = String.join(",", tides("102xmd", day, "HH:mm", "-")) + "," + String.join("#", seas);
            issues.add((k > 0 ? "#$*" : "") + issue(date) + "$" + String.join("#", areas) + "#$" + issue(date) + "$" + tides
                    + "#$" + issue(date) + "," + seas[0] + "," + sea(seas[0], day));
        }
        return issues;
    }

    // Tides

    /**
     * Hourly levels of 青岛 then 金沙滩 for today and the next two days, newest first; Tidetime and
     * Tide hold 金沙滩's extremes, Tidetime1 青岛's, in the same order.
     */
    public static Object GetAstronomicalTide_1020(Map<String, String> params) {
        if (!served("areas", params)) {
            return null;
        }
        List<String> levels = new ArrayList<String>();
        List<String> tidetime = new ArrayList<String>();
        List<String> tide = new ArrayList<String>();
        List<String> tidetime1 = new ArrayList<String>();
        for (String code : new String[]{"102xmd", "101wmt"}) {
            for (int i = 2; i >= 0; i--) {
                LocalDate d = LocalDate.now().plusDays(i);
                List<String> pairs = new ArrayList<String>(Arrays.asList("STATION", q(code), "PREDICTIONDATE", q(d.format(ISSUE) + " 0:00:00")));
                for (int h = 0; h < 24; h++) {
                    pairs.add("H" + h);
                    pairs.add(q(Math.round(level(station(code), d.atTime(h, 0)))));
                }
                String[] t = tides(code, d, "H:mm", "-");
                String[] names = {"FSTHIGHWIDE", "FSTLOWWIDE", "SCDHIGHWIDE", "SCDLOWWIDE"};
                for (int j = 0; j < 4; j++) {
                    pairs.addAll(Arrays.asList(names[j] + "TIME", q(t[2 * j]), names[j] + "HEIGHT", q(t[2 * j + 1])));
                }
                levels.add(object(pairs.toArray(new String[0])));
            }
        }
        for (int i = 2; i >= 0; i--) {
            LocalDate d = LocalDate.now().plusDays(i);
            String[] gold = tides("101wmt", d, "H:mm", "-");
            String[] names = {"FIRSTHIGH", "FIRSTLOW", "SECONDHIGH", "SECONDLOW"};
            List<String> times = new ArrayList<String>();
            List<String> heights = new ArrayList<String>();
            for (int j = 0; j < 4; j++) {
                String[] hm = gold[2 * j].equals("-") ? new String[]{"-", "-"} : gold[2 * j].split(":");
                times.addAll(Arrays.asList("SDOSCT" + names[j] + "WAVEHOUR", q(hm[0]), "SDOSCT" + names[j] + "WAVEMINUTE", q(hm[1])));
                heights.addAll(Arrays.asList(names[j] + "WAVETIDEDATA", q(gold[2 * j + 1])));
            }
            tidetime.add(object(times.toArray(new String[0])));
            tide.add(object(heights.toArray(new String[0])));
            String[] qd = tides("102xmd", d, "HHmm", "-");
            tidetime1.add(object("FIRSTHIGHTIME", q(qd[0]), "FIRSTHIGHLEVEL", q(qd[1]), "FIRSTLOWTIME", q(qd[2]), "FIRSTLOWLEVEL", q(qd[3]),
                    "SECONDHIGHTIME", q(qd[4]), "SECONDHEIGHTLEVEL", q(qd[5]), "SECONDLOWTIME", q(qd[6]), "SECONDLOWLEVEL", q(qd[7])));
        }
        return object("Astronomicaltide", "[" + String.join(",", levels) + "]", "Tidetime", "[" + String.join(",", tidetime) + "]",
                "Tide", "[" + String.join(",", tide) + "]", "Tidetime1", "[" + String.join(",", tidetime1) + "]");
    }

    /** Wave, tide and water temperature of DJKYG and DYYG for today and the next two days. */
    public static Object GetRefinedForecast(Map<String, String> params) {
        if (!served("areas", params)) {
            return null;
        }
        LocalDate today = LocalDate.now();
        String publish = q(today.format(REFINED) + " " + DATA.getProperty("issue") + ":00");
        List<String> pairs = new ArrayList<String>();
        for (String code : new String[]{"DJKYG", "DYYG"}) {
            String area = q(station(code)[0]);
            List<String> waves = new ArrayList<String>();
            List<String> tides = new ArrayList<String>();
            List<String> temperatures = new ArrayList<String>();
            for (int i = 0; i < 3; i++) {
                LocalDate d = today.plusDays(i);
                String date = q(d.format(REFINED) + " 00:00:00");
                String[] sea = sea(code, d).split(",");
                waves.add(object("PUBLISHDATE", publish, "FORECASTDATE", date, "WINDDIRECTION", q(wind(d)),
                        "WINDFORCE", q(force(d) + "-" + (force(d) + 1)), "WAVEHEIGHT", q(sea[0]), "FORECASTAREA", area));
                String[] t = tides(code, d, "HHmm", "-");
                tides.add(object("PUBLISHDATE", publish, "FORECASTDATE", date, "FIRSTHIGHTIME", q(t[0]), "FIRSTHIGHLEVEL", q(t[1]),
                        "FIRSTLOWTIME", q(t[2]), "FIRSTLOWLEVEL", q(t[3]), "SECONDHIGHTIME", q(t[4]), "SECONDHIGHLEVEL", q(t[5]),
                        "SECONDLOWTIME", q(t[6]), "SECONDLOWLEVEL", q(t[7]), "FORECASTAREA", area));
                temperatures.add(object("PUBLISHDATE", publish, "FORECASTDATE", date, "WATERTEMPERATURE", q(sea[1]), "FORECASTAREA", area));
            }
            pairs.add(code);
            pairs.add("[" + object("wave", "[" + String.join(",", waves) + "]", "tide", "[" + String.join(",", tides) + "]",
                    "temperature", "[" + String.join(",", temperatures) + "]") + "]");
        }
        return object(pairs.toArray(new String[0]));
    }

    // Computation

    private static boolean served(String key, Map<String, String> params) {
        return Arrays.asList(DATA.getProperty(key).split(",")).contains(params.get("areaflg"));
    }

    private static String issue(LocalDate d) {
        return d.format(ISSUE) + " " + DATA.getProperty("issue");
    }

    /** "issue,sea,wave,temperature*tides" of Qingdao's sea for tomorrow. */
    private static String cityRecord(LocalDate today) {
        String sea = DATA.getProperty("seas").split(",")[0];
        LocalDate d = today.plusDays(1);
        return issue(today) + "," + sea + "," + sea(sea, d) + "*" + String.join(",", tides("102xmd", d, "HH:mm", "-"));
    }

    /** "wave,temperature,advice" of each beach. */
    private static String beaches(LocalDate d) {
        String[] advice = DATA.getProperty("advice").split(",");
        List<String> list = new ArrayList<String>();
        for (String beach : DATA.getProperty("beaches").split(",")) {
            String[] sea = sea(beach, d).split(",");
            double wave = Double.parseDouble(sea[0]);
            double temperature = Double.parseDouble(sea[1]);
            int i = 6;
            if (wave < Double.parseDouble(advice[1]) && temperature >= Double.parseDouble(advice[2])) {
                i = 0;
            } else if (wave < Double.parseDouble(advice[4]) && temperature >= Double.parseDouble(advice[5])) {
                i = 3;
            }
            list.add(sea[0] + "," + sea[1] + "," + advice[i]);
        }
        return String.join(",", list);
    }

    /** "wave,water temperature" of a sea or beach: waves follow the day's wind, the water the season. */
    private static String sea(String key, LocalDate d) {
        String[] sea = DATA.getProperty("sea." + key).split(",");
        double wave = Double.parseDouble(sea[1]) * (0.5 + 0.25 * (force(d) - 3)) * (0.85 + 0.3 * random(d, key));
        double temperature = season(d, Double.parseDouble(sea[2]), Double.parseDouble(sea[3]), Integer.parseInt(DATA.getProperty("sea.warmest")))
                + random(d, key + "t") - 0.5;
        return String.format(Locale.ROOT, "%.1f,%.1f", Math.max(0.1, wave), temperature);
    }

    private static double season(LocalDate d, double mean, double half, int warmest) {
        return mean + half * Math.cos(2 * Math.PI * (d.getDayOfYear() - warmest) / 365.25);
    }

    private static long high(String[] air, LocalDate d) {
        return Math.round(season(d, Double.parseDouble(air[0]), Double.parseDouble(air[1]), Integer.parseInt(air[2])) + 2 + 4 * random(d, "high"));
    }

    private static long low(String[] air, LocalDate d) {
        return Math.round(season(d, Double.parseDouble(air[0]), Double.parseDouble(air[1]), Integer.parseInt(air[2])) - 2 - 4 * random(d, "low"));
    }

    /** Picture number and text of the day's weather. */
    private static String[] kind(LocalDate d) {
        String[] kinds = DATA.getProperty("weather.kinds").split(",");
        return kinds[(int) (random(d, "sky") * kinds.length)].split(":");
    }

    private static String wind(LocalDate d) {
        String[] winds = DATA.getProperty("winds").split(",");
        return winds[(int) (random(d, "wind") * winds.length)];
    }

    /** Wind force of the day, 3 to 6. */
    private static int force(LocalDate d) {
        return 3 + (int) (random(d, "force") * 4);
    }

    /** A number in [0, 1) fixed by the date and the salt. */
    private static double random(LocalDate d, String salt) {
        return new SplittableRandom(d.toEpochDay() * 1000003L + salt.hashCode()).nextDouble();
    }

    private static String[] station(String code) {
        return DATA.getProperty("tide." + code).split(",");
    }

    /** Tide level (cm) of a station: high water every PERIOD from the reference, plus the station's lag. */
    private static double level(String[] station, LocalDateTime t) {
        double m = Duration.between(LocalDateTime.parse(DATA.getProperty("tide.ref")), t).toMinutes() - Double.parseDouble(station[3]);
        double half = Double.parseDouble(station[2]) * (1 + 0.2 * Math.cos(2 * Math.PI * m / SPRING_NEAP));
        return Double.parseDouble(station[1]) + half * Math.cos(2 * Math.PI * m / PERIOD);
    }

    /**
     * First high, first low, second high and second low of a day, each a time in the given format
     * and a level in cm; a tide the day does not have is none, "-".
     */
    private static String[] tides(String code, LocalDate d, String format, String none) {
        String[] station = station(code);
        double start = Duration.between(LocalDateTime.parse(DATA.getProperty("tide.ref")), d.atStartOfDay()).toMinutes()
                - Double.parseDouble(station[3]);
        String[] tides = new String[8];
        for (int i = 0; i < 4; i++) {
            // High waters at whole periods, low waters half a period later.
            double offset = i % 2 == 0 ? 0 : PERIOD / 2;
            double t = Math.ceil((start - offset) / PERIOD) * PERIOD + offset + (i / 2) * PERIOD;
            long minute = Math.round(t - start);
            if (minute < 1440) {
                LocalDateTime time = d.atStartOfDay().plusMinutes(minute);
                tides[2 * i] = time.format(DateTimeFormatter.ofPattern(format));
                tides[2 * i + 1] = String.valueOf(Math.round(level(station, time)));
            } else {
                tides[2 * i] = none;
                tides[2 * i + 1] = "-";
            }
        }
        return tides;
    }

    /** A JSON object of name, value pairs; the values are JSON already. */
    private static String object(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(q(pairs[i])).append(':').append(pairs[i + 1]);
        }
        return sb.append('}').toString();
    }

    private static String q(Object value) {
        return "\"" + value + "\"";
    }
}
