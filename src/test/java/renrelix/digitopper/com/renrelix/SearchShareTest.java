/*
 * Robolectric tests that drive the story screen SearchShareAct and its six card fragments against
 * the local test server. They check what each card shows, which activity each button starts, and
 * what reaches the server. setUp resets the server, points external storage at one shared folder
 * and stores user 1. A card is then placed in one of two ways: open builds the screen from an
 * intent whose "data" extra names a story, and show puts a card fragment, built from an edited
 * copy of the server's story, into an empty screen. The effects of taps on the server are checked
 * by polling the server's own copy through onServer and serverHolds, because the app's requests
 * finish after the tap returns. installShareApp registers a plain-text ACTION_SEND target so that
 * share taps have an app to offer.
 */
package renrelix.digitopper.com.renrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import renrelix.digitopper.com.renrelix.fragment.FacebookShare;
import renrelix.digitopper.com.renrelix.fragment.ImageShare;
import renrelix.digitopper.com.renrelix.fragment.InstagramShare;
import renrelix.digitopper.com.renrelix.fragment.TextShare;
import renrelix.digitopper.com.renrelix.fragment.TweetShare;
import renrelix.digitopper.com.renrelix.fragment.VideoShare;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.InstaActivity;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;
import renrelix.digitopper.com.renrelix.views.activity.WebViewAct_Advance;
import renrelix.digitopper.com.renrelix.views.activity.WebViewActivity;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;


@RunWith(RobolectricTestRunner.class)
public class SearchShareTest {

    @Before
    public void setUp() throws Exception {
        // The reset runs first so that each test sees the server's stories as they began, not the
        // bookmarks and likes set by an earlier test.
        TestServer.reset();
        // One storage folder for all tests, as StoryCardTest keeps: FileProvider keeps its roots once read.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "external")));
        // onServer also asks as user "1", so the state the app changes and the state the tests
        // read belong to the same user.
        Prefs.putString("user_ID", "1");
    }

