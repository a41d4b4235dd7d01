/*
 * Exercises the app's main screens, MainViewSlider and the older MainActivity, end to end under
 * Robolectric against TestServer. It covers start-up, home tabs built from the user's follows,
 * bottom navigation, the interest pages, the topic finder and follow toggles. Each test seeds the
 * server synchronously through ApiServices, starts a screen, waits with TestServer.idleUntil for
 * asynchronous loads, then acts through views, popups and dialogs. Results are compared with fresh
 * server answers (serverIds, serverFollows) and with the stored following list. Much state is
 * static and outlives a screen, such as MainFragment.sharedTabLayout,
 * MainViewSlider.bottomNavigation, AppHelper's lists and flags, and Prefs, so setUp resets the
 * server and the follow-related preferences and tests read those statics right after the screen
 * that set them.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import renrelix.digitopper.com.renrelix.adapter.MayFollowAdapter;
import renrelix.digitopper.com.renrelix.fragment.AddInterestFragment;
import renrelix.digitopper.com.renrelix.fragment.Cat_Pub_Filter;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragment;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragmentFollow;
import renrelix.digitopper.com.renrelix.fragment.Ent_Following;
import renrelix.digitopper.com.renrelix.fragment.FollowingFragment;
import renrelix.digitopper.com.renrelix.fragment.FollowingTabsFragment;
import renrelix.digitopper.com.renrelix.fragment.HomeFragment;
import renrelix.digitopper.com.renrelix.fragment.InboxFragment;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.fragment.Know_Following;
import renrelix.digitopper.com.renrelix.fragment.MainFragment;
import renrelix.digitopper.com.renrelix.fragment.None_Fragment;
import renrelix.digitopper.com.renrelix.fragment.SearchDialogFragment;
import renrelix.digitopper.com.renrelix.fragment.SearchFragment;
import renrelix.digitopper.com.renrelix.fragment.SettingsFragment;
import renrelix.digitopper.com.renrelix.model.FeedBackRequest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiServices;

/** The main shell (MainViewSlider): home feed, bottom navigation and interests, for a registered user "1". */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Service of the ApiClient singleton; tests use it to seed the server and to query it
     * directly, without going through any screen.
     */
    private ApiServices api;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Resetting the server first means the follows each test makes with follow() are the only
        // ones the server has.
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the id and auto-login flag are stored before any
        // screen is built. They are written to the "RenreLix" preferences here and to Prefs on the
        // next line, so code reading either store sees user 1.
        app.getSharedPreferences("RenreLix", 0).edit().putString("user_ID", "1").putBoolean("Auto_Login", true).commit();
        Prefs.putString("user_ID", "1");
        // Removes the following list stored for the next start, so a list saved by an earlier test
        // cannot seed this test's tabs.
        Prefs.remove("FollowingList_Array");
        api = ApiClient.getInstance().getApiServices();
    }

    private MainViewSlider start() {
        // setup() runs the activity through create, start and resume; nothing here waits for
        // loads, so callers wait for what they need.
        return Robolectric.buildActivity(MainViewSlider.class).setup().get();
    }

    private void follow(String keyword) throws Exception {
        FollowInterestRequestNew r = new FollowInterestRequestNew();
        r.setUserid("1");
        r.setKeyword(keyword);
        // The follow is made synchronously on the server, so a screen started afterwards sees it
        // on its first load.
        api.followcategory(r).execute();
    }

    private static MainFragment main(MainViewSlider activity) {
        ViewPager pager = activity.findViewById(R.id.mainSlider);
        // instantiateItem is the way to reach the page object at position 1 of the main slider;
        // the start-up test checks that it is the MainFragment.
        return (MainFragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    /** Shows home tab i (synchronously builds its page) and returns the page. */
    private static HomeFragment tab(MainFragment main, int i) {
        ViewPager tabs = main.getView().findViewById(R.id.MainviewPager);
        tabs.setCurrentItem(i);
        // The cast assumes every page of the home tabs pager is a HomeFragment, including the Home
        // page at 0.
        return (HomeFragment) tabs.getAdapter().instantiateItem(tabs, i);
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycleViewReviewItem);
    }

    private static List<MultiViewRequest> items(RecyclerView list) {
        // Reads the adapter's private field named items by reflection, so this works only for feed
        // adapters that keep their rows under that name.
        return ReflectionHelpers.getField(list.getAdapter(), "items");
    }

    /**
     * Requests the first page a feed would load, for language 0 and category 0. An empty catname
     * means the Home feed; otherwise that category is asked for with show_all "1".
     */
    private List<Integer> serverIds(String catname) throws Exception {
        NewsRequest r = new NewsRequest();
        r.setUserid("1");
        r.setLanguage("0");
        r.setCat_id("0");
        r.setPage("1"); // the first page, as the feeds ask for
        if (!catname.isEmpty()) {
            r.setCatname(catname);
            r.setShow_all("1");
        }
        List<Integer> ids = new ArrayList<>();
        // The ids keep the server's order, and tests compare them with a feed's ids in order, so a
        // feed that reordered stories would fail.
        for (MultiViewRequest m : api.factNewsList(r).execute().body().getFacts()) ids.add(m.getId());
        return ids;
    }

    private static List<Integer> ids(List<MultiViewRequest> items) {
        List<Integer> ids = new ArrayList<>();
        for (MultiViewRequest m : items) ids.add(m.getId());
        return ids;
    }

    @Test
    public void shellOpensOnMainPageWithBadgeLuckyDrawAndBackLadder() throws Exception {
        FeedBackRequest lucky = new FeedBackRequest();
        lucky.setUserid("1");
        // Enters user 1 in the lucky draw before the screen starts, so the start-up check finds an
        // entry.
        api.luckydraw(lucky).execute();
        NewsRequest request = new NewsRequest();
        request.setUserid("1");
        request.setFcmid("x");
        int unseen = 0;
        for (MultiViewRequest n : api.fetchnotifications(request).execute().body().getFacts()) {
            // Counts the notifications whose seen flag is "0"; that count is what the bell badge
            // must show.
            if (n.getNotification_seen().equals("0")) unseen++;
        }

        MainViewSlider activity = start();
        // The View_LuckyDraw_Status preference turning "1" is the sign that the start-up
        // lucky-draw check has finished.
        TestServer.idleUntil(() -> "1".equals(Prefs.getString("View_LuckyDraw_Status", "")));

        ViewPager pager = activity.findViewById(R.id.mainSlider);
        // The shell opens on page 1, the main page, with the interest page at position 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof InterestFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MainFragment);
        assertEquals("1", Prefs.getString("LuckyDraw_Status", ""));
        // The bell badge lives in bottom navigation item 3.
        TextView badge = MainViewSlider.bottomNavigation.getBottomNavigationItemView(3).findViewById(R.id.notificationsBadgeTextView);
        assertEquals(String.valueOf(unseen), badge.getText().toString());

        MainViewSlider.bottomNavigation.getBottomNavigationItemView(2).performClick(); // Search
        // Back is pressed at most five times and stops at the first toast, so the ladder from
        // Search back to Home is climbed without pressing past the warning.
        for (int i = 0; i < 5 && ShadowToast.getTextOfLatestToast() == null; i++) activity.onBackPressed();
        assertEquals(0, MainViewSlider.bottomNavigation.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerHome).getVisibility());
        assertEquals(activity.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        // The first back press on Home only warns with press_again; the activity finishes on the
        // second press.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainScreensReceiveRegistrationAndPushBroadcastsUntilDestroyed() {
        // Nulling the singleton gives a fresh LocalBroadcastManager, so receivers left by earlier
        // tests' screens cannot make sendBroadcast return true here.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // kept between tests, with their screens
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class).setup();
        // sendBroadcast returns true only when some registered receiver matches, so true shows
        // that MainActivity listens for "registrationComplete".
        assertTrue(broadcasts.sendBroadcast(new Intent("registrationComplete")));
        ShadowLooper.idleMainLooper();
        older.destroy();
        // After destroy no receiver matches, which shows the screen unregistered when it was torn
        // down.
        assertFalse(broadcasts.sendBroadcast(new Intent("registrationComplete")));
        ActivityController<MainViewSlider> shell = Robolectric.buildActivity(MainViewSlider.class).setup();
        assertTrue(broadcasts.sendBroadcast(new Intent("registrationComplete")));
        // The shell receives both the registration broadcast and a push "NOTIFICATION" carrying a
        // message extra.
        assertTrue(broadcasts.sendBroadcast(new Intent("NOTIFICATION").putExtra("message", "Read the story")));
        ShadowLooper.idleMainLooper();
        shell.destroy();
        // Once the shell is destroyed, nothing is left listening for "NOTIFICATION".
        assertFalse(broadcasts.sendBroadcast(new Intent("NOTIFICATION")));
    }

    @Test
    public void olderMainScreenOpenedAgainShowsEachTabOnce() throws Exception {
        follow("cricket");
        for (int i = 0; i < 2; i++) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            TabLayout tabs = screen.get().findViewById(R.id.Maintabs);
            // Waits for at least two tabs and then asserts exactly two, so a screen that added
            // tabs twice would fail on the second pass.
            TestServer.idleUntil(() -> tabs.getTabCount() >= 2);
            assertEquals(2, tabs.getTabCount());
            // AppHelper.tabTitles, tags and fragments are static lists that survive the screen.
            // The second open must rebuild them to Home plus Cricket, with tags "" and "cricket",
            // rather than append to them.
            assertEquals(Arrays.asList("Home", "Cricket"), AppHelper.tabTitles);
            assertEquals(Arrays.asList("", "cricket"), AppHelper.tags);
            assertEquals(2, AppHelper.fragments.size());
            screen.pause().stop().destroy(); // as recreate() does before the screen opens again
        }
    }

    @Test
    public void storyAndFeedbackModelsKeepWhatTheyAreGiven() {
        // A story as the server sends it: its own fact id, published after its entry, a date without seconds.
        MultiViewRequest story = new Gson().fromJson("{\"id\":2,\"factid\":7,\"entry_date\":\"2019-01-31 18:05\","
                + "\"publish_dateon\":\"2019-02-01 09:30:00\"}", MultiViewRequest.class);
        // The factid read from the JSON stays separate from the id.
        assertEquals(Integer.valueOf(7), story.getFactid());
        assertEquals("2019-02-01 09:30:00", story.getPublish_dateon());
        // The entry date has no seconds, and formatTimeAgo is expected to hand it back unchanged.
        assertEquals("2019-01-31 18:05", AppHelper.formatTimeAgo(story.getEntryDate()));

        FeedBackRequest feedback = new FeedBackRequest();
        feedback.setDeviceid("dev-8");
        feedback.setName("Asha");
        feedback.setEmail("asha@example.com");
        feedback.setFeedback_content("More cricket, please");
        feedback.setUserid("1");
        Parcel parcel = Parcel.obtain();
        // Writing, rewinding to position 0 and reading back round-trips the request through its
        // Parcelable code.
        parcel.writeParcelable(feedback, 0);
        parcel.setDataPosition(0);
        FeedBackRequest back = parcel.readParcelable(FeedBackRequest.class.getClassLoader());
        // The Parcel is recycled once read, because obtain() took it from a shared pool.
        parcel.recycle();
        // The fields come back in the order device id, name, email, content and user id. The phone
        // was never set, so it comes back null.
        assertEquals(Arrays.asList("dev-8", "Asha", "asha@example.com", "More cricket, please", "1", null),
                Arrays.asList(back.getDeviceid(), back.getName(), back.getEmail(), back.getFeedback_content(), back.getUserid(), back.getPhone()));
    }

    @Test
    public void homeTabsShowTheirStoriesFromServer() throws Exception {
        // Two follows give three home tabs: Home, Cricket and Movies.
        follow("cricket");
        follow("movies");
        MainFragment main = main(start());
        // The tab layout is static and fills after the following list loads, so the test waits for
        // the count instead of reading it once.
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 3);
        assertEquals("Home", ((TextView) MainFragment.sharedTabLayout.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Movies", ((TextView) MainFragment.sharedTabLayout.getTabAt(2).getCustomView()).getText().toString());

        // The names are indexed like the tabs: "" asks serverIds for the Home feed and a keyword
        // asks for that category's feed.
        String[] names = {"", "cricket", "movies"};
        // Walking from the last tab back to 0 means page 2 is built fresh by the first
        // instantiateItem, while its stories are still loading.
        for (int i = 2; i >= 0; i--) {
            HomeFragment page = tab(main, i);
            View shimmer = page.getView().findViewById(R.id.shimmer_view_container);
            if (i == 2) assertEquals(View.VISIBLE, shimmer.getVisibility()); // page 2 is new: its stories are on the way
            TestServer.idleUntil(() -> items(list(page)).size() > 0);
            assertEquals(serverIds(names[i]), ids(items(list(page))));
            // Once stories arrive, the shimmer placeholder is hidden.
            assertEquals(View.GONE, shimmer.getVisibility());
        }
        TestServer.idleUntil(() -> items(list(main)).size() > 0); // MainFragment's own list (loadNews)
        assertEquals(serverIds(""), ids(items(list(main))));
    }

    @Test
    public void homePagesOnScrollAndReloadsOnTapToUpdateAndPull() throws Exception {
        MainFragment main = main(start());
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 1);
        HomeFragment home = tab(main, 0);
        RecyclerView list = list(home);
        // The first page holds 10 stories.
        TestServer.idleUntil(() -> items(list).size() == 10);

        // Scrolling to the tenth row reaches the end of the list and makes the feed request the
        // next page, which adds 2 stories for 12 in all.
        list.smoothScrollToPosition(9);
        TestServer.idleUntil(() -> items(list).size() == 12);
        assertEquals(12, items(list).size());

        // Scrolling back up shows the tap-to-update bar.
        list.scrollBy(0, -20);
        View tapUpdate = home.getView().findViewById(R.id.tapUpdate).findViewById(R.id.tapUpdate);
        assertEquals(View.VISIBLE, tapUpdate.getVisibility());
        tapUpdate.performClick();
        // Tapping it reloads the first page only, so the feed drops from 12 back to 10 stories in
        // the server's order.
        TestServer.idleUntil(() -> items(list).size() == 10);
        assertEquals(serverIds(""), ids(items(list)));

        // The new follow changes what the server returns for the Home feed, which is how the
        // refresh can be told apart from the old list.
        follow("cricket");
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.simpleSwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // After the follow, the server's first Home page holds 2 stories, and the refreshed list
        // must match it.
        TestServer.idleUntil(() -> items(list).size() == 2);
        assertEquals(serverIds(""), ids(items(list)));
    }

    @Test
    public void homeCardPublisherAndCategoryOpenOnTheHomeTabAndBackReturnsToTheFeed() throws Exception {
        MainViewSlider activity = start();
        MainFragment main = main(activity);
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 1);
        RecyclerView list = list(tab(main, 0));
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The publisher name and the category label are paired by index with the screens they must
        // open.
        int[] links = {R.id.publisher_Name, R.id.newsText};
        Class<?>[] screens = {Cat_Pub_Filter.class, None_Fragment.class};
        for (int i = 0; i < 2; i++) {
            list.getChildAt(0).findViewById(links[i]).performClick();
            ShadowLooper.idleMainLooper();
            // Both screens are placed in the activity's containerHome.
            Fragment shown = fm.findFragmentById(R.id.containerHome);
            assertTrue(screens[i].isInstance(shown));
            assertTrue(shown.getView().isShown());
            activity.onBackPressed();
            // Back pops the opened screen, leaving containerHome empty and the feed visible again.
            assertNull(fm.findFragmentById(R.id.containerHome));
            assertTrue(list.isShown());
        }
    }

    @Test
    public void offlineShowsTryAgainAndEmptyTabOffersTopics() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the first load finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        follow("cricket");
        Prefs.putString("SELECTEDLANGUAGE", "1"); // no stories of the followed topic in this language
        MainFragment main = main(start());
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 2);
        HomeFragment home = tab(main, 0);
        View offline = home.getView().findViewById(R.id.no_inernet), empty = home.getView().findViewById(R.id.no_Data_View);
        // With no connection, the offline view shows on the Home page.
        assertEquals(View.VISIBLE, offline.getVisibility());

        // Builds a connected Wi-Fi NetworkInfo through ShadowNetworkInfo.newInstance by
        // reflection, passing subtype 0 and available and connected both true.
        shadowOf(cm).setActiveNetworkInfo(ReflectionHelpers.callStaticMethod(
                org.robolectric.shadows.ShadowNetworkInfo.class, "newInstance",
                ReflectionHelpers.ClassParameter.from(android.net.NetworkInfo.DetailedState.class, android.net.NetworkInfo.DetailedState.CONNECTED),
                ReflectionHelpers.ClassParameter.from(int.class, ConnectivityManager.TYPE_WIFI),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(boolean.class, true)));
        // Try again reloads now that a network exists.
        home.getView().findViewById(R.id.try_again).performClick();
        // The empty view appearing, while the offline view hides, shows that the reload succeeded
        // and returned no stories.
        TestServer.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.getVisibility());

        home.getView().findViewById(R.id.chooseTopics).performClick();
        ShadowLooper.idleMainLooper();
        // The choose-topics button opens FollowingFragment in MainFragment's own containerHome,
        // not in the activity's.
        assertTrue(main.getChildFragmentManager().findFragmentById(R.id.containerHome) instanceof FollowingFragment);
    }

    @Test
    public void bottomNavigationShowsEachScreenAndHomeKeepsTabs() throws Exception {
        follow("cricket");
        MainFragment main = main(start());
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 2);
        Class<?>[] screens = {FollowingTabsFragment.class, SearchFragment.class, InboxFragment.class, SettingsFragment.class};
        View container = main.getView().findViewById(R.id.container), home = main.getView().findViewById(R.id.containerHome);
        // Items 1 to 4 map to screens[i - 1]; each one fills the container and hides the home
        // area.
        for (int i = 1; i <= 4; i++) {
            MainViewSlider.bottomNavigation.getBottomNavigationItemView(i).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i - 1].isInstance(main.getChildFragmentManager().findFragmentById(R.id.container)));
            assertEquals(View.VISIBLE, container.getVisibility());
            assertEquals(View.GONE, home.getVisibility());
        }
        // Going back to item 0 swaps the two areas back without a rebuild, so both home tabs are
        // still there.
        MainViewSlider.bottomNavigation.getBottomNavigationItemView(0).performClick();
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(2, MainFragment.sharedTabLayout.getTabCount());
    }

    @Test
    public void returnFromLanguageOrNotificationSelectsItsItem() {
        // The static openSettings flag makes the shell open on item 4 with SettingsFragment.
        AppHelper.openSettings = "yes";
        MainFragment main = main(start());
        assertEquals(4, MainViewSlider.bottomNavigation.getCurrentItem());
        assertTrue(main.getChildFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // The flag is reset before openInbox is set, so the second start opens on item 3 with
        // InboxFragment and not on Settings.
        AppHelper.openSettings = "no";
        AppHelper.openInbox = true;
        main = main(start());
        assertEquals(3, MainViewSlider.bottomNavigation.getCurrentItem());
        assertTrue(main.getChildFragmentManager().findFragmentById(R.id.container) instanceof InboxFragment);
    }

    @Test
    public void homeRefreshLeftWithinItsDelayAFailedFollowingListAndARecreatedScreen() throws Exception {
        ActivityController<MainViewSlider> shell = Robolectric.buildActivity(MainViewSlider.class).setup();
        // CategoryFeedTest.pull is applied to this MainFragment, then the screen is destroyed at
        // once.
        CategoryFeedTest.pull(main(shell.get()));
        shell.pause().stop().destroy();
        // Advancing one second runs whatever the refresh posted while no screen is left; the test
        // goes on only if nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        follow("cricket");
        MainFragment main;
        // With the API down, the start-up requests fail.
        try (AutoCloseable down = TestServer.apiDown()) {
            main = main(start());
            View offline = main.getView().findViewById(R.id.no_inernet);
            // The wait covers both conditions: the offline view shown and the shimmer hidden.
            TestServer.idleUntil(() -> offline.getVisibility() == View.VISIBLE && main.getView().findViewById(R.id.mShimmerViewContainer).getVisibility() == View.GONE);
            assertEquals(View.GONE, main.getView().findViewById(R.id.mShimmerViewContainer).getVisibility());
            assertEquals(View.VISIBLE, offline.getVisibility());
        }
        // Try again is tapped after the block has closed, so the reload reaches the server.
        main.getView().findViewById(R.id.try_again).performClick();
        // The feed's stories and the Cricket tab arrive separately, so both are awaited.
        TestServer.idleUntil(() -> items(list(main)).size() > 0 && MainFragment.sharedTabLayout.getTabCount() == 2);
        assertEquals(View.GONE, main.getView().findViewById(R.id.no_inernet).getVisibility());
        assertEquals("Home,Cricket,", tabTitles());

        shell = Robolectric.buildActivity(MainViewSlider.class).setup();
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 2);
        // recreate() tears the screen down and builds it again, and the static tab layout must
        // then still hold one Home and one Cricket tab.
        shell.recreate(); // as the language toggle does
        ShadowLooper.idleMainLooper();
        assertEquals("Home,Cricket,", tabTitles());
    }

    /**
     * Joins each tab's custom-view text with a trailing comma; for example, Home and Cricket give
     * "Home,Cricket,".
     */
    private static String tabTitles() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < MainFragment.sharedTabLayout.getTabCount(); i++) {
            b.append(((TextView) MainFragment.sharedTabLayout.getTabAt(i).getCustomView()).getText()).append(',');
        }
        return b.toString();
    }

    /**
     * Returns user 1's follows on the server for language 0, in the order the server sends them.
     */
    private List<String> serverFollows() throws Exception {
        FollowInterestRequestNew r = new FollowInterestRequestNew();
        r.setUserid("1");
        r.setLanguage("0");
        List<String> keywords = new ArrayList<>();
        for (MultiViewInterest m : api.userinterest(r).execute().body().getFacts()) keywords.add(m.getKeyword());
        return keywords;
    }

    /** The keywords of the following list stored for the next start. */
    static List<String> storedFollows() {
        List<String> keywords = new ArrayList<>();
        // AppHelper.loadFollowingList reads the list saved in preferences, not the server's.
        for (MultiViewInterest m : AppHelper.loadFollowingList()) keywords.add(m.getKeyword());
        return keywords;
    }

    /** Swipes to the interest page and waits for its two grids. */
    private static InterestFragment interestPage(MainViewSlider activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.mainSlider);
        pager.setCurrentItem(0);
        InterestFragment interest = (InterestFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The interest page counts as ready once it holds exactly two child fragments, one per
        // grid.
        TestServer.idleUntil(() -> interest.getChildFragmentManager().getFragments().size() == 2);
        return interest;
    }

    private static ViewGroup grid(InterestFragment interest, int tab, int id) {
        ViewPager slider = interest.getView().findViewById(R.id.slider);
        // Tab 0 holds the new-to-follow grid (gridView) and tab 1 the following list (recycler).
        slider.setCurrentItem(tab);
        // Idling builds and lays out the selected page before its view is looked up.
        ShadowLooper.idleMainLooper();
        return ((Fragment) slider.getAdapter().instantiateItem(slider, tab)).getView().findViewById(id);
    }

    @Test
    public void followUnfollowAndMoveToTopChangeHomeTabs() throws Exception {
        follow("cricket");
        follow("movies");
        MainViewSlider activity = start();
        MainFragment main = main(activity);
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 3);
        InterestFragment interest = interestPage(activity);

        ViewGroup following = grid(interest, 1, R.id.recycler);
        following.getChildAt(1).findViewById(R.id.options).performClick(); // #Movies
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Moving Movies to the top reorders the home tabs at once, from Home, Cricket, Movies to
        // Home, Movies, Cricket.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.move_top));
        ShadowLooper.idleMainLooper();
        assertEquals("Home,Movies,Cricket,", tabTitles());
        // The regex requires the first object in the stored JSON array to mention "movies", so the
        // stored order changed too.
        assertTrue(Prefs.getString("FollowingList_Array", "").matches("\\[\\{[^}]*\"movies\".*"));

        ViewGroup fresh = grid(interest, 0, R.id.gridView);
        assertEquals("#Politics", ((TextView) fresh.getChildAt(0).findViewById(R.id.tagName)).getText().toString());
        // Following #Politics adds its tab at the end and stores it right away; the server call
        // lands later, which the wait below allows for.
        fresh.getChildAt(0).findViewById(R.id.follow_click).performClick();
        assertEquals("Home,Movies,Cricket,Politics,", tabTitles());
        assertTrue(Prefs.getString("FollowingList_Array", "").contains("\"politics\""));
        TestServer.idleUntil(() -> { try { return serverFollows().contains("politics"); } catch (Exception e) { return false; } });

        // The following list is looked up again because its page was rebuilt; its rows are now
        // Movies, Cricket and Politics, so row 1 is Cricket.
        following = grid(interest, 1, R.id.recycler);
        assertEquals("#Cricket", ((TextView) following.getChildAt(1).findViewById(R.id.tagName)).getText().toString());
        following.getChildAt(1).findViewById(R.id.following).performClick();
        // Unfollowing Cricket removes its tab and moves Politics from position 3 to 2.
        assertEquals("Home,Movies,Politics,", tabTitles());
        TestServer.idleUntil(() -> { try { return !serverFollows().contains("cricket"); } catch (Exception e) { return false; } });
        assertEquals(Arrays.asList("politics", "movies"), serverFollows());

        String[] names = {"movies", "politics"};
        for (int i = 1; i <= 2; i++) { // pages kept for their position show their new tab's stories
            HomeFragment page = tab(main, i);
            TestServer.idleUntil(() -> items(list(page)).size() > 0);
            // The pages at 1 and 2 already existed, and each must now show its new tab's stories:
            // Movies at 1 and Politics at 2.
            assertEquals(serverIds(names[i - 1]), ids(items(list(page))));
        }
    }

    @Test
    public void interestPageRebuiltKeepsTwoPagesAndEachInterestOnce() throws Exception {
        InterestFragment interest = interestPage(start());
        int unfollowed = InterestFragment.unfollowedInterests.size();
        // A user following nothing has seven unfollowed interests.
        assertEquals(7, unfollowed);
        interest.getFragmentManager().beginTransaction().detach(interest).commitNow();
        // Detaching and re-attaching rebuilds the page's view; the static unfollowedInterests list
        // must keep its size, so each interest is added only once.
        interest.getFragmentManager().beginTransaction().attach(interest).commitNow();
        ViewPager slider = interest.getView().findViewById(R.id.slider);
        TestServer.idleUntil(() -> slider.getAdapter() != null);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(unfollowed, InterestFragment.unfollowedInterests.size());
    }

    @Test
    public void followingTabTakesAResultAndHidesItsSpinnerWhenItsRequestFails() throws Exception {
        MainFragment main = main(start());
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 1);
        try (AutoCloseable down = TestServer.apiDown()) {
            // Item 1 opens the Following tab while the API is down, so its request fails.
            MainViewSlider.bottomNavigation.getBottomNavigationItemView(1).performClick();
            ShadowLooper.idleMainLooper();
            FollowingTabsFragment following = (FollowingTabsFragment) main.getChildFragmentManager().findFragmentById(R.id.container);
            View spinner = following.getView().findViewById(R.id.progress);
            TestServer.idleUntil(() -> spinner.getVisibility() == View.GONE);
            assertEquals(View.GONE, spinner.getVisibility());
            // The failure also shows the something_wrong toast.
            assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
            following.onResultReceived("1"); // a follow change the host passes on
        }
    }

    @Test
    public void interestTileOpensItsFeedAndOptionsThePublisherSheet() throws Exception {
        MainViewSlider activity = start();
        InterestFragment interest = interestPage(activity);
        ViewGroup tiles = grid(interest, 0, R.id.gridView);
        // Opens the sheet from the first new-to-follow tile, #Politics, and waits until it lists
        // as many publishers as the server returns.
        RecyclerView list = publisherSheet(tiles.getChildAt(0), "politics"); // #Politics
        Dialog sheet = ShadowDialog.getLatestDialog();
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a publisher closes the sheet before its screen opens.
        assertFalse(sheet.isShowing());
        // The publisher's screen opens in the slider's SlidingFollowFrame, not in the main page's
        // containers.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.SlidingFollowFrame) instanceof Cat_Pub_Filter);

        // Back leaves the publisher screen before the tile's own feed is opened.
        activity.onBackPressed();
        tiles.getChildAt(0).findViewById(R.id.mainLay).performClick();
        ShadowLooper.idleMainLooper();
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.SlidingFollowFrame);
        // The tile's feed receives its keyword in the Cat_Name_Keyword argument.
        assertTrue(feed instanceof CategoryFragmentFollow);
        assertEquals("politics", feed.getArguments().getString("Cat_Name_Keyword"));
        TextView follow = feed.getView().findViewById(R.id.following); // not followed: its feed offers Follow
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(activity.getString(R.string.follow).trim(), follow.getText().toString());
        follow.performClick();
        // The label flips at once, and the stored list already holds politics before the server
        // confirms.
        assertEquals(activity.getString(R.string.following).trim(), follow.getText().toString());
        assertEquals(Arrays.asList("politics"), storedFollows());
        TestServer.idleUntil(() -> { try { return serverFollows().contains("politics"); } catch (Exception e) { return false; } });
        assertEquals(Arrays.asList("politics"), serverFollows());
        RecyclerView cards = feed.getView().findViewById(R.id.recycleViewReviewItem);
        TestServer.idleUntil(() -> cards.getChildCount() > 0);
        // The feed's first card must be laid out before its category label can be tapped.
        cards.getChildAt(0).findViewById(R.id.newsText).performClick(); // a card's category label
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.SlidingFollowFrame) instanceof None_Fragment);
        activity.onBackPressed();

        for (int tab = 0; tab < 2; tab++) { // each grid's add button shows the topic finder on this page
            // This back clears whatever is in SlidingFollowFrame from before: the tile's feed on
            // the first pass, the topic finder on the second.
            activity.onBackPressed();
            ViewPager slider = interest.getView().findViewById(R.id.slider);
            slider.setCurrentItem(tab);
            ((Fragment) slider.getAdapter().instantiateItem(slider, tab)).getView().findViewById(R.id.addInterest).performClick();
            ShadowLooper.idleMainLooper();
            Fragment topics = activity.getSupportFragmentManager().findFragmentById(R.id.SlidingFollowFrame);
            assertTrue(topics instanceof FollowingFragment);
            assertTrue(topics.getView().isShown());
            openFirstTopic(topics); // its feed shows on this page too, and back returns to the finder
            Fragment topicFeed = activity.getSupportFragmentManager().findFragmentById(R.id.SlidingFollowFrame);
            assertTrue(topicFeed instanceof CategoryFragmentFollow);
            assertTrue(topicFeed.getView().isShown());
            // Back from the topic's feed returns to the finder, which must be shown again.
            activity.onBackPressed();
            assertTrue(topics.getView().isShown());
        }
    }

    /** Taps the topic finder's first row, which opens that topic's feed. */
    private static void openFirstTopic(Fragment topics) throws Exception {
        RecyclerView rows = topics.getView().findViewById(R.id.followingList);
        // The finder loads its rows asynchronously, so the first row is awaited before it is
        // tapped.
        TestServer.idleUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.mainLay).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the publisher sheet from a tile's options and waits for the server's publishers. */
    private RecyclerView publisherSheet(View tile, String keyword) throws Exception {
        tile.findViewById(R.id.options).performClick();
        SetInterestRequest r = new SetInterestRequest();
        r.setUserid("1");
        r.setLanguage("0");
        r.setKeyword(keyword);
        // Asks the server for the same keyword's publishers, to know how many rows the sheet must
        // list.
        int publishers = api.getallpublishers(r).execute().body().getFacts().size();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.publisherList);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(publishers, list.getAdapter().getItemCount());
        // Idling lays out the sheet's rows, so callers can use getChildAt.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Opens the main page's Following tab of a user following two topics; its view once both tiles show. */
    private View followingTabOfTwo(MainViewSlider activity) throws Exception {
        MainFragment main = main(activity);
        // Two follows give three home tabs; waiting for them means the following list has loaded
        // before the tab opens.
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 3);
        MainViewSlider.bottomNavigation.getBottomNavigationItemView(1).performClick();
        ShadowLooper.idleMainLooper();
        View screen = main.getChildFragmentManager().findFragmentById(R.id.container).getView();
        // Both followed tiles must show before the screen is returned.
        TestServer.idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.gridView)).getChildCount() == 2);
        return screen;
    }

    @Test
    public void followingTabListsPublishersUnfollowsAfterConfirmAndAddsTopics() throws Exception {
        follow("cricket");
        follow("movies");
        MainViewSlider activity = start();
        View screen = followingTabOfTwo(activity);
        ViewGroup grid = screen.findViewById(R.id.gridView);
        assertEquals("#Cricket", ((TextView) grid.getChildAt(0).findViewById(R.id.tagName)).getText().toString());

        // Tapping the sheet's first publisher opens Cat_Pub_Filter in the activity's container.
        publisherSheet(grid.getChildAt(0), "cricket").getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Cat_Pub_Filter);
        activity.onBackPressed();

        publisherSheet(grid.getChildAt(0), "cricket");
        // The sheet's follow button asks before unfollowing, with the topic name in upper case in
        // the title.
        ShadowDialog.getLatestDialog().findViewById(R.id.follow_Cat).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Unfollow #CRICKET", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        // The server still holds both follows at this point, so nothing is sent before confirming.
        assertEquals(Arrays.asList("cricket", "movies"), serverFollows());
        confirm.findViewById(R.id.unfollow).performClick();
        // Confirming updates the grid and the tabs at once; the server and the stored list catch
        // up afterwards.
        assertEquals(1, ((GridView) grid).getAdapter().getCount());
        assertEquals("Home,Movies,", tabTitles());
        TestServer.idleUntil(() -> { try { return serverFollows().size() == 1; } catch (Exception e) { return false; } });
        assertEquals(Arrays.asList("movies"), serverFollows());
        assertEquals(Arrays.asList("movies"), storedFollows());

        // The add button opens the topic finder in the activity's container, and its first row
        // opens CategoryFragmentFollow.
        screen.findViewById(R.id.addInterest).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FollowingFragment);
        openFirstTopic(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryFragmentFollow);
    }

    /** The server's follows once the taps' requests have landed, each tap toggling its keyword. */
    private List<String> followsAfter(List<String> before, String... toggled) throws Exception {
        java.util.Set<String> expected = new java.util.HashSet<>(before);
        // A keyword already present is removed, otherwise it is added; for example, {cricket,
        // movies} toggled by cricket and movies gives an empty set.
        for (String k : toggled) if (!expected.remove(k)) expected.add(k);
        // Compared as sets, so the order of the server's list does not matter.
        TestServer.idleUntil(() -> { try { return new java.util.HashSet<>(serverFollows()).equals(expected); } catch (Exception e) { return false; } });
        assertEquals(expected, new java.util.HashSet<>(serverFollows()));
        // Returns the server's list so the next step can chain from it.
        return serverFollows();
    }

    @Test
    public void quickFollowsAndUnfollowsOnEachInterestListAllReachTheServer() throws Exception {
        follow("cricket");
        follow("movies");
        MainViewSlider activity = start();
        View screen = followingTabOfTwo(activity);
        GridView following = screen.findViewById(R.id.gridView);
        TestServer.whileQueued(() -> {
            // Tile 1 is unfollowed first, so removing it leaves tile 0 at the same index for the
            // second pass.
            for (int tile = 1; tile >= 0; tile--) { // unfollow both through their sheets
                following.getChildAt(tile).findViewById(R.id.options).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.follow_Cat).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.unfollow).performClick();
            }
        });
        // Both unfollows must reach the server, which leaves user 1 following nothing.
        List<String> follows = followsAfter(Arrays.asList("cricket", "movies"), "cricket", "movies");

        screen.findViewById(R.id.addInterest).performClick(); // the topic finder
        ShadowLooper.idleMainLooper();
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.followingList);
        TestServer.idleUntil(() -> rows.getChildCount() > 1);
        // The finder adapter's private interests field gives the keywords of rows 0 and 1 before
        // they change.
        List<MultiViewInterest> topics = ReflectionHelpers.getField(rows.getAdapter(), "interests");
        TestServer.whileQueued(() -> {
            rows.getChildAt(0).findViewById(R.id.following).performClick();
            rows.getChildAt(0).findViewById(R.id.following).performClick(); // before the layout: ignored
            // Idling lets the first tap's layout pass run before row 1 is tapped.
            ShadowLooper.idleMainLooper();
            rows.getChildAt(1).findViewById(R.id.following).performClick();
        });
        // Both quick taps are follows, since nothing was followed before them.
        follows = followsAfter(follows, topics.get(0).getKeyword(), topics.get(1).getKeyword());

        GridView fresh = (GridView) grid(interestPage(activity), 0, R.id.gridView); // New to follow
        // Both keywords are read from the grid's adapter before the taps change the grid.
        String first = ((MultiViewInterest) fresh.getAdapter().getItem(0)).getKeyword(), second = ((MultiViewInterest) fresh.getAdapter().getItem(1)).getKeyword();
        TestServer.whileQueued(() -> {
            fresh.getChildAt(1).findViewById(R.id.follow_click).performClick();
            fresh.getChildAt(0).findViewById(R.id.follow_click).performClick();
        });
        // Tile 1 is followed before tile 0, and both follows must land.
        followsAfter(follows, first, second);
    }

    @Test
    public void suggestionRowsOpenTheirFeedAndQuickFollowsAllReachTheServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.Maintabs);
        // With no follows, the older screen shows Home alone.
        TestServer.idleUntil(() -> tabs.getTabCount() == 1);
        SetInterestRequest r = new SetInterestRequest();
        r.setUserid("1");
        r.setLanguage("0");
        ArrayList<MultiViewInterest> suggestions = new ArrayList<>(api.maincategory(r).execute().body().getFacts());
        // shown is a copy kept in the server's order, because the adapter is given suggestions and
        // changes that list as rows are followed.
        List<MultiViewInterest> shown = new ArrayList<>(suggestions);
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        // Without an item animator, row removals apply at once instead of after an animation.
        rows.setItemAnimator(null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(rows);
        // The adapter is hosted in a RecyclerView added to the content view by hand, so its rows
        // lay out and can be clicked.
        rows.setAdapter(new MayFollowAdapter(activity, suggestions));
        ShadowLooper.idleMainLooper();

        rows.getChildAt(0).findViewById(R.id.layWidth).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a suggestion's body opens that topic's CategoryFragment in containerHome.
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.containerHome);
        assertTrue(feed instanceof CategoryFragment);
        assertEquals(shown.get(0).getKeyword(), feed.getArguments().getString("Cat_Name_Keyword"));

        TestServer.whileQueued(() -> {
            rows.getChildAt(1).findViewById(R.id.following).performClick();
            rows.getChildAt(0).findViewById(R.id.following).performClick();
        });
        ShadowLooper.idleMainLooper();
        // After rows 0 and 1 are both followed they leave the list, so the first row now shows the
        // third suggestion's category.
        assertEquals("#" + shown.get(2).getCategory(), ((TextView) rows.getChildAt(0).findViewById(R.id.tagName)).getText().toString());
        // Starting from no follows, the two quick follows must both reach the server.
        followsAfter(Arrays.asList(), shown.get(0).getKeyword(), shown.get(1).getKeyword());
    }

    /** Types into FollowingFragment's field, shows the filtered list and opens a server suggestion. */
    static void filterAndOpenSuggestion(Fragment topics, FragmentManager dialogs) throws Exception {
        RecyclerView rows = topics.getView().findViewById(R.id.followingList);
        TestServer.idleUntil(() -> rows.getAdapter() != null);
        assertEquals(7, rows.getAdapter().getItemCount()); // every English interest
        EditText search = topics.getView().findViewById(R.id.edit_text_live);
        // append() adds one character at a time, so the list filters on each step: "c" keeps 4 of
        // the 7 interests and "cr" keeps 1.
        search.append("c");
        assertEquals(4, rows.getAdapter().getItemCount());
        search.append("r");
        assertEquals(1, rows.getAdapter().getItemCount());
        RecyclerView suggestions = topics.getView().findViewById(R.id.liveRecycler);
        // The live suggestions come from the server and are shown in liveRecycler.
        TestServer.idleUntil(() -> suggestions.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        assertEquals("cricket", ((TextView) suggestions.getChildAt(0).findViewById(R.id.tagName)).getText().toString());
        suggestions.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a suggestion shows a SearchDialogFragment tagged "fragment_edit_name" in the
        // given manager.
        assertTrue(dialogs.findFragmentByTag("fragment_edit_name") instanceof SearchDialogFragment);
        ((DialogFragment) dialogs.findFragmentByTag("fragment_edit_name")).dismiss();
        // The dialog is dismissed and the looper idled, so later steps act on the topic finder
        // rather than on the dialog.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void topicsFilterSuggestAndToggleFollow() throws Exception {
        MainViewSlider activity = start();
        MainFragment main = main(activity);
        TestServer.idleUntil(() -> MainFragment.sharedTabLayout.getTabCount() == 1);
        // The pin opens the topic finder in MainFragment's containerHome.
        main.getView().findViewById(R.id.pinInterest).performClick();
        ShadowLooper.idleMainLooper();
        Fragment topics = main.getChildFragmentManager().findFragmentById(R.id.containerHome);
        filterAndOpenSuggestion(topics, activity.getSupportFragmentManager());

        RecyclerView rows = topics.getView().findViewById(R.id.followingList);
        // After filtering to "cr", the only row left is #Cricket.
        assertEquals("#Cricket", ((TextView) rows.getChildAt(0).findViewById(R.id.interestHead)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.following).performClick();
        ShadowLooper.idleMainLooper();
        // The toggle is looked up again after idling, because the row may have been bound to a new
        // view.
        TextView toggle = rows.getChildAt(0).findViewById(R.id.following);
        assertEquals(activity.getString(R.string.following), toggle.getText().toString());
        // Following updates the tabs and the stored list at once; the server is awaited
        // separately.
        assertEquals("Home,Cricket,", tabTitles());
        assertEquals(Arrays.asList("cricket"), storedFollows());
        TestServer.idleUntil(() -> { try { return serverFollows().contains("cricket"); } catch (Exception e) { return false; } });
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        toggle = rows.getChildAt(0).findViewById(R.id.following);
        assertEquals(activity.getString(R.string.follow), toggle.getText().toString());
        // Unfollowing takes the tabs back to Home alone and empties the stored list.
        assertEquals("Home,", tabTitles());
        assertEquals(Arrays.asList(), storedFollows());
        TestServer.idleUntil(() -> { try { return serverFollows().isEmpty(); } catch (Exception e) { return false; } });
        assertEquals(Arrays.asList(), serverFollows());

        rows.getChildAt(0).findViewById(R.id.mainLay).performClick(); // #Cricket's feed, followed from there
        ShadowLooper.idleMainLooper();
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.containerHome);
        assertTrue(feed instanceof CategoryFragment);
        // Following from the feed adds the tab and stores it, just as the list toggle did.
        feed.getView().findViewById(R.id.following).performClick();
        assertEquals("Home,Cricket,", tabTitles());
        assertEquals(Arrays.asList("cricket"), storedFollows());
    }

    @Test
    public void olderMainScreenShowsTabsItsFeedScreensAndTopics() throws Exception {
        follow("cricket");
        Prefs.putString("SELECTEDLANGUAGE", "1"); // the language of the pages: no cricket stories in it
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.Maintabs);
        // One follow gives two tabs on the older screen: Home and Cricket.
        TestServer.idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("Cricket", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        RecyclerView feed = activity.findViewById(R.id.recycleViewReviewItem);
        TestServer.idleUntil(() -> items(feed).size() > 0);
        // The older screen's own feed shows the server's first Home page.
        assertEquals(serverIds(""), ids(items(feed)));

        // The older screen has its own BottomNavigationViewEx rather than the shell's static one.
        BottomNavigationViewEx nav = activity.findViewById(R.id.bnve);
        Class<?>[] screens = {FollowingTabsFragment.class, SearchFragment.class, InboxFragment.class, SettingsFragment.class};
        // Items 1 to 4 each put their screen in the activity's container, matched by screens[i -
        // 1].
        for (int i = 1; i <= 4; i++) {
            nav.getBottomNavigationItemView(i).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i - 1].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        }
        nav.getBottomNavigationItemView(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerHome).getVisibility());

        ViewPager pages = activity.findViewById(R.id.MainviewPager);
        View home = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        // The Home page has no stories in the selected language, so it shows the empty view with
        // its choose-topics button.
        TestServer.idleUntil(() -> home.findViewById(R.id.no_Data_View).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.chooseTopics).performClick();
        ShadowLooper.idleMainLooper();
        Fragment topics = activity.getSupportFragmentManager().findFragmentById(R.id.containerHome);
        assertTrue(topics instanceof FollowingFragment);
        // The finder opened from the older screen filters and suggests like the one on the main
        // page.
        filterAndOpenSuggestion(topics, activity.getSupportFragmentManager());
    }

    @Test
    public void olderTopicScreensListFilterAndFollow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.Maintabs);
        TestServer.idleUntil(() -> tabs.getTabCount() == 1); // following nothing yet: Home alone
        assertEquals("Home", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        FragmentManager fm = activity.getSupportFragmentManager();
        AddInterestFragment entertainment = AddInterestFragment.newInstance("2");
        AddInterestFragment.newInstance("3"); // a later instance keeps its own category
        // Shown as a dialog with the tag "add", so its view is found through that tag.
        entertainment.show(fm, "add");
        ShadowLooper.idleMainLooper();
        View add = fm.findFragmentByTag("add").getView();
        RecyclerView rows = add.findViewById(R.id.followingList);
        TestServer.idleUntil(() -> rows.getAdapter() != null);
        // The dialog lists all seven interests before any text is typed.
        assertEquals(7, rows.getAdapter().getItemCount());
        EditText search = add.findViewById(R.id.edit_text_live);
        // The search hint is the entertainment one, which shows the first instance made keeps
        // category "2".
        assertEquals(activity.getString(R.string.hint_interest_search_ent), search.getHint().toString());
        search.setText("mu");
        assertEquals(1, rows.getAdapter().getItemCount()); // #Music
        // Clearing the text restores the full list.
        search.setText("");

        int[] expected = {2, 2}; // category 2: movies, music; category 3: science, history
        Fragment[] lists = {new Ent_Following(), new Know_Following()};
        for (int i = 0; i < 2; i++) {
            fm.beginTransaction().replace(R.id.containerHome, lists[i]).commitNow();
            assertEquals(expected[i], ((RecyclerView) lists[i].getView().findViewById(R.id.followingList)).getAdapter().getItemCount());
            // Detaching and re-attaching rebuilds the list's view; its count must stay two, so
            // nothing is added twice.
            fm.beginTransaction().detach(lists[i]).commitNow(); // its view is made again
            fm.beginTransaction().attach(lists[i]).commitNow();
            assertEquals(expected[i], ((RecyclerView) lists[i].getView().findViewById(R.id.followingList)).getAdapter().getItemCount());
        }

        // AddInterestFragment.searchResults is a static list, copied here so the adapter's changes
        // do not alter it.
        ArrayList<MultiViewInterest> suggestions = new ArrayList<>(AddInterestFragment.searchResults);
        RecyclerView mayFollow = lists[1].getView().findViewById(R.id.followingList);
        mayFollow.setAdapter(new MayFollowAdapter(activity, suggestions));
        ShadowLooper.idleMainLooper();
        String keyword = suggestions.get(0).getKeyword();
        mayFollow.getChildAt(0).findViewById(R.id.following).performClick();
        ShadowLooper.idleMainLooper();
        // Following the first suggestion adds a tab, taking the count from 1 to 2, and opens
        // CategoryFragment in containerHome.
        assertEquals(2, tabs.getTabCount());
        assertTrue(fm.findFragmentById(R.id.containerHome) instanceof CategoryFragment);
        TestServer.idleUntil(() -> { try { return serverFollows().contains(keyword); } catch (Exception e) { return false; } });
        // The server ends up following exactly that one keyword.
        assertEquals(Arrays.asList(keyword), serverFollows());
    }
}
