/*
 * Holds one shared, eagerly created instance that builds the Retrofit API proxy on demand. On its
 * first call, getApiServices configures the OkHttp client with a header-rewriting interceptor, a
 * logging interceptor and timeouts. It then combines that client with the lazily built Retrofit
 * builder; later calls return the cached proxy.
 */
package renrelix.digitopper.com.renrelix.webservice;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static ApiClient instance = new ApiClient();
    private final boolean loggingEnabled = false;
    private final int timeoutSeconds = 150;

    private Retrofit.Builder retrofitBuilder = null;
    private ApiServices apiServices = null;
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient.Builder secondaryClientBuilder;

    private ApiClient() { clientBuilder = new OkHttpClient.Builder(); secondaryClientBuilder = new OkHttpClient.Builder(); }

    public static ApiClient getInstance() { return instance; }

    public Retrofit.Builder getRetrofitBuilder() {
        if (retrofitBuilder == null) {
            // The base URL comes from the api.base.url system property, falling back to a built-in
            // default; Gson maps JSON bodies to and from the model classes.
            retrofitBuilder = (new Retrofit.Builder()).baseUrl(System.getProperty("api.base.url", "https://app.factfeed.example/")).addConverterFactory(GsonConverterFactory.create());
        }
        return retrofitBuilder;
    }

    public ApiServices getApiServices() {
        // The null check means interceptors and timeouts are added to clientBuilder only once, on
        // the first call.
        if (apiServices == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Full bodies and headers (incl. Authorization) are only logged when logging is enabled
            if (loggingEnabled) {
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
            clientBuilder.addInterceptor(new Interceptor() {
                // Each request drops its Cache-Control header and carries User-Agent android
                // before going on down the chain.
                @Override public Response intercept (Chain chain) throws IOException { return chain.proceed(chain.request().newBuilder().removeHeader("Cache-Control").header("User-Agent", "android").build());}
            });
            clientBuilder.addInterceptor(logging);
            // 150 seconds for both reading and connecting.
            clientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            apiServices = getRetrofitBuilder().client(client).build().create(ApiServices.class);
        }
        return apiServices;
    }

}
