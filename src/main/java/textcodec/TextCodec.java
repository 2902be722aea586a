/*
 * Converts between Base64 text and strings whose chars are byte values.
 */
package textcodec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 over text whose chars are bytes (ISO-8859-1), so the RC4 helpers' char values 0-255 go
 * through unchanged.
 */
public class TextCodec {

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.ISO_8859_1);
    }

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line, and chars above 255 have no ISO-8859-1 byte, so
        // they turn into '?'.
        return Base64.encodeToString(text.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
    }
}
