/*
 * Wraps the "androidhive-welcome" preference file and reports whether the app is launching for the
 * first time. It reads IsFirstTimeLaunch and returns true when that key has never been written.
 */
package renrelix.digitopper.com.renrelix.globals;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;
    public PrefManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("androidhive-welcome", mode);
        editor = prefs.edit();
    }

    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }
}
