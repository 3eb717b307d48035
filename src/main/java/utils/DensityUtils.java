package utils;

import android.content.Context;

/**
 * Converts between dp and pixels with the screen density.
 */
public class DensityUtils {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results: 5 dp at density 2.75 is 13.75,
        // which becomes 14 px.
        return (int) (dpValue * density + 0.5f);
    }

    /** Pixels to dp, not rounded: 20 px at density 3 gives 6.67 dp. */
    public static float px2dp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return pxValue / density;
    }
}
