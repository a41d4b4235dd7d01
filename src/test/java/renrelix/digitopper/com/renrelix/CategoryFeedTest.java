/*
 * Robolectric tests that run MainViewSlider through its category, publisher and older feed screens
 * against TestServer, which is reset before each test. setUp stores user u1 with language "0" in
 * both the RenreLix preferences and Prefs, and follows cricket on the server, so every test starts
 * with one followed interest. Tests wait with TestServer.idleUntil until the UI reaches the
 * expected state, and hold apiDown open in try-with-resources to make calls fail. Helpers build
 * each feed fragment with the arguments its openers pass, swap it into a container, pull it to
 * refresh and swipe it to its end.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

import renrelix.digitopper.com.renrelix.fragment.Cat_Pub_Filter;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragment;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragmentFollow;
import renrelix.digitopper.com.renrelix.fragment.EnterTainmentFragment;
import renrelix.digitopper.com.renrelix.fragment.KnowledgeFragment;
import renrelix.digitopper.com.renrelix.fragment.None_Fragment;
import renrelix.digitopper.com.renrelix.fragment.PublisherNameFragment;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryFeedTest {

    /**
     * Set by openFollowedCategory, startShell or the test itself; find and list read views through
     * it.
     */
    private MainViewSlider activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        // Both stores get the same values because app code reads user_ID from Prefs.
        app.getSharedPreferences("RenreLix", 0).edit().putString("user_ID", "u1").putString("SELECTEDLANGUAGE", "0").commit();
        Prefs.putString("user_ID", "u1");
        Prefs.putString("SELECTEDLANGUAGE", "0");
        // Runs synchronously, so cricket is followed before the screen starts; followedCount later
        // drops from 1 to 0 when it is unfollowed.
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
        // An empty keyword asks for all of u1's interests, and the size of the returned list is
        // the number followed.
        return ApiClient.getInstance().getApiServices().userinterest(request("")).execute().body().getFacts().size();
    }

    /** A view inside MainFragment's container, where the bottom tabs and their screens show. */
    private <T extends View> T find(int id) {
        // Searching only inside container keeps matches to the tab screens, not views with the
        // same id elsewhere in the activity.
        return activity.findViewById(R.id.container).findViewById(id);
    }

    /** Starts the main screen, taps Following and opens the followed tile's feed. */
    private RecyclerView openFollowedCategory() throws Exception {
        activity = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        MainViewSlider.bottomNavigation.setSelectedItemId(R.id.following);
        // The grid fills asynchronously, so the wait ends only once its first tile exists.
        TestServer.idleUntil(() -> find(R.id.gridView) != null && ((GridView) find(R.id.gridView)).getChildCount() > 0);
        ((GridView) find(R.id.gridView)).getChildAt(0).findViewById(R.id.mainLay).performClick();
        // The category feed loads after the tap, so the list is returned only once it holds
        // stories.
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
        // Two cricket stories are shown before any publisher is muted.
        assertEquals(2, list.getAdapter().getItemCount());

        FollowInterestRequest mute = new FollowInterestRequest();
        mute.setUserid("u1");
        mute.setKeyword("cricket");
        mute.setSourceid("2");
        mute.setFollow("0");
        // Muting source 2 within cricket on the server means the refresh below should drop its
        // story, taking the count from 2 to 1.
        ApiClient.getInstance().getApiServices().unfollowpublisher(mute).execute();
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection so
        // that onRefresh can run without a gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(find(R.id.simpleSwipeRefreshLayout))).onRefresh();
        // Runs the one-second delay before the reload.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() != 2);
        assertEquals(1, list.getAdapter().getItemCount());

        find(R.id.followingButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> ((RecyclerView) sheet.findViewById(R.id.publisherList)).getAdapter().getItemCount() > 0);
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.publisherList)).getAdapter().getItemCount());
        // follow_Cat opens a confirmation dialog, whose unfollow button removes cricket on the
        // server and from the stored follows.
        sheet.findViewById(R.id.follow_Cat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unfollow).performClick();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(0, followedCount());
        assertEquals(Arrays.asList(), MainScreenTest.storedFollows());

        TextView follow = find(R.id.following);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // After unfollowing, the same button offers Follow again.
        assertEquals(activity.getString(R.string.follow).trim(), follow.getText().toString());
        follow.performClick();
        // Each follow or unfollow shows one toast, so the count of toasts marks how many replies
        // have arrived.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(1, followedCount());
        assertEquals(activity.getString(R.string.following).trim(), follow.getText().toString());
        assertEquals(Arrays.asList("cricket"), MainScreenTest.storedFollows());

        follow.performClick();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 2);
        assertEquals(0, followedCount());
        // Unfollowing also removes the keyword from AppHelper.tags, which the home pager uses to
        // build its tabs.
        assertFalse(AppHelper.tags.contains("cricket"));
        assertEquals(Arrays.asList(), MainScreenTest.storedFollows());
    }

    /** Idles the main looper for about a second, so the replies to requests just sent land. */
    static void settle() throws InterruptedException {
        // Compares wall-clock time while idleUntil keeps running the looper, so delayed replies
        // get a full second to land.
        long end = System.currentTimeMillis() + 1000;
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Pulls f's list down: its listener's onRefresh (which waits 1 s before it reloads). */
    static void pull(Fragment f) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(f.getView().findViewById(R.id.simpleSwipeRefreshLayout), "mListener")).onRefresh();
    }

    /** Scrolls a list to its end and swipes it twice there, two scroll-state changes each. */
    private static void swipe(RecyclerView list) {
        // Jumping to the last item first makes each swipe start at the end, where the feeds load
        // their next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            // Each smoothScrollBy followed by stopScroll gives one start and one stop of
            // scrolling.
            list.smoothScrollBy(0, 300);
            list.stopScroll();
        }
    }

    /** This job's feed screens, each with the arguments its openers give it. */
    private static Fragment[] feeds() {
        // Each row is a flat list of key and value pairs matched by index to the feeds below; the
        // last two rows are empty bundles.
        String[][] args = {
                {"Cat_Name", "", "Cat_ID", "0", "Source_Id", "", "Cat_Name_Show", ""}, // every story
                {"Cat_Name", "Daily Ledger", "Cat_ID", "0", "Source_Id", "1", "Pub_Logo", "ledger"},
                {"Cat_Name", "Cricket", "Cat_Name_Show", "Cricket", "Cat_ID", "0", "Cat_Follow_Status", "1", "Cat_Name_Keyword", "cricket"},
                {"Cat_Name", "Cricket", "Cat_Name_Show", "Cricket", "Cat_ID", "0", "Cat_Follow_Status", "1", "Cat_Name_Keyword", "cricket"},
                {"Cat_Name", "Cricket", "Cat_Name_Show", "Daily Ledger", "Cat_ID", "0", "Source_Id", "1", "Cat_Name_Keyword", "cricket", "Pub_Logo", "ledger"},
                {}, {}};
        Fragment[] feeds = {new None_Fragment(), new PublisherNameFragment(), new CategoryFragment(), new CategoryFragmentFollow(),
                new Cat_Pub_Filter(), new EnterTainmentFragment(), new KnowledgeFragment()};
        for (int i = 0; i < feeds.length; i++) {
            Bundle b = new Bundle();
            // k moves in steps of 2, so every row must have an even length.
            for (int k = 0; k < args[i].length; k += 2) b.putString(args[i][k], args[i][k + 1]);
            feeds[i].setArguments(b);
        }
        return feeds;
    }

    private void show(Fragment f, int container) {
        // commitNow applies the swap synchronously, so f's view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().replace(container, f).commitNow();
    }

    private void leave(Fragment f) {
        activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycleViewReviewItem);
    }

    private void startShell() {
        activity = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        // Shows the container the feeds are put into, so their lists are laid out and get
        // children.
        activity.findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    @Test
    public void feedsPulledAndLeftWithinTheRefreshDelayDoNotCrash() throws Exception {
        // Each feed is pulled and then removed before its delayed reload runs. The one-second idle
        // then lets that reload fire for a fragment that has already left, and the test passes if
        // nothing throws.
        startShell();
        for (Fragment f : feeds()) {
            show(f, R.id.container);
            pull(f);
            leave(f);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aFailedFirstLoadShowsItsEndAndARefreshKeepsPageOneWhenTheNextPageLoads() throws Exception {
        startShell();
        for (Fragment f : feeds()) {
            try (AutoCloseable down = TestServer.apiDown()) {
                show(f, R.id.container);
                // With the API down the first load fails, and the shimmer going GONE marks the
                // failure as handled.
                TestServer.idleUntil(() -> f.getView().findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
            }
            assertEquals(View.GONE, f.getView().findViewById(R.id.shimmer_view_container).getVisibility());
            // Only these two older feeds are also expected to show the no-internet view.
            if (f instanceof EnterTainmentFragment || f instanceof KnowledgeFragment) {
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.no_inernet).getVisibility());
            }
            pull(f);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // After the API is back, a pull loads the first page.
            TestServer.idleUntil(() -> list(f).getAdapter().getItemCount() > 0);
            int firstPage = list(f).getAdapter().getItemCount();
            assertTrue(firstPage > 0);
            ShadowLooper.idleMainLooper();
            swipe(list(f));
            settle();
            // The all-stories None_Fragment grows to 12 stories after the swipe. Every other feed
            // must still show exactly its first-page count, with nothing lost or repeated.
            assertEquals(f instanceof None_Fragment ? 12 : firstPage, list(f).getAdapter().getItemCount());
        }
    }

    @Test
    public void topicFeedsOfflineRetryAndAFollowFailingAfterTheFeedWasLeft() throws Exception {
        startShell();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Fragment[] feeds = feeds();
        for (Fragment f : new Fragment[]{feeds[2], feeds[3]}) {
            // With no active network, the feed shows its no-internet view as soon as it is shown.
            shadowOf(cm).setActiveNetworkInfo(null);
            show(f, R.id.container);
            View offline = f.getView().findViewById(R.id.no_inernet);
            assertEquals(View.VISIBLE, offline.getVisibility());
            shadowOf(cm).setActiveNetworkInfo(online);
            // With the network back, try_again alone must load the two cricket stories and swap
            // the offline view for the list.
            f.getView().findViewById(R.id.try_again).performClick();
            TestServer.idleUntil(() -> list(f).getAdapter().getItemCount() > 0);
            assertEquals(2, list(f).getAdapter().getItemCount());
            assertEquals(View.GONE, offline.getVisibility());
            assertEquals(View.VISIBLE, list(f).getVisibility());

            try (AutoCloseable down = TestServer.apiDown()) {
                // The follow tap fails while the API is down, and the feed is removed straight
                // away; settle lets that failure arrive after the fragment has left.
                f.getView().findViewById(R.id.following).performClick();
                leave(f);
                settle();
            }
        }
    }

    @Test
    public void topicFeedsRebuiltAfterThePublisherFilterStartAgainAtPageOne() throws Exception {
        startShell();
        Fragment[] feeds = feeds();
        // CategoryFragment opens its publisher filter in containerHome, and CategoryFragmentFollow
        // opens it in container.
        int[] containers = {R.id.containerHome, R.id.container}; // where each opens its publisher filter
        for (int i = 0; i < 2; i++) {
            Fragment f = feeds[2 + i];
            int container = containers[i];
            show(f, container);
            TestServer.idleUntil(() -> list(f).getAdapter().getItemCount() > 0);
            ShadowLooper.idleMainLooper();
            swipe(list(f));
            settle();
            f.getView().findViewById(R.id.followingButton).performClick();
            RecyclerView publishers = ShadowDialog.getLatestDialog().findViewById(R.id.publisherList);
            TestServer.idleUntil(() -> publishers.getChildCount() > 0);
            // Tapping a publisher row replaces the feed with Cat_Pub_Filter in the same container,
            // and Back must bring back the very same fragment instance.
            publishers.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(container) instanceof Cat_Pub_Filter);
            activity.onBackPressed();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(container) == f);
            settle();
            // After returning, the list holds the two first-page stories again rather than the
            // pages loaded before.
            assertEquals(2, list(f).getAdapter().getItemCount());
        }
    }

    /**
     * Reads a publisher's follow value from the server's cricket list; index 0 and 1 are the
     * sheet's first two rows.
     */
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
        // The taps run inside whileQueued, so their requests are sent in quick succession before
        // any reply.
        TestServer.whileQueued(() -> {
            publishers.getChildAt(0).findViewById(R.id.following).performClick();
            publishers.getChildAt(0).findViewById(R.id.following).performClick(); // before the layout: ignored
            ShadowLooper.idleMainLooper();
            publishers.getChildAt(1).findViewById(R.id.following).performClick();
        });
        // A lookup that throws counts as not yet done, so the wait keeps going.
        TestServer.idleUntil(() -> { try { return "1".equals(serverFollow(0)) && "1".equals(serverFollow(1)); } catch (Exception e) { return false; } });
        assertEquals("1", serverFollow(0));
        assertEquals("1", serverFollow(1));
        settle(); // the toggles' replies land
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // and the list is laid out again

        try (AutoCloseable down = TestServer.apiDown()) {
            int toasts = ShadowToast.shownToastCount();
            // With the API down, the tap fails; the row must go back to Follow and a no-internet
            // toast must be shown.
            publishers.getChildAt(0).findViewById(R.id.following).performClick();
            TestServer.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            assertEquals(activity.getString(R.string.follow), ((TextView) publishers.getChildAt(0).findViewById(R.id.following)).getText().toString());
        }
    }

    @Test
    public void publisherToggleMutesItsStoriesAndCardLinksOpenFilteredFeeds() throws Exception {
        openFollowedCategory();
        find(R.id.followingButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView publishers = sheet.findViewById(R.id.publisherList);
        TestServer.idleUntil(() -> publishers.getChildCount() > 1);
        // The second publisher row in the sheet.
        TextView metroWire = publishers.getChildAt(1).findViewById(R.id.following);
        metroWire.performClick();
        // Tapping it drops that publisher's story from the feed behind the sheet, so the count
        // goes from 2 to 1.
        TestServer.idleUntil(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.follow), metroWire.getText().toString());
        SetInterestRequest r = new SetInterestRequest();
        r.setUserid("u1");
        r.setKeyword("cricket");
        assertEquals("1", ApiClient.getInstance().getApiServices().getallpublishers(r).execute().body().getFacts().get(1).getFollow());
        // Tapping the row itself, not its follow button, opens the feed filtered to that publisher
        // within cricket.
        publishers.getChildAt(0).performClick(); // Daily Ledger, within #Cricket
        TestServer.idleUntil(() -> find(R.id.pub_name) != null && list().getAdapter().getItemCount() > 0);
        assertEquals("Daily Ledger", ((TextView) find(R.id.pub_name)).getText().toString());
        assertEquals(1, list().getAdapter().getItemCount());
        activity.onBackPressed();
        TestServer.idleUntil(() -> find(R.id.cat_Name) != null && list().getChildCount() > 0);

        // The publisher name on a card opens the same filtered feed as the sheet row.
        list().getChildAt(0).findViewById(R.id.publisher_Name).performClick();
        TestServer.idleUntil(() -> find(R.id.pub_name) != null && list().getAdapter().getItemCount() > 0);
        assertEquals("Daily Ledger", ((TextView) find(R.id.pub_name)).getText().toString());
        assertEquals(1, list().getAdapter().getItemCount());

        activity.onBackPressed();
        TestServer.idleUntil(() -> find(R.id.cat_Name) != null && list().getChildCount() > 0);
        // The story text of a card opens the category feed, which again shows both cricket
        // stories.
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
            // These older pages fill asynchronously, so the check waits until the list has
            // children.
            TestServer.idleUntil(() -> list().getChildCount() > 0);
            assertEquals(3, list().getAdapter().getItemCount());
            // The first card's newsText must show the page's category label, Entertainment or
            // Knowledge, from the moment the page starts.
            assertEquals(activity.getString(labels[i]), ((TextView) list().getChildAt(0).findViewById(R.id.newsText)).getText().toString());
        }
    }
}
