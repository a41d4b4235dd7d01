package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.fragment.MainFragment;
import renrelix.digitopper.com.renrelix.model.FeedBackRequest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiServices;

/** The main shell (MainViewSlider) and its home feed, for a registered user "1". */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ApiServices api;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("RenreLix", 0).edit().putString("user_ID", "1").putBoolean("Auto_Login", true).commit();
        Prefs.putString("user_ID", "1");
        Prefs.remove("FollowingList_Array");
        AppHelper.pendingIds.clear();
        AppHelper.tags.clear();
        AppHelper.fragments.clear();
        AppHelper.hasError = false;
        AppHelper.retryCount = 0;
        api = ApiClient.getInstance().getApiServices();
    }

    private MainViewSlider start() {
        return Robolectric.buildActivity(MainViewSlider.class).setup().get();
    }

    @Test
    public void shellOpensOnMainPageWithBadgeLuckyDrawAndBackLadder() throws Exception {
        FeedBackRequest lucky = new FeedBackRequest();
        lucky.setUserid("1");
        api.luckydraw(lucky).execute();
        NewsRequest request = new NewsRequest();
        request.setUserid("1");
        request.setFcmid("x");
        int unseen = 0;
        for (MultiViewRequest n : api.fetchnotifications(request).execute().body().getFacts()) {
            if (n.getNotification_seen().equals("0")) unseen++;
        }

        MainViewSlider activity = start();
        TestServer.idleUntil(() -> "1".equals(Prefs.getString("View_LuckyDraw_Status", "")));

        ViewPager pager = activity.findViewById(R.id.mainSlider);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof InterestFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MainFragment);
        assertEquals("1", Prefs.getString("LuckyDraw_Status", ""));
        TextView badge = MainViewSlider.bottomNavigation.getBottomNavigationItemView(3).findViewById(R.id.notificationsBadgeTextView);
        assertEquals(String.valueOf(unseen), badge.getText().toString());

        activity.onBackPressed(); // the ladder's first step
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
