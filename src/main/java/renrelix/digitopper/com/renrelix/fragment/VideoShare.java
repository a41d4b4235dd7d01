/*
 * Shows one news item as a card with an optional video thumbnail, links to the source page,
 * fullscreen playback, two share buttons and bookmark and like toggles. The item arrives
 * serialized under the "MySearchData" argument. onCreateView does all the setup: it inflates and
 * binds the layout, casts the hosting activity to OnFlagCheckListener, fills the views, and then
 * wires listeners that read and change the same newsItem. Both share buttons render an off-screen
 * card through shareNewsCard, and only when host.accepts(true) returns true. Bookmark and like
 * clicks update the screen and newsItem first, then post a NewsRequest whose response callbacks
 * are empty, so the screen is never rolled back.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.WebViewActivity;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoShare extends Fragment {

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.publisher_icon)
    ImageView publisher_icon;

    @BindView(R.id.hashName)
    TextView hashName;

    @BindView(R.id.heading)
    TextView heading;

    @BindView(R.id.publisher_Name)
    TextView publisher_Name;

    @BindView(R.id.publish_time)
    TextView publish_time;

    @BindView(R.id.comment_count)
    TextView comment_count;

    @BindView(R.id.like)
    LinearLayout likeButton;

    @BindView(R.id.ReadMore)
    LinearLayout ReadMore;

    @BindView(R.id.shareLay)
    LinearLayout shareLay;

    @BindView(R.id.btnPlay)
    ImageView btnPlay;

    @BindView(R.id.imageViewItem)
    ImageView imageViewItem;

    @BindView(R.id.mainVideo)
    FrameLayout mainVideo;

    @BindView(R.id.bottomOptions)
    ImageView bottomOptions;

    @BindView(R.id.source_logo)
    ImageView source_logo;

    @BindView(R.id.related_stories)
    LinearLayout related_stories;

    @BindView(R.id.Whatsapp_share)
    LinearLayout Whatsapp_share;

    @BindView(R.id.bookmark)
    LinearLayout bookmark;

    @BindView(R.id.bookmark_img)
    ImageView bookmark_img;

    @BindView(R.id.bookmark_txt_new)
    TextView bookmark_txt;

    @BindView(R.id.agegroup)
    TextView agegroup;

    @BindView(R.id.view)
    View divider;

    @BindView(R.id.newsText)
    TextView newsText;

    @BindView(R.id.video_container)
    FrameLayout video_container;

    @BindView(R.id.like_txt_new)
    TextView like_txt_new;

    @BindView(R.id.like_img)
    ImageView like_img;

    @BindView(R.id.flash_card_IV)
    ImageView flash_card_IV;

    /**
     * Deserialized once in onCreateView; the bookmark and like listeners change its fields in
     * place, so each click toggles from the latest state and not from the original arguments.
     */
    private MultiViewRequest newsItem;
    /**
     * The hosting activity, cast in onCreateView; the cast throws ClassCastException if the
     * activity does not implement OnFlagCheckListener. Here it only decides whether a share card
     * is shared.
     */
    private OnFlagCheckListener host;

    /**
     * One slot serves both request kinds: starting a bookmark or a like request leaves the other
     * request still in flight.
     */
    private Call<FollowInterestRequestNew> pendingCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View v = inflater.inflate(R.layout.home_item_view_for_video, container, false);

        // Fills every @BindView field through VideoShare_ViewBinding; it must run before any field
        // below is used, and it throws if the layout lacks one of the bound ids.
        ButterKnife.bind(this, v);
        bottomOptions.setVisibility(View.GONE);
        host = (OnFlagCheckListener) getActivity();

        // getArguments() must be non-null and hold a MultiViewRequest under this key, or this line
        // throws.
        newsItem = (MultiViewRequest) getArguments().getSerializable("MySearchData");

        // A null id, or one made only of whitespace, counts as no video.
        if (newsItem.getVideoid() != null && !newsItem.getVideoid().trim().isEmpty()) {
            btnPlay.setVisibility(View.VISIBLE);
        } else {
            btnPlay.setVisibility(View.GONE);
        }

        // A fact that is null or the literal text "null" in any letter case hides the content
        // view. A non-null literal is still set as text below, but into a hidden view.
        if (newsItem.getFact() == null || newsItem.getFact().equalsIgnoreCase("Null")
                || newsItem.getFact().equalsIgnoreCase("NULL"))
            content.setVisibility(View.GONE);
        if (newsItem.getHeadline() == null || newsItem.getHeadline().equalsIgnoreCase("Null"))
            heading.setVisibility(View.GONE);

        // Html.fromHtml renders markup, so a headline of "<b>Hi</b> " is trimmed and shown as a
        // bold "Hi".
        if (newsItem.getHeadline() != null) heading.setText(Html.fromHtml(newsItem.getHeadline().trim()));
        if (newsItem.getFact() != null) content.setText(Html.fromHtml(newsItem.getFact().trim()));

        // Category, source and entry date are trimmed without a null check, so each must be
        // non-null; a category of "Tech" shows as "# Tech".
        hashName.setText("# " + Html.fromHtml(newsItem.getCategory().trim()));
        publisher_Name.setText(AppHelper.truncateTitle(newsItem.getSource().trim()));
        publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));

        publish_time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        // Glide.with(getActivity()) ties both logo loads to the activity's lifecycle.
        Glide.with(getActivity())
                .load(newsItem.getLogo())
                .into(publisher_icon);

        Glide.with(getActivity())
                .load(newsItem.getDiscoverer_origin())
                .into(source_logo);

        // It gets publish_time and divider after they were made visible, so any visibility it sets
        // on them is the one that stays.
        AppHelper.setCategoryLabel(
                getActivity(), newsText, publish_time, divider, newsItem.getCat_id());
        if (newsItem.getVideoid() != null && !newsItem.getVideoid().isEmpty()) {

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.placeholder_img);
            requestOptions.error(R.drawable.placeholder_img);

            // The default options apply the placeholder while the thumbnail loads and keep it if
            // the load fails; the thumbnail address is built from the trimmed video id.
            Glide.with(getActivity())
                    .setDefaultRequestOptions(requestOptions)
                    .load("https://i.ytimg.com/vi/" + newsItem.getVideoid().trim() + "/hqdefault.jpg")
                    .into(imageViewItem);

            imageViewItem.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.VISIBLE);

            // playVideo trims the id; it is reached only from inside this block, where the id is
            // known to be non-null.
            btnPlay.setOnClickListener(this::playVideo);
        }

        // Set whether or not a video id exists, and it passes the id without trimming, unlike
        // playVideo.
        imageViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.showFullscreenVideo(getActivity(), newsItem.getVideoid());
            }
        });

        // The hashtag, publisher name, publisher icon and ReadMore handlers are identical: each
        // opens WebViewActivity with the item's source link under "webLink" and its id under
        // "webPageId".
        hashName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webLink", newsItem.getSourcelink());
                intent.putExtra("webPageId", newsItem.getId());
                startActivity(intent);
            }
        });

        publisher_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webLink", newsItem.getSourcelink());
                intent.putExtra("webPageId", newsItem.getId());
                startActivity(intent);
            }
        });

        publisher_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webLink", newsItem.getSourcelink());
                intent.putExtra("webPageId", newsItem.getId());
                startActivity(intent);
            }
        });

        ReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webLink", newsItem.getSourcelink());
                intent.putExtra("webPageId", newsItem.getId());
                startActivity(intent);
            }
        });


        related_stories.setVisibility(View.GONE);
        shareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception while the card is built or shared is caught here, so a failed
                // share leaves the screen unchanged and shows nothing.
                try {

                    // A view that holds no BitmapDrawable yet, for example before its image has
                    // loaded, gives a null bitmap and the card is shared without it.
                    Bitmap newsBitmap = AppHelper.bitmapOf(imageViewItem);
                    Bitmap publisherBitmap = AppHelper.bitmapOf(publisher_icon);

                    // This matches the WhatsApp handler except for the package name argument,
                    // which is "" here and "WhatsApp" there. The content argument is always "",
                    // so the card's content line stays empty.
                    shareNewsCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(),
                            hashName.getText().toString(), heading.getText().toString(),
                            "", publisher_Name.getText().toString(),
                            publisherBitmap, newsBitmap, "", newsItem);
                } catch (Exception e) {
                }
            }
        });

        // Uses the same card-building path as shareLay, with "WhatsApp" as the package name
        // argument.
        Whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Bitmap newsBitmap = AppHelper.bitmapOf(imageViewItem);
                    Bitmap publisherBitmap = AppHelper.bitmapOf(publisher_icon);

                    shareNewsCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(),
                            hashName.getText().toString(), heading.getText().toString(),
                            "", publisher_Name.getText().toString(),
                            publisherBitmap, newsBitmap, "WhatsApp", newsItem);
                } catch (Exception e) {
                }

            }
        });


        // getBookmarked() must be non-null because it is trimmed; setBookmarkState draws the
        // initial icon and label from it.
        agegroup.setText(newsItem.getAgebar());
        AppHelper.setBookmarkState(bookmark_img, bookmark_txt, newsItem.getBookmarked().trim());
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String status;
                String message;

                // Only "0" (after trimming) counts as not bookmarked: "0" becomes "1" with the
                // bookmark message, and any other value, such as "1" or "", becomes "0" with the
                // unbookmark message.
                if (newsItem.getBookmarked().trim().equalsIgnoreCase("0")) {
                    status = "1";
                    message = getString(R.string.bookmark_message);
                } else {
                    status = "0";
                    message = getString(R.string.bookmark_message_un);
                }

                // Toast, icon and newsItem are all updated before the request is sent, so the next
                // click toggles from the new status even if the request has not finished.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                AppHelper.setBookmarkState(bookmark_img, bookmark_txt, status);

                newsItem.setBookmarked(status);

                NewsRequest request = new NewsRequest();
                // The item id is converted with String.valueOf, and the device id comes from
                // AppHelper.deviceId.
                request.setPostid(String.valueOf(newsItem.getId()));
                request.setDeviceid(AppHelper.deviceId);
                request.setStatus(status);

                sendBookmark(request);
            }
        });


        // Integer.valueOf throws NumberFormatException on a count that is not a number after
        // trimming, which would fail onCreateView itself.
        AppHelper.setLikeState(like_img, like_txt_new, newsItem.getLike_status().trim(),
                Integer.valueOf(newsItem.getLike_count().trim()));
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String status;
                int count;

                // With a status of "0" and a count of "12", the click stores "1" and "13"; the
                // next click takes the else branch and stores "0" and "12". The count is parsed
                // again from newsItem on each click.
                if (newsItem.getLike_status().trim().equalsIgnoreCase("0")) {
                    status = "1";
                    count = Integer.valueOf(newsItem.getLike_count().trim()) + 1;

                    newsItem.setLike_status("1");
                    newsItem.setLike_count(String.valueOf(count));
                } else {
                    status = "0";
                    count = Integer.valueOf(newsItem.getLike_count().trim()) - 1;

                    newsItem.setLike_status("0");
                    newsItem.setLike_count(String.valueOf(count));
                }

                // Draws the new state immediately, before the server answers.
                AppHelper.setLikeState(like_img, like_txt_new, status, count);

                NewsRequest request = new NewsRequest();
                request.setPostid(String.valueOf(newsItem.getId()));
                request.setDeviceid(AppHelper.deviceId);
                request.setStatus(status);

                sendLike(request);
            }
        });
        return v;
    }

    /**
     * Only reachable from btnPlay's listener, which is set only when the video id is non-null, so
     * trim() has a value to work on.
     */
    private void playVideo(View view) {
        AppHelper.showFullscreenVideo(getActivity(), newsItem.getVideoid().trim());
    }

    // Fills an off-screen share card with the item's data and shares its rendered image.
    private void shareNewsCard(Context context, String newsLink, String hashTag, String headline,
                               String content, String source, Bitmap publisherIcon, Bitmap newsIcon,
                               String packageName, MultiViewRequest newsItem) {

        // Inflated without a parent and never added to the window; it serves only as the source of
        // the captured bitmap.
        View view = LayoutInflater.from(context).inflate(R.layout.share_card_text, null, false);

        TextView hashName = view.findViewById(R.id.hashName);
        TextView heading_card = view.findViewById(R.id.heading);
        TextView content_card = view.findViewById(R.id.content);
        TextView publisher_Name_card = view.findViewById(R.id.publisher_Name);
        ImageView publisher_icon_card = view.findViewById(R.id.publisher_icon);
        ImageView source_icon_card = view.findViewById(R.id.source_logo);
        TextView newsText = view.findViewById(R.id.newsText);
        TextView publish_time = view.findViewById(R.id.publish_time);

        View divider = view.findViewById(R.id.view);

        // The same entry-date trim, visibility and category-label steps as onCreateView, repeated
        // so the card matches the on-screen item.
        publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));
        publish_time.setVisibility(View.VISIBLE);

        AppHelper.setCategoryLabel(context, newsText, publish_time, divider, newsItem.getCat_id());

        divider.setVisibility(View.VISIBLE);

        // A null bitmap leaves that card image empty. The item's image goes into the card's
        // source_logo slot, not into a main image view.
        publisher_icon_card.setImageBitmap(publisherIcon);
        source_icon_card.setImageBitmap(newsIcon);

        // hashTag is the on-screen text, already rendered as "# " plus the category, so fromHtml
        // here only reparses plain text.
        hashName.setText(Html.fromHtml(hashTag));

        heading_card.setText(Html.fromHtml(headline));
        content_card.setText(Html.fromHtml(content));
        publisher_Name_card.setText(AppHelper.truncateTitle(source));

        // When accepts(true) returns false, the card is still built but nothing is captured or
        // shared.
        if (host.accepts(true)) {
            Bitmap bitmap = AppHelper.captureViewBitmap(view, context);
            // context must be an Activity; the callers pass getActivity().
            AppHelper.saveAndShareCard((Activity) context, bitmap, newsLink, headline, packageName, newsItem);
        }
    }

    /**
     * onPause and onResume only delegate to Fragment; no playback or request state is handled
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The user id is read from preferences under "user_ID" and defaults to "" when unset. Both
     * callbacks are empty, so neither a server reply nor a network failure changes the bookmark
     * shown.
     */
    private void sendBookmark(NewsRequest request) {

        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().bookmark(request);
        pendingCall.enqueue(new Callback<FollowInterestRequestNew>() {
            @Override
            public void onResponse(Call<FollowInterestRequestNew> call, Response<FollowInterestRequestNew> response) {
            }

            @Override
            public void onFailure(Call<FollowInterestRequestNew> call, Throwable t) {

            }
        });

    }

    /**
     * This follows the same pattern as sendBookmark and uses the same pendingCall; a like leaves
     * an unfinished bookmark request to finish and the other way round.
     */
    private void sendLike(NewsRequest request) {

        // The same user id lookup as sendBookmark; the like count and icon already shown stay as
        // they are whatever the server answers.
        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().likes(request);
        pendingCall.enqueue(new Callback<FollowInterestRequestNew>() {
            @Override
            public void onResponse(Call<FollowInterestRequestNew> call, Response<FollowInterestRequestNew> response) {
            }

            @Override
            public void onFailure(Call<FollowInterestRequestNew> call, Throwable t) {

            }
        });

    }
}
