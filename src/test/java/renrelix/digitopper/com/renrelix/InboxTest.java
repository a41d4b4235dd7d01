/*
 * Drives the inbox screen of MainViewSlider under Robolectric against TestServer, covering the
 * notification and bookmark tabs. Each test taps the bell, waits until the tab fragment it needs
 * has a view, then works its rows, popup menus and dialogs. It checks both the on-screen adapter
 * and the server's lists, which are fetched synchronously through server(). setUp stores the same
 * device id that server() sends, so bookmarks made by the test and by the app belong to one
 * device. find searches nested fragment managers, and list() chains the bell tap, the pager switch
 * and the waits so that a test starts from a populated, laid-out RecyclerView.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import renrelix.digitopper.com.renrelix.fragment.BookMarkFragment;
import renrelix.digitopper.com.renrelix.fragment.InboxFragment;
import renrelix.digitopper.com.renrelix.fragment.NotificationFragment;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiServices;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    private MainViewSlider main;


    @Before
    public void setUp() throws Exception {
        // Resetting before the activity exists keeps deletes and bookmarks from earlier tests out
        // of counts asserted here, such as the 5 notifications and the 3 bookmarks.
        TestServer.reset();
        // commit() writes synchronously, so the id is already stored when the activity is built on
        // the next line and anything reading Device_ID during setup sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0).edit().putString("Device_ID", "dev-8").commit();
        main = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        // Advances the main looper by one second of simulated time, so start-up work posted with a
        // delay has run before any test taps a view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The fragment of that class anywhere under the activity, once it has a view. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        // Depth-first over every fragment in this manager, returning the first match whose view
        // exists, or null if none has one.
        for (Fragment f : fm.getFragments()) {
            // A match without a view is skipped, so a tab that is still being built counts as not
            // found and idleUntil keeps waiting.
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
            // Only fragments that already have a view are searched into, because their child
            // managers are where the inbox's tab pages live.
            T found = f.getView() == null ? null : find(f.getChildFragmentManager(), cls);
            if (found != null) return found;
        }
        return null;
    }

    private RecyclerView list(Class<? extends Fragment> tab) throws Exception {
        // Tapping the bell opens the inbox; neither tab fragment can be found before this.
        main.findViewById(R.id.notification).performClick();
        // Waits rather than looking once, because the inbox and its pager pages are created
        // through asynchronous fragment transactions.
        TestServer.idleUntil(() -> find(main.getSupportFragmentManager(), tab) != null);
        ((ViewPager) main.findViewById(R.id.viewPager_new)).setCurrentItem(tab == BookMarkFragment.class ? 1 : 0);
        RecyclerView list = find(main.getSupportFragmentManager(), tab).getView().findViewById(R.id.notiList);
        // Waiting for both a nonzero item count and laid-out children guarantees that callers'
        // getChildAt(0) returns a row rather than null.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** Notifications (by FCM id) or, with a post id, the bookmarks after bookmarking it (by device id), on the server. */
    private static List<MultiViewRequest> server(boolean notifications, String bookmark) {
        // Notifications are keyed by AppHelper.fcmToken with an empty device id, and bookmarks by
        // the same device id setUp stored. Status "1" goes with every call.
        NewsRequest request = new NewsRequest();
        request.setFcmid(AppHelper.fcmToken);
        request.setDeviceid(notifications ? "" : "dev-8");
        request.setPostid(bookmark);
        request.setStatus("1");
        request.setUserid("");
        ApiServices api = ApiClient.getInstance().getApiServices();
        try {
            // With a post id, the bookmark is made first, so the list returned afterwards already
            // includes it; calling this three times for 2, 4 and 9 leaves three bookmarks.
            if (bookmark != null) api.bookmark(request).execute();
            // execute() runs synchronously on the test thread, so the result reflects the server
            // at the moment of the call and can be polled inside idleUntil.
            return (notifications ? api.fetchnotifications(request) : api.fetchbookmarks(request)).execute().body().getFacts();
        } catch (java.io.IOException e) {
            // An IOException is rethrown unchecked, so this helper can be called inside idleUntil
            // lambdas without a try block.
            throw new AssertionError(e);
        }
    }

    @Test
    public void bookmarksOpenDeleteAndClearAll() throws Exception {
        for (String id : new String[]{"2", "4", "9"}) server(false, id);
        RecyclerView list = list(BookMarkFragment.class);
        assertEquals(3, list.getAdapter().getItemCount());

        // The next started activity's intent is read from Robolectric's queue of started
        // activities.
        list.getChildAt(0).performClick();
        Intent story = Shadows.shadowOf(main).getNextStartedActivity();
        // Post 9, the last one bookmarked, is the first row, so the bookmark list puts the newest
        // entry first.
        assertEquals("{id=9}", story.getStringExtra("data"));

        list.getChildAt(0).findViewById(R.id.option_Menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The delete arrives through the popup's own click listener with the R.id.delete item,
        // which is the path a menu tap takes.
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        TestServer.idleUntil(() -> server(false, null).size() == 2);
        // From 9, 4 and 2, deleting the first row (9) leaves 4 and 2, with 4 first.
        assertEquals(Integer.valueOf(4), server(false, null).get(0).getId());

        ((View) list.getParent()).findViewById(R.id.clearAll).performClick();
        // In the clear-all confirmation, the unfollow button is the one that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.unfollow).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server(false, null).isEmpty());
    }

    /** Deletes the first row twice in a row while the first delete is still queued. */
    private static void deleteFirstTwice(RecyclerView list) {
        // Each pass reads getChildAt(0) again, so the second tap hits whatever row is first at
        // that moment. The server ends up with two deletes only if each tap removed a distinct
        // row.
        TestServer.whileQueued(() -> {
            for (int i = 0; i < 2; i++) {
                list.getChildAt(0).findViewById(R.id.option_Menu).performClick();
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
            }
        });
    }

    @Test
    public void twoQuickDeletesBothReachTheServer() throws Exception {
        for (String id : new String[]{"2", "4", "9"}) server(false, id);
        deleteFirstTwice(list(BookMarkFragment.class));
        // Bookmarks 9, 4 and 2 minus the first two rows leave only 2.
        TestServer.idleUntil(() -> server(false, null).size() == 1);
        assertEquals(Integer.valueOf(2), server(false, null).get(0).getId());

        deleteFirstTwice(list(NotificationFragment.class));
        // Five notifications minus two quick deletes leave three on the server.
        TestServer.idleUntil(() -> server(true, null).size() == 3);
        assertEquals(3, server(true, null).size());
    }

    @Test
    public void inboxClearAllAsksAndARebuiltViewKeepsTwoTabs() throws Exception {
        main.findViewById(R.id.notification).performClick();
        TestServer.idleUntil(() -> find(main.getSupportFragmentManager(), InboxFragment.class) != null);
        InboxFragment inbox = find(main.getSupportFragmentManager(), InboxFragment.class);
        Dialog before = ShadowDialog.getLatestDialog();
        inbox.getView().findViewById(R.id.clearAll).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // Comparing the dialog with the one that was latest before the tap shows that Clear All
        // opened a new, visible dialog rather than acting at once.
        assertTrue(asked != before && asked.isShowing());
        assertEquals(main.getString(R.string.clear_noti), ((TextView) asked.findViewById(R.id.title)).getText().toString());
        // Cancelling dismisses the question without clearing anything.
        asked.findViewById(R.id.cancel).performClick();

        // Detaching and then re-attaching destroys and rebuilds the inbox's view, and the rebuilt
        // pager must still report exactly two pages.
        inbox.getFragmentManager().beginTransaction().detach(inbox).commitNow();
        inbox.getFragmentManager().beginTransaction().attach(inbox).commitNow();
        assertEquals(2, ((ViewPager) inbox.getView().findViewById(R.id.viewPager_new)).getAdapter().getCount());
    }

    @Test
    public void failedLoadsHideTheSpinners() throws Exception {
        // The API stays down only until try-with-resources closes the returned handle at the end
        // of the block.
        try (AutoCloseable down = TestServer.apiDown()) {
            main.findViewById(R.id.notification).performClick();
            TestServer.idleUntil(() -> find(main.getSupportFragmentManager(), BookMarkFragment.class) != null);
            for (Class<? extends Fragment> tab : Arrays.asList(NotificationFragment.class, BookMarkFragment.class)) {
                // Both tabs are checked, because each load fails on its own and each must hide its
                // own progress view.
                View spinner = find(main.getSupportFragmentManager(), tab).getView().findViewById(R.id.progress);
                TestServer.idleUntil(() -> spinner.getVisibility() == View.GONE);
                assertEquals(View.GONE, spinner.getVisibility());
            }
            // A failed load also reports the something_wrong toast.
            assertEquals(main.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void notificationsOpenMarkSeenDeleteAndClearAll() throws Exception {
        RecyclerView list = list(NotificationFragment.class);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView badge = main.findViewById(R.id.notificationsBadgeTextView);
        // Every one of the five starting notifications is unseen, so the badge counts all five.
        assertEquals("5", badge.getText().toString());

        list.getChildAt(0).performClick();
        Intent story = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchShareAct.class.getName(), story.getComponent().getClassName());
        // The badge drops from 5 to 4 as soon as the row is opened, before any server round trip.
        assertEquals("4", badge.getText().toString());
        // The story screen is set up with the started intent, and only then does the test wait for
        // the server to record a seen flag.
        Robolectric.buildActivity(SearchShareAct.class, story).setup();
        // Strips every non-digit from the data extra, for example "{id=9}" becomes "9", to get the
        // opened notification's id.
        String opened = story.getStringExtra("data").replaceAll("\\D", "");
        // The stream checks whether the server has recorded any notification as seen.
        TestServer.idleUntil(() -> server(true, null).stream().anyMatch(n -> "1".equals(n.getNotification_seen())));
        for (MultiViewRequest n : server(true, null))
            assertEquals(String.valueOf(n.getId()).equals(opened) ? "1" : "0", n.getNotification_seen());

        list.getChildAt(1).findViewById(R.id.option_Menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        // Deleting the second row takes the server from five notifications to four.
        TestServer.idleUntil(() -> server(true, null).size() == 4);
        assertEquals(4, server(true, null).size());

        ((View) list.getParent()).findViewById(R.id.clearAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unfollow).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server(true, null).isEmpty());
    }
}
