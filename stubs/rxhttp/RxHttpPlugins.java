// Stand-in for the rxhttp library: the shared OkHttp client, the base address and the cache.
package rxhttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class RxHttpPlugins {
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    static String domain = "";

    public static void setDomain(String baseUrl) {
        domain = baseUrl;
    }

    public static void cancelAll() {
        CLIENT.dispatcher().cancelAll();
    }
}
