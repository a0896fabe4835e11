// Stand-in for the rxhttp library: a request to the API server whose answer is the envelope
// {code, msg, data}; code 0 gives data as the asked type, any other code fails with msg.
package rxhttp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.exception.ParseException;

public class RxHttp {
    private static final Gson GSON = new Gson();
    private final String method;
    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private CacheMode cacheMode = CacheMode.ONLY_NETWORK;

    private RxHttp(String method, String path) {
        this.method = method;
        this.path = path;
    }

    public static RxHttp get(String path) {
        return new RxHttp("GET", path);
    }

    public static RxHttp postForm(String path) {
        return new RxHttp("FORM", path);
    }

    public static RxHttp postJson(String path) {
        return new RxHttp("JSON", path);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp addAll(Map<String, ?> values) {
        params.putAll(values);
        return this;
    }

    public RxHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public <T> Observable<T> asResponse(Class<T> type) {
        return Observable.fromCallable(() -> GSON.fromJson(unwrap(body()), type))
                .subscribeOn(Schedulers.io());
    }

    private String body() throws Exception {
        HttpUrl.Builder url = HttpUrl.parse(RxHttpPlugins.domain).resolve(path).newBuilder();
        String key = url + GSON.toJson(params);
        // The cache is an in-memory map that never expires, keyed by the full URL plus the JSON of
        // the params, unlike RxHttp, whose cache is kept in files set through RxHttpPlugins and
        // can have a valid time.
        String cached = RxHttpPlugins.CACHE.get(key);
        if (cacheMode == CacheMode.READ_CACHE_FAILED_REQUEST_NETWORK && cached != null) {
            return cached;
        }
        Request.Builder request = new Request.Builder();
        if ("GET".equals(method)) {
            params.forEach((k, v) -> url.addQueryParameter(k, String.valueOf(v)));
        } else if ("FORM".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            params.forEach((k, v) -> form.add(k, String.valueOf(v)));
            request.post(form.build());
        } else {
            request.post(RequestBody.create(MediaType.parse("application/json"), GSON.toJson(params)));
        }
        try (Response response = RxHttpPlugins.CLIENT.newCall(request.url(url.build()).build()).execute()) {
            String body = response.body().string();
            unwrap(body);
            if (cacheMode != CacheMode.ONLY_NETWORK) {
                RxHttpPlugins.CACHE.put(key, body);
            }
            return body;
        }
    }

    private static String unwrap(String body) throws ParseException {
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        int code = envelope.get("code").getAsInt();
        if (code != 0) {
            throw new ParseException(code, envelope.get("msg").getAsString());
        }
        return envelope.get("data").toString();
    }
}
