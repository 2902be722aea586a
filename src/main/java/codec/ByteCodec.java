package codec;

import android.util.Base64;

/**
 * Base64 on bytes for the script helpers (no line breaks when encoding).
 */
public class ByteCodec {

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
