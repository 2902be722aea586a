/*
 * A Robolectric shadow that replaces CryptoUtil's three static methods, for signing, encrypting
 * and decrypting, with calls into NativeUtil. Arguments go through unchanged and results come back
 * as NativeUtil returns them. Because the methods are static, every caller in a shadowed test
 * reaches NativeUtil instead of the native library.
 */
package standin;

import com.zalvolio.video.tool.CryptoUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.nativeutil.NativeUtil;

/**
 * Binds CryptoUtil's native methods to the stand-in for the absent native library (NativeUtil), for every
 * Robolectric test (listed in robolectric.properties).
 */
@Implements(CryptoUtil.class)
public class ShadowCryptoUtil {
    @Implementation
    protected static String createSign(String signatureMd5, String path, String timestamp) {
        return NativeUtil.createSign(signatureMd5, path, timestamp);
    }

    @Implementation
    protected static String encrypt(String text) {
        return NativeUtil.encrypt(text);
    }

    @Implementation
    protected static String decrypt(String encryptText) {
        return NativeUtil.decrypt(encryptText);
    }
}
