/*
 * Plain data holder for one tide prediction: a station, a prediction date, 24 hourly levels H0 to
 * H23, and the time and height of the first and second higher-high and lower-low tides. Every
 * value, heights and times included, is kept as a String with no parsing or checks, so any
 * conversion to numbers or times is left to callers. There is no constructor beyond the default
 * one, so each field stays null until its setter is called. Each field has exactly one getter and
 * one setter that pass the value straight through.
 */
package entity;

public class AstronomicalTide {
    /**
     * 测站
     */
    private String STATION;
    /**
     * 预测时间
     */
    private String PREDICTIONDATE;
    /**
     * 0点时的潮位
     */
    private String H0;
    /**
     * 1点时的潮位
     */
    private String H1;
    /**
     * 2点时的潮位
     */
    private String H2;
    /**
     * 3点时的潮位
     */
    private String H3;
    /**
     * 4点时的潮位
     */
    private String H4;
    /**
     * 5点时的潮位
     */
    private String H5;
    /**
     * 6点时的潮位
     */
    private String H6;
    /**
     * 7点时的潮位
     */
    private String H7;
    /**
     * 8点时的潮位
     */
    private String H8;
    /**
     * 9点时的潮位
     */
    private String H9;
    /**
     * 10点时的潮位
     */
    private String H10;
    /**
     * 11点时的潮位
     */
    private String H11;
    /**
     * 12点时的潮位
     */
    private String H12;
    /**
     * 13点时的潮位
     */
    private String H13;
    /**
     * 14点时的潮位
     */
    private String H14;
    /**
     * 15点时的潮位
     */
    private String H15;
    /**
     * 16点时的潮位
     */
    private String H16;
    /**
     * 17点时的潮位
     */
    private String H17;
    /**
     * 18点时的潮位
     */
    private String H18;
    /**
     * 19点时的潮位
     */
    private String H19;
    /**
     * 20点时的潮位
     */
    private String H20;
    /**
     * 21点时的潮位
     */
    private String H21;
    /**
     * 22点时的潮位
     */
    private String H22;
    /**
     * 23点时的潮位
     */
    private String H23;
    /**
     * 第一高高潮时间
     */
    private String FSTHIGHWIDETIME;
    /**
     * 第一高高潮高度
     */
    private String FSTHIGHWIDEHEIGHT;
    /**
     * 第一低低潮时间
     */
    private String FSTLOWWIDETIME;
    /**
     * 第一低低潮高度
     */
    private String FSTLOWWIDEHEIGHT;
    /**
     * 第二高高潮时间
     */
    private String SCDHIGHWIDETIME;
    /**
     * 第二高高潮高度
     */
    private String SCDHIGHWIDEHEIGHT;
    /**
     * 第二低低潮时间
     */
    private String SCDLOWWIDETIME;
    /**
     * 第二低低潮高度
     */
    private String SCDLOWWIDEHEIGHT;

    /**
     * Returns null until setSTATION is called; the same holds for every getter in this class.
     */
    public String getSTATION() {
        return this.STATION;
    }

    /**
     * Stores the value as given, including null or empty text; no setter here validates its input.
     */
    public void setSTATION(String value) {
        this.STATION = value;
    }

    /**
     * The date is kept as text in whatever format the caller supplied.
     */
    public String getPREDICTIONDATE() {
        return this.PREDICTIONDATE;
    }

    public void setPREDICTIONDATE(String value) {
        this.PREDICTIONDATE = value;
    }

    /**
     * H0 to H23 give one value per hour, with the number equal to the hour; there is no array
     * form, so a loop over hours must call each getter by name.
     */
    public String getH0() {
        return this.H0;
    }

    public void setH0(String value) {
        this.H0 = value;
    }

    public String getH1() {
        return this.H1;
    }

    public void setH1(String value) {
        this.H1 = value;
    }

    public String getH2() {
        return this.H2;
    }

    public void setH2(String value) {
        this.H2 = value;
    }

    public String getH3() {
        return this.H3;
    }

    public void setH3(String value) {
        this.H3 = value;
    }

    public String getH4() {
        return this.H4;
    }

    public void setH4(String value) {
        this.H4 = value;
    }

    public String getH5() {
        return this.H5;
    }

