/*
 * Builds a Retrofit instance over its own OkHttp client, which copies the given headers onto every
 * outgoing request, with JSON bodies converted by Gson. The base URL lives in a static field: the
 * three-argument of stores it and then builds, while the one-argument of builds with whatever was
 * stored last. Callers get service proxies from create and run calls asynchronously through
 * enqueue.
 */
package network;

import android.app.Application;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit over one OkHttp client whose interceptor adds the given headers to every request.
 * Bodies go through Gson. The base URL is kept from the last of(Application, String, HashMap),
 * so of(HashMap) only swaps the headers.
 */
public class RetrofitClient {

    /**
     * Shared by every instance. It must be set by of(Application, String, HashMap) before
     * of(HashMap) is used, because Retrofit rejects a null base URL.
     */
    private static String baseUrl;

    private final Retrofit retrofit;

    private RetrofitClient(final HashMap<String, String> headers) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // The map is read on every request, not copied, so entries the caller
                        // changes after construction reach later requests.
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            // A missing token is left out rather than sent as "null".
                            if (header.getValue() != null) {
                                // header replaces any value of the same name already on the
                                // request.
                                builder.header(header.getKey(), header.getValue());
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // The static baseUrl is read once here, so later changes to it don't affect this instance.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitClient of(Application application, String baseUrl, HashMap<String, String> headers) {
        // Every later of(HashMap) uses this URL as well.
        RetrofitClient.baseUrl = baseUrl;
        return new RetrofitClient(headers);
    }

    public static RetrofitClient of(HashMap<String, String> headers) {
        // Each call builds a new OkHttpClient and Retrofit; nothing is cached between instances.
        return new RetrofitClient(headers);
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    public <T> void enqueue(Call<T> call, Callback<T> callback) {
        // On Android, Retrofit delivers the callback on the main thread.
        call.enqueue(callback);
    }
}
