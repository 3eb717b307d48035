/*
 * Parses one forecast record string into display text for a sea area. The string has two sections
 * separated by "#$": the first is comma-separated, with a yyyy/M/d date before the first space of
 * field 0, the wave in field 2 and the water temperature in field 3; the second holds tide times
 * and heights in alternating order. From the date the constructor builds two range labels covering
 * the next day to the day after, one at 0 o'clock and one at 12 o'clock, then stores everything
 * through the setters. The getters return those strings, and the setters can overwrite them
 * afterwards.
 */
package entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CityEntity {
    /**
     * 时间
     */
    private String other_time;
    /**
     * 浪级与风向风级
     */
    private String other_wave;
    /**
     * 水温
     */
    private String other_temp;
    /**
     * 第一高潮 潮时
     */
    private String other_FHT;
    /**
     * 第一低潮 潮时
     */
    private String other_FLT;
    /**
     * 第二高潮 潮时
     */
    private String other_SHT;
    /**
     * 第二低潮 潮时
     */
    private String other_SLT;
    /**
     * 第一高 潮高
     */
    private String other_FHN;
    /**
     * 第一低 潮低
     */
    private String other_FLN;
    /**
     * 第二高 潮高
     */
    private String other_SHN;
    /**
     * 第二低 潮低
     */
    private String other_SLN;

    /**
     * 海浪预测时间
     */
    private String wave_time;
    /**
     * Holds the 12-o'clock range label built by the constructor, e.g. "3月6日12时~3月7日12时".
     */
    public String getWave_time() {
        return wave_time;
    }

    public void setWave_time(String wave_time) {
        this.wave_time = wave_time;
    }

    /**
     * The constructor stores the 0-o'clock range label here, not the date read from the input.
     */
    public String getOther_time() {
        return other_time;
    }

    public void setOther_time(String other_time) {
        this.other_time = other_time;
    }

    public String getOther_wave() {
        return other_wave;
    }

    public void setOther_wave(String other_wave) {
        this.other_wave = other_wave;
    }

    public String getOther_temp() {
        return other_temp;
    }

    public void setOther_temp(String other_temp) {
        this.other_temp = other_temp;
    }

    public String getOther_FHT() {
        return other_FHT;
    }

    public void setOther_FHT(String other_FHT) {
        this.other_FHT = other_FHT;
    }

    public String getOther_FLT() {
        return other_FLT;
    }

    public void setOther_FLT(String other_FLT) {
        this.other_FLT = other_FLT;
    }

    public String getOther_SHT() {
        return other_SHT;
    }

    public void setOther_SHT(String other_SHT) {
        this.other_SHT = other_SHT;
    }

    public String getOther_SLT() {
        return other_SLT;
    }

    public void setOther_SLT(String other_SLT) {
        this.other_SLT = other_SLT;
    }

    /**
     * 第一高 潮高
     */
    public String getOther_FHN() {
        return other_FHN;
    }

    public void setOther_FHN(String other_FHN) {
        this.other_FHN = other_FHN;
    }

    /**
     * 第一低 潮低
     */
    public String getOther_FLN() {
        return other_FLN;
    }

    public void setOther_FLN(String other_FLN) {
        this.other_FLN = other_FLN;
    }

    /**
     * 第二高 潮高
     * @return 第二高 潮高
     */
    public String getOther_SHN() {
        return other_SHN;
    }

    public void setOther_SHN(String other_SHN) {
        this.other_SHN = other_SHN;
    }

    /**
     * 第二低 潮低
     */
    public String getOther_SLN() {
        return other_SLN;
    }

    public void setOther_SLN(String other_SLN) {
        this.other_SLN = other_SLN;
    }

    /**
     * Needs at least two "#$" sections, at least four comma fields in the first and at least seven
     * in the second; fewer throws ArrayIndexOutOfBoundsException, while an eighth tide field is
     * optional.
     */
    public CityEntity(String str) {
        String time;
        String wave;
        String temp;
        String other_FHTime;
        String other_FLTime;
        String other_SHTime;
        String other_SLTime;
        String other_FHNum;
        String other_FLNum;
        String other_SHNum;
        String other_SLNum;
        String ner_time;
        String wave_time;
        // Keeps only the text before the first space of the first comma field of the first
        // section, dropping any time of day.
        time = str.split("#\\$")[0].split(",")[0].split(" ")[0];

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/M/d");
        Date nowDate = new Date();
        // If parsing fails, the stack trace is printed and nowDate keeps the current time, so the
        // labels are built from today instead.
        try {
            nowDate = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);

        // Formatting back through the same pattern drops leading zeros, so "03" becomes "3"; the
        // default lenient parser also rolls a day past the month's end into the next month.
        time = formatter.format(c.getTime());
        String[] times = time.split("/");
        String mouth = times[1];
        String today = times[2];
        // Calendar.add carries across month and year ends, so the last day of a month gives month
        // plus one, day 1.
        Calendar c_next = Calendar.getInstance();
        c_next.setTime(nowDate);
        c_next.add(Calendar.DATE, 1);
        String next_Time = formatter.format(c_next.getTime());
        String[] next_times = next_Time.split("/");
        String next_mouth = next_times[1];
        String next_today = next_times[2];
        Calendar c_second = Calendar.getInstance();
        c_second.setTime(nowDate);
        c_second.add(Calendar.DATE, 2);
        String next_second = formatter.format(c_second.getTime());
        String[] next_seconds = next_second.split("/");
        String second_mouth = next_seconds[1];
        String second_today = next_seconds[2];
        //海浪预测时间  明天12时至后天12时
        ner_time = next_mouth + "月" + next_today + "日0时~" + second_mouth + "月" + second_today + "日0时";
        wave_time = next_mouth + "月" + next_today + "日12时~" + second_mouth + "月" + second_today + "日12时";

        // Field 1 of the first section is skipped; fields 2 and 3 are taken as wave and
        // temperature.
        wave = str.split("#\\$")[0].split(",")[2];
        temp = str.split("#\\$")[0].split(",")[3];
        // The second section is read as time,height pairs in the order first high, first low,
        // second high, second low, re-splitting the whole string for each value.
        other_FHTime = str.split("#\\$")[1].split(",")[0];
        other_FHNum = str.split("#\\$")[1].split(",")[1];
        other_FLTime = str.split("#\\$")[1].split(",")[2];
        other_FLNum = str.split("#\\$")[1].split(",")[3];
        other_SHTime = str.split("#\\$")[1].split(",")[4];
        other_SHNum = str.split("#\\$")[1].split(",")[5];
        other_SLTime = str.split("#\\$")[1].split(",")[6];
        // String.split drops trailing empty strings, so a missing or empty last height leaves
        // seven fields and becomes an empty string instead of throwing.
        other_SLNum = str.split("#\\$")[1].split(",").length == 8 ? str.split("#\\$")[1].split(",")[7] : "";

        setOther_time(ner_time);
        setOther_wave(wave);
        setOther_temp(temp);
        setWave_time(wave_time);

        setOther_FHT(other_FHTime);
        setOther_FLT(other_FLTime);
        setOther_SHT(other_SHTime);
        setOther_SLT(other_SLTime);

        setOther_FHN(other_FHNum);
        setOther_FLN(other_FLNum);
        setOther_SHN(other_SHNum);
        setOther_SLN(other_SLNum);
    }

    public void cityWithString(String string) {
    }
}
