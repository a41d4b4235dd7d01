/*
 * Sets up the whole process once at startup. It opens the "RenreLix" preference file, starts
 * Branch, LeakCanary, Crashlytics through Fabric, and Twitter, then applies the stored locale. It
 * also configures the Prefs helper on the default shared preferences. attachBaseContext installs
 * MultiDex before onCreate runs, and the stored locale is applied again on every configuration
 * change. appContext and applicationContext end up holding the same application context.
 */
package renrelix.digitopper.com.renrelix.globals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;
import io.branch.referral.Branch;

import java.util.Locale;

import com.pixplicity.easyprefs.library.Prefs;

public class MyApplication extends Application {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * A global, mutable default height, shared through this static field.
     */
    public static int cardHeight = 200;
    private static Context appContext;
    private static Context applicationContext;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be opened before applyLocale runs further down, because applyLocale reads from it.
        prefs = getApplicationContext().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Branch.enableLogging();
        Branch.getAutoInstance(this);
        applicationContext = getApplicationContext();
        com.squareup.leakcanary.LeakCanary.install(this);
        Fabric.with(this, new Crashlytics());
        appContext = applicationContext;
        applyLocale();

        // Prefs.getString calls elsewhere depend on this builder having run first.
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(true)
                .build());
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in the extra dex files can load before
        // onCreate uses them.
        MultiDex.install(this);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The incoming configuration may carry the system locale, so the stored language is
        // applied again over it.
        applyLocale();
    }
    private void applyLocale()
    {
        // Read from the "RenreLix" file, with "en" as the default when nothing is stored.
        String locale = prefs.getString("Current_Locale", "en");
        Locale locale_loc = new Locale(locale);
        Locale.setDefault(locale_loc);
        Configuration config = new Configuration();
        config.locale = locale_loc;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
