// Stand-in for the Umeng share SDK (com.umeng.socialize): a web page to share. Nothing is sent
// from this stand-in, so the page details are not kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
