/*
 * Robolectric tests of search in three places: the search tab of MainViewSlider, the search dialog
 * reached from the topic screen, and the SearchResults screen. The fields hold the current root
 * view and its search field and three lists. openSearchTab, or bind on a dialog's window, must run
 * before the helpers search, waitForResults, swipe and tapCategory, which all read those fields.
 * Because bind accepts any root, the same helpers drive both the tab and the dialog. Result counts
 * and headlines are those the test server returns for each query.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import renrelix.digitopper.com.renrelix.fragment.CategoryFragmentFollow;
import renrelix.digitopper.com.renrelix.fragment.FollowingFragment;
import renrelix.digitopper.com.renrelix.fragment.SearchDialogFragment;
import renrelix.digitopper.com.renrelix.fragment.SearchFragment;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.views.activity.SearchResults;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainViewSlider act;
    private View root;
    private EditText live;
    /**
     * In order: the tag suggestions list, the search results list, and the followed-interests
     * list.
     */
    private RecyclerView tags, results, following;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the server's initial data, such as the single followed interest.
        TestServer.reset();
    }

    /**
     * Taps the search button, waits for the search field to exist, binds to the whole window, and
     * returns only once the followed-interests list has an adapter.
     */
    private void openSearchTab() throws InterruptedException {
        act = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        act.findViewById(R.id.search).performClick();
        TestServer.idleUntil(() -> act.findViewById(R.id.edit_text_live) != null);
        // The decor view covers the whole window, so the lookups in bind find views in whatever
        // fragment holds them.
        bind(act.getWindow().getDecorView());
        TestServer.idleUntil(() -> following.getAdapter() != null);
    }

    private void bind(View searchRoot) {
        root = searchRoot;
        live = root.findViewById(R.id.edit_text_live);
        tags = root.findViewById(R.id.liveRecycler);
        results = root.findViewById(R.id.frontRecycler);
        following = root.findViewById(R.id.followingList);
    }

    /**
     * Takes the field and list as arguments rather than fields, so it can drive whichever root is
     * bound.
     */
    private static void tapFirstSuggestion(EditText field, RecyclerView list, String typed) throws InterruptedException {
        field.setText(typed);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private int search(String text) throws InterruptedException {
        live.setText(text);
        // Fires IME_ACTION_SEARCH as the keyboard's search key would.
        live.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return waitForResults();
    }

    private int waitForResults() throws InterruptedException {
        // The wait ends only on a count above zero, so a search expected to find nothing is
        // checked through no_result_View instead.
        TestServer.idleUntil(() -> results.getAdapter().getItemCount() > 0);
        return results.getAdapter().getItemCount();
    }

    private static String text(RecyclerView list, int position, int id) {
        // RecyclerView lays out rows in posted work, so the row holder may be null until the
        // looper runs.
        ShadowLooper.idleMainLooper();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Swipes the results n times, two scroll-state changes each. */
    private void swipe(int n) {
        // smoothScrollBy starts a settling scroll and stopScroll ends it. The tests set
        // SearchFragment.scrollCounter to twice the swipes they then make: 8 for swipe(4) and 2
        // for swipe(1).
        for (int i = 0; i < n; i++) {
            results.smoothScrollBy(0, 300);
            results.stopScroll();
        }
    }

    private void tapCategory(int position) {
        // The category row holders exist only after the looper has laid out hori_recycler.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) root.findViewById(R.id.hori_recycler)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void typingSuggestsTagsAndFollowedInterestsAndResultsFilterByCategory() throws Exception {
        openSearchTab();
        live.setText("mus");
        TestServer.idleUntil(() -> tags.getAdapter() != null && tags.findViewHolderForAdapterPosition(0) != null);
        assertEquals("music", text(tags, 0, R.id.tagName));
        // The server starts with one followed interest, shown as "#Music".
        assertEquals(1, following.getAdapter().getItemCount());
        assertEquals("#Music", text(following, 0, R.id.interestHead));

        tags.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, waitForResults());
        assertEquals("Band announces reunion tour in a short post", text(results, 0, R.id.content_head));

        assertEquals(12, search("the"));
        // Category 3 narrows the 12 results for "the" to 3, and category 0 shows all 12 again.
        tapCategory(3);
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("Photographer captures a rare double rainbow", text(results, 0, R.id.content_head));
        tapCategory(0);
        assertEquals(12, results.getAdapter().getItemCount());

        ShadowLooper.idleMainLooper();
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(SearchShareAct.class.getName(), started.getComponent().getClassName());
        // The result row sends the story id in the same "{id=N}" form that SearchShareAct is
        // opened with in SearchShareTest.
        assertEquals("{id=1}", started.getStringExtra("data"));

        live.setText("cri");
        TestServer.idleUntil(() -> following.findViewHolderForAdapterPosition(0) != null);
        // The tap goes to mainLay inside the row, not to the row itself.
        following.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLay).performClick();
        TestServer.idleUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.searchFrame) != null);
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.searchFrame) instanceof CategoryFragmentFollow);
    }

    @Test
    public void emptyQueryFindsNothingAndResultsPageOnScroll() throws Exception {
        openSearchTab();
        live.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.idleUntil(() -> act.findViewById(R.id.no_result_View).isShown());
        assertEquals(0, results.getAdapter().getItemCount());

        // Both static fields are set before the searches that depend on them. "in" gives 12
        // results and "," gives 20, and a further page then brings the list to 24.
        AppHelper.language = "0,1";
        SearchFragment.scrollCounter = 8;
        assertEquals(12, search("in"));
        swipe(4);
        assertEquals(20, search(","));
        swipe(4);
        // Waits for the page that the swipes request, because the count only changes when that
        // request answers.
        TestServer.idleUntil(() -> results.getAdapter().getItemCount() > 20);
        assertEquals(24, results.getAdapter().getItemCount());
    }

    @Test
    public void followingSuggestionOpensSearchDialog() throws Exception {
        act = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        act.findViewById(R.id.chooseTopics).performClick();
        ShadowLooper.idleMainLooper();
        EditText topics = act.findViewById(R.id.edit_text_live);
        RecyclerView topicTags = act.findViewById(R.id.liveRecycler);
        topics.setText("mus");
        TestServer.idleUntil(() -> topicTags.getAdapter() != null && topicTags.findViewHolderForAdapterPosition(0) != null);
        topics.setText("musz"); // finds no tag: "music" stays listed, and still opens
        Fragment topicScreen = InboxTest.find(act.getSupportFragmentManager(), FollowingFragment.class);
        // Reads FollowingFragment's private "searchResults" list by reflection and waits until it
        // is empty. This way the tap below comes after the answer for "musz" and proves that the
        // stale row still opens.
        TestServer.idleUntil(() -> ((List<?>) ReflectionHelpers.getField(topicScreen, "searchResults")).isEmpty());
        topicTags.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found by the tag under which the topic screen shows it.
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        // Rebinding to the dialog's window makes the helpers drive the dialog's own field and
        // lists from here on.
        bind(dialog.getDialog().getWindow().getDecorView());
        assertEquals(1, waitForResults());
        assertEquals("Band announces reunion tour in a short post", text(results, 0, R.id.content_head));

        assertEquals(12, search("the"));
        tapCategory(3);
        assertEquals(3, results.getAdapter().getItemCount());
        tapFirstSuggestion(live, tags, "rai");
        assertEquals(1, waitForResults());
        assertEquals("Photographer captures a rare double rainbow", text(results, 0, R.id.content_head));

        root.findViewById(R.id.back_button).performClick();
        ShadowLooper.idleMainLooper();
        // Back removes the dialog, so its tag no longer resolves.
        assertNull(act.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
    }

    @Test
    public void failedAndCancelledSearchesHideTheirLoaders() throws Exception {
        openSearchTab();
        // The API is down only inside this block; after it closes, requests reach the server
        // again, which the search for "," relies on.
        try (AutoCloseable down = TestServer.apiDown()) {
            live.setText("the");
            live.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            View loader = InboxTest.find(act.getSupportFragmentManager(), SearchFragment.class).getView().findViewById(R.id.loaderProgress);
            // Checked before any idling, so the loader must be shown at the moment the search
            // starts.
            assertEquals(View.VISIBLE, loader.getVisibility());
            TestServer.idleUntil(() -> loader.getVisibility() == View.GONE);
            assertEquals(View.GONE, loader.getVisibility());
            assertEquals(act.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

            // Showing the dialog starts its own search for "music", which fails under the down
            // API.
            SearchDialogFragment.newInstance("music").show(act.getSupportFragmentManager(), "failing");
            ShadowLooper.idleMainLooper();
            View dialogLoader = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("failing")).getDialog()
                    .getWindow().getDecorView().findViewById(R.id.loaderProgress);
            TestServer.idleUntil(() -> dialogLoader.getVisibility() == View.GONE);
            assertEquals(View.GONE, dialogLoader.getVisibility());
        }

        SearchFragment.scrollCounter = 2;
        AppHelper.language = "0,1";
        assertEquals(20, search(","));
        View more = root.findViewById(R.id.loaderMore);
        // Inside whileQueued, the page request started by the swipe is still waiting when typing
        // "mus" and pressing back run.
        TestServer.whileQueued(() -> {
            swipe(1);
            assertEquals(View.VISIBLE, more.getVisibility());
            live.setText("mus"); // its suggestion request cancels the page still waiting
            root.findViewById(R.id.back_button).performClick();
        });
        ShadowLooper.idleMainLooper();
        // After the looper runs, the cancelled page must leave loaderMore hidden.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void resultsScreenListsTheSharedResultsAsCardsAndBackClosesIt() throws Exception {
        SetInterestRequest request = new SetInterestRequest();
        request.setKeyword("festival");
        request.setLanguage("0");
        // SearchResults reads this static list, so it is cleared and filled before the screen is
        // built; otherwise entries from earlier use would add to the count.
        SearchResults.searchResultList.clear();
        SearchResults.searchResultList.addAll(ApiClient.getInstance().getApiServices().newsfactsearch(request).execute().body().getFacts());

        SearchResults screen = Robolectric.buildActivity(SearchResults.class).setup().get();
        RecyclerView cards = screen.findViewById(R.id.searchList);
        // The search for "festival" returns two facts, one card each.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Small retailers see festive sales rise", text(cards, 0, R.id.heading));
        screen.findViewById(R.id.backPress).performClick();
        assertTrue(screen.isFinishing());
    }
}
