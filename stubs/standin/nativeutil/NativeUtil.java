// Stand-in for the absent native library native-util, which holds CryptoUtil's createSign, encrypt and
// decrypt. Its scheme and keys are hidden in that library and are not recalled or decoded here. In their
// place this is a plain, documented, reversible protocol encoding that the client (through CryptoUtil) and
// the server stand-in (standin.server) share, so that both sides agree:
//   encrypt(text)                      = Base64 (RFC 4648, no line breaks) of the UTF-8 bytes of text
//   decrypt(data)                      = the inverse; null when data is not such Base64
//   createSign(certMd5, path, millis)  = encrypt(millis + ":" + path + ":" + certMd5)
// The server reads a sign back with signedPath(sign, maxAgeMillis).
package standin.nativeutil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class NativeUtil {
    private NativeUtil() {
    }

    public static String encrypt(String text) {
        if (text == null) return null;
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String data) {
        if (data == null) return null;
        try {
            return new String(Base64.getDecoder().decode(data.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String createSign(String signatureMd5, String path, String timestamp) {
        return encrypt(timestamp + ":" + path + ":" + (signatureMd5 == null ? "" : signatureMd5));
    }

    /**
     * The path a sign was made for, or null when sign is not one or is older than maxAgeMillis
     * (or more than that in the future).
     */
    public static String signedPath(String sign, long maxAgeMillis) {
        String text = decrypt(sign);
        if (text == null) return null;
        String[] parts = text.split(":", 3);
        if (parts.length != 3) return null;
        try {
            long age = System.currentTimeMillis() - Long.parseLong(parts[0]);
            return Math.abs(age) <= maxAgeMillis ? parts[1] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
