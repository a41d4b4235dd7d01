/*
 * Drives the app's push, token, SMS, connectivity, uninstall, app-link and signing-hash entry
 * points under Robolectric, the way Android would reach them. Most tests first resolve their
 * intent through the package manager to prove the manifest routes it to the expected component,
 * then build that component and feed it input. Results are read back from Robolectric shadows:
 * posted notifications, log lines by tag, toasts, and started activities and services. setUp
 * resets TestServer and fetches the application before every test, so each test reads only what
 * its own run produced.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AppComponentFactory;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.notifications.EasyMessageService;
import renrelix.digitopper.com.renrelix.notifications.FirebaseInstanceService;
import renrelix.digitopper.com.renrelix.notifications.GcmBroadcastReceiver;
import renrelix.digitopper.com.renrelix.notifications.MyFirebaseMessagingService;
import renrelix.digitopper.com.renrelix.notifications.NotificationInstanceIDService;
import renrelix.digitopper.com.renrelix.notifications.NotificationMessagingService;
import renrelix.digitopper.com.renrelix.notifications.NotificationSenderService;
import renrelix.digitopper.com.renrelix.notifications.NotificationWakefulService;
import renrelix.digitopper.com.renrelix.receivers.AppSignatureHelper;
import renrelix.digitopper.com.renrelix.receivers.IncomingSms;
import renrelix.digitopper.com.renrelix.receivers.InternetConnectionReciever;
import renrelix.digitopper.com.renrelix.receivers.UninstallApp;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSelection;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;
import renrelix.digitopper.com.renrelix.views.activity.Splash;

@RunWith(RobolectricTestRunner.class)
public class PushAndReceiversTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Lists every notification posted through the shadow NotificationManager; an empty list means
     * nothing was posted, and tests read the first entry with get(0).
     */
    private List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Tag lookup is exact and the text only has to be a substring, so a tag such as "my firebase
     * token " must keep its trailing space.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
        return false;
    }

    /** Delivers a broadcast as Android does, after checking the manifest registers the receiver for it. */
    private void broadcast(Intent intent, Class<? extends BroadcastReceiver> receiver) {
        // found starts false and |= keeps it true once any receiver registered for the intent is
        // of the expected class.
        boolean found = false;
        for (BroadcastReceiver r : Shadows.shadowOf(app).getReceiversForIntent(intent)) found |= receiver.isInstance(r);
        assertTrue(found);
        // sendBroadcast only queues delivery; idling the main looper runs onReceive before the
        // caller asserts.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushMessagePostsNotificationThatOpensItsStory() throws Exception {
        // setPackage limits resolution to this app's own services.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Two services handle messages below, but this resolution must land on
        // NotificationMessagingService.
        assertEquals(NotificationMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Bundle push = new Bundle();
        push.putString("from", "/topics/global");
        push.putString("gcm.notification.title", "Small retailers see festive sales rise");
        push.putString("gcm.notification.body", "Read the story");
        // The icon URL is built from the api.base.url system property, and the later EXTRA_PICTURE
        // check expects a bitmap from it.
        push.putString("gcm.notification.icon", System.getProperty("api.base.url") + "img/business.png");
        // click_action names the activity the tap must open; the tap intent is checked further
        // down.
        push.putString("gcm.notification.click_action", SearchShareAct.class.getName());
        push.putString("id", "2");
        // Both services get the same message: the notification checks follow, and only the log
        // line comes from MyFirebaseMessagingService.
        Robolectric.buildService(NotificationMessagingService.class, event).create().get().onMessageReceived(new RemoteMessage(push));
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get().onMessageReceived(new RemoteMessage(push));
        assertTrue(logged("MyFirebaseMsgService", "Message Notification Body: Read the story"));

        Notification shown = notifications().get(0);
        // The channel id must equal the fcm_app_Id string resource.
        assertEquals(app.getString(R.string.fcm_app_Id), shown.getChannelId());
        assertEquals("Small retailers see festive sales rise", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Read the story", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        push.remove("gcm.notification.icon"); // without a picture the body shows as big text
        Robolectric.buildService(NotificationMessagingService.class, event).create().get().onMessageReceived(new RemoteMessage(push));
        // With no icon, the newly posted notification must carry the body as EXTRA_BIG_TEXT.
        assertEquals("Read the story", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        // shown still holds the first notification; its content PendingIntent's saved intent is
        // what a tap would launch.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SearchShareAct.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        SearchShareAct story = Robolectric.buildActivity(SearchShareAct.class, tap).setup().get();
        // The story screen may add its fragment later, so this waits until shareBlock holds one
        // before reading it.
        TestServer.idleUntil(() -> story.getSupportFragmentManager().findFragmentById(R.id.shareBlock) != null);
        Fragment card = story.getSupportFragmentManager().findFragmentById(R.id.shareBlock);
        // The push's "id" string "2" must arrive as Integer 2 inside the MultiViewRequest
        // argument.
        assertEquals(Integer.valueOf(2), ((MultiViewRequest) card.getArguments().getSerializable("MySearchData")).getId());
    }

    @Test
    public void dataOnlyPushShowsNothingAndPushWithoutClickActionOpensStory() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        Bundle push = new Bundle();
        push.putString("from", "/topics/global");
        push.putString("id", "2");
        // With only "from" and "id" and no gcm.notification keys, nothing may be posted.
        Robolectric.buildService(NotificationMessagingService.class, event).create().get().onMessageReceived(new RemoteMessage(push));
        assertTrue(notifications().isEmpty());

        // A title alone is enough to post a notification, even without click_action.
        push.putString("gcm.notification.title", "Small retailers see festive sales rise");
        Robolectric.buildService(NotificationMessagingService.class, event).create().get().onMessageReceived(new RemoteMessage(push));
        Intent tap = Shadows.shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SearchShareAct.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // The data payload travels under the "data" extra in map-string form.
        assertEquals("{id=2}", tap.getStringExtra("data"));
    }

    @Test
    public void newTokenReachesEachTokenHandler() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Exactly two services must be registered for the token-refresh action.
        assertEquals(2, app.getPackageManager().queryIntentServices(event, 0).size());
        // The token is fetched once, and every handler's log line must contain this same value.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(FirebaseInstanceService.class, event).create().get().onTokenRefresh();
        Robolectric.buildService(NotificationInstanceIDService.class, event).create().get().onTokenRefresh();
        // This service receives the token through onNewToken directly rather than through the
        // event intent.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        assertTrue(logged("TAG", "Refreshed token2: " + token));
        assertTrue(logged("my firebase token ", token));
        assertTrue(logged("MyFirebaseMsgService", "Refreshed token: " + token));
    }

    @Test
    public void smsCodeIsBroadcastLocallyAsOtp() {
        // A one-element array lets the anonymous receiver, which may capture only effectively
        // final locals, hand the value back.
        final String[] otp = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otp[0] = intent.getStringExtra("message");
            }
        }, new IntentFilter("otp"));
        // A GSM SMS-DELIVER PDU from 5551234 with a UCS-2 body.
        byte[] body = "Your code:482916.".getBytes(StandardCharsets.UTF_16BE);
        // The final header byte is the body's length in bytes: 17 UTF-16 characters times 2 = 34,
        // and the body follows immediately.
        byte[] head = {0, 4, 7, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0, 8, 0x52, 0x10, 0x21, 0x21, 0x43, 0x65, 0, (byte) body.length};
        // copyOf pads with zeros up to the full length, and arraycopy then fills that tail with
        // the body.
        byte[] pdu = Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        // The PDU goes under "pdus" as an array holding one message.
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new byte[][]{pdu}), IncomingSms.class);
        // Only the six digits must reach the listener, without the "Your code:" label or the final
        // period.
        assertEquals("482916", otp[0]);
    }

    @Test
    public void connectivityLossIsBroadcastAndAppRemovalShowsItsMessage() {
        // Counts INTERNET_LOST broadcasts.
        final int[] lost = new int[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lost[0]++;
            }
        }, new IntentFilter("INTERNET_LOST"));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcast(change, InternetConnectionReciever.class);
        // While the default active network is present, a connectivity change must send nothing.
        assertEquals(0, lost[0]);
        // A null active network stands for no connection, so the identical broadcast must now
        // produce exactly one INTERNET_LOST.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        broadcast(change, InternetConnectionReciever.class);
        assertEquals(1, lost[0]);

        // Robolectric registers manifest receivers by their actions only, so one for data is handed the broadcast here.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.other"));
        assertEquals(UninstallApp.class.getName(), app.getPackageManager().queryBroadcastReceivers(removed, 0).get(0).activityInfo.name);
        // The receiver is called directly on the instance Robolectric registered.
        Shadows.shadowOf(app).getReceiversForIntent(removed).get(0).onReceive(app, removed);
        assertEquals("App UnIstalled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wakefulPushStartsItsServiceAndCouponNoticeOpensStoryScreen() throws Exception {
        // The receiver only matches when the category is the app's own package name.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()), GcmBroadcastReceiver.class);
        // The receiver must start a service, and that intent must resolve to
        // NotificationWakefulService.
        Intent wakeful = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(NotificationWakefulService.class.getName(), app.getPackageManager().resolveService(wakeful, 0).serviceInfo.name);
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
        Robolectric.buildService(NotificationWakefulService.class, wakeful).create().startCommand(0, 1);
        // Waits until the service logs under the "Join" tag.
        TestServer.idleUntil(() -> logged("Join", "IntentService"));
        assertTrue(logged("Join", "IntentService"));

        Intent coupon = new Intent(app, NotificationSenderService.class);
        assertNotNull(app.getPackageManager().resolveService(coupon, 0));
        Robolectric.buildService(NotificationSenderService.class, coupon).create().startCommand(0, 1);
        // Waits until the coupon notification is posted.
        TestServer.idleUntil(() -> !notifications().isEmpty());
        Notification shown = notifications().get(0);
        assertEquals("Latest Coupon", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SearchShareAct.class.getName(), Shadows.shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Android makes a service through its public no-argument constructor.
        Intent easy = new Intent(app, EasyMessageService.class);
        assertNotNull(app.getPackageManager().resolveService(easy, 0));
        // AppComponentFactory creates the service from its class name through the class loader, so
        // the test fails if that constructor is missing.
        Service service = new AppComponentFactory().instantiateService(getClass().getClassLoader(), EasyMessageService.class.getName(), easy);
        // ServiceController wraps the already built instance instead of building a new one.
        ServiceController.of(service, easy).create().startCommand(0, 1);
        // Passes only once the service has called stopSelf.
        TestServer.idleUntil(() -> Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void appLinkStartsSplashAndItsRouting() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://newsapp.example/sports/42")).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, so Splash
        // must accept implicit browsable starts.
        assertEquals(Splash.class.getName(), app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Splash splash = Robolectric.buildActivity(Splash.class, link).setup().get();
        // Advances the main looper clock three seconds so Splash's delayed work runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After the delay, Splash must start LanguageSelection.
        assertEquals(LanguageSelection.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsRetrieverHashComesFromPackageAndSignature() throws Exception {
        // Robolectric installs the app unsigned; Android would hold its signing certificate here.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("308201a4")};
        // The helper derives its hash from the package name and the signature set above, and one
        // signature yields one hash.
        assertEquals(Arrays.asList("7w9X76Jsbwf"), new AppSignatureHelper(app).getAppSignatures());
    }
}
