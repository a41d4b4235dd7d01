package renrelix.digitopper.com.renrelix;

import apiserver.ApiServer;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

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

    /** Reloads the server's state from its data file. */
    public static void reset() throws IOException {
        start();
        server.reset();
    }

    /** Idles the main looper until done holds (a Retrofit callback has landed) or about 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