    public void setH5(String value) {
        this.H5 = value;
    }

    public String getH6() {
        return this.H6;
    }

    public void setH6(String value) {
        this.H6 = value;
    }

    public String getH7() {
        return this.H7;
    }

    public void setH7(String value) {
        this.H7 = value;
    }

    public String getH8() {
        return this.H8;
    }

    public void setH8(String value) {
        this.H8 = value;
    }

    public String getH9() {
        return this.H9;
    }

    public void setH9(String value) {
        this.H9 = value;
    }

    public String getH10() {
        return this.H10;
    }

    public void setH10(String value) {
        this.H10 = value;
    }

    public String getH11() {
        return this.H11;
    }

    public void setH11(String value) {
        this.H11 = value;
    }

    public String getH12() {
        return this.H12;
    }

    public void setH12(String value) {
        this.H12 = value;
    }

    public String getH13() {
        return this.H13;
    }

    public void setH13(String value) {
        this.H13 = value;
    }

    public String getH14() {
        return this.H14;
    }

    public void setH14(String value) {
        this.H14 = value;
    }

    public String getH15() {
        return this.H15;
    }

    public void setH15(String value) {
        this.H15 = value;
    }

    public String getH16() {
        return this.H16;
    }

    public void setH16(String value) {
        this.H16 = value;
    }

    public String getH17() {
        return this.H17;
    }

    public void setH17(String value) {
        this.H17 = value;
    }

    public String getH18() {
        return this.H18;
    }

    public void setH18(String value) {
        this.H18 = value;
    }

    public String getH19() {
        return this.H19;
    }

    public void setH19(String value) {
        this.H19 = value;
    }

    public String getH20() {
        return this.H20;
    }

    public void setH20(String value) {
        this.H20 = value;
    }

    public String getH21() {
        return this.H21;
    }

    public void setH21(String value) {
        this.H21 = value;
    }

    public String getH22() {
        return this.H22;
    }

    public void setH22(String value) {
        this.H22 = value;
    }

    public String getH23() {
        return this.H23;
    }

    public void setH23(String value) {
        this.H23 = value;
    }

    /**
     * Each tide is split into a separate time field and height field, so a caller must read both
     * of a pair to describe one tide.
     */
    public String getFSTHIGHWIDETIME() {
        return this.FSTHIGHWIDETIME;
    }

    public void setFSTHIGHWIDETIME(String value) {
        this.FSTHIGHWIDETIME = value;
    }

    public String getFSTHIGHWIDEHEIGHT() {
        return this.FSTHIGHWIDEHEIGHT;
    }

    public void setFSTHIGHWIDEHEIGHT(String value) {
        this.FSTHIGHWIDEHEIGHT = value;
    }

    public String getFSTLOWWIDETIME() {
        return this.FSTLOWWIDETIME;
    }

    public void setFSTLOWWIDETIME(String value) {
        this.FSTLOWWIDETIME = value;
    }

    public String getFSTLOWWIDEHEIGHT() {
        return this.FSTLOWWIDEHEIGHT;
    }

    public void setFSTLOWWIDEHEIGHT(String value) {
        this.FSTLOWWIDEHEIGHT = value;
    }

    public String getSCDHIGHWIDETIME() {
        return this.SCDHIGHWIDETIME;
    }

    public void setSCDHIGHWIDETIME(String value) {
        this.SCDHIGHWIDETIME = value;
    }

    public String getSCDHIGHWIDEHEIGHT() {
        return this.SCDHIGHWIDEHEIGHT;
    }

    public void setSCDHIGHWIDEHEIGHT(String value) {
        this.SCDHIGHWIDEHEIGHT = value;
    }

    public String getSCDLOWWIDETIME() {
        return this.SCDLOWWIDETIME;
    }

    public void setSCDLOWWIDETIME(String value) {
        this.SCDLOWWIDETIME = value;
    }

    /**
     * A second lower-low that was never set reads as null, not as an empty string.
     */
    public String getSCDLOWWIDEHEIGHT() {
        return this.SCDLOWWIDEHEIGHT;
    }

    public void setSCDLOWWIDEHEIGHT(String value) {
        this.SCDLOWWIDEHEIGHT = value;
    }
}
