package com.norvonor.qingdaoforecast.wolf;

import java.io.Serializable;

/**
 * The addresses SpecialActivity opens, passed to it in the intent extra "data".
 */
public class Welcome implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable: it is written out with Welcome in the intent extra, and a
     * non-serializable field would make that fail.
     */
    public static class DataBean implements Serializable {
        /** Home page, opened first and by the news item. */
        private String home_url;
        /** Service page; may hold HTML-escaped "&amp;". */
        private String service_url;
        private String kc_url;

        public String getHome_url() {
            return home_url;
        }

        public String getService_url() {
            return service_url;
        }

        public String getKc_url() {
            return kc_url;
        }
    }
}
