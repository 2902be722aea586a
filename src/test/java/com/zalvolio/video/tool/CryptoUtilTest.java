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
    }
}
