package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import renrelix.digitopper.com.renrelix.fragment.EnterTainmentFragment;
import renrelix.digitopper.com.renrelix.fragment.KnowledgeFragment;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiServices;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryFeedTest {

    private MainViewSlider activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("RenreLix", 0).edit().putString("user_ID", "u1").putString("SELECTEDLANGUAGE", "0").commit();
        Prefs.putString("user_ID", "u1");
        Prefs.putString("SELECTEDLANGUAGE", "0");
        ApiClient.getInstance().getApiServices().followcategory(request("cricket")).execute();
    }

    private static FollowInterestRequestNew request(String keyword) {
        FollowInterestRequestNew f = new FollowInterestRequestNew();
        f.setUserid("u1");
        f.setKeyword(keyword);
        f.setLanguage("0");
        return f;
    }

    private static int followedCount() throws Exception {
        return ApiClient.getInstance().getApiServices().userinterest(request("")).execute().body().getFacts().size();
    }

    /** A view inside MainFragment's container, where the bottom tabs and their screens show. */
    private <T extends View> T find(int id) {
        return activity.findViewById(R.id.container).findViewById(id);
    }

    /** Starts the main screen, taps Following and opens the followed tile's feed. */
    private RecyclerView openFollowedCategory() throws Exception {
        activity = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        MainViewSlider.bottomNavigation.setSelectedItemId(R.id.following);
        TestServer.idleUntil(() -> find(R.id.gridView) != null && ((GridView) find(R.id.gridView)).getChildCount() > 0);
        ((GridView) find(R.id.gridView)).getChildAt(0).findViewById(R.id.mainLay).performClick();
        TestServer.idleUntil(() -> list() != null && list().getAdapter().getItemCount() > 0);
        return list();
    }

    private RecyclerView list() {
        return find(R.id.recycleViewReviewItem);
    }

    @Test
    public void categoryFeedRefreshesUnfollowsThroughSheetAndTogglesFollow() throws Exception {
        RecyclerView list = openFollowedCategory();
        assertEquals("#Cricket", ((TextView) find(R.id.cat_Name)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        FollowInterestRequest mute = new FollowInterestRequest();
        mute.setUserid("u1");
        mute.setKeyword("cricket");
        mute.setSourceid("2");
        mute.setFollow("0");
        ApiClient.getInstance().getApiServices().unfollowpublisher(mute).execute();
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(find(R.id.simpleSwipeRefreshLayout))).onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() != 2);
        assertEquals(1, list.getAdapter().getItemCount());

        find(R.id.followingButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> ((RecyclerView) sheet.findViewById(R.id.publisherList)).getAdapter().getItemCount() > 0);
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.publisherList)).getAdapter().getItemCount());
        sheet.findViewById(R.id.follow_Cat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unfollow).performClick();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(0, followedCount());
        assertEquals(Arrays.asList(), MainScreenTest.storedFollows());

        TextView follow = find(R.id.following);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(activity.getString(R.string.follow).trim(), follow.getText().toString());
        follow.performClick();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(1, followedCount());
        assertEquals(activity.getString(R.string.following).trim(), follow.getText().toString());
        assertEquals(Arrays.asList("cricket"), MainScreenTest.storedFollows());

        follow.performClick();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 2);
        assertEquals(0, followedCount());
        assertFalse(AppHelper.tags.contains("cricket"));
        assertEquals(Arrays.asList(), MainScreenTest.storedFollows());
    }

    private static String serverFollow(int publisher) throws Exception {
        SetInterestRequest r = new SetInterestRequest();
        r.setUserid("u1");
        r.setKeyword("cricket");
        return ApiClient.getInstance().getApiServices().getallpublishers(r).execute().body().getFacts().get(publisher).getFollow();
    }

    @Test
    public void publisherTogglesTappedQuicklyAllReachTheServerAndAFailedOneIsPutBack() throws Exception {
        openFollowedCategory();
        find(R.id.followingButton).performClick();
        RecyclerView publishers = ShadowDialog.getLatestDialog().findViewById(R.id.publisherList);
        TestServer.idleUntil(() -> publishers.getChildCount() > 1);
        TestServer.whileQueued(() -> {
            publishers.getChildAt(0).findViewById(R.id.following).performClick();
            publishers.getChildAt(0).findViewById(R.id.following).performClick(); // before the layout: ignored
            ShadowLooper.idleMainLooper();
            publishers.getChildAt(1).findViewById(R.id.following).performClick();
        });
        TestServer.idleUntil(() -> { try { return "1".equals(serverFollow(0)) && "1".equals(serverFollow(1)); } catch (Exception e) { return false; } });
        assertEquals("1", serverFollow(0));
        assertEquals("1", serverFollow(1));

        ApiServices api = ApiClient.getInstance().getApiServices();
        ReflectionHelpers.setField(ApiClient.getInstance(), "apiServices", new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiServices.class)); // nothing listens there
        try {
            int toasts = ShadowToast.shownToastCount();
            publishers.getChildAt(0).findViewById(R.id.following).performClick();
            TestServer.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            assertEquals(activity.getString(R.string.follow), ((TextView) publishers.getChildAt(0).findViewById(R.id.following)).getText().toString());
        } finally {
            ReflectionHelpers.setField(ApiClient.getInstance(), "apiServices", api);
        }
    }

    @Test
    public void publisherToggleMutesItsStoriesAndCardLinksOpenFilteredFeeds() throws Exception {
        openFollowedCategory();
        find(R.id.followingButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView publishers = sheet.findViewById(R.id.publisherList);
        TestServer.idleUntil(() -> publishers.getChildCount() > 1);
        TextView metroWire = publishers.getChildAt(1).findViewById(R.id.following);
        metroWire.performClick();
        TestServer.idleUntil(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.follow), metroWire.getText().toString());
        SetInterestRequest r = new SetInterestRequest();
        r.setUserid("u1");
        r.setKeyword("cricket");
        assertEquals("1", ApiClient.getInstance().getApiServices().getallpublishers(r).execute().body().getFacts().get(1).getFollow());
        publishers.getChildAt(0).performClick(); // Daily Ledger, within #Cricket
        TestServer.idleUntil(() -> find(R.id.pub_name) != null && list().getAdapter().getItemCount() > 0);
        assertEquals("Daily Ledger", ((TextView) find(R.id.pub_name)).getText().toString());
        assertEquals(1, list().getAdapter().getItemCount());
        activity.onBackPressed();
        TestServer.idleUntil(() -> find(R.id.cat_Name) != null && list().getChildCount() > 0);

        list().getChildAt(0).findViewById(R.id.publisher_Name).performClick();
        TestServer.idleUntil(() -> find(R.id.pub_name) != null && list().getAdapter().getItemCount() > 0);
        assertEquals("Daily Ledger", ((TextView) find(R.id.pub_name)).getText().toString());
        assertEquals(1, list().getAdapter().getItemCount());

        activity.onBackPressed();
        TestServer.idleUntil(() -> find(R.id.cat_Name) != null && list().getChildCount() > 0);
        list().getChildAt(0).findViewById(R.id.newsText).performClick();
        TestServer.idleUntil(() -> find(R.id.main_cat_name) != null && list().getAdapter().getItemCount() > 0);
        assertEquals("Cricket", ((TextView) find(R.id.hash_Name)).getText().toString());
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void olderFeedPagesShowTheirCategoryWhenStarted() throws Exception {
        activity = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        activity.findViewById(R.id.container).setVisibility(View.VISIBLE);
        Fragment[] pages = {new EnterTainmentFragment(), new KnowledgeFragment()};
        int[] labels = {R.string.Entertainment, R.string.Knowledge};
        for (int i = 0; i < pages.length; i++) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, pages[i]).commitNow();
            TestServer.idleUntil(() -> list().getChildCount() > 0);
            assertEquals(3, list().getAdapter().getItemCount());
            assertEquals(activity.getString(labels[i]), ((TextView) list().getChildAt(0).findViewById(R.id.newsText)).getText().toString());
        }
    }
}
