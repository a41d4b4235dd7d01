/*
 * Robolectric tests drive each onboarding screen the same way: build the activity, click its
 * views, run the main looper, then check the activity it started, the latest toast and two
 * preference stores. Those stores are the "RenreLix" SharedPreferences held in rl and the Prefs
 * library store, and some keys are expected in both. Static state carries results between app code
 * and assertions: AppHelper's interests, selectedInterests and fcmToken, and the codes
 * PhoneAuthProvider reports as sent. Helpers such as registration, enterNumber, submitOtp and
 * interestPicker build or drive a screen, and awaitStarted waits through TestServer.idleUntil for
 * the next started activity.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pixplicity.easyprefs.library.Prefs;

import in.aabhasjindal.otptextview.OtpTextView;
import io.branch.referral.Branch;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import renrelix.digitopper.com.renrelix.fragment.PolicyDetailFragment;
import renrelix.digitopper.com.renrelix.fragment.Tagfrag_Ent;
import renrelix.digitopper.com.renrelix.fragment.Tagfrag_Know;
import renrelix.digitopper.com.renrelix.globals.MyApplication;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSelection;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.views.activity.MobileRegistration;
import renrelix.digitopper.com.renrelix.views.activity.SetInterest_Activity;
import renrelix.digitopper.com.renrelix.views.activity.Splash;
import renrelix.digitopper.com.renrelix.views.activity.WelcomeActivity;

/** Start-up and onboarding: splash routing, app start, language choice, registration, OTP, interests, welcome. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Application context from Robolectric, fetched again in every setUp so no test keeps a
     * previous test's instance.
     */
    private Context app;
    /**
     * Opened with mode 0, the private mode, under the same name the app's screens read and write,
     * so the tests can seed flags and check what the screens stored.
     */
    private SharedPreferences rl;

    @Before
    public void setUp() throws Exception {
        // TestServer is reset before anything else, so every test starts from the server state
        // that reset leaves.
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
        rl = app.getSharedPreferences("RenreLix", 0);
    }

    @Test
    public void verifiedUserWithCachedFollowingGoesToInterestsAndGetsPushToken() throws Exception {
        // commit() writes synchronously, so the flag is already stored when Splash is created on
        // the next lines.
        rl.edit().putBoolean("User_Verified", true).commit();
        // The cached list has exactly one entry, so the check on interests index 0 can only pass
        // if Splash used this cache.
        Prefs.putString("FollowingList_Array", "[{\"keyword\":\"cached\",\"status\":\"1\"}]");
        // Cleared first, so the later equality shows that Splash stored the FirebaseInstanceId
        // token itself and that no value was left over from an earlier test.
        AppHelper.fcmToken = "";
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Thread.sleep(500); // a fetch of the following list, had one been sent, would land here
        // Moves the main looper's clock forward 3 seconds and runs any delayed tasks Splash posted
        // in that span, so its routing has happened before the asserts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals("cached", AppHelper.interests.get(0).getKeyword());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppHelper.fcmToken);
        assertEquals(SetInterest_Activity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void processStartSetsUpLibrariesAndSavedLocale() {
        // The locale is seeded in rl before onCreate runs again, and the asserts expect it applied
        // both to Locale.getDefault() and to the resources configuration.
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
        // Tapping before any row is chosen must show the choose_language toast and start nothing,
        // which the null from getNextStartedActivity confirms.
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

    /** MobileRegistration as LanguageSelection opens it, with the phone-number hint picker it starts dismissed. */
    private MobileRegistration registration() {
        MobileRegistration screen = Robolectric.buildActivity(MobileRegistration.class).setup().get();
        // Taking the picker intent off the queue means later getNextStartedActivity and
        // peekNextStartedActivity calls see only what the test itself triggers.
        Shadows.shadowOf(screen).getNextStartedActivity();
        return screen;
    }

    private static String awaitStarted(Activity screen) throws InterruptedException {
        // peek leaves the intent queued while waiting, and get then removes it, so each call
        // consumes exactly one started activity.
        TestServer.idleUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        return Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void googleSignInOfNewUserSavesItAndOpensInterests() throws Exception {
        MobileRegistration screen = registration();
        screen.findViewById(R.id.google_button).performClick();
        // The intent the Google button started is answered with RESULT_OK and email and
        // displayName extras, as a finished sign-in would deliver them.
        Intent signIn = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", "new@example.com").putExtra("displayName", "New"));

        assertEquals(SetInterest_Activity.class.getName(), awaitStarted(screen));
        assertTrue(rl.getBoolean("User_Verified", false));
        assertEquals(Prefs.getString("user_ID", ""), rl.getString("user_ID", "none"));
        assertEquals("New", Prefs.getString("user_name", ""));
        // A new user goes to the interests screen with Auto_Login still false; the interests test
        // shows it turns true only once interests are saved.
        assertFalse(rl.getBoolean("Auto_Login", false));
    }

    @Test
    public void facebookSignInOfKnownUserOpensMainScreen() throws Exception {
        // The account is registered on the server first, so the Facebook sign-in finds a known
        // user and skips the interests screen.
        String userId = serverUser("fb-7");
        // The current token must be set before the click, and its JSON id matches the account
        // registered above.
        AccessToken.setCurrentAccessToken(new AccessToken("token", new JSONObject("{\"id\":\"fb-7\",\"first_name\":\"Fay\"}")));
        MobileRegistration screen = registration();
        screen.findViewById(R.id.facebook_button).performClick();

        assertEquals(MainViewSlider.class.getName(), awaitStarted(screen));
        assertEquals(userId, rl.getString("user_ID", ""));
        assertTrue(rl.getBoolean("User_Verified", false) && rl.getBoolean("Auto_Login", false));
    }

    @Test
    public void privacyAndTermsLinksOpenTheirPages() {
        MobileRegistration screen = registration();
        TextView links = screen.findViewById(R.id.privacyPolicy);
        // The two clickable spans are expected in text order, privacy first and terms second,
        // matching the pages array.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[] pages = {"privacy_policy.html", "terms_of_use.html"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            ShadowLooper.idleMainLooper();
            // The page is looked up by the tag the app gives it, "fragment_edit_name".
            PolicyDetailFragment page = (PolicyDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
            WebView web = page.getView().findViewById(R.id.webview);
            assertEquals("file:///android_asset/" + pages[i], Shadows.shadowOf(web).getLastLoadedUrl());
            // The page is dismissed and the looper run so the next pass finds the newly shown
            // page, not the old one still attached.
            page.dismiss();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Types the number on the registration screen and taps Next; returns what OTPBLOCK then holds. */
    private static Fragment enterNumber(MobileRegistration screen, String number) {
        ((TextView) screen.findViewById(R.id.phone_number_edt)).setText(number);
        screen.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper();
        // This is null when the number was rejected, because no OTP fragment was added.
        return screen.getSupportFragmentManager().findFragmentById(R.id.OTPBLOCK);
    }

    private static void submitOtp(View otp, String code) {
        ((OtpTextView) otp.findViewById(R.id.otp_view)).setOTP(code);
        otp.findViewById(R.id.otp_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void phoneNumberIsVerifiedByTheSentCodeOnly() throws Exception {
        MobileRegistration screen = registration();
        // A 5-digit number is refused with a toast and no OTP screen.
        assertNull(enterNumber(screen, "98765"));
        assertEquals("Enter Valid number", ShadowToast.getTextOfLatestToast());

        View otp = enterNumber(screen, "9876543210").getView();
        // The OTP screen shows the 10-digit number with a "+91-" prefix.
        assertEquals("+91-9876543210", ((TextView) otp.findViewById(R.id.mobile_txt)).getText().toString());
        String sent = PhoneAuthProvider.lastSentCode();
        // A 5-digit code fails the length check and shows the otp_validation toast.
        submitOtp(otp, "12345");
        assertEquals(screen.getString(R.string.otp_validation), ShadowToast.getTextOfLatestToast());
        // A 6-digit code that differs from the sent one is chosen, "111111" if the sent code
        // happens to be "000000", and must start nothing.
        submitOtp(otp, sent.equals("000000") ? "111111" : "000000");
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());

        submitOtp(otp, sent);
        assertEquals(SetInterest_Activity.class.getName(), awaitStarted(screen));
        assertEquals("9876543210", Prefs.getString("user_name", ""));
        assertTrue(rl.getBoolean("User_Verified", false));
    }

    @Test
    public void codeRetrievedBeforeCodeSentSignsInWithItsCredential() throws Exception {
        MobileRegistration screen = registration();
        ((TextView) screen.findViewById(R.id.phone_number_edt)).setText("9876543210");
        screen.findViewById(R.id.next_button).performClick();
        // Running only the pending fragment transaction adds the OTP fragment without idling the
        // looper, so the onCodeSent callback it queued has not run yet.
        screen.getSupportFragmentManager().executePendingTransactions(); // onCodeSent stays queued
        Fragment otp = screen.getSupportFragmentManager().findFragmentById(R.id.OTPBLOCK);
        // Both fields are private; sentCodes is static, which is why it is read with get(null)
        // below.
        Field callbacks = otp.getClass().getDeclaredField("callbacks"), codes = PhoneAuthProvider.class.getDeclaredField("sentCodes");
        callbacks.setAccessible(true);
        codes.setAccessible(true);
        String sent = PhoneAuthProvider.lastSentCode(), id = null;
        // This finds the verification id whose stored code equals the sent code; if several ids
        // shared that code, the last one iterated would be kept.
        for (Map.Entry<?, ?> e : ((Map<?, ?>) codes.get(null)).entrySet()) if (sent.equals(e.getValue())) id = (String) e.getKey();
        Constructor<PhoneAuthCredential> credential = PhoneAuthCredential.class.getDeclaredConstructor(String.class, String.class);
        credential.setAccessible(true);
        ((PhoneAuthProvider.OnVerificationStateChangedCallbacks) callbacks.get(otp)).onVerificationCompleted(credential.newInstance(id, sent));
        assertEquals(SetInterest_Activity.class.getName(), awaitStarted(screen));
        assertEquals("9876543210", Prefs.getString("user_name", ""));
    }

    @Test
    public void otpScreenTakesSmsResendsAfterTimerAndGoesBackToChangeNumber() throws Exception {
        MobileRegistration screen = registration();
        View otp = enterNumber(screen, "9876543210").getView();
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(screen);
        // sendBroadcast returns true only when a receiver matched, so this proves the OTP screen
        // registered for "otp" before the test's own receiver is added.
        assertTrue(local.sendBroadcast(new Intent("otp"))); // the OTP screen listens for "otp"
        String[] received = new String[1];
        local.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent.getStringExtra("message");
            }
        }, new IntentFilter("otp"));
        String sent = PhoneAuthProvider.lastSentCode();
        // The PDU body reads "Code:" plus the code plus a period, and the assert below expects
        // only the bare code passed on as the "message" extra, e.g. "Code:123456." gives "123456".
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{smsPdu("Code:" + sent + ".")}));
        ShadowLooper.idleMainLooper();
        assertEquals(sent, received[0]);
        // The relayed code lands in the OTP box, and the button click then checks it like a typed
        // code.
        assertEquals(sent, ((OtpTextView) otp.findViewById(R.id.otp_view)).getOTP()); // in the box, checked as a typed code
        otp.findViewById(R.id.otp_button).performClick();
        assertEquals(SetInterest_Activity.class.getName(), awaitStarted(screen));

        View resend = otp.findViewById(R.id.resend_OTP);
        // After 2 seconds resend is still disabled, and after 32 seconds it is enabled, so the
        // app's wait falls somewhere in that range.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(resend.isClickable());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(resend.isClickable());
        String first = PhoneAuthProvider.lastSentCode();
        resend.performClick();
        ShadowLooper.idleMainLooper();
        // A resend must make a new code and disable the button again, which restarts the wait.
        assertNotEquals(first, PhoneAuthProvider.lastSentCode());
        assertFalse(resend.isClickable());

        // Tapping the number box removes the OTP fragment, so the number can be entered again.
        otp.findViewById(R.id.mobile_box).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.OTPBLOCK));
    }

    /** A GSM SMS-DELIVER PDU from "1234" with the body in UCS-2. */
    private static byte[] smsPdu(String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF-16BE uses two bytes per character here, so "Code:123456." with 12 characters gives
        // 24 bytes, and that count becomes the last header byte. The cast keeps only the low 8
        // bits, so a body over 255 bytes would store a wrong length.
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) text.length});
        pdu.write(text);
        return pdu.toByteArray();
    }

    /** Registers the account on the server as a sign-in would; returns the userid it gives out. */
    private static String serverUser(String account) throws Exception {
        SetInterestRequest request = new SetInterestRequest();
        request.setUserid(account);
        // The request carries the account in userid, and the id returned is the one the app is
        // expected to store for that account.
        return ApiClient.getInstance().getApiServices().checkpatahaiuser(request).execute().body().getUserid();
    }

    /** SetInterest_Activity as Splash or MobileRegistration opens it, once its tags have loaded. */
    private static SetInterest_Activity interestPicker() throws InterruptedException {
        SetInterest_Activity screen = Robolectric.buildActivity(SetInterest_Activity.class).setup().get();
        // Both checks are needed: the list view may not exist yet while the fragment is loading,
        // and once it does it has no children until the tags arrive and are laid out.
        TestServer.idleUntil(() -> screen.findViewById(R.id.tagListing) != null
                && ((RecyclerView) screen.findViewById(R.id.tagListing)).getChildCount() > 0);
        return screen;
    }

    @Test
    public void firstInterestsAreLoadedSelectedAndStoredThenMainScreenOpens() throws Exception {
        String userId = serverUser("picker");
        // Two saved languages, "0" and "1", give the 14 tags asserted below.
        rl.edit().putString("user_ID", userId).putBoolean("User_Verified", true).putString("SELECTEDLANGUAGE", "0,1").commit();
        Prefs.putString("user_ID", userId);
        SetInterest_Activity screen = interestPicker();
        Fragment picker = screen.getSupportFragmentManager().findFragmentById(R.id.allInterest);
        // Detaching and then attaching again rebuilds the fragment's view, so the checks below run
        // on a list made a second time.
        screen.getSupportFragmentManager().beginTransaction().detach(picker).commitNow(); // its view is made again
        screen.getSupportFragmentManager().beginTransaction().attach(picker).commitNow();
        RecyclerView tags = screen.findViewById(R.id.tagListing);
        View selectAll = screen.findViewById(R.id.selectAll);
        Button go = screen.findViewById(R.id.con_button);
        assertEquals(14, tags.getAdapter().getItemCount()); // both languages' tags, all of them
        go.performClick();
        // With no tag chosen, continuing is refused with a toast and the button text shows the
        // same prompt.
        assertEquals(screen.getString(R.string.select_1_tags), ShadowToast.getTextOfLatestToast());

        selectAll.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(14, AppHelper.selectedInterests.size());
        // Select all toggles: the first tap picks all 14 tags, and the second clears them back to
        // 0.
        selectAll.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, AppHelper.selectedInterests.size());
        assertEquals(screen.getString(R.string.select_1_tags), go.getText().toString());

        tags.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.enjoy_ur_feed_txt), go.getText().toString());
        // A single tag is enough on this page, and the button text switches to enjoy_ur_feed_txt.
        go.performClick();
        assertEquals(MainViewSlider.class.getName(), awaitStarted(screen));
        assertTrue(rl.getBoolean("Auto_Login", false));
        FollowInterestRequestNew request = new FollowInterestRequestNew();
        request.setUserid(userId);
        request.setLanguage("0");
        // The server is queried for language "0" for this user, and its first fact is expected to
        // be "cricket", which shows the chosen tag was stored there.
        assertEquals("cricket", ApiClient.getInstance().getApiServices().userinterest(request).execute().body().getFacts().get(0).getKeyword());
    }

    @Test
    public void aSecondTapOnATagBeforeTheListIsLaidOutAgainIsIgnored() throws Exception {
        SetInterest_Activity screen = interestPicker();
        for (Fragment page : new Fragment[]{new Tagfrag_Ent(), new Tagfrag_Know()}) {
            screen.getSupportFragmentManager().beginTransaction().replace(R.id.allInterest, page).commitNow();
            ShadowLooper.idleMainLooper();
            View tag = ((RecyclerView) screen.findViewById(R.id.tagListing)).getChildAt(0);
            int selected = AppHelper.selectedInterests.size();
            tag.performClick();
            // The expected count is one more than before: the second tap neither removes the tag
            // again nor adds it twice.
            tag.performClick(); // before the layout that follows the first
            ShadowLooper.idleMainLooper();
            assertEquals(selected + 1, AppHelper.selectedInterests.size());
        }
    }

    @Test
    public void entertainmentAndKnowledgeTagPagesShowTheirCategoryAndNeedThreeTags() throws Exception {
        SetInterest_Activity screen = interestPicker(); // nothing in the app shows these two pages: put in its tag frame
        Button go = screen.findViewById(R.id.con_button);
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.allInterest, new Tagfrag_Ent()).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.tagListing)).getAdapter().getItemCount());
        screen.findViewById(R.id.selectAll_Ent).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, AppHelper.selectedInterests.size());
        // Both Ent tags are selected, yet the button still asks for more, since these pages need
        // three tags.
        assertEquals(screen.getString(R.string.select_1_tags), go.getText().toString());

        screen.getSupportFragmentManager().beginTransaction().replace(R.id.allInterest, new Tagfrag_Know()).commitNow();
        ShadowLooper.idleMainLooper();
        RecyclerView know = screen.findViewById(R.id.tagListing);
        assertEquals(2, know.getAdapter().getItemCount());
        know.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The Know tag joins the two Ent tags at index 2, so 2 + 1 = 3 tags and the button text
        // changes.
        assertEquals("science", AppHelper.selectedInterests.get(2).getKeyword());
        assertEquals(screen.getString(R.string.enjoy_ur_feed_txt), go.getText().toString());
    }

    @Test
    public void welcomeSlidesSkipOrNextToInterests() throws Exception {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get(); // nothing in the app starts it
        ViewPager slides = screen.findViewById(R.id.view_pager);
        View skip = screen.findViewById(R.id.btn_skip), next = screen.findViewById(R.id.btn_next);
        assertFalse(screen.isFinishing()); // first launch
        assertEquals(3, slides.getAdapter().getCount());
        skip.performClick();
        int clearsTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // Android clears only with both
        // Only the two flags in the mask are compared, so any other flags on the intent do not
        // affect the check.
        assertEquals(clearsTask, Shadows.shadowOf(screen).peekNextStartedActivity().getFlags() & clearsTask);
        assertEquals(SetInterest_Activity.class.getName(), awaitStarted(screen));

        slides.setCurrentItem(1);
        assertEquals(View.GONE, next.getVisibility());
        slides.setCurrentItem(2);
        // Moving the clock forward 1 second runs any delayed tasks the page change posted before
        // the skip button's visibility is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, skip.getVisibility());
        next.performClick();
        assertEquals(clearsTask, Shadows.shadowOf(screen).peekNextStartedActivity().getFlags() & clearsTask);
        assertEquals(SetInterest_Activity.class.getName(), awaitStarted(screen));
    }
}
