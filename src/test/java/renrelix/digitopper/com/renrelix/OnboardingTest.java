package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pixplicity.easyprefs.library.Prefs;

import io.branch.referral.Branch;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import renrelix.digitopper.com.renrelix.globals.MyApplication;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSelection;
import renrelix.digitopper.com.renrelix.views.activity.MobileRegistration;
import renrelix.digitopper.com.renrelix.views.activity.SetInterest_Activity;
import renrelix.digitopper.com.renrelix.views.activity.Splash;

/** Start-up and onboarding: splash routing, app start, language choice, registration, OTP, interests, welcome. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private Context app;
    private SharedPreferences rl;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
        rl = app.getSharedPreferences("RenreLix", 0);
    }

    @Test
    public void verifiedUserWithCachedFollowingGoesToInterestsAndGetsPushToken() throws Exception {
        rl.edit().putBoolean("User_Verified", true).commit();
        Prefs.putString("FollowingList_Array", "[{\"keyword\":\"cached\",\"status\":\"1\"}]");
        AppHelper.pendingTitle = "";
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Thread.sleep(500); // a fetch of the following list, had one been sent, would land here
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals("cached", AppHelper.interests.get(0).getKeyword());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppHelper.pendingTitle);
        assertEquals(SetInterest_Activity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void processStartSetsUpLibrariesAndSavedLocale() {
        rl.edit().putString("Current_Locale", "hi").commit();
        ((MyApplication) app).onCreate(); // the manifest's application starts again, now with a saved locale
        assertNotNull(Branch.getInstance());
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals("hi", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void languageChoiceIsSavedAndOpensRegistrationButNoChoiceIsRefused() {
        LanguageSelection screen = Robolectric.buildActivity(LanguageSelection.class).setup().get();
        View go = screen.findViewById(R.id.lang_Button);
        go.performClick();
        assertEquals(screen.getString(R.string.choose_language), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        ((RecyclerView) screen.findViewById(R.id.languageList)).getChildAt(1).performClick(); // Hindi
        go.performClick();
        assertEquals("1", rl.getString("SELECTEDLANGUAGE", ""));
        assertEquals("hi", Prefs.getString("Current_Locale", ""));
        assertEquals(MobileRegistration.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
