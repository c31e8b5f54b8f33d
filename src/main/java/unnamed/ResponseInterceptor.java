/*
 * An OkHttp interceptor that rewrites the headers of every response before it reaches the caller.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps network responses cacheable, so an offline start gets the last config. max-age=0: online,
 * the config is always asked of the server again.
 */
public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=0").build();
    }
}
