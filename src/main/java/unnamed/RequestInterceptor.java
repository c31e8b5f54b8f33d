/*
 * An OkHttp interceptor that runs before each request. When AdManager reports no network, it
 * rewrites the request to force the cache.
 */
package unnamed;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline (AdManager.isNetworkAvailable says so), the ad config request is served from the cache.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!AdManager.isNetworkAvailable(AdManager.getContext())) {
            // With FORCE_CACHE and no cached response, OkHttp answers with a 504 instead of going
            // to the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
