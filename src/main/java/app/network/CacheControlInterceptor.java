package app.network;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheControlInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Only a request sent with the cache flag false is held to a fresh answer; others (the
        // large-cache path included) keep their own cache rules.
        if (!Objects.equals(request.header("cache"), "false")) return chain.proceed(request);
        request = request.newBuilder()
                .headers(request.headers())
                .removeHeader("pragma")
                // 只接受不超过1秒的缓存，否则发起请求
                .header("Cache-Control", "max-age=1")
                .method(request.method(), request.body())
                .build();

        return chain.proceed(request);
    }
}
