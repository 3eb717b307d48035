package utils;

import android.content.Context;

/**
 * File helper tied to a context; old/TyphoonPath creates one and calls nothing else on it.
 */
public class FileUtils {

    private final Context context;

    /**
     * The given context is held as long as this object lives.
     */
    public FileUtils(Context context) {
        this.context = context;
    }
}
