package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import renrelix.digitopper.com.renrelix.fragment.ProfileManagement;
import renrelix.digitopper.com.renrelix.fragment.SettingsFragment;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainViewSlider main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0).edit().putString("Device_ID", "dev-8").commit();
    }

    /** Starts the main screen and taps the Settings item; returns the settings view. */
    private View openSettings() {
        main = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.settings).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return InboxTest.find(main.getSupportFragmentManager(), SettingsFragment.class).getView();
    }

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

    @Test
    public void settingsShowNamePushSwitchLuckyDrawAndProfile() throws Exception {
        Prefs.putString("user_name", "Asha");
        pushStatus("1");
        View settings = openSettings();
        SwitchCompat push = settings.findViewById(R.id.entSwitch);
        TestServer.idleUntil(() -> !push.isChecked());
        assertFalse(push.isChecked());
        assertEquals("Asha", ((TextView) settings.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.luckydraw).getVisibility());

        push.performClick();
        TestServer.idleUntil(() -> "0".equals(pushStatus(null)));
        assertEquals("0", pushStatus(null));

        push.performClick();
        assertTrue(push.isChecked());
        assertEquals("0", pushStatus(null));
        ShadowDialog.getLatestDialog().findViewById(R.id.unfollow).performClick();
        TestServer.idleUntil(() -> "1".equals(pushStatus(null)));
        assertFalse(push.isChecked());
        assertFalse(Prefs.getBoolean("Notification_Settings", true));

        settings.findViewById(R.id.profile).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(InboxTest.find(main.getSupportFragmentManager(), ProfileManagement.class) != null);
    }
}
