/*
 * Gives scripts a set of stateless helper methods, each marked for the Android WebView bridge:
 * AES, RC4, Base64 and HMAC-SHA256 transforms, Jsoup-based HTML queries, a regex capture, and HTTP
 * GET and POST through RequestBuilder. The class has no fields, so every call stands alone.
 * Several methods catch their own exceptions and return null or an empty string, so a script sees
 * a failed call as an empty result. Others, such as the CS7 and RC4 transforms, let exceptions
 * propagate.
 */
package com.zalvolio.video.tool.net.engine;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.tool.AES;
import com.zalvolio.video.tool.net.JsoupHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.network.RequestBuilder;

import textcodec.TextCodec;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// 全部是JavascriptInterface
public class PureWebJavaScriptInterface {

    /**
     * AES/CBC/PKCS5Padding decryption. The key is the ASCII bytes of key, so it must be 16, 24 or
     * 32 characters. The IV is the platform-charset bytes of iv and must be 16 bytes. The input is
     * Base64 text, and modeType names the charset used to build the plaintext string. Any failure,
     * including an unknown charset, yields null.
     */
    @JavascriptInterface
    public String AESdecrypt(String hexData, String modeType, String key, String iv) {
        //AES 解密方法
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.US_ASCII);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            byte[] bytes = cipher.doFinal(Base64.decode(hexData, Base64.DEFAULT));
            return new String(bytes, modeType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Base64-decodes d with Bouncy Castle, then passes it to the AES helper with the
     * platform-charset bytes of k and iv. The result is built with the platform charset, and
     * exceptions are not caught here.
     */
    @JavascriptInterface
    public String AESdecryptCS7(String d, String name, String k, String iv) {
        //AES 解密方法
        byte[] key = k.getBytes();
        AES aes = new AES();
        byte[] data = org.bouncycastle.util.encoders.Base64.decode(d.getBytes());
        byte[] ivd = iv.getBytes();
        byte[] as = aes.decrypt(data, key, ivd);
        return new String(as);
    }

    /**
     * Encrypts the platform-charset bytes of s with the AES helper and returns Base64 text, the
     * same form AESdecryptCS7 accepts as input.
     */
    @JavascriptInterface
    public String AESencryptCS7(String s, String name, String k, String iv) {
        //AES 加密方法
        byte[] key = k.getBytes();
        AES aes = new AES();
        byte[] value = s.getBytes();
        byte[] ivd = iv.getBytes();
        byte[] encrypt = aes.encrypt(value, key, ivd);
        return new String(org.bouncycastle.util.encoders.Base64.encode(encrypt));
    }


    /**
     * First Base64-decodes, then URL-decodes, so "+" in the decoded text becomes a space. If URL
     * decoding throws, for example on "%zz", the Base64 bytes are returned as UTF-8 text instead.
     */
    @JavascriptInterface
    public String BASE64decrypt(String s) {
        String s1 = new String(Base64.decode(s, Base64.DEFAULT));
        try {
            return URLDecoder.decode(s1, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
    }

    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of secret over the UTF-8 bytes of content. The 32-byte
     * MAC comes back as 44 Base64 characters; any exception yields null.
     */
    @JavascriptInterface
    public String HmacSHA256(String content, String secret) {
        try {
            Mac hMacSha256 = Mac.getInstance("HmacSHA256");
            SecretKeySpec secKey = new SecretKeySpec(secret.getBytes("utf-8"), "HmacSHA256");
            hMacSha256.init(secKey);
            byte[] hmac = hMacSha256.doFinal(content.getBytes("utf-8"));
            return new String(org.bouncycastle.util.encoders.Base64.encode(hmac));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JavascriptInterface
    public String MD5(String str) {
        if (str == null) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(str.getBytes());
            // Signum 1 reads the digest as an unsigned number. toString(16) drops leading zeros,
            // so a digest starting with 0x0f gives hex one character shorter than twice the digest
            // length.
            return new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * RC4 over chars. With type 1, the input goes through TextCodec.decode and the output is
     * URL-decoded. Otherwise, the input is URL-decoded and the output goes through
     * TextCodec.encode. A null type throws when unboxed.
     */
    @JavascriptInterface
    public String RC4decrypt(String data, String key, Integer type) {
        //RC4 解密方法
        if (key.isEmpty()) {
            key = "";
        }

        StringBuilder res = new StringBuilder();

        char[] keyArr = new char[256];
        int[] boxArr = new int[256];

        int lenKey = key.length();

        if (type == 1) {
            data = TextCodec.decode(data);
        } else {
            data = URLDecoder.decode(data);
        }
        int lenData = data.length();


        for (int i = 0; i < 256; i++) {
            // Repeats the key cyclically across 256 slots; for example, key "ab" fills a, b, a, b
            // and so on.
            keyArr[i] = key.charAt(i % lenKey);
            boxArr[i] = i;
        }

        int j = 0;
        int k = 0;
        int temp;
        // Key scheduling: each slot i is swapped with slot j, where j accumulates the box and key
        // values mod 256.
        for (int i = 0; i < 256; i++) {
            j = (j + boxArr[i] + keyArr[i]) % 256;
            temp = boxArr[i];
            boxArr[i] = boxArr[j];
            boxArr[j] = temp;
        }

        j = 0;
        // Keystream generation: for each input char, advance k, add box[k] to j, swap the two
        // slots, then XOR with the box entry at (box[k] + box[j]) % 256.
        for (int i = 0; i < lenData; i++) {
            k = (k + 1) % 256;
            j = (j + boxArr[k]) % 256;
            temp = boxArr[k];
            boxArr[k] = boxArr[j];
            boxArr[j] = temp;

            // The keystream value is 0 to 255, so only the low byte of each char changes; a char
            // such as 0x4E2D keeps its high byte 0x4E.
            int b = data.charAt(i) ^ boxArr[(boxArr[k] + boxArr[j]) % 256];

            res.append(new String(new char[]{(char) b}));
        }

        if (type == 1) {
            return URLDecoder.decode(res.toString());
        } else {
            return TextCodec.encode(res.toString());
        }
    }

    @JavascriptInterface
    public String attr(String html, String cssQuery, String attr) throws Exception {
        // 获取指定对象的dom结构
        Document document = Jsoup.parse(html);
        // 获取匹配到的dom对象
        Elements htmlElement = document.select(cssQuery);

        // Jsoup returns the attribute of the first matched element that has it, or "" when none
        // does.
        return htmlElement.attr(attr);
    }

    @JavascriptInterface
    public String attrByAttributeValue(String html, String key, String value, String attr) {
        try {
            Document parse = Jsoup.parse(html);
            Elements elementsByAttributeValue = parse.getElementsByAttributeValue(key, value);
            Element first = elementsByAttributeValue.first();
            // first() is null when nothing matches; the resulting NullPointerException is caught,
            // and the method returns "".
            return first.attr(attr);
        } catch (Exception e) {

        }
        return "";
    }

    @JavascriptInterface
    public String find(String text, String re) {
        // A null or empty text or pattern returns "" before any regex is compiled.
        if (text == null || text.isEmpty() || re == null || re.isEmpty()) return "";
        String rstr = String.format("", re);
        Pattern pattern = Pattern.compile(rstr);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getElementByPath(String html, String cssQuery, String path) {
        // 获取指定对象的dom结构
        Document document = Jsoup.parse(html);
        // 获取匹配到的dom对象
        document.select(cssQuery);
        // Searches the whole parsed document with JsoupHelper. A null result throws
        // NullPointerException out of this call.
        Element elementByPath = JsoupHelper.search(document, path);
        Objects.requireNonNull(elementByPath);
        return elementByPath.text();
    }

    @JavascriptInterface
    public void sendResult(String v, String pt) {

    }

    @JavascriptInterface
    public void error(String msg) {

    }

    /**
     * header must be a JSON object string; every key becomes a request header except Cookie, which
     * is parsed into cookies. Any exception, for example from malformed JSON, is printed, and ""
     * is returned.
     */
    @JavascriptInterface
    public String httpGet(String url, String header) {
        Map<String, String> headers = new HashMap<>();
        try {
            JSONObject jsonObject = JSONObject.parseObject(header);
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                headers.put(key, jsonObject.getString(key));
            }
            Map<String, String> cookies = new HashMap<>();
            if (headers.containsKey("Cookie")) {
                // Cookie "a=1; b=2" splits into "a=1" and " b=2", which are trimmed and sent as
                // cookies a=1 and b=2.
                String[] split = Objects.requireNonNull(headers.get("Cookie")).split(";");
                for (String str : split) {
                    // The greedy first group splits at the last "=", so "t=x=y" becomes name "t=x"
                    // with value "y".
                    Matcher matcher = Pattern.compile("(.*)=(.*)").matcher(str.trim());
                    if (matcher.find()) {
                        cookies.put(matcher.group(1).trim(), matcher.group(2).trim());
                    }
                }
                // Removed so the raw header is not sent alongside the parsed cookies.
                headers.remove("Cookie");
            }

            return RequestBuilder.create(url)
                    .setHeaders(headers)
                    .addCookies(cookies)
                    .execute2()
                    .text();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Header and cookie handling match httpGet; the body goes out as a POST with contentType.
     * Exceptions are swallowed without logging, and the method returns "".
     */
    @JavascriptInterface
    public String httpPost(String url, String header, String body, String contentType) {
        Map<String, String> headers = new HashMap<>();
        try {
            JSONObject jsonObject = JSONObject.parseObject(header);
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                headers.put(key, jsonObject.getString(key));
            }
            Map<String, String> cookies = new HashMap<>();
            if (headers.containsKey("Cookie")) {
                String[] split = Objects.requireNonNull(headers.get("Cookie")).split(";");
                for (String str : split) {
                    Matcher matcher = Pattern.compile("(.*)=(.*)").matcher(str.trim());
                    if (matcher.find()) {
                        cookies.put(matcher.group(1).trim(), matcher.group(2).trim());
                    }
                }
                headers.remove("Cookie");
            }

            return RequestBuilder.create(url)
                    .setMethod(RequestBuilder.HttpMethod.POST)
                    .setHeaders(headers)
                    .addCookies(cookies)
                    .setBodyWithType(contentType, body)
                    .execute2()
                    .text();
        } catch (Exception e) {
            // 忽略异常
        }
        return "";
    }
}
