package utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamTool {

    /** Reads the stream to its end and returns all its bytes; the stream is closed afterwards. */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The caller's stream is closed even when a read throws; the bytes read so far are
            // then discarded.
            inStream.close();
        }
        return out.toByteArray();
    }
}
