/*
 * Fluent builder that collects a URL, query parameters, headers, cookies, a method and a body,
 * then sends one request. execute2 sends it synchronously; downloadTo sends it in the background
 * and writes the answer to a file. It starts on the 50 MiB caching client; useLargeCache and
 * useDefaultClient replace the client, and the later call wins. Each query is added both to the
 * URL and to a form body. execute2 chooses one by method: POST sends the form, unless setBody or
 * setBodyWithType replaced it, and every other method sends the URL parameters. HttpResponse
 * copies status, type and headers and keeps the body for one read.
 */
package app.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class RequestBuilder {
    /**
     * Starts as the caching client; useLargeCache and useDefaultClient replace it.
     */
    private OkHttpClient client;
    private Request.Builder requestBuilder;
    /**
     * Accumulates every query added; it is final, so parameters can be added but never removed.
     */
    private final HttpUrl.Builder urlBuilder;
    /**
     * Replaced by urlBuilder's result for every method except POST, so a POST goes to the URL as
     * parsed, without the added queries.
     */
    private HttpUrl url;
    private String method;
    /**
     * Mirrors the query parameters as form fields. setBody and setBodyWithType set it to null,
     * which tells execute2 to send their body on POST.
     */
    private FormBody.Builder formBuilder;
    /**
     * Collects name=value; pairs that execute2 sends as one Cookie header.
     */
    private final StringBuffer cookieBuffer = new StringBuffer();
    private RequestBody body = new FormBody.Builder().build();
    /**
     * When true, execute2 drops the cache flag header and asks for a 30-minute max-age instead.
     */
    private boolean largeCache = false;
    /**
     * Sent as the "cache" header; false makes CacheControlInterceptor demand a fresh answer.
     */
    private boolean useCache = true;

    private RequestBuilder(String url) {
        method = HttpMethod.GET;
        requestBuilder = new Request.Builder();
        client = CachingClientProvider.getClient();
        this.url = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text that is not an http or https URL, so a bad URL fails
        // here with a NullPointerException.
        Objects.requireNonNull(this.url);
        this.urlBuilder = this.url.newBuilder();
        this.formBuilder = new FormBody.Builder();
    }

    public static RequestBuilder create(String url) {
        return new RequestBuilder(url);
    }

    public RequestBuilder useLargeCache() {
        client = LargeCacheClientProvider.getClient();
        // The flag stays set even if useDefaultClient runs later, so execute2 still sends the
        // 30-minute max-age.
        largeCache = true;
        return this;
    }

    public interface DownloadListener {
        void onDownloading(int progress);
        void onDownloadSuccess(File file);
        void onDownloadFailed(Exception e);
    }

    public static class HttpMethod {
        public static String GET = "GET";
        public static String POST = "POST";
        public static String HEAD = "HEAD";
    }

    public RequestBuilder addHeader(String key, String value) {
        // addHeader keeps earlier values with the same name; setHeader replaces them.
        requestBuilder = requestBuilder.addHeader(key, value);
        return this;
    }

    public RequestBuilder addCookie(String name, String value) {
        // Values are not escaped: addCookie("a","1") then addCookie("b","2") gives "a=1;b=2;".
        cookieBuffer.append(name).append("=").append(value).append(";");
        return this;
    }

    public RequestBuilder addCookies(Map<String, String> cookies) {
        for (String name : cookies.keySet()) {
            addCookie(name, cookies.get(name));
        }
        return this;
    }

    public RequestBuilder addQueryInt(String key, int value) {
        urlBuilder.addQueryParameter(key, String.valueOf(value));
        // The URL side encodes the value, while the form side adds it with addEncoded, which
        // treats it as already encoded.
        formBuilder.addEncoded(key, String.valueOf(value));
        return this;
    }

    public RequestBuilder addQuery(String key, String value) {
        urlBuilder.addQueryParameter(key, value);
        formBuilder.addEncoded(key, value);
        return this;
    }

    public RequestBuilder addQueryBool(String key, boolean value) {
        urlBuilder.addQueryParameter(key, String.valueOf(value));
        formBuilder.addEncoded(key, String.valueOf(value));
        return this;
    }

    public RequestBuilder addQueries(Map<String, String> queries) {
        for (String key : queries.keySet()) {
            urlBuilder.addQueryParameter(key, queries.get(key));
            // A null value throws here for the form, even though the URL side would accept it.
            formBuilder.addEncoded(key, Objects.requireNonNull(queries.get(key)));
        }
        return this;
    }

    public RequestBuilder setBodyWithType(String mediaType, String body) {
        this.body = RequestBody.create(MediaType.parse(mediaType), body);
        // After this, every addQuery call throws a NullPointerException, so queries must be added
        // before the body is set.
        formBuilder = null;
        return this;
    }

    public RequestBuilder setBody(RequestBody body) {
        this.body = body;
        formBuilder = null;
        return this;
    }

    public RequestBuilder setReferer(String value) {
        return setHeader("Referer", value);
    }

    public RequestBuilder setUserAgent(String value) {
        requestBuilder.header("User-Agent", value);
        return this;
    }

    public RequestBuilder setHeader(String key, String value) {
        requestBuilder.header(key, value);
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        // Headers.of replaces every header set so far, including those from addHeader,
        // setUserAgent and setReferer.
        requestBuilder = requestBuilder.headers(Headers.of(headers));
        return this;
    }

    public RequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestBuilder setUseCache(boolean flag) {
        useCache = flag;
        return this;
    }

    public RequestBuilder useDefaultClient() {
        client = DefaultClientProvider.getClient();
        return this;
    }

    public void downloadTo(final File destination, final DownloadListener listener) {
        // This request uses only the URL with its queries and the headers. Method, body, cookies
        // and the cache flag are not applied, so it is sent as a GET.
        Request request = requestBuilder.url(urlBuilder.build()).build();
        // enqueue runs the callbacks on OkHttp's background thread, so the listener must not touch
        // the UI directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // An error status (404, 500, ...) is a failed download, not a file.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server does not send a length.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(destination);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: after 1,024 of 4,096 bytes, 1024 / 4096 * 100 gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    listener.onDownloadSuccess(destination);
                } catch (Exception e) {
                    // Catches both I/O errors and the error-status exception; destination may
                    // already hold a partial file.
                    listener.onDownloadFailed(e);
                } finally {
                    // Closing the byte stream also releases the response body.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignore) {
                    }
                }
            }
        });
    }

    public HttpResponse execute2() throws IOException {
        // Headers are added, not set, so a second execute2 on the same builder sends each of them
        // twice.
        requestBuilder.addHeader("cache", String.valueOf(useCache));
        // Added even when no cookie was given, with an empty value.
        requestBuilder.addHeader("Cookie", cookieBuffer.toString());
        if (largeCache) {
            // Removing the flag lets CacheControlInterceptor pass the request through unchanged,
            // so a cached answer up to 30 minutes old can be used.
            requestBuilder.removeHeader("cache");
            requestBuilder = requestBuilder.cacheControl(new CacheControl.Builder().maxAge(30, TimeUnit.MINUTES).build());
        }
        // Example: addQuery("q","x") with POST leaves the URL unchanged and sends q=x in the form
        // body; with GET it becomes ?q=x.
        if (method.equals(HttpMethod.GET)) {
            requestBuilder.get();
            url = urlBuilder.build();
        } else if (method.equals(HttpMethod.POST)) {
            if (formBuilder != null) {
                body = formBuilder.build();
            }
            requestBuilder.post(body);
        } else if (method.equals(HttpMethod.HEAD)) {
            requestBuilder.head();
            url = urlBuilder.build();
        } else {
            requestBuilder.get();
            url = urlBuilder.build();
        }
        Request request = requestBuilder.url(url).build();
        // execute blocks until the response headers arrive, so it must not be called on the main
        // thread. The returned HttpResponse owns the body.
        return new HttpResponse(client.newCall(request).execute());
    }

    /**
     * Wraps an OkHttp response. A successful response keeps its body open until text, bytes or
     * close is called. A failed response has its body read into text and is closed inside the
     * constructor.
     */
    public static class HttpResponse {
        private boolean successful = false;
        private long contentLength = 0;
        private String bodyText = null;
        private String charsetName = "";
        private String contentType = "";
        private String url = "";
        private InputStream stream = null;
        private int statusCode = 200;
        private String statusMessage = "OK";
        private ResponseBody body;
        private Headers headers;

        public String text() throws IOException {
            // The first call reads and closes the body; later calls return the stored string. For
            // a failed response the constructor has already filled it.
            if (bodyText == null) {
                bodyText = body.string();
                body.close();
            }
            return bodyText;
        }

        public InputStream stream() {
            // This is the body's own stream, so it is unusable once text, bytes or close has run.
            return stream;
        }

        public byte[] bytes() throws IOException {
            // Not stored like text(), so the body can be read this way only once.
            byte[] tmp = body.bytes();
            body.close();
            return tmp;
        }

        public String charsetName() {
            return charsetName;
        }

        public void close() {
            try {
                body.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public long contentLength() {
            return contentLength;
        }

        public Document toDocument() {
            // If parsing fails, an empty document with only the URL is returned.
            Document doc = new Document(url);
            try {
                doc = Jsoup.parse(text());
                // The base is the final URL after redirects, so relative links resolve against the
                // page that was actually served.
                doc.setBaseUri(url);
            } catch (Exception ignored) {
            }
            return doc;
        }

        public List<String> headerValues(String name) {
            return headers.values(name);
        }

        public Map<String, String> headerMap() {
            Map<String, String> map = new HashMap<>();
            for (String name : headers.names()) {
                // Only the first value of a repeated header is kept.
                if (headers.values(name).size() > 0) {
                    map.put(name, headers.values(name).get(0));
                }
            }
            return map;
        }

        public boolean isSuccessful() {
            return successful;
        }

        public String contentType() {
            return contentType;
        }

        public int statusCode() {
            return statusCode;
        }

        public String statusMessage() {
            return statusMessage;
        }

        public String url2() {
            return url;
        }

        private HttpResponse(Response response) {
            try {
                this.statusCode = response.code();
                this.successful = response.isSuccessful();
                this.statusMessage = response.message();
                // HTTP/2 responses carry no reason phrase, so "OK" is filled in, even for error
                // codes.
                if (this.statusMessage.isEmpty()) {
                    this.statusMessage = "OK";
                }
                this.body = response.body();
                this.stream = body.byteStream();
                MediaType mediaType = body.contentType();
                this.contentLength = body.contentLength();
                if (mediaType != null) {
                    this.contentType = mediaType.toString();
                    if (mediaType.charset() != null) {
                        this.charsetName = Objects.requireNonNull(mediaType.charset()).toString();
                    }
                } else {
                    String contentType = response.header("Content-Type");
                    this.contentType = contentType == null ? "" : contentType;
                }
                // response.request() is the last request after redirects, so this is the final
                // URL.
                this.url = response.request().url().toString();
                this.headers = response.headers();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // For a failed response, the body is read into bodyText and the response is closed
                // to free its connection; text() then returns that string.
                if (!response.isSuccessful()) {
                    try {
                        bodyText = body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    response.close();
                }
            }
        }
    }
}