    /**
     * Builds and sets up the activity, then waits twice: once for the card fragment and once for
     * its icon bitmap. It then runs whatever the main looper still holds, so the returned screen
     * is ready for taps.
     */
    private static SearchShareAct open(Intent intent) throws InterruptedException {
        SearchShareAct screen = Robolectric.buildActivity(SearchShareAct.class, intent).setup().get();
        // The card is added only after the story request answers, so without this wait the lookup
        // on the next lines would call getView on null.
        TestServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.shareBlock) != null);
        // The card's handlers take the publisher icon's bitmap, so a user taps once it has loaded.
        ImageView icon = screen.getSupportFragmentManager().findFragmentById(R.id.shareBlock).getView().findViewById(R.id.publisher_icon);
        TestServer.idleUntil(() -> icon.getDrawable() != null);
        // Runs tasks posted while the icon loaded, so the first tap meets a settled card.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Puts the id in the form "{id=N}", so story(6) carries "{id=6}". This is the same form that
     * SearchTest expects the search results to send.
     */
    private static Intent story(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchShareAct.class).putExtra("data", "{id=" + id + "}");
    }

    /** Story id as the server now holds it for user 1. */
    private static MultiViewRequest onServer(int id) throws Exception {
        NewsRequest request = new NewsRequest();
        request.setUserid("1");
        request.setPostid(String.valueOf(id));
        // execute() makes the call synchronously. A failed response gives a null body and an empty
        // list fails at get(0), so both cases throw; serverHolds turns that into false.
        return ApiClient.getInstance().getApiServices().factNewsList(request).execute().body().getFacts().get(0);
    }

    /** Waits until the server's copy of story 1 passes check, and tells whether it does. */
    private static boolean serverHolds(Predicate<MultiViewRequest> check) throws InterruptedException {
        // Fixes the id to 1, the story that the push-payload test opens.
        return serverHolds(1, check);
    }

    private static boolean serverHolds(int id, Predicate<MultiViewRequest> check) throws InterruptedException {
        // Any exception counts as "not yet", so a request that is still failing keeps the wait
        // going instead of ending the test.
        BooleanSupplier holds = () -> {
            try {
                return check.test(onServer(id));
            } catch (Exception e) {
                return false;
            }
        };
        // The result of idleUntil is not used. The check runs once more and that fresh read is
        // returned, so when the state never arrives the caller's assertTrue fails on false.
        TestServer.idleUntil(holds);
        return holds.getAsBoolean();
    }

    /** Installs a plain-text share target of the given package. */
    private static void installShareApp(String pkg) {
        // A package p yields an activity named p + ".Share", registered for ACTION_SEND with type
        // text/plain, the kind of intent whose chooser the share tests expect.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = pkg + ".Share";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    /**
     * Opens story 1 with no FromNotification extra, unlike the per-type test below, which passes
     * false. That difference is why back starts MainViewSlider here and starts nothing there.
     */
    @Test
    public void pushPayloadOpensStoryReportsViewOffersActionsAndBackOpensMain() throws Exception {
        // The permission and the share target are set before the tap on Whatsapp_share, which this
        // test expects to end in ACTION_CHOOSER.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installShareApp("com.whatsapp");

        SearchShareAct screen = open(story(1));
        View card = screen.getSupportFragmentManager().findFragmentById(R.id.shareBlock).getView();
        assertEquals("Parliament passes new water-sharing bill", ((TextView) card.findViewById(R.id.heading)).getText().toString());
        // The screen reports the view by itself after opening, and that request can finish after
        // open returns, hence the poll.
        assertTrue(serverHolds(s -> s.getNotification_seen().equals("1")));

        card.findViewById(R.id.ReadMore).performClick();
        Intent read = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewAct_Advance.class.getName(), read.getComponent().getClassName());
        // Compared with a fresh server read rather than a literal, so the check holds whatever
        // link the fixture stores.
        assertEquals(onServer(1).getSourcelink(), read.getStringExtra("webLink"));

        card.findViewById(R.id.bookmark).performClick();
        assertTrue(serverHolds(s -> s.getBookmarked().equals("1")));
        card.findViewById(R.id.like).performClick();
        // The check passes only when both the status and the exact count have reached the server
        // in the same read.
        assertTrue(serverHolds(s -> s.getLike_status().equals("1") && s.getLike_count().equals("25")));

        card.findViewById(R.id.Whatsapp_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(screen).getNextStartedActivity().getAction());

        screen.findViewById(R.id.backPress).performClick();
        Intent main = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MainViewSlider.class.getName(), main.getComponent().getClassName());
        // Masks the flags so that other flags set alongside FLAG_ACTIVITY_CLEAR_TOP do not matter.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedStoryRequestHidesProgressAndSaysSo() throws Exception {
        // Requests go to a port where nothing listens, so they fail as without a network.
        try (AutoCloseable down = TestServer.apiDown()) {
            // Built without open(), because open waits for a card that never appears when the
            // story request fails.
            SearchShareAct screen = Robolectric.buildActivity(SearchShareAct.class, story(1)).setup().get();
            TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(screen.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, screen.findViewById(R.id.processbar).getVisibility());
        }
    }

    @Test
    public void eachCardTypeShowsInItsFragmentAndReadsMore() throws Exception {
        // The three arrays pair up by index. For i = 1, story 3 shows in VideoShare and Read more
        // starts WebViewActivity; for i = 3, story 6 shows in InstagramShare and starts
        // InstaActivity.
        int[] ids = {2, 3, 1, 6, 8, 5};
        Class<?>[] cards = {TextShare.class, VideoShare.class, ImageShare.class, InstagramShare.class, FacebookShare.class, TweetShare.class};
        Class<?>[] readers = {WebViewAct_Advance.class, WebViewActivity.class, WebViewAct_Advance.class, InstaActivity.class,
                WebViewAct_Advance.class, WebViewAct_Advance.class};
        for (int i = 0; i < ids.length; i++) {
            // FromNotification false makes back finish the screen without starting an activity
            // (asserted below).
            SearchShareAct screen = open(story(ids[i]).putExtra("FromNotification", false));
            Fragment card = screen.getSupportFragmentManager().findFragmentById(R.id.shareBlock);
            assertEquals(cards[i], card.getClass());
            card.getView().findViewById(R.id.ReadMore).performClick();
            assertEquals(readers[i].getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            if (readers[i] == WebViewAct_Advance.class) {
                // The reader draws its share card from these: this story's logo and picture.
                ImageView icon = card.getView().findViewById(R.id.publisher_icon), image = card.getView().findViewById(R.id.flash_card_IV);
                // assertSame requires the very Bitmap objects that the card displays, not equal
                // copies.
                assertSame(((BitmapDrawable) icon.getDrawable()).getBitmap(), AppHelper.placeholderBitmap);
                // When the picture view is not VISIBLE, thumbnail must be null, so a picture left
                // over from an earlier story in the loop fails the check.
                assertSame(image.getVisibility() == View.VISIBLE ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null, AppHelper.thumbnail);
            }
            screen.findViewById(R.id.backPress).performClick();
            assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * Same id-to-card pairs as the local arrays in the per-type test; an entry changed in one
     * array must be changed at the same index in the other.
     */
    private static final int[] IDS = {2, 3, 1, 6, 8, 5};
    private static final Class<?>[] CARDS = {TextShare.class, VideoShare.class, ImageShare.class, InstagramShare.class, FacebookShare.class, TweetShare.class};

    /** Shows story id, as change leaves it, in a new card of the given type on a story screen. */
    private static View show(Class<?> type, int id, Consumer<MultiViewRequest> change) throws Exception {
        // Built without an intent; the card committed below is the one the tests then use.
        SearchShareAct screen = Robolectric.buildActivity(SearchShareAct.class).setup().get();
        MultiViewRequest item = onServer(id);
        // The edit applies only to this copy, which is serialized as "MySearchData", while the
        // server keeps the original. Checks such as the publisher-name one compare against that
        // original.
        change.accept(item);
        Bundle args = new Bundle();
        args.putSerializable("MySearchData", item);
        // newInstance needs a public no-argument constructor, which every type in CARDS is used
        // with here.
        Fragment card = (Fragment) type.newInstance();
        card.setArguments(args);
        // commitNow attaches the fragment before returning, so getView below is not null.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.shareBlock, card).commitNow();
        return card.getView();
    }

    /**
     * With headline and fact nulled, every card type must hide heading and content but still show
     * the source as publisher_Name. Stories with flashcard 2 also lose their video id.
     */
    @Test
    public void storyWithoutHeadlineFactOrVideoIdShowsTheRestOfItsCard() throws Exception {
        for (int i = 0; i < IDS.length; i++) {
            View card = show(CARDS[i], IDS[i], s -> {
                s.setHeadline(null);
                s.setFact(null);
                if (s.getFlashcard() == 2) s.setVideoid(null);
            });
            assertEquals(View.GONE, card.findViewById(R.id.heading).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.content).getVisibility());
            assertEquals(onServer(IDS[i]).getSource(), ((TextView) card.findViewById(R.id.publisher_Name)).getText().toString());
        }
        // Apart from the loop, VideoShare story 3 without a video id must hide its play button.
        assertEquals(View.GONE, show(VideoShare.class, 3, s -> s.setVideoid(null)).findViewById(R.id.btnPlay).getVisibility());
    }

    /**
     * Share and Read more must work when a card has an empty logo and, for flashcard 1, a picture
     * that stays hidden.
     */
    @Test
    public void storySharesAndReadsMoreBeforeOrWithoutItsPictures() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installShareApp("com.whatsapp");
        for (int i = 0; i < IDS.length; i++) {
            // A publisher without a logo; the image card's picture is a tracking beacon, so it is hidden.
            View card = show(CARDS[i], IDS[i], s -> {
                s.setLogo("");
                if (s.getFlashcard() == 1) s.setAvatar("https://sb.scorecardresearch.com/p?c1=2");
            });
            for (int button : new int[]{R.id.shareLay, R.id.Whatsapp_share}) {
                card.findViewById(button).performClick();
                // show() returns only the card view, so started activities are read from the
                // application's shadow rather than the screen's.
                Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The card's class name is the assertion message, so a failure names the card
                // type.
                assertEquals(CARDS[i].getName(), Intent.ACTION_CHOOSER, chooser.getAction());
            }
            card.findViewById(R.id.ReadMore).performClick();
            assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /**
     * The two taps come back to back with no wait between them, and one server read must show both
     * flags, so a like request that cancels or overwrites the bookmark fails the test.
     */
    @Test
    public void bookmarkThenLikeAtOnceRecordsBoth() throws Exception {
        for (int i = 0; i < IDS.length; i++) {
            View card = open(story(IDS[i])).getSupportFragmentManager().findFragmentById(R.id.shareBlock).getView();
            card.findViewById(R.id.bookmark).performClick();
            card.findViewById(R.id.like).performClick();
            assertTrue(CARDS[i].getName(), serverHolds(IDS[i], s -> s.getBookmarked().equals("1") && s.getLike_status().equals("1")));
        }
    }

    @Test
    public void instagramStoryShareRowOffersEveryShareApp() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installShareApp("com.twitter.android");
        SearchShareAct screen = open(story(6));
        View card = screen.getSupportFragmentManager().findFragmentById(R.id.shareBlock).getView();
        // open() waits only for publisher_icon; this card's share tap is made after source_logo
        // has loaded too.
        TestServer.idleUntil(() -> ((ImageView) card.findViewById(R.id.source_logo)).getDrawable() != null);
        card.findViewById(R.id.shareLay).performClick();
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the share intent, whose package must be the one installed above.
        assertEquals("com.twitter.android", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }
}
