/*
 * Walks the app one screen at a time from its launcher intent. Each step builds the activity from
 * the intent, lets background work settle, may tap a list row and a button, prints the view tree,
 * saves a screenshot, and takes the activity's next started intent as the next screen. The walk
 * ends when nothing is started, when the intent names no component, or after eight screens. first
 * finds the first shown view of a type depth-first, and dump prints each visible view with its id
 * name and text.
 */
package renrelix.digitopper.com.renrelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric with the API server's replacement running: launches the manifest's
 * launcher activity, lets it run, prints each screen's views and texts, saves target/screen-N.png, and
 * starts each activity the app starts, as the system would. Not a test (Surefire skips it); run it with
 *   mvn -q test -Dtest=StartApp                          (first start)
 *   mvn -q test -Dtest=StartApp -Dstart.registered=true  (a user already registered)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built, so the first screen's calls already
        // reach it.
        TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a JVM system property, so only -Dstart.registered=true selects
        // the registered start; anything else is a first start.
        if (Boolean.getBoolean("start.registered")) {
            // apply is enough because SharedPreferences updates its in-memory copy at once, and
            // the app reads that copy in this same process.
            app.getSharedPreferences("RenreLix", Context.MODE_PRIVATE).edit()
                    .putString("user_ID", "1").putBoolean("User_Verified", true).putBoolean("Auto_Login", true).apply();
            Prefs.putString("user_ID", "1"); // where a sign-in writes it too
        }
        // The manifest's launcher intent, as a home screen would use; a null here skips the loop
        // entirely.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName());
        // The cap of eight stops a pair of screens that keep starting each other from looping
        // forever.
        for (int screen = 1; next != null && next.getComponent() != null && screen <= 8; screen++) { // an outside app's screen ends the walk
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("Screen " + screen + ": " + cls.getName());
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            for (int i = 0; i < 40; i++) { // background work (server calls, images) lands; delayed posts run
                // The real sleep gives background threads wall-clock time, and the idle then runs
                // what they posted: 40 rounds come to about 2 s of real time and 4 s of looper
                // time.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            View decor = activity.getWindow().getDecorView(), content = activity.findViewById(android.R.id.content);
            // A screen that starts nothing by itself gets the user's plain step: tap its list's first row, then its button.
            RecyclerView list = first(content, RecyclerView.class);
            Button button = first(content, Button.class);
            // The step runs only when the screen started nothing by itself, its first shown list
            // has a clickable first row, and a shown button exists; peek leaves any started intent
            // in place for the get at the end.
            boolean step = Shadows.shadowOf(activity).peekNextStartedActivity() == null && list != null && list.getChildCount() > 0
                    && list.getChildAt(0).hasOnClickListeners() && button != null;
            if (step) {
                System.out.println("Tap: first row of the list");
                list.getChildAt(0).performClick();
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // The dump and screenshot come after the row tap but before the button tap, so they
            // show the selection made.
            dump(content, "  ");
            File png = new File("target/screen-" + screen + ".png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            // Drawn from the decor view so the window background and bars are included; with the
            // hdpi qualifier, 360x640 dp comes to 540x960 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot:  " + png);
            if (step) {
                System.out.println("Tap: \"" + button.getText() + "\"");
                button.performClick();
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // get, unlike peek, consumes the intent; a null result ends the walk.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) System.out.println("It started: " + next);
        }
    }

    /**
     * Depth-first pre-order search: returns v itself if it matches, otherwise the first match
     * among its children in order. A view that is not shown, including one under a hidden parent,
     * ends the search in that branch.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (!v.isShown()) return null;
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void dump(View v, String indent) {
        // Invisible and gone views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids with no resource entry, such as ones set in
            // code; the line is then printed without a name.
            try { line.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
