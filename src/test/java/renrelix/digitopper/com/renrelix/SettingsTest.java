/*
 * Drives the Settings tab of the main screen under Robolectric against the test server, covering
 * the app-language and content-language screens, the push switch, sign-out and the profile link.
 * setUp resets the server and stores device id dev-8 in the RenreLix preferences. pushStatus and
 * register send that same id, so the app's calls and the test's direct calls touch one device
 * record on the server. mainOnSettings and settingsView are static so other tests can reuse them,
 * while openSettings also keeps the activity in main, which later reads of started intents and
 * fragments use. register, notificationsFor and pushStatus call the server directly through
 * ApiClient to see what the app's taps changed there.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import renrelix.digitopper.com.renrelix.fragment.HomeFragment;
import renrelix.digitopper.com.renrelix.fragment.ProfileManagement;
import renrelix.digitopper.com.renrelix.fragment.SettingsFragment;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.AppLanguageSettings;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSelection;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSettingsAct;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by openSettings and replaced when a test rebuilds the main screen; started intents and
     * fragments are read from whichever instance it holds.
     */
    private MainViewSlider main;

    @Before
    public void setUp() throws Exception {
        // Reset first so notification status, accounts or follows left by an earlier test cannot
        // change what this one sees.
        TestServer.reset();
        // commit rather than apply, so the device id is written before any activity in the test
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0).edit().putString("Device_ID", "dev-8").commit();
    }

    /** Starts the main screen and taps the Settings item. */
    static MainViewSlider mainOnSettings() {
        // setup runs create through resume; each one-second idle lets posted and delayed work run,
        // so the Settings fragment is attached by the time the caller looks for it.
        MainViewSlider main = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.settings).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    static View settingsView(MainViewSlider main) {
        // If InboxTest.find returns null here, the getView call throws NullPointerException rather
        // than returning null.
        return InboxTest.find(main.getSupportFragmentManager(), SettingsFragment.class).getView();
    }

    private View openSettings() {
        main = mainOnSettings();
        return settingsView(main);
    }

    /**
     * Reads or sets the push status for dev-8 with an empty user id: null calls
     * chknotificationstatus to read it, and any other value is sent through usernotification as
     * the new status; both return the server's status string. IOException is rethrown as
     * AssertionError so the lambdas passed to idleUntil need not declare it.
     */
    private static String pushStatus(String set) {
        FollowInterestRequest request = new FollowInterestRequest();
        request.setDeviceid("dev-8");
        request.setUserid("");
        request.setStatus(set);
        try {
            return (set == null ? ApiClient.getInstance().getApiServices().chknotificationstatus(request)
                    : ApiClient.getInstance().getApiServices().usernotification(request)).execute().body().getStatus();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account on the server with content language "0" and saves its user id as sign-in does. */
    static String register() throws Exception {
        SetInterestRequest request = new SetInterestRequest();
        request.setUserid("+919800000008");
        request.setDeviceid("dev-8");
        request.setLanguage("0");
        // execute runs the call synchronously on the test thread, so the id is known and saved
        // before any screen is opened.
        String id = ApiClient.getInstance().getApiServices().checkpatahaiuser(request).execute().body().getUserid();
        Prefs.putString("user_ID", id);
        return id;
    }

    /**
     * Counts the notifications the server lists for userId; a change in this count is how the
     * tests see that a language save reached the server.
     */
    static int notificationsFor(String userId) {
        NewsRequest request = new NewsRequest();
        request.setUserid(userId);
        try {
            return ApiClient.getInstance().getApiServices().fetchnotifications(request).execute().body().getFacts().size();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void appLanguageContentButtonThenHindiRow() throws Exception {
        // Registration with language 0 leaves three notifications; after the button saves
        // languages 0,1 the count must reach five, the only sign here that the new languages were
        // sent.
        String user = register();
        assertEquals(3, notificationsFor(user));
        // Languages and a tag are preset so the button press can be shown to keep the stored
        // languages while emptying AppHelper.tags.
        RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0).edit().putString("SELECTEDLANGUAGE", "0,1").commit();
        AppHelper.tags.add("cricket");
        openSettings().findViewById(R.id.appLanguage).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();

        // The started intent is replayed into a new AppLanguageSettings, because Robolectric
        // records started activities without starting them.
        AppLanguageSettings languages = Robolectric.buildActivity(AppLanguageSettings.class, open).setup().get();
        languages.findViewById(R.id.lang_Button).performClick();
        assertEquals("0,1", Prefs.getString("SELECTEDLANGUAGE", ""));
        assertTrue(AppHelper.tags.isEmpty());
        // idleUntil is given the same condition the next assert checks, so the asynchronous server
        // update is waited for instead of raced.
        TestServer.idleUntil(() -> notificationsFor(user) == 5);
        assertEquals(5, notificationsFor(user));

        // A fresh instance from the same intent is built for the row tap, so this step does not
        // depend on the state the button press left.
        languages = Robolectric.buildActivity(AppLanguageSettings.class, open).setup().get();
        ((RecyclerView) languages.findViewById(R.id.languageList)).getChildAt(1).performClick();
        assertEquals("hi", Prefs.getString("Current_Locale", ""));
        Intent next = Shadows.shadowOf(languages).getNextStartedActivity();
        main = Robolectric.buildActivity(MainViewSlider.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The rebuilt main screen must open on Settings again: the toolbar title must be the Hindi
        // settings text and the bottom navigation must have the settings item selected.
        View settings = InboxTest.find(main.getSupportFragmentManager(), SettingsFragment.class).getView();
        assertEquals("सेटिंग्स", ((TextView) settings.findViewById(R.id.toolTitle)).getText().toString());
        assertEquals(R.id.settings, MainViewSlider.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void aSecondTapOnALanguageBeforeTheListIsLaidOutAgainIsIgnored() throws Exception {
        // Two clicks on the same row view before any layout pass must still leave the locale at
        // hi; only the stored value is checked, not how many activities were started.
        openSettings().findViewById(R.id.appLanguage).performClick();
        AppLanguageSettings languages = Robolectric.buildActivity(AppLanguageSettings.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        View hindi = ((RecyclerView) languages.findViewById(R.id.languageList)).getChildAt(1);
        hindi.performClick();
        hindi.performClick(); // before the layout that follows the first
        assertEquals("hi", Prefs.getString("Current_Locale", ""));
    }

    @Test
    public void contentLanguageHindiIsStoredAndFeedsFollow() throws Exception {
        // Content-language row 1 must be saved as SELECTEDLANGUAGE 1 in the RenreLix file and
        // close the activity; a new main screen's home feed must then show a headline with a
        // Devanagari character, U+0900 to U+097F, tying the stored language to the feed request.
        openSettings().findViewById(R.id.languageSettings).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        LanguageSettingsAct act = Robolectric.buildActivity(LanguageSettingsAct.class, open).setup().get();
        ((RecyclerView) act.findViewById(R.id.languageList)).getChildAt(1).performClick();
        act.findViewById(R.id.lang_Button).performClick();
        assertTrue(act.isFinishing());
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0).getString("SELECTEDLANGUAGE", ""));

        main = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        // Both the HomeFragment and the feed rows arrive asynchronously, so the wait checks that
        // the fragment exists before counting its rows.
        TestServer.idleUntil(() -> {
            HomeFragment home = InboxTest.find(main.getSupportFragmentManager(), HomeFragment.class);
            return home != null && ((RecyclerView) home.getView().findViewById(R.id.recycleViewReviewItem)).getChildCount() > 0;
        });
        RecyclerView feed = InboxTest.find(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.recycleViewReviewItem);
        String headline = ((TextView) feed.getChildAt(0).findViewById(R.id.heading)).getText().toString();
        assertTrue(headline, headline.matches(".*[\\u0900-\\u097F].*"));
    }

    @Test
    public void settingsShowNamePushSwitchLuckyDrawAndProfile() throws Exception {
        // In this flow the server value 1 goes with the switch off and 0 with it on: turning it on
        // sends 0 at once, while turning it off waits for the dialog's unfollow button, then sends
        // 1 and stores Notification_Settings false.
        Prefs.putString("user_name", "Asha");
        pushStatus("1");
        View settings = openSettings();
        SwitchCompat push = settings.findViewById(R.id.entSwitch);
        // The switch state comes from the server asynchronously, so it is waited for before being
        // read.
        TestServer.idleUntil(() -> !push.isChecked());
        assertFalse(push.isChecked());
        assertEquals("Asha", ((TextView) settings.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.luckydraw).getVisibility());

        push.performClick();
        TestServer.idleUntil(() -> "0".equals(pushStatus(null)));
        assertEquals("0", pushStatus(null));

        push.performClick();
        assertTrue(push.isChecked());
        // Still 0 here: the switch shows checked, and nothing reaches the server until the dialog
        // is confirmed.
        assertEquals("0", pushStatus(null));
        ShadowDialog.getLatestDialog().findViewById(R.id.unfollow).performClick();
        TestServer.idleUntil(() -> "1".equals(pushStatus(null)));
        assertFalse(push.isChecked());
        assertFalse(Prefs.getBoolean("Notification_Settings", true));

        settings.findViewById(R.id.profile).performClick();
        // Idling lets the fragment transaction from the profile tap commit before
        // ProfileManagement is searched for.
        ShadowLooper.idleMainLooper();
        assertTrue(InboxTest.find(main.getSupportFragmentManager(), ProfileManagement.class) != null);
    }

    @Test
    public void signOutClearsBothStoresAndOpensLanguageChoiceAsNewTask() throws Exception {
        // After sign-out is confirmed, Prefs must hold no user id, and the RenreLix file must keep
        // only OneTimeAlert set to true. Every other key, Auto_Login and Device_ID included, is
        // therefore removed, and LanguageSelection is started with exactly NEW_TASK plus
        // CLEAR_TASK so it replaces the back stack.
        register();
        SharedPreferences rl = RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0);
        rl.edit().putBoolean("Auto_Login", true).commit();
        openSettings().findViewById(R.id.signOut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sign_out_msz), ((TextView) dialog.findViewById(R.id.txt_msz)).getText().toString());
        // In this dialog btn_not_now is the button that goes ahead with sign-out, as the asserts
        // that follow require.
        dialog.findViewById(R.id.btn_not_now).performClick();

        assertEquals("", Prefs.getString("user_ID", ""));
        assertEquals(Collections.singleton("OneTimeAlert"), rl.getAll().keySet());
        assertTrue(rl.getBoolean("OneTimeAlert", false));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageSelection.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
