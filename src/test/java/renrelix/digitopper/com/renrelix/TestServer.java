/*
 * Gives Robolectric tests one in-process ApiServer and control over how the app reaches it. start
 * launches the server once and publishes its address in the api.base.url system property; reset
 * also calls start, so it can open every test, then reloads server data and puts the app statics
 * back. apiAt and apiDown swap ApiClient's private apiServices field by reflection and return a
 * closer that restores the saved object, whileQueued holds the server object's lock while the taps
 * run, and idleUntil pumps the main looper so Retrofit callbacks arrive.
 */
package renrelix.digitopper.com.renrelix;

import apiserver.ApiServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.fragment.MainFragment;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiServices;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Runs the API server replacement once and points the app's api.base.url at it. */
public final class TestServer {
    /**
     * Null until the first start; one instance is shared by every test in the JVM and is never
     * stopped here.
     */
    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        // Only the first call starts a server and sets the property, so later calls leave both the
        // server and api.base.url untouched.
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("api.base.url", server.baseUrl());
        }
    }

    /** A port where nothing listens: requests sent there fail as without a network. */
    public static final String CLOSED = "http://127.0.0.1:1/";

    /**
     * Sends the app's requests to base through client (CLOSED fails them, a path the server lacks
     * answers 404) until the returned closer puts the server's services back.
     */
    public static AutoCloseable apiAt(String base, OkHttpClient client) {
        // Saved before the swap so the closer restores this exact object; nested swaps must be
        // closed in reverse order to end back on the server's services.
        Object live = ReflectionHelpers.getField(ApiClient.getInstance(), "apiServices");
        // Retrofit requires base to end in a slash, as CLOSED does; the new services use the given
        // client, not whatever client the current services use.
        ReflectionHelpers.setField(ApiClient.getInstance(), "apiServices", new Retrofit.Builder().baseUrl(base).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiServices.class));
        return () -> ReflectionHelpers.setField(ApiClient.getInstance(), "apiServices", live);
    }

    /** Makes the app's requests fail until the returned closer puts the server back. */
    public static AutoCloseable apiDown() {
        return apiAt(CLOSED, new OkHttpClient());
    }

    /**
     * Runs taps while the server holds back its answers and the app's HTTP client has its five
     * connections to it busy, so the requests the taps send wait in the client's queue, as on a
     * slow network: a request cancelled there is never sent.
     */
    public static void whileQueued(Runnable taps) {
        ApiServices api = ApiClient.getInstance().getApiServices();
        Callback<Facts> ignore = new Callback<Facts>() {
            @Override public void onResponse(Call<Facts> call, Response<Facts> response) { }
            @Override public void onFailure(Call<Facts> call, Throwable t) { }
        };
        // start or reset must have run first, since synchronizing on a null server throws
        // NullPointerException.
        synchronized (server) {
            // Five matches OkHttp's default per-host request limit, so these calls fill it and the
            // calls the taps send wait in the dispatcher's queue; their results are dropped by
            // ignore.
            for (int i = 0; i < 5; i++) api.fetchnotifications(new NewsRequest()).enqueue(ignore);
            taps.run();
        }
    }

    /**
     * Reloads the server's state from its data file, and sets the app statics that the flows change
     * back to what a fresh process has (Robolectric keeps them between tests).
     */
    public static void reset() throws IOException {
        // start does nothing after its first call, so reset can run at the top of every test.
        start();
        server.reset();
        AppHelper.badgeHidden = AppHelper.openInbox = false;
        AppHelper.openSettings = "no";
        AppHelper.currentTab = "Main";
        AppHelper.thumbnail = AppHelper.placeholderBitmap = null;
        AppHelper.language = "0";
        AppHelper.unseenCount = AppHelper.backPressState = 0;
        AppHelper.requests.clear();
        AppHelper.tags.clear();
        AppHelper.tabTitles.clear();
        AppHelper.fragments.clear();
        MainFragment.currentTab = 0;
        InterestFragment.followedInterests = new ArrayList<>();
        InterestFragment.unfollowedInterests = new ArrayList<>();
    }

    /** Idles the main looper until done holds (a Retrofit callback has landed) or about 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // done is checked before each pass, so a true value at entry returns at once; after 10000
        // ms the loop just ends, with done still false and no error.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Retrofit on Android posts its callbacks to the main looper, so they only run when it
            // is idled; the 20 ms sleep lets the background call thread finish first.
            ShadowLooper.idleMainLooper();
        }
    }
}
