/*
 * Resolves a page url into a playable MediaResource by running a script supplied by the server
 * inside an embedded JavaScript engine. start() downloads the script for the current url with user
 * id and sign headers, decrypts it, and runs it after defining md5 (a hash of the url) and loading
 * the android.js helper library. The script calls back into AndroidInterface for crypto, HTML
 * parsing and HTTP, and reports through sendResult with that md5. A result whose md5 no longer
 * matches the current url is ignored. The shared finish flag lets the first of a result or the 10
 * second timeout decide the outcome, which reaches Submit on the main thread.
 */
package com.zalvolio.video.tool.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.tool.AES;
import com.zalvolio.video.tool.CryptoUtil;
import com.zalvolio.video.tool.file.FileUtils;
import com.zalvolio.video.tool.net.engine.JavascriptEngine;
import com.zalvolio.video.tool.net.engine.QuickJsEngine;
import com.zalvolio.video.tool.net.engine.V8Engine;

import app.network.RequestBuilder;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import textcodec.TextCodec;
import media.MediaResource;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JavaScriptTool {
    /**
     * Message codes read by handler's handleMessage: SUCCESS expects a MediaResource in msg.obj,
     * and FAILED carries no payload.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    @SuppressLint("StaticFieldLeak")
    public static JavaScriptTool javaScriptTool;
    private final String TAG = "JavaScriptTool";
    /**
     * A weak reference keeps the long-lived instance from holding the Activity alive; get() can
     * return null once the activity is collected.
     */
    private final WeakReference<Activity> reference;
    /**
     * Runs on the main thread; start() clears its pending callbacks, which removes a previous
     * request's timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            MediaResource mediaResource;
            switch (msg.what) {
                case SUCCESS:
                    mediaResource = (MediaResource) msg.obj;
                    if (submit != null) {
                        submit.onSuccess(mediaResource);
                    }
                    break;
                case FAILED:
                    if (submit != null) {
                        submit.onFailed(false);
                    }
                    break;
            }
        }
    };
    /**
     * The base for root-relative result urls in sendResult: "/play/1.m3u8" becomes the base
     * followed by "play/1.m3u8". The base ends with "/", which is why the leading slash is cut
     * off.
     */
    private final String baseUrl = IPTool.getLocal();
    /**
     * The url of the current request; both start's script guard and sendResult compare its MD5
     * with the md5 the script was started with.
     */
    private String url = "";
    /**
     * Set by whichever of sendResult or the timeout acts first; once it is true, later results and
     * the timeout's failure report are both ignored.
     */
    private boolean finish = false;
    private Submit submit = null;
    private final AndroidInterface androidInterface = new AndroidInterface();
    private long time = 0;
    private String userId;
    private JavascriptEngine engine = null;
    /**
     * The helper library run before every downloaded script; it stays empty if engine creation or
     * the file read fails.
     */
    private String androidJs;

    /**
     * V8 is preferred and QuickJs is used when V8 reports itself unavailable. UnsatisfiedLinkError
     * is caught too, because a native engine library may fail to load. In that case the engine
     * keeps whatever was assigned before the throw.
     */
    private JavaScriptTool(Activity activity) {
        reference = new WeakReference<>(activity);
        userId = Vip.getUserId(activity);
        try {
            engine = new V8Engine();
            if (!engine.isAvailable()) {
                engine = new QuickJsEngine();
            }
            androidJs = FileUtils.readFileToString(FileUtils.getModelFilePath(activity, "android.js"), StandardCharsets.UTF_8);
        } catch (UnsatisfiedLinkError | Exception e) {
            androidJs = "";
        }
    }

    /**
     * Cancels only a live, not yet cancelled engine, so this is harmless to call repeatedly, as
     * start, the timeout and destroy all do.
     */
    private void closeExecutor() {
        if (engine != null && !engine.isCancelled() && engine.isAvailable()) {
            engine.cancel();
        }
    }

    /**
     * Lazily created once; the activity passed to later calls is ignored until destroy clears the
     * instance.
     */
    public static JavaScriptTool getInstance(Activity activity) {
        if (javaScriptTool == null) {
            javaScriptTool = new JavaScriptTool(activity);
        }

        return javaScriptTool;
    }

    /**
     * Stops any running script and drops the shared instance so the next getInstance binds a new
     * activity.
     */
    public void destroy() {
        closeExecutor();
        javaScriptTool = null;
        reference.clear();
    }

    public JavaScriptTool setSubmit(Submit submit) {
        this.submit = submit;

        return this;
    }

    /**
     * Must be called before start, because start hashes this url for its guards. A later call
     * changes the url under a running script, so that script's result gets rejected.
     */
    public JavaScriptTool setUrl(String url) {
        this.time = System.currentTimeMillis();
        this.url = url;

        return this;
    }

    /**
     * The order matters: finish is reset first, old callbacks (including a pending timeout) are
     * removed so they cannot fail this request, and the previous script is cancelled before the
     * engine is reset for the new one.
     */
    public void start(String addAttr) {
        finish = false;
        handler.removeCallbacksAndMessages(null);
        closeExecutor();
        engine.reset();
        // Captured now and embedded in the script as md5; the script passes it back to sendResult,
        // which compares it with the url current at that moment.
        String md5 = CryptoUtil.MD5(url);
        engine.run(() -> {
            try {
                engine.bindJavascriptInterface(androidInterface);
                if (userId.isEmpty()) {
                    userId = "";
                }
                // The request carries the user id and a sign computed from the activity and user
                // id; it runs on the engine's thread.
                RequestBuilder.HttpResponse response = RequestBuilder.create(url)
                        .setHeader("", userId)
                        .setHeader("sign", CryptoUtil.getsign(reference.get(), userId))
                        .execute2();

                // An empty body runs nothing, so only the timeout will report failure.
                if (!response.text().isEmpty()) {
                    // a newer url was set meanwhile, drop this script
                    if (!md5.equals(CryptoUtil.MD5(url))) {
                        return;
                    }
                    // The "native" engine gets the md5 definition, the helper library and the
                    // decrypted script joined into one string. Other engines get the same three
                    // pieces as separate steps, with the library loaded on its own.
                    if (engine.getEngineName().equals("native")) {
                        engine.executeScript(String.format("let md5 = '%s';", md5) + androidJs + CryptoUtil.decrypt(response.text()));
                    } else {
                        engine.executeScript(String.format("let md5 = '%s';", md5));
                        engine.loadJsLibrary(androidJs);
                        engine.executeScript(CryptoUtil.decrypt(response.text()));
                    }
                }
            } catch (Exception e) {
                // Errors while fetching or running the script are swallowed; the timeout then
                // reports onFailed(false).
                e.getMessage();
            }
        });
        // 超时未返回结果则判定失败
        handler.postDelayed(() -> {
            closeExecutor();
            if (!finish) {
                submit.onFailed(false);
            }
            finish = true;
        }, 10000L);
    }

    /**
     * onFailed receives true only for the "fakeUser" result in sendResult; every other failure
     * passes false.
     */
    public interface Submit {
        void onSuccess(MediaResource mediaResource);

        void onFailed(boolean ishRedirect);
    }

    /**
     * These methods are bound into the engine and called from scripts on the engine's thread, not
     * the main thread; failures mostly come back as null or "" rather than exceptions.
     */
    public class AndroidInterface {
        /**
         * AES解密
         *
         * @param data： 待解密内容
         * @param KEY    ：密钥
         * @param IV     ：偏移量
         * @return DecryptedString
         */
        @JavascriptInterface
        public String AESdecrypt(String data, String charset, String KEY, String IV) {
            try {
                // The key bytes must be 16, 24 or 32 long, or init throws and the method returns
                // null. The IV uses the platform default charset, while the key uses US-ASCII.
                byte[] key = KEY.getBytes(StandardCharsets.US_ASCII);
                SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
                // The data is Base64 text; the plaintext is decoded with the caller's charset, and
                // an unknown charset name also ends in null.
                byte[] original = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
                return new String(original, charset);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * AES解密
         *
         * @param data： 待解密内容
         * @param KEY    ：密钥
         * @param IV     ：偏移量
         * @return DecryptedString
         */
        @JavascriptInterface
        public String AESdecryptCS7(String data, String charset, String KEY, String IV) {
            // This method delegates to the AES class and has no try block, so errors reach the
            // calling script. The charset argument is not used: the result is decoded with the
            // platform default.
            byte[] key = KEY.getBytes();
            AES aes = new AES();
            byte[] original = aes.decrypt(org.bouncycastle.util.encoders.Base64.decode(data.getBytes()), key, IV.getBytes());
            return new String(original);
        }

        /**
         * AES加密
         *
         * @param data 待加密内容
         * @param IV   ："AES/ECB/PKCS7Padding"填null
         * @return 加密后的String
         */
        @JavascriptInterface
        public String AESencryptCS7(String data, String charset, String KEY, String IV) {
            // A null IV selects JCE ECB with PKCS7 and Android Base64.DEFAULT output, which
            // inserts line breaks in long results. Any other IV goes through the AES class with
            // Bouncy Castle Base64, which adds no breaks.
            if (IV == null) {
                try {
                    byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
                    SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                    return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // An ECB failure returns "", unlike the decrypt helpers, which return null.
                return "";
            } else {
                byte[] key = KEY.getBytes();
                AES aes = new AES();
                byte[] original = aes.encrypt(data.getBytes(), key, IV.getBytes());
                return new String(org.bouncycastle.util.encoders.Base64.encode(original));
            }
        }

        /**
         * Base64解码后再URL解码
         *
         * @param message: 文本内容
         * @return String
         */
        @JavascriptInterface
        public String BASE64decrypt(String message) {
            // The decoded bytes use the default charset before URL decoding. URLDecoder also turns
            // "+" into a space, so "a%20b+c" becomes "a b c".
            String origin = new String(Base64.decode(message, Base64.DEFAULT));
            try {
                return URLDecoder.decode(origin, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback is used when URL decoding rejects the text, e.g. a stray "%" not
                // followed by two hex digits; it returns the Base64-decoded bytes as UTF-8.
                return new String(Base64.decode(message, Base64.DEFAULT), StandardCharsets.UTF_8);
            }

        }

        @JavascriptInterface
        public String HmacSHA256(String data, String key) {
            try {
                Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
                SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("utf-8"), "HmacSHA256");
                sha256_HMAC.init(secret_key);
                // The 32-byte MAC is returned as 44 Base64 characters; any failure returns null.
                byte[] array = sha256_HMAC.doFinal(data.getBytes("utf-8"));
                return new String(org.bouncycastle.util.encoders.Base64.encode(array));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * MD5加密
         *
         * @param str：文本内容
         * @return String
         */
        @JavascriptInterface
        public String MD5(String str) {
            // Null input returns null without touching the digest.
            if (str == null) {
                return null;
            }
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("");
                messageDigest.update(str.getBytes());
                // BigInteger's hex form drops leading zeros, so a digest beginning with byte 0x0a
                // produces text beginning "a", not "0a", and the result can be shorter than twice
                // the digest length.
                return new BigInteger(1, messageDigest.digest()).toString(16);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }

        @JavascriptInterface
        public String RC4decrypt(String str, String key, Integer mode) {
            String rc4Key = key;
            if (rc4Key.isEmpty()) {
                rc4Key = "";
            }
            StringBuilder out = new StringBuilder();
            int[] box = new int[256];
            char[] keyChars = new char[256];
            int rc4KeyLen = rc4Key.length();
            String s = mode == 1 ? TextCodec.decode(str) : URLDecoder.decode(str);
            int len = s.length();
            for (int i = 0; i < 256; i++) {
                // The key repeats to fill 256 slots: key "ab" gives a, b, a, b and so on.
                keyChars[i] = rc4Key.charAt((i % rc4KeyLen));
                box[i] = i;
            }
            int a = 0;
            for (int i = 0; i < 256; i++) {
                // The key-scheduling pass swaps box entries driven by the running sum a modulo
                // 256, so the same key always yields the same permutation.
                a = (a + box[i] + keyChars[i]) % 256;
                int t = box[i];
                box[i] = box[a];
                box[a] = t;
            }

            int ii = 0;
            int jj = 0;
            int k_;
            // Each output char is the input char XORed with one keystream value from 0 to 255, so
            // chars above 255 keep their high bits unchanged.
            for (int i = 0; i < len; i++) {
                ii = (ii + 1) % 256;
                jj = (jj + box[ii]) % 256;
                int t = box[ii];
                box[ii] = box[jj];
                box[jj] = t;
                k_ = box[(box[ii] + box[jj]) % 256];
                out.append(new String(new char[]{(char) (k_ ^ s.charAt(i))}));
            }

            return mode == 1 ? URLDecoder.decode(out.toString()) : TextCodec.encode(out.toString());
        }

        /**
         * 取文档首个子元素的指定属性
         *
         * @param html：        源码
         * @param baseUrl：     网站根地址
         * @param attribute：   属性名
         * @return String
         */
        @JavascriptInterface
        public String attr(String html, String baseUrl, String attribute) throws Exception {
            // Jsoup.parse wraps everything in an html element, so child(0) is the root html
            // element, not the first tag in the input. The base uri lets "abs:" attribute names
            // resolve against baseUrl.
            Document doc = Jsoup.parse(html);
            doc.setBaseUri(baseUrl);
            return doc.child(0).attr(attribute);
        }

        @JavascriptInterface
        public String attrByAttributeValue(String html, String by, String value, String attribute) {
            try {
                // If nothing matches, first() is null, the attr call throws, and the catch returns
                // "".
                return Jsoup.parse(html).getElementsByAttributeValue(by, value).first().attr(attribute);
            } catch (Exception e) {
                return "";
            }
        }


        /**
         * 正则匹配
         *
         * @param html：  源码
         * @param regexp：正则
         * @return String
         */
        @JavascriptInterface
        public String find(String html, String regexp) {
            // Null or empty input returns "" before any pattern is built; otherwise the result is
            // group 1 of the first match, or "" when nothing matches.
            if (html == null || html.isEmpty()) {
                return "";
            }
            if (regexp == null || regexp.isEmpty()) {
                return "";
            }
            regexp = String.format("",regexp);
            Matcher matcher = Pattern.compile(regexp).matcher(html);
            if (matcher.find()) {
                return matcher.group(1);
            }
            return "";
        }

        /**
         * 取指定元素的文本
         *
         * @param html：        源码
         * @param baseUrl：     原网站根地址
         * @param elementPath： 选择器
         * @return String
         */
        @JavascriptInterface
        public String getElementByPath(String html, String baseUrl, String elementPath) {
            Document doc = Jsoup.parse(html);
            doc.setBaseUri(baseUrl);
            // When the search finds nothing, requireNonNull throws, and the exception propagates
            // to the calling script.
            Element element = Objects.requireNonNull(JsoupHelper.search(doc, elementPath));
            return element.text();
        }

        @JavascriptInterface
        public String httpGet(String url, String options) {

            Map<String, String> headers = new HashMap<>();
            try {
                // options must be a JSON object of header names to values; null or invalid JSON
                // throws and the method returns "".
                JSONObject header = JSON.parseObject(options);
                for (String key : header.keySet()) {
                    headers.put(key, header.getString(key));
                }
                Map<String, String> cookies = new HashMap<>();
                if (headers.containsKey("Cookie")) {
                    // The Cookie header is split on ";" into cookies: "a=1; b=2" gives {a=1, b=2}.
                    // The greedy pattern splits at the last "=", so "t=x=y" gives name "t=x" and
                    // value "y". The header itself is then removed.
                    String[] cookie = headers.get("Cookie").split(";");
                    for (String temp : cookie) {
                        Matcher matcher = Pattern.compile("(.*)=(.*)").matcher(temp.trim());
                        if (matcher.find()) {
                            cookies.put(matcher.group(1).trim(), matcher.group(2).trim());
                        }
                    }
                    headers.remove("Cookie");
                }
                return RequestBuilder.create(url)
                        .setHeaders(headers)
                        .addCookies(cookies)
                        .execute2()
                        .text();

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }

        @JavascriptInterface
        public String httpPost(String url, String options, String data, String contentType) {

            Map<String, String> headers = new HashMap<>();
            try {
                // The headers and cookies are handled as in httpGet; the body is sent with the
                // given content type, and any failure returns "" without a stack trace.
                JSONObject header = JSON.parseObject(options);
                for (String key : header.keySet()) {
                    headers.put(key, header.getString(key));
                }
                Map<String, String> cookies = new HashMap<>();
                if (headers.containsKey("Cookie")) {
                    String[] cookie = headers.get("Cookie").split(";");
                    for (String temp : cookie) {
                        Matcher matcher = Pattern.compile("(.*)=(.*)").matcher(temp.trim());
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
                        .setBodyWithType(contentType, data)
                        .execute2()
                        .text();

            } catch (Exception e) {
                return "";
            }

        }

        /**
         * 获取链接重定向地址
         *
         * @param url：地址
         * @return String
         */
        @JavascriptInterface
        public String redirect(String url) {
            try {
                // A HEAD request with a desktop user agent avoids downloading the body; the
                // response is closed before url2() is returned.
                RequestBuilder.HttpResponse response = RequestBuilder.create(url)
                        .setMethod(RequestBuilder.HttpMethod.HEAD)
                        .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/107.0.0.0 Safari/537.36 Edg/107.0.1418.42")
                        .execute2();
                url = response.url2();
                response.close();
                return url;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the input url comes back unchanged, so callers always get a usable
                // string.
                return url;
            }
        }

        @JavascriptInterface
        public void sendResult(String md5, String json) {
            // The timeout or an earlier result already decided the outcome, so later calls are
            // ignored.
            if (finish) {
                return;
            }
            // a stale script's result (an earlier url) leaves the current request waiting
            if (!md5.equals(CryptoUtil.MD5(url))) {
                return;
            }
            // finish is set before parsing, so malformed JSON still counts as the outcome and ends
            // in onFailed(false) from the catch.
            finish = true;
            try {
                org.json.JSONObject data = new org.json.JSONObject(json);
                // The result must have "url" and may have a "header" object whose values are read
                // as strings into the MediaResource headers.
                String u = data.getString("url");
                Map<String, String> header = new HashMap<>();
                if (data.has("header")) {
                    org.json.JSONObject head = data.getJSONObject("header");
                    Iterator<String> keys = head.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        header.put(key, head.getString(key));
                    }
                }
                if (u.startsWith("/")) {
                    u = baseUrl + u.substring(1);
                }
                // "http" also covers "https"; the content type is chosen from the url as either
                // video/mp4 or video/mpeg-url.
                if (u.startsWith("http")) {
                    MediaResource mediaResource = new MediaResource(u, u.contains("") ? "video/mp4" : "video/mpeg-url");
                    mediaResource.setHeaders(header);
                    if (submit != null) {
                        handler.post(() -> submit.onSuccess(mediaResource));
                    }
                } else if (u.equals("fakeUser")) {
                    if (submit != null) {
                        handler.post(() -> submit.onFailed(true));
                    }
                } else if (!u.equals("sniff")) {
                    if (submit != null) {
                        handler.post(() -> submit.onFailed(false));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (submit != null) {
                    handler.post(() -> submit.onFailed(false));
                }
            }
        }

        @JavascriptInterface
        public void error(String data) {}

    }
}
