/*
 * Groups crypto helpers. Three native methods come from the "native-util" library loaded in the
 * static block. Encrypt and Decrypt use AES/ECB/PKCS5Padding with a 16-character key and Base64
 * NO_WRAP text. Two MD5 helpers produce lowercase 32-digit hex. getsign hashes the app's first
 * signing certificate and passes that hash, a path and the current time in milliseconds to the
 * native createSign.
 */
package com.zalvolio.video.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密助手
 */

public class CryptoUtil {

    public static native String createSign(String signatureMd5, String path, String timestamp);
    public static native String encrypt(String text);
    public static native String decrypt(String encryptText);
    static {
        try{
            // Catching UnsatisfiedLinkError lets the class load even when the library is absent;
            // the native methods then throw UnsatisfiedLinkError when called.
            System.loadLibrary("native-util");
        }catch(Exception | UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }


    /**
     * Returns null for a null key, a key that is not 16 chars, bad Base64, or a cipher or padding
     * failure. The outer catch swallows any other Exception, so none escapes despite the throws
     * clause.
     */
    public static String Decrypt(String content, String key) throws Exception {
        try {
            if (key == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            // "算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            try {
                return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // AES加密
    public static String Encrypt(String content, String key) throws Exception {
        // 判断Key是否为空
        if (key == null) {
            return null;
        }
        // 判断Key是否为16位
        if (key.length() != 16) {
            return null;
        }
        // The check counts chars, but AES needs 16 key bytes. A 16-char key with non-ASCII
        // characters encodes to more bytes and makes init throw; Encrypt lets that exception
        // propagate, while Decrypt turns it into null.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        // "算法/模式/补码方式"
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP); // 此处使用BASE64做转码。
    }

    // 普通MD5方法
    public static String MD5(String content) {
        if (null == content) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset here, unlike the explicit UTF-8
            // elsewhere in this class.
            digest.update(content.getBytes());
            // BigInteger drops leading zeros, and %032x pads them back, so a digest starting 0x0f
            // still prints as "0f..." in 32 digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取App的签名
     * @param context 上下文
     * @return 返回签名内容，失败时返回null
     * */
    public static byte[] getSignature(Context context) {
        try {
            String name = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(name, PackageManager.GET_SIGNATURES);
            // Any failure, including an empty signatures array, makes this method return null.
            return packageInfo.signatures[0].toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getsign(Context context, String path) {
        // If getSignature returns null, digest(null) throws inside md5, which returns "", so
        // createSign then receives an empty string.
        String signature = md5(getSignature(context));
        String sign = null;
        try {
            // Only Exception is caught; an UnsatisfiedLinkError from a missing library propagates
            // out of getsign.
            sign = createSign(signature, path, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static String md5(byte[] signature) {
        try {
            // 拿到一个MD5转换器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //开始转换成MD5
            byte[] result = digest.digest(signature);
            StringBuilder buffer = new StringBuilder();

            for (byte b : result) {
                // 与运算
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
