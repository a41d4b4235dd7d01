/*
 * Exercises the feed cards of the Following tab against the test server: reading, bookmarking,
 * liking, related stories, sharing through the FileProvider, storage permission handling, the
 * reader screens and full-screen video. setUp resets the server, points external storage at
 * target/external, and stores user u1 with language 0. openFeed follows a keyword on the server,
 * opens the Following grid and taps its first tile, and card scrolls to one card and waits for its
 * images. story reads the server's current copy of a post, which is how the tests check what the
 * app sent. find searches only inside R.id.container, and started consumes the main activity's
 * next started intent.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment.StandInPlayer;
import com.pixplicity.easyprefs.library.Prefs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import renrelix.digitopper.com.renrelix.fragment.BookMarkFragment;
import renrelix.digitopper.com.renrelix.fragment.Cat_Pub_Filter;
import renrelix.digitopper.com.renrelix.fragment.FullscreenVideo;
import renrelix.digitopper.com.renrelix.fragment.None_Fragment;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.InstaActivity;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.views.activity.RelatedStories;
import renrelix.digitopper.com.renrelix.views.activity.WebViewAct_Advance;
import renrelix.digitopper.com.renrelix.views.activity.WebViewActivity;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryCardTest {

    /**
     * Built by openFeed, and read by both find and started, so those need openFeed to have run
     * first.
     */
    private MainViewSlider activity;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        Context app = RuntimeEnvironment.getApplication();
        // One storage folder for all tests, as on a phone; FileProvider keeps its roots once read.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "external")));
        // Written to both the RenreLix file and Prefs, so whichever store the code reads gives
        // user u1 and language 0.
        app.getSharedPreferences("RenreLix", 0).edit().putString("user_ID", "u1").putString("SELECTEDLANGUAGE", "0").commit();
        Prefs.putString("user_ID", "u1");
        Prefs.putString("SELECTEDLANGUAGE", "0");
    }

    /** Follows keyword, starts the main screen, taps Following and opens that tile's feed. */
    private RecyclerView openFeed(String keyword) throws Exception {
        FollowInterestRequestNew f = new FollowInterestRequestNew();
        f.setUserid("u1");
        f.setKeyword(keyword);
        // The follow is made directly on the server, and its result is not checked; the grid tap
        // below takes the first tile, which relies on this being the user's only follow after the
        // reset.
        ApiClient.getInstance().getApiServices().followcategory(f).execute();
        activity = Robolectric.buildActivity(MainViewSlider.class).setup().get();
        MainViewSlider.bottomNavigation.setSelectedItemId(R.id.following);
        // Each wait checks that the view exists before counting its children, because the fragment
        // and the server's data arrive separately.
        TestServer.idleUntil(() -> find(R.id.gridView) != null && ((GridView) find(R.id.gridView)).getChildCount() > 0);
        ((GridView) find(R.id.gridView)).getChildAt(0).findViewById(R.id.mainLay).performClick();
        TestServer.idleUntil(() -> find(R.id.recycleViewReviewItem) != null && ((RecyclerView) find(R.id.recycleViewReviewItem)).getChildCount() > 0);
        return find(R.id.recycleViewReviewItem);
    }

    private <T extends View> T find(int id) {
        // Only views inside the container are searched, so a matching id elsewhere in the window
        // is ignored; the result is null when the id is absent there.
        return activity.findViewById(R.id.container).findViewById(id);
    }

    /** Scrolls card i into view and waits until its pictures have loaded. */
    private static View card(RecyclerView list, int i) throws Exception {
        // scrollToPosition only requests a layout, and the idle lets it happen; without it
        // findViewHolderForAdapterPosition can return null for a card that was off screen.
        list.scrollToPosition(i);
        ShadowLooper.idleMainLooper();
        View card = list.findViewHolderForAdapterPosition(i).itemView;
        // A card is ready only when both logos hold a BitmapDrawable, meaning a loaded bitmap
        // rather than no drawable or one of another type.
        TestServer.idleUntil(() -> ((ImageView) card.findViewById(R.id.publisher_icon)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) card.findViewById(R.id.source_logo)).getDrawable() instanceof BitmapDrawable);
        return card;
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls see the
        // started activities in order.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The story as the server now holds it for this user. */
    private static MultiViewRequest story(String id) {
        // The post is requested for user u1 and the first fact is taken, so per-user fields such
        // as bookmarked and like_status show what this user's taps sent.
        NewsRequest r = new NewsRequest();
        r.setPostid(id);
        r.setUserid("u1");
        try {
            return ApiClient.getInstance().getApiServices().factNewsList(r).execute().body().getFacts().get(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches fragments and, recursively, their child fragments in list order, returning the
     * first instance of type or null.
     */
    private static Fragment fragment(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : fragment(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Rows of the Bookmarks tab's list, or -1 while it is not shown. */
    private int bookmarkRows() {
        Fragment f = fragment(activity.getSupportFragmentManager(), BookMarkFragment.class);
        // getItemCount counts the adapter's data rather than laid-out children, so rows off screen
        // count too.
        return f == null || f.getView() == null ? -1 : ((RecyclerView) f.getView().findViewById(R.id.notiList)).getAdapter().getItemCount();
    }

    @Test
    public void cardsOpenReaderBookmarkLikeAndRelatedStories() throws Exception {
        RecyclerView list = openFeed("politics");
        View image = card(list, 0);
        // Read more on card 0 must open WebViewAct_Advance with post 1's source link as webLink.
        image.findViewById(R.id.ReadMore).performClick();
        Intent read = started();
        assertEquals(WebViewAct_Advance.class.getName(), read.getComponent().getClassName());
        assertEquals(story("1").getSourcelink(), read.getStringExtra("webLink"));
        card(list, 1).findViewById(R.id.ReadMore).performClick();
        // Card 1 is post 8, read from the webPageId extra.
        assertEquals(8, started().getIntExtra("webPageId", 0));

        image = card(list, 0);
        image.findViewById(R.id.bookmark).performClick();
        // The toast shows at once, while the server update comes later, hence the wait on post 1's
        // bookmarked field.
        assertEquals(activity.getString(R.string.bookmark_message), ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(() -> "1".equals(story("1").getBookmarked()));
        image.findViewById(R.id.like).performClick();
        // The card's like count must read 25 straight after the tap, and once like_status is 1 the
        // server's like_count must match.
        assertEquals("25", ((TextView) image.findViewById(R.id.like_txt_new)).getText().toString());
        TestServer.idleUntil(() -> "1".equals(story("1").getLike_status()));
        assertEquals("25", story("1").getLike_count());

        image.findViewById(R.id.related_stories).performClick();
        RelatedStories related = Robolectric.buildActivity(RelatedStories.class, started()).setup().get();
        RecyclerView relatedList = related.findViewById(R.id.relatedStories);
        // Waits for more than one row, then requires exactly two.
        TestServer.idleUntil(() -> relatedList.getAdapter().getItemCount() > 1);
        assertEquals(2, relatedList.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        View relatedCard = relatedList.findViewHolderForAdapterPosition(0).itemView;
        for (String tab : new String[]{"SlideFollowing", "Search", "Main"}) { // the tab it was opened from
            AppHelper.currentTab = tab;
            // For each currentTab value, the publisher tap must show Cat_Pub_Filter inside
            // RelatedStories, and back must remove it again without finishing the activity.
            relatedCard.findViewById(R.id.publisher_Name).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(fragment(related.getSupportFragmentManager(), Cat_Pub_Filter.class).getView().isShown());
            related.onBackPressed();
            assertNull(fragment(related.getSupportFragmentManager(), Cat_Pub_Filter.class));
            assertFalse(related.isFinishing());
        }
        // The category label tap must show None_Fragment in the same activity.
        relatedCard.findViewById(R.id.newsText).performClick(); // its category label
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(related.getSupportFragmentManager(), None_Fragment.class).getView().isShown());

        // Switching the main screen's tab must show the Bookmarks list, which must hold the one
        // story bookmarked above.
        MainViewSlider.bottomNavigation.setSelectedItemId(R.id.notification);
        TestServer.idleUntil(() -> bookmarkRows() > 0);
        assertEquals(1, bookmarkRows());
    }

    @Test
    public void quickBookmarkAndLikeBothReachTheServerAndReboundCardsShowTheirViews() throws Exception {
        RecyclerView list = openFeed("politics");
        View image = card(list, 0);
        // Both taps are made inside TestServer.whileQueued, and both flags must then be 1 on the
        // server, so neither request may undo the other.
        TestServer.whileQueued(() -> {
            image.findViewById(R.id.bookmark).performClick();
            image.findViewById(R.id.like).performClick();
        });
        TestServer.idleUntil(() -> "1".equals(story("1").getBookmarked()) && "1".equals(story("1").getLike_status()));
        assertEquals("1", story("1").getBookmarked());
        assertEquals("1", story("1").getLike_status());

        // A separate MultiViewAdapter3 binds one row twice per story. The first bind uses a copy
        // with no headline or fact and a blank avatar, and the second uses a full copy whose video
        // id is padded with spaces and which carries post 1's avatar. After the rebind, heading
        // and content must be visible again, and the picture must also be visible for post 5.
        ArrayList<MultiViewRequest> items = new ArrayList<>();
        MultiViewAdapter3 adapter = new MultiViewAdapter3(activity, items);
        for (String id : new String[]{"1", "3", "2", "6", "8", "5"}) { // cards 1 to 6; 6 is a tweet
            MultiViewRequest missing = story(id), full = story(id);
            missing.setHeadline(null); // a story without headline or fact: shown without them
            missing.setFact(null);
            missing.setAvatar(" ");
            full.setVideoid(" " + full.getVideoid() + " ");
            full.setAvatar(story("1").getAvatar()); // a picture, which the tweet has not
            items.add(missing);
            // The view type is read after the item is added, so the holder matches that story's
            // type.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
            adapter.onBindViewHolder(row, 0);
            items.set(0, full); // the row is used again for a whole story
            adapter.onBindViewHolder(row, 0);
            for (int view : new int[]{R.id.heading, R.id.content, R.id.flash_card_IV})
                if (view != R.id.flash_card_IV || id.equals("5")) assertEquals(View.VISIBLE, row.itemView.findViewById(view).getVisibility());
            items.clear();
        }
    }

    /** Installs a plain-text share target of the given package, as the chooser filter looks for them. */
    private void installShareApp(String pkg) throws Exception {
        ComponentName app = new ComponentName(pkg, pkg + ".Share");
        ShadowPackageManager pm = Shadows.shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        pm.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void shareDrawsTheCardAndSendsItThroughTheFileProvider() throws Exception {
        RecyclerView list = openFeed("politics");
        // The permission is granted up front, so the share tap draws the card instead of asking
        // for storage.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three plain-text share targets are installed; the chooser must then carry exactly one of
        // them as an initial intent.
        installShareApp("com.whatsapp");
        installShareApp("com.twitter.android");
        installShareApp("com.example.other");
        View image = card(list, 0);

        image.findViewById(R.id.shareLay).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        // The image URI is taken from the chooser's wrapped intent; it must use the app's provider
        // authority and decode to a bitmap with a height above zero.
        Uri card = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("renrelix.digitopper.com.renrelix.provider", card.getAuthority());
        assertTrue(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(card)).getHeight() > 0);

        // The direct share button targets its package itself, so the chooser gets no extra
        // choices, and card id 1 is recorded in Shared_card_Ids.
        image.findViewById(R.id.Whatsapp_share).performClick();
        chooser = started();
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertEquals("com.whatsapp", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        assertEquals("1", Prefs.getString("Shared_card_Ids", ""));
    }

    @Test
    public void shareAsksForStorageAndARefusalForGoodLeadsToSettings() throws Exception {
        // Without a grant, the share tap requests WRITE_EXTERNAL_STORAGE, which Robolectric also
        // records as a started REQUEST_PERMISSIONS activity; started consumes that intent.
        card(openFeed("politics"), 0).findViewById(R.id.shareLay).performClick();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED};
        ShadowPackageManager pm = Shadows.shadowOf(activity.getPackageManager());

        // With a rationale still allowed, a denial must show no dialog.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertNull(ShadowDialog.getLatestDialog());

        // With no rationale, meaning the refusal is for good, a denial shows a dialog whose
        // settings button opens this app's details page.
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_settings).performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void readerLoadsThePageWarnsAndSharesCardOrLink() throws Exception {
        // Card 0 of the science feed is post 6; its picture is waited for before Read more, which
        // opens InstaActivity.
        View insta = card(openFeed("science"), 0);
        TestServer.idleUntil(() -> ((ImageView) insta.findViewById(R.id.flash_card_IV)).getDrawable() instanceof BitmapDrawable);
        insta.findViewById(R.id.ReadMore).performClick();
        Intent read = started();
        assertEquals(InstaActivity.class.getName(), read.getComponent().getClassName());
        InstaActivity reader = Robolectric.buildActivity(InstaActivity.class, read).setup().get();
        assertEquals(story("6").getSourcelink(), Shadows.shadowOf((WebView) reader.findViewById(R.id.webview)).getLastLoadedUrl());
        reader.findViewById(R.id.warning).performClick();
        ShadowLooper.idleMainLooper();
        // The warning tap shows a snackbar, whose text view is found in the activity after the
        // idle.
        assertEquals(reader.getString(R.string.warning_message), ((TextView) reader.findViewById(R.id.snackbar_text)).getText().toString());
        installShareApp("com.whatsapp");
        reader.findViewById(R.id.shareLink).performClick();
        Intent card = Shadows.shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("renrelix.digitopper.com.renrelix.provider", ((Uri) card.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // WebViewActivity is built directly with the same webLink and page id 6. Its link share
        // must send a newline, AppHelper.factUrlPrefix, the id and a newline; for page 6 that is
        // the prefix followed by 6, wrapped in newlines.
        Intent page = new Intent(activity, WebViewActivity.class).putExtra("webLink", read.getStringExtra("webLink")).putExtra("webPageId", 6);
        WebViewActivity plain = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(story("6").getSourcelink(), Shadows.shadowOf((WebView) plain.findViewById(R.id.webview)).getLastLoadedUrl());
        plain.findViewById(R.id.shareLink).performClick();
        Intent link = Shadows.shadowOf(plain).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\n" + AppHelper.factUrlPrefix + "6\n", link.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instagramAndFacebookCardsWithoutVideoOpenTheReaderWithTheirPictures() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("RenreLix", 0).edit().putString("SELECTEDLANGUAGE", "1").commit();
        Prefs.putString("SELECTEDLANGUAGE", "1"); // Hindi pages: the cards without a video
        RecyclerView list = openFeed("इतिहास");
        // With language 1 the feed for this keyword returns pages without a video, and cards 0 and
        // 1 are posts 113 and 114.
        int[] ids = {113, 114}; // Instagram (its picture taps Read more), then Facebook
        for (int i = 0; i < 2; i++) {
            View card = card(list, i);
            ImageView picture = card.findViewById(R.id.flash_card_IV);
            TestServer.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
            // thumbnail is cleared first, so the last assert shows that the picture tap itself
            // stored the card's bitmap.
            AppHelper.thumbnail = null;
            picture.performClick();
            Intent read = started();
            assertEquals(WebViewAct_Advance.class.getName(), read.getComponent().getClassName());
            assertEquals(story(String.valueOf(ids[i])).getSourcelink(), read.getStringExtra("webLink"));
            assertEquals(ids[i], read.getIntExtra("webPageId", 0));
            // The whole story travels as the serializable MySearchData extra, and its id must
            // match the page id.
            assertEquals(ids[i], (int) ((MultiViewRequest) read.getSerializableExtra("MySearchData")).getId());
            assertEquals(((BitmapDrawable) picture.getDrawable()).getBitmap(), AppHelper.thumbnail);
        }
    }

    @Test
    public void videoReadsMoreAndPlaysFullScreenAndBackLeavesFullScreenFirst() throws Exception {
        // Card 1 of the science feed is post 10, a video card.
        View card = card(openFeed("science"), 1);
        card.findViewById(R.id.ReadMore).performClick();
        assertEquals(story("10").getSourcelink(), started().getStringExtra("webLink"));
        card.findViewById(R.id.btnPlay).performClick();
        ShadowLooper.idleMainLooper();
        // The player that FullscreenVideo keeps in a static field is read for its video id and
        // playing flag.
        StandInPlayer player = (StandInPlayer) FullscreenVideo.player;
        assertEquals("vS0l4rP4n3l", player.videoId);
        assertTrue(player.playing);
        Dialog video = ShadowDialog.getLatestDialog();
        player.setFullscreen(true);
        assertTrue(FullscreenVideo.fullscreen);

        // The first back must only leave full screen and keep the dialog showing; the second
        // closes it.
        video.onBackPressed();
        assertFalse(player.fullscreen);
        assertTrue(video.isShowing());
        video.onBackPressed();
        assertFalse(video.isShowing());
    }
}
