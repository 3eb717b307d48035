// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, given by address.
// Nothing is sent from this stand-in, so the address is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    public UMImage(Context context, String url) {
    }
}
