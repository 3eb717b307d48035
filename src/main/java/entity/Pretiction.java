/*
 * Holds a forecast split into two area lists, DJKYG and DYYG, where each element carries three
 * lists: tide, water temperature and wave records. Every value at every level is either a List or
 * a String, and nothing is parsed, checked or defaulted here. Fields start as null, and each
 * setter keeps the exact list reference it is given. RefineEntity.fromPretiction reads this data
 * in the document. It takes element 0 of each area list and the first three records of each inner
 * list, so those sizes must be present before it is called.
 */
package entity;

import java.util.List;

/**
 * Root of the forecast. Both area lists must be set and non-empty before fromPretiction runs,
 * because it calls get(0) on each and would throw otherwise.
 */
public class Pretiction {

    /**
     * First area. fromPretiction reads only get(0), so any further elements are ignored there.
     */
    private List<DJKYGBean> DJKYG;
    /**
     * Second area, read the same way. Its elements are DYYGBean, a separate type from DJKYGBean
     * even though both nest the same kinds of lists.
     */
    private List<DYYGBean> DYYG;

    public List<DJKYGBean> getDJKYG() {
        return DJKYG;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show through getDJKYG.
     */
    public void setDJKYG(List<DJKYGBean> DJKYG) {
        this.DJKYG = DJKYG;
    }

    public List<DYYGBean> getDYYG() {
        return DYYG;
    }

    /**
     * Same reference-keeping behaviour as setDJKYG.
     */
    public void setDYYG(List<DYYGBean> DYYG) {
        this.DYYG = DYYG;
    }

    /**
     * One area's forecast as three lists. fromPretiction walks them together by the same index j,
     * so entry j in each list stands for the same day. The kept date comes from tide, and the
     * publish time comes from wave.
     */
    public static class DJKYGBean {

         /**
          * Needs at least three entries for fromPretiction. Only WATERTEMPERATURE is read from
          * each one.
          */
         private List<TemperatureBean> temperature;
         /**
          * Each entry gives up to two highs and two lows for one day. fromPretiction also uses its
          * FORECASTDATE as the day's date.
          */
         private List<TideBean> tide;
         /**
          * Supplies wave height, wind force, wind direction and the publish time to
          * fromPretiction, so it also needs at least three entries.
          */
         private List<WaveBean> wave;

        public List<TideBean> getTide() {
            return tide;
        }

        public void setTide(List<TideBean> tide) {
            this.tide = tide;
        }

        public List<TemperatureBean> getTemperature() {
            return temperature;
        }

        public void setTemperature(List<TemperatureBean> temperature) {
            this.temperature = temperature;
        }

        public List<WaveBean> getWave() {
            return wave;
        }

        public void setWave(List<WaveBean> wave) {
            this.wave = wave;
        }


        /**
         * One day's wave record. All six fields are plain strings, so units and formats pass
         * through to RefineEntity unchanged.
         */
        public static class WaveBean {

                    /**
                     * fromPretiction copies this value into RefineEntity.publish, not the
                     * PUBLISHDATE of the tide or temperature record.
                     */
                    private String PUBLISHDATE;
                    private String FORECASTDATE;
                    private String WINDDIRECTION;
                    private String WINDFORCE;
                    private String WAVEHEIGHT;
                    /**
                     * Not read by fromPretiction, which labels the area with a fixed string
                     * instead.
                     */
                    private String FORECASTAREA;

                    public String getPUBLISHDATE() {
                        return PUBLISHDATE;
                    }

                    public void setPUBLISHDATE(String PUBLISHDATE) {
                        this.PUBLISHDATE = PUBLISHDATE;
                    }

                    public String getFORECASTDATE() {
                        return FORECASTDATE;
                    }

                    public void setFORECASTDATE(String FORECASTDATE) {
                        this.FORECASTDATE = FORECASTDATE;
                    }

                    public String getWINDDIRECTION() {
                        return WINDDIRECTION;
                    }

                    public void setWINDDIRECTION(String WINDDIRECTION) {
                        this.WINDDIRECTION = WINDDIRECTION;
                    }

                    public String getWINDFORCE() {
                        return WINDFORCE;
                    }

                    public void setWINDFORCE(String WINDFORCE) {
                        this.WINDFORCE = WINDFORCE;
                    }

                    public String getWAVEHEIGHT() {
                        return WAVEHEIGHT;
                    }

                    public void setWAVEHEIGHT(String WAVEHEIGHT) {
                        this.WAVEHEIGHT = WAVEHEIGHT;
                    }

                    public String getFORECASTAREA() {
                        return FORECASTAREA;
                    }

                    public void setFORECASTAREA(String FORECASTAREA) {
                        this.FORECASTAREA = FORECASTAREA;
                    }
                }


        /**
         * Water temperature for one forecast day, kept as text.
         */
        public static class TemperatureBean {

                    private String PUBLISHDATE;
                    private String FORECASTDATE;
                    /**
                     * Copied as is into RefineEntity.temperature, with no parsing or unit
                     * handling.
                     */
                    private String WATERTEMPERATURE;
                    /**
                     * Not read by fromPretiction.
                     */
                    private String FORECASTAREA;

                    public String getPUBLISHDATE() {
                        return PUBLISHDATE;
                    }

                    public void setPUBLISHDATE(String PUBLISHDATE) {
                        this.PUBLISHDATE = PUBLISHDATE;
                    }

                    public String getFORECASTDATE() {
                        return FORECASTDATE;
                    }

                    public void setFORECASTDATE(String FORECASTDATE) {
                        this.FORECASTDATE = FORECASTDATE;
                    }

                    public String getWATERTEMPERATURE() {
                        return WATERTEMPERATURE;
                    }

                    public void setWATERTEMPERATURE(String WATERTEMPERATURE) {
                        this.WATERTEMPERATURE = WATERTEMPERATURE;
                    }

                    public String getFORECASTAREA() {
                        return FORECASTAREA;
                    }

                    public void setFORECASTAREA(String FORECASTAREA) {
                        this.FORECASTAREA = FORECASTAREA;
                    }
                }

        /**
         * Four tide events for one day, each a time and level pair: first high, first low, second
         * high, second low. fromPretiction turns each pair into a map and drops any pair whose
         * level is exactly "-".
         */
        public static class TideBean {

                    private String PUBLISHDATE;
                    private String FORECASTDATE;
                    /**
                     * Must parse with Integer.parseInt whenever its level is not "-", because
                     * fromPretiction sorts the kept events by this value. "0530" parses to 530 and
                     * sorts before "1215" at 1215, while text such as "05:30" throws
                     * NumberFormatException.
                     */
                    private String FIRSTHIGHTIME;
                    /**
                     * A value of exactly "-" marks this event as absent, and then its time is
                     * never parsed. A null level makes fromPretiction throw when it calls equals.
                     */
                    private String FIRSTHIGHLEVEL;
                    /**
                     * Becomes a map with type LOW. It can still end up first in the day's list if
                     * its time is the smallest.
                     */
                    private String FIRSTLOWTIME;
                    private String FIRSTLOWLEVEL;
                    /**
                     * The second high and low follow the same rules as the first pair. Their place
                     * in the day's list comes from the time sort, not from this field order.
                     */
                    private String SECONDHIGHTIME;
                    private String SECONDHIGHLEVEL;
                    private String SECONDLOWTIME;
                    private String SECONDLOWLEVEL;
                    /**
                     * Not read by fromPretiction.
                     */
                    private String FORECASTAREA;

                    public String getPUBLISHDATE() {
                        return PUBLISHDATE;
                    }

                    public void setPUBLISHDATE(String PUBLISHDATE) {
                        this.PUBLISHDATE = PUBLISHDATE;
                    }

                    /**
                     * This value, not any wave or temperature date, becomes RefineEntity.date.
                     */
                    public String getFORECASTDATE() {
                        return FORECASTDATE;
                    }

                    public void setFORECASTDATE(String FORECASTDATE) {
                        this.FORECASTDATE = FORECASTDATE;
                    }

                    public String getFIRSTHIGHTIME() {
                        return FIRSTHIGHTIME;
                    }

                    public void setFIRSTHIGHTIME(String FIRSTHIGHTIME) {
                        this.FIRSTHIGHTIME = FIRSTHIGHTIME;
                    }

                    public String getFIRSTHIGHLEVEL() {
                        return FIRSTHIGHLEVEL;
                    }

                    public void setFIRSTHIGHLEVEL(String FIRSTHIGHLEVEL) {
                        this.FIRSTHIGHLEVEL = FIRSTHIGHLEVEL;
                    }

                    public String getFIRSTLOWTIME() {
                        return FIRSTLOWTIME;
                    }

                    public void setFIRSTLOWTIME(String FIRSTLOWTIME) {
                        this.FIRSTLOWTIME = FIRSTLOWTIME;
                    }

                    public String getFIRSTLOWLEVEL() {
                        return FIRSTLOWLEVEL;
                    }

                    public void setFIRSTLOWLEVEL(String FIRSTLOWLEVEL) {
                        this.FIRSTLOWLEVEL = FIRSTLOWLEVEL;
                    }

                    public String getSECONDHIGHTIME() {
                        return SECONDHIGHTIME;
                    }

                    public void setSECONDHIGHTIME(String SECONDHIGHTIME) {
                        this.SECONDHIGHTIME = SECONDHIGHTIME;
                    }

                    public String getSECONDHIGHLEVEL() {
                        return SECONDHIGHLEVEL;
                    }

                    public void setSECONDHIGHLEVEL(String SECONDHIGHLEVEL) {
                        this.SECONDHIGHLEVEL = SECONDHIGHLEVEL;
                    }

                    public String getSECONDLOWTIME() {
                        return SECONDLOWTIME;
                    }

                    public void setSECONDLOWTIME(String SECONDLOWTIME) {
                        this.SECONDLOWTIME = SECONDLOWTIME;
                    }

                    public String getSECONDLOWLEVEL() {
                        return SECONDLOWLEVEL;
                    }

                    public void setSECONDLOWLEVEL(String SECONDLOWLEVEL) {
                        this.SECONDLOWLEVEL = SECONDLOWLEVEL;
                    }

                    public String getFORECASTAREA() {
                        return FORECASTAREA;
                    }

                    public void setFORECASTAREA(String FORECASTAREA) {
                        this.FORECASTAREA = FORECASTAREA;
                    }
                }
    }

    /**
     * Second area's forecast, with the same three lists as DJKYGBean but built from its own
     * X-suffixed nested types. fromPretiction reads it in a separate branch that repeats the first
     * area's steps.
     */
    public static class DYYGBean {

        /**
         * Has the same needs as DJKYGBean.tide: at least three entries, and times that parse as
         * integers whenever the level is not "-".
         */
        private List<TideBeanX> tide;
        /**
         * Needs at least three entries. Only WATERTEMPERATURE is read from each.
         */
        private List<TemperatureBeanX> temperature;
        /**
         * Needs at least three entries, and supplies wave, wind and publish text.
         */
        private List<WaveBeanX> wave;

        public List<TideBeanX> getTide() {
            return tide;
        }

        public void setTide(List<TideBeanX> tide) {
            this.tide = tide;
        }

        public List<TemperatureBeanX> getTemperature() {
            return temperature;
        }

        public void setTemperature(List<TemperatureBeanX> temperature) {
            this.temperature = temperature;
        }

        public List<WaveBeanX> getWave() {
            return wave;
        }

        public void setWave(List<WaveBeanX> wave) {
            this.wave = wave;
        }

        /**
         * Field for field the same as TideBean, yet a distinct type, so a method that takes
         * TideBean will not accept it. Changing one class leaves the other as it was.
         */
        public static class TideBeanX {

                    private String PUBLISHDATE;
                    private String FORECASTDATE;
                    /**
                     * Parsed by Integer.parseInt in fromPretiction for every event that is kept,
                     * so it must be integer text then.
                     */
                    private String FIRSTHIGHTIME;
                    /**
                     * "-" drops this event from the day's list. Any other non-null text keeps it.
                     */
                    private String FIRSTHIGHLEVEL;
                    private String FIRSTLOWTIME;
                    private String FIRSTLOWLEVEL;
                    private String SECONDHIGHTIME;
                    private String SECONDHIGHLEVEL;
                    private String SECONDLOWTIME;
                    private String SECONDLOWLEVEL;
                    /**
                     * Not read by fromPretiction.
                     */
                    private String FORECASTAREA;

                    public String getPUBLISHDATE() {
                        return PUBLISHDATE;
                    }

                    public void setPUBLISHDATE(String PUBLISHDATE) {
                        this.PUBLISHDATE = PUBLISHDATE;
                    }

                    public String getFORECASTDATE() {
                        return FORECASTDATE;
                    }

                    public void setFORECASTDATE(String FORECASTDATE) {
                        this.FORECASTDATE = FORECASTDATE;
                    }

                    public String getFIRSTHIGHTIME() {
                        return FIRSTHIGHTIME;
                    }

                    public void setFIRSTHIGHTIME(String FIRSTHIGHTIME) {
                        this.FIRSTHIGHTIME = FIRSTHIGHTIME;
                    }

                    public String getFIRSTHIGHLEVEL() {
                        return FIRSTHIGHLEVEL;
                    }

                    public void setFIRSTHIGHLEVEL(String FIRSTHIGHLEVEL) {
                        this.FIRSTHIGHLEVEL = FIRSTHIGHLEVEL;
                    }

                    public String getFIRSTLOWTIME() {
                        return FIRSTLOWTIME;
                    }

                    public void setFIRSTLOWTIME(String FIRSTLOWTIME) {
                        this.FIRSTLOWTIME = FIRSTLOWTIME;
                    }

                    public String getFIRSTLOWLEVEL() {
                        return FIRSTLOWLEVEL;
                    }

                    public void setFIRSTLOWLEVEL(String FIRSTLOWLEVEL) {
                        this.FIRSTLOWLEVEL = FIRSTLOWLEVEL;
                    }

                    public String getSECONDHIGHTIME() {
                        return SECONDHIGHTIME;
                    }

                    public void setSECONDHIGHTIME(String SECONDHIGHTIME) {
                        this.SECONDHIGHTIME = SECONDHIGHTIME;
                    }

                    public String getSECONDHIGHLEVEL() {
                        return SECONDHIGHLEVEL;
                    }

                    public void setSECONDHIGHLEVEL(String SECONDHIGHLEVEL) {
                        this.SECONDHIGHLEVEL = SECONDHIGHLEVEL;
                    }

                    public String getSECONDLOWTIME() {
                        return SECONDLOWTIME;
                    }

                    public void setSECONDLOWTIME(String SECONDLOWTIME) {
                        this.SECONDLOWTIME = SECONDLOWTIME;
                    }

                    public String getSECONDLOWLEVEL() {
                        return SECONDLOWLEVEL;
                    }

                    public void setSECONDLOWLEVEL(String SECONDLOWLEVEL) {
                        this.SECONDLOWLEVEL = SECONDLOWLEVEL;
                    }

                    public String getFORECASTAREA() {
                        return FORECASTAREA;
                    }

                    public void setFORECASTAREA(String FORECASTAREA) {
                        this.FORECASTAREA = FORECASTAREA;
                    }
                }

        /**
         * Same fields as TemperatureBean. Only WATERTEMPERATURE reaches RefineEntity.
         */
        public static class TemperatureBeanX {

                    private String PUBLISHDATE;
                    private String FORECASTDATE;
                    private String WATERTEMPERATURE;
                    private String FORECASTAREA;

                    public String getPUBLISHDATE() {
                        return PUBLISHDATE;
                    }

                    public void setPUBLISHDATE(String PUBLISHDATE) {
                        this.PUBLISHDATE = PUBLISHDATE;
                    }

                    public String getFORECASTDATE() {
                        return FORECASTDATE;
                    }

                    public void setFORECASTDATE(String FORECASTDATE) {
                        this.FORECASTDATE = FORECASTDATE;
                    }

                    public String getWATERTEMPERATURE() {
                        return WATERTEMPERATURE;
                    }

                    public void setWATERTEMPERATURE(String WATERTEMPERATURE) {
                        this.WATERTEMPERATURE = WATERTEMPERATURE;
                    }

                    public String getFORECASTAREA() {
                        return FORECASTAREA;
                    }

                    public void setFORECASTAREA(String FORECASTAREA) {
                        this.FORECASTAREA = FORECASTAREA;
                    }
                }

        /**
         * Same fields as WaveBean. fromPretiction reads PUBLISHDATE, WINDDIRECTION, WINDFORCE and
         * WAVEHEIGHT from it.
         */
        public static class WaveBeanX {

                    private String PUBLISHDATE;
                    private String FORECASTDATE;
                    private String WINDDIRECTION;
                    private String WINDFORCE;
                    private String WAVEHEIGHT;
                    /**
                     * Not read by fromPretiction.
                     */
                    private String FORECASTAREA;

                    public String getPUBLISHDATE() {
                        return PUBLISHDATE;
                    }

                    public void setPUBLISHDATE(String PUBLISHDATE) {
                        this.PUBLISHDATE = PUBLISHDATE;
                    }

                    public String getFORECASTDATE() {
                        return FORECASTDATE;
                    }

                    public void setFORECASTDATE(String FORECASTDATE) {
                        this.FORECASTDATE = FORECASTDATE;
                    }

                    public String getWINDDIRECTION() {
                        return WINDDIRECTION;
                    }

                    public void setWINDDIRECTION(String WINDDIRECTION) {
                        this.WINDDIRECTION = WINDDIRECTION;
                    }

                    public String getWINDFORCE() {
                        return WINDFORCE;
                    }

                    public void setWINDFORCE(String WINDFORCE) {
                        this.WINDFORCE = WINDFORCE;
                    }

                    public String getWAVEHEIGHT() {
                        return WAVEHEIGHT;
                    }

                    public void setWAVEHEIGHT(String WAVEHEIGHT) {
                        this.WAVEHEIGHT = WAVEHEIGHT;
                    }

                    public String getFORECASTAREA() {
                        return FORECASTAREA;
                    }

                    public void setFORECASTAREA(String FORECASTAREA) {
                        this.FORECASTAREA = FORECASTAREA;
                    }
                }
    }
}
