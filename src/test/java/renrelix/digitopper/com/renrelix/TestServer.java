package renrelix.digitopper.com.renrelix;

import apiserver.ApiServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.fragment.MainFragment;
import renrelix.digitopper.com.renrelix.util.AppHelper;

/** Runs the API server replacement once and points the app's api.base.url at it. */
public final class TestServer {
    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("api.base.url", server.baseUrl());
        }
    }

    /**
     * Reloads the server's state from its data file, and sets the app statics that the flows change
     * back to what a fresh process has (Robolectric keeps them between tests).
     */
    public static void reset() throws IOException {
        start();
        server.reset();
        AppHelper.hasError = AppHelper.isRefreshing = false;
        AppHelper.subscribedFlag = "no";
        AppHelper.currentTab = "Main";
        AppHelper.thumbnail = AppHelper.placeholderBitmap = null;
        AppHelper.seenFlag = "0";
        AppHelper.errorCount = AppHelper.retryCount = 0;
        AppHelper.requests.clear();
        AppHelper.tags.clear();
        AppHelper.pendingIds.clear();
        AppHelper.fragments.clear();
        MainFragment.currentTab = 0;
        InterestFragment.followedInterests = new ArrayList<>();
        InterestFragment.unfollowedInterests = new ArrayList<>();
    }

    /** Idles the main looper until done holds (a Retrofit callback has landed) or about 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
