/*
 * Robolectric tests of the settings forms reached from MainViewSlider's settings screen: feedback,
 * lucky draw, the notification-not-received report, the publisher opt-out and the policy pages.
 * setUp resets the server, stores the device id "dev-8" and opens the settings screen, so screens
 * and sent forms can be matched on that id. forms() reads by reflection what the test server has
 * stored, and the tests look for JSON fields in that text. For failure cases, clickWithApiAt sends
 * a single click's requests to another base through a fresh client, and land waits for that client
 * to finish.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import renrelix.digitopper.com.renrelix.fragment.FeedBack;
import renrelix.digitopper.com.renrelix.fragment.LuckyDraw;
import renrelix.digitopper.com.renrelix.fragment.PolicyDetails;
import renrelix.digitopper.com.renrelix.fragment.PublisherDetails;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;


@RunWith(RobolectricTestRunner.class)
public class SettingsFormsTest {

    private MainViewSlider main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // commit() writes synchronously, so the id is stored before the activity is created on the
        // next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0).edit().putString("Device_ID", "dev-8").commit();
        main = SettingsTest.mainOnSettings();
    }

    /** The forms the server has stored, as JSON text. */
    private static String forms() throws Exception {
        // "server" is read with get(null), so it is a static field of TestServer; the text is "[]"
        // while nothing has been sent.
        Field server = TestServer.class.getDeclaredField("server"), forms = ApiServer.class.getDeclaredField("forms");
        server.setAccessible(true);
        forms.setAccessible(true);
        return forms.get(server.get(null)).toString();
    }

    /**
     * Idling after the click runs the fragment transactions and toasts it posts before the next
     * step checks them.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Does not idle; the text is read by the form on the next tap.
     */
    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackRefusesBadInputThenSends() throws Exception {
        tap(R.id.feedback);
        assertTrue(InboxTest.find(main.getSupportFragmentManager(), FeedBack.class) != null);
        // With the bug type chosen and no comment, sending is refused with req_msz.
        tap(R.id.bug);
        tap(R.id.send_button);
        assertEquals(main.getString(R.string.req_msz), ShadowToast.getTextOfLatestToast());
        type(R.id.feedback_comment, "Cards overlap");
        type(R.id.contact, "not-an-email");
        tap(R.id.send_button);
        assertEquals(main.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        tap(R.id.phone);
        type(R.id.contact, "98765");
        tap(R.id.send_button);
        assertEquals(main.getString(R.string.valid_phone), ShadowToast.getTextOfLatestToast());
        // None of the three refused sends may reach the server.
        assertEquals("[]", forms());

        type(R.id.contact, "9876543210");
        tap(R.id.send_button);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.feedback_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_title)).getText().toString());
        String sent = forms();
        // Checks the endpoint, the chosen type, the phone number and the device id from setUp.
        assertTrue(sent, sent.contains("feedback.php") && sent.contains("\"type_of_feedback\":\"bug\"")
                && sent.contains("\"contact_content\":\"9876543210\"") && sent.contains("\"deviceid\":\"dev-8\""));
    }

    /**
     * Clicks view with the app's requests sent to base instead of the server (a closed port fails
     * them, a path the server lacks answers 404); returns the client that sends them.
     */
    private static OkHttpClient clickWithApiAt(String base, View view) throws Exception {
        // A client per call, so land can wait on just the requests this click started.
        OkHttpClient client = new OkHttpClient();
        try (AutoCloseable api = TestServer.apiAt(base, client)) {
            view.performClick();
        }
        // The click only starts the request, so the client is returned for the caller to wait on.
        return client;
    }

    /** Idles until the client's requests have ended and their callbacks have run. */
    private static void land(OkHttpClient client) throws InterruptedException {
        // A running count of zero means the call has ended. The looper then runs the callbacks it
        // posted to the main thread.
        TestServer.idleUntil(() -> client.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** A send that fails, then one answered 404: each shows an error, no done dialog, and leaves the form sendable. */
    private void sendFails(Class<? extends Fragment> form, int button) throws Exception {
        // Tries a closed port and then a path the server lacks; both must give the same outcome.
        View view = InboxTest.find(main.getSupportFragmentManager(), form).getView();
        for (String base : new String[] {TestServer.CLOSED, System.getProperty("api.base.url") + "gone/"}) {
            // Resets the toast and dialog shadows so the checks see only this attempt.
            ShadowToast.reset();
            ShadowDialog.reset();
            land(clickWithApiAt(base, view.findViewById(button)));
            // The base is the assertion message, so a failure tells which of the two cases broke.
            assertEquals(base, main.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
            // The button must be clickable again and the progress hidden, since the caller then
            // sends the same form for real.
            assertTrue(view.findViewById(button).isClickable());
            assertEquals(View.GONE, view.findViewById(R.id.mainProgress).getVisibility());
        }
    }

    @Test
    public void failedFeedbackAndLuckyDrawSendsShowAnErrorAndCanBeSentAgain() throws Exception {
        tap(R.id.feedback);
        type(R.id.feedback_comment, "Cards overlap");
        type(R.id.contact, "Asha.K@Mail.News-24.co.in");
        sendFails(FeedBack.class, R.id.send_button);
        tap(R.id.send_button);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The mixed-case address typed above must be sent in lower case.
        assertTrue(forms(), forms().contains("\"contact_content\":\"asha.k@mail.news-24.co.in\""));
        // Dismisses the done dialog before moving on to the lucky draw.
        ShadowDialog.getLatestDialog().findViewById(R.id.okay).performClick();
        ShadowLooper.idleMainLooper();

        tap(R.id.luckydraw);
        type(R.id.mobileValue, "9876543210");
        sendFails(LuckyDraw.class, R.id.submit_code);
        tap(R.id.submit_code);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(forms(), forms().contains("luckydraw.php"));
    }

    @Test
    public void notResolvedReportTakesAnyValidAddressAndReportsAFailureOnlyOnScreen() throws Exception {
        tap(R.id.notification_help);
        tap(R.id.not_resolve);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.email)).setText("Asha.K@Mail.News-24.co.in");
        // A failed report shows something_wrong.
        land(clickWithApiAt(TestServer.CLOSED, ShadowDialog.getLatestDialog().findViewById(R.id.okay)));
        assertEquals(main.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

        tap(R.id.not_resolve);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.email)).setText("Asha.K@Mail.News-24.co.in");
        OkHttpClient client = clickWithApiAt(TestServer.CLOSED, ShadowDialog.getLatestDialog().findViewById(R.id.okay));
        // Leaves the form while the failing request is still open; land then runs its callback
        // with the form gone, and the test fails if that throws.
        main.getSupportFragmentManager().popBackStackImmediate(); // the user leaves before the failure lands
        land(client);

        tap(R.id.notification_help);
        tap(R.id.not_resolve);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.email)).setText("Asha.K@Mail.News-24.co.in");
        ShadowDialog.getLatestDialog().findViewById(R.id.okay).performClick();
        TestServer.idleUntil(() -> main.getString(R.string.not_receive_req_msz).equals(ShadowToast.getTextOfLatestToast()));
        // Unlike feedback, this report sends the address in the case it was typed.
        assertTrue(forms(), forms().contains("\"email\":\"Asha.K@Mail.News-24.co.in\""));
    }

    /**
     * Returns the URL last loaded into the policy web view, then pops the page so the next row is
     * tapped from the list.
     */
    private String pageShown() {
        ShadowLooper.idleMainLooper();
        WebView web = InboxTest.find(main.getSupportFragmentManager(), PolicyDetails.class).getView().findViewById(R.id.webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        main.getSupportFragmentManager().popBackStackImmediate();
        return url;
    }

    @Test
    public void notificationHelpPagesAndNotResolvedReport() throws Exception {
        tap(R.id.notification_help);
        // Rows and asset page names pair up by index.
        int[] rows = {R.id.oppo, R.id.oneplus, R.id.redmi, R.id.vivo, R.id.other_phone};
        String[] pages = {"oppo", "oneplus", "redmi", "vivo", "other_phones"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertEquals("file:///android_asset/" + pages[i] + ".html", pageShown());
        }
        tap(R.id.not_resolve);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The report dialog shows the device id stored in setUp.
        assertEquals("dev-8", ((TextView) dialog.findViewById(R.id.deviceId)).getText().toString());
        ((EditText) dialog.findViewById(R.id.email)).setText("asha@mail");
        dialog.findViewById(R.id.okay).performClick();
        assertEquals(main.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.email)).setText("asha@mail.com");
        dialog.findViewById(R.id.okay).performClick();
        TestServer.idleUntil(() -> main.getString(R.string.not_receive_req_msz).equals(ShadowToast.getTextOfLatestToast()));
        String sent = forms();
        assertTrue(sent, sent.contains("notification_not_receivd.php") && sent.contains("\"email\":\"asha@mail.com\"")
                && sent.contains("\"deviceid\":\"dev-8\""));
    }

    @Test
    public void luckyDrawRefusesShortPhoneSendsAndOkHidesRow() throws Exception {
        tap(R.id.luckydraw);
        // The code shown is the device id, which is also sent as "code".
        assertEquals("dev-8", ((TextView) main.findViewById(R.id.code_Value)).getText().toString());
        // Nine digits are refused with valid_phone; ten are accepted below.
        type(R.id.mobileValue, "987654321");
        tap(R.id.submit_code);
        assertEquals(main.getString(R.string.valid_phone), ShadowToast.getTextOfLatestToast());
        type(R.id.mobileValue, "9876543210");
        tap(R.id.submit_code);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        String sent = forms();
        assertTrue(sent, sent.contains("luckydraw.php") && sent.contains("\"phone\":\"9876543210\"") && sent.contains("\"code\":\"dev-8\""));

        ShadowDialog.getLatestDialog().findViewById(R.id.okay).performClick();
        tap(R.id.home);
        tap(R.id.settings);
        // After the done dialog is closed, reopening settings must hide the lucky draw row.
        assertEquals(View.GONE, SettingsTest.settingsView(main).findViewById(R.id.luckydraw).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void policyRowsOpenPagesAndPublisherOptOutIsStored() throws Exception {
        RecyclerView rows = main.findViewById(R.id.privacyList);
        assertEquals(5, rows.getChildCount());
        String[] pages = {"terms_of_use", "privacy_policy", "publisher_agreement", "copyright_policy", "about_us"};
        for (int i = 0; i < pages.length; i++) {
            rows.getChildAt(i).performClick();
            assertEquals("file:///android_asset/" + pages[i] + ".html", pageShown());
        }
        // Row 2 is the publisher agreement, whose text holds the link to the opt-out form.
        rows.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        TextView link = InboxTest.find(main.getSupportFragmentManager(), PolicyDetails.class).getView().findViewById(R.id.data);
        Spanned text = (Spanned) link.getText();
        // The span's onClick is called directly, since a click on the TextView does not pick a
        // span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        ShadowLooper.idleMainLooper();
        assertTrue(InboxTest.find(main.getSupportFragmentManager(), PublisherDetails.class) != null);
        type(R.id.edit_name, "Ravi");
        type(R.id.edit_email, "Ravi.K@News-24.Ledger.co.in");
        tap(R.id.send_button);
        // Name and email alone are refused with req_msz.
        assertEquals(main.getString(R.string.req_msz), ShadowToast.getTextOfLatestToast());
        type(R.id.edit_phone, "9876543210");
        type(R.id.edit_pub_name, "Daily Ledger");
        type(R.id.edit_designation, "Editor");
        type(R.id.optout_reason, "Own app");
        sendFails(PublisherDetails.class, R.id.send_button);
        tap(R.id.send_button);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        String sent = forms();
        // The email goes out in its typed case, as in the not-resolved report.
        assertTrue(sent, sent.contains("publisheroptout.php") && sent.contains("\"publisher_name\":\"Daily Ledger\"")
                && sent.contains("\"email\":\"Ravi.K@News-24.Ledger.co.in\""));
    }
}
