/*
 * Runs CryptoUtil.MD5 on the plain JVM, without Robolectric or its shadow, and compares the
 * results with the known lowercase hex MD5 digests of "abc" and "test".
 */
package com.zalvolio.video.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Plain JVM, where the native library native-util cannot be loaded: the class still loads and its
 * Java parts work.
 */
public class CryptoUtilTest {
    @Test
    public void md5WorksWithoutTheNativeLibrary() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.MD5("abc"));
        // A digest whose first nibble is zero keeps all 32 digits.
        assertEquals("098f6bcd4621d373cade4e832627b4f6", CryptoUtil.MD5("test"));
    }
}
