/*
 * Checks where the Splash activity routes after its start delay, and that it loads the user's
 * followed interests from the server into AppHelper.interests and into the FollowingList_Array
 * preference. routeAfterDelay builds Splash, advances the main looper three seconds so its delayed
 * work runs, and returns the intent Splash started. Auto_Login in the RenreLix file decides
 * between the main screen and the language choice. setUp resets the server so follows made by
 * other tests cannot show up.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSelection;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.views.activity.Splash;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent routeAfterDelay() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Three seconds of looper time must cover the splash delay; if it did not,
        // getNextStartedActivity would return null and the caller would fail with
        // NullPointerException.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void savedAutoLoginOpensMainScreenAfterDelay() {
        app.getSharedPreferences("RenreLix", 0).edit().putBoolean("Auto_Login", true).commit();
        assertEquals(MainViewSlider.class.getName(), routeAfterDelay().getComponent().getClassName());
    }

    @Test
    public void firstStartOpensLanguageChoice() {
        // Robolectric starts each test with empty preferences, so Auto_Login is absent and the
        // language choice is expected.
        assertEquals(LanguageSelection.class.getName(), routeAfterDelay().getComponent().getClassName());
    }

    @Test
    public void followingListComesFromServerAndIsCached() throws Exception {
        // The device id is built the way the assert needs the app to build it, the ANDROID_ID
        // secure setting plus AppHelper.deviceIdSuffix, so the follow made here is the one Splash
        // fetches.
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + AppHelper.deviceIdSuffix;
        FollowInterestRequestNew request = new FollowInterestRequestNew();
        request.setDeviceid(deviceId);
        request.setLanguage("0");
        request.setUserid("");
        // The full list is fetched with language 0 and no user, then one of its entries is
        // followed directly on the server before Splash starts.
        Facts_Interest all = ApiClient.getInstance().getApiServices().show_all_following(request).execute().body();
        MultiViewInterest picked = all.getFacts().get(1);
        request.setKeyword(picked.getKeyword());
        request.setCat_id(picked.getCat_id());
        ApiClient.getInstance().getApiServices().followcategory(request).execute();

        // Cleared so that the wait below can only end on entries this Splash run loads.
        AppHelper.interests.clear();
        Robolectric.buildActivity(Splash.class).setup();
        TestServer.idleUntil(() -> !AppHelper.interests.isEmpty());

        // Exactly one entry must come back, the followed one, and its keyword must also appear in
        // the cached preference string.
        assertEquals(1, AppHelper.interests.size());
        assertEquals(picked.getKeyword(), AppHelper.interests.get(0).getKeyword());
        assertTrue(Prefs.getString("FollowingList_Array", "").contains(picked.getKeyword()));
    }
}
