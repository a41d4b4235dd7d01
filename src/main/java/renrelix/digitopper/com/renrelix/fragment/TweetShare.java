/*
 * Shows one tweet-style news item that arrives as a serialized MultiViewRequest, fills the bound
 * views from it and wires the card's taps. Opening the item (through Re_View or ReadMore) stores
 * bitmaps in static AppHelper fields and starts WebViewAct_Advance. The two share buttons rebuild
 * the item as an off-screen card, render it to a bitmap and pass it to AppHelper, with a target of
 * "" or "WhatsApp". Bookmark and like taps flip the state on screen and in searchData at once,
 * then send a request whose answer is never read. searchData is the single object every handler
 * reads and writes, so later taps, intents and shares see the toggled values.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.WebViewAct_Advance;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TweetShare extends Fragment {
    @BindView(R.id.flash_card_IV)
    ImageView flash_card_IV;
    @BindView(R.id.publisher_icon)
    ImageView publisher_icon;
    @BindView(R.id.hashName)
    TextView hashName;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.publisher_Name)
    TextView publisher_Name;
    @BindView(R.id.publish_time)
    TextView publish_time;
    @BindView(R.id.comment_count)
    TextView comment_count;
    @BindView(R.id.ReadMore)
    LinearLayout ReadMore;
    @BindView(R.id.shareLay)
    LinearLayout shareLay;
    @BindView(R.id.bottomOptions)
    ImageView bottomOptions;
    @BindView(R.id.source_logo)
    ImageView source_logo;
    @BindView(R.id.Re_View)
    LinearLayout Re_View;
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
    /**
     * Bound to R.id.view; the field name differs from the id.
     */
    @BindView(R.id.view)
    View divider;
    @BindView(R.id.newsText)
    TextView newsText;
    @BindView(R.id.like)
    LinearLayout likeButton;
    @BindView(R.id.like_txt_new)
    TextView like_txt_new;
    @BindView(R.id.like_img)
    ImageView like_img;

    /**
     * One slot shared by the bookmark and like requests. Starting either request leaves the other
     * one still pending to finish.
     */
    private Call<FollowInterestRequestNew> pendingCall;

    /**
     * Hosting activity. Its accepts(true) answer decides whether either share path renders and
     * shares a card.
     */
    private OnFlagCheckListener host;
    /**
     * Item shown by this fragment. It is read from the arguments in onCreateView and changed in
     * place by the bookmark and like taps. The same instance goes into the open intent and into
     * both share paths.
     */
    private MultiViewRequest searchData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_item_view_for_tweeter, container, false);
        // Must run before any bound field is touched, because it fills them through
        // TweetShare_ViewBinding.
        ButterKnife.bind(this, rootView);
        // Unchecked cast: an activity that does not implement OnFlagCheckListener throws
        // ClassCastException here.
        host = (OnFlagCheckListener) getActivity();
        bottomOptions.setVisibility(View.GONE);
        // Precondition: the arguments must hold a MultiViewRequest under "MySearchData". Missing
        // arguments throw NullPointerException.
        searchData = (MultiViewRequest) getArguments().getSerializable("MySearchData");
        // A fact whose text is "null" in any letter case hides the content view. Its text is still
        // set below, unless the fact is null.
        if (searchData.getFact() == null || searchData.getFact().trim().equalsIgnoreCase("Null") || searchData.getFact().equalsIgnoreCase("NULL")) {
            content.setVisibility(View.GONE);
        }
        // Unlike the fact check, the headline is not trimmed before comparing. For example, "null"
        // hides the heading, but " null " does not, and a non-null value is still set as text
        // below.
        if (searchData.getHeadline() == null || searchData.getHeadline().equalsIgnoreCase("Null")) {
            heading.setVisibility(View.GONE);
        }

        AppHelper.setCategoryLabel(getActivity(), newsText, publish_time, divider, searchData.getCat_id());
        if (searchData.getHeadline() != null) heading.setText(Html.fromHtml(searchData.getHeadline().trim()));
        if (searchData.getFact() != null) content.setText(Html.fromHtml(searchData.getFact().trim()));
        // The category must be non-null. Concatenating the Spanned keeps only its text, so
        // "<b>Tech</b>" becomes "# Tech".
        hashName.setText("# " + Html.fromHtml(searchData.getCategory().trim()));

        publisher_Name.setText(AppHelper.truncateTitle(searchData.getSource()));
        // The entry date must be non-null because it is trimmed before formatting.
        publish_time.setText(AppHelper.formatTimeAgo(searchData.getEntryDate().trim()));
        // The publisher icon URL is ApiUrls.placeholderUrl followed by the item's logo value.
        Glide.with(getActivity()).load(ApiUrls.placeholderUrl + searchData.getLogo()).into(publisher_icon);
        Glide.with(getActivity()).load(searchData.getDiscoverer_origin()).into(source_logo);

        // The video id is parsed as a long and passed to AppHelper.loadTweetInto. A null or
        // non-numeric value throws NumberFormatException and aborts the view creation.
        AppHelper.loadTweetInto(getActivity(), Re_View, Long.valueOf(searchData.getVideoid()));

        publish_time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // An avatar that is empty or only whitespace hides the top image. The share handlers use
        // the same test to choose the image card or the text card. The avatar must be non-null.
        if (!searchData.getAvatar().trim().isEmpty()) {
            Glide.with(getActivity()).load(searchData.getAvatar()).into(flash_card_IV);
        } else {
            flash_card_IV.setVisibility(View.GONE);
        }

        Re_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set to null when the image is hidden, so a bitmap left by an earlier open is not
                // carried into this one.
                if (flash_card_IV.getVisibility() == View.VISIBLE)
                    AppHelper.thumbnail = AppHelper.bitmapOf(flash_card_IV);
                else AppHelper.thumbnail = null;

                // An icon that has not loaded as a BitmapDrawable gives no bitmap.
                AppHelper.placeholderBitmap = AppHelper.bitmapOf(publisher_icon);
                // The web activity receives the source link, the item id and the whole item under
                // these three keys.
                Intent intent = new Intent(getActivity(), WebViewAct_Advance.class);
                intent.putExtra("webLink", searchData.getSourcelink());
                intent.putExtra("webPageId", searchData.getId());
                intent.putExtra("MySearchData", searchData);
                startActivity(intent);
            }
        });
        ReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read More reuses Re_View's handler, so both taps take the same path.
                Re_View.performClick();
            }
        });
        // No related stories are shown for this item type.
        related_stories.setVisibility(View.GONE);

        shareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bitmaps are read from the views at tap time, so they hold whatever Glide has
                // shown by then.
                Bitmap iconBitmap = AppHelper.bitmapOf(publisher_icon);
                if (!searchData.getAvatar().trim().isEmpty()) {
                    Bitmap cardImg = AppHelper.bitmapOf(flash_card_IV);
                    Bitmap imgBitmap = AppHelper.bitmapOf(source_logo);
                    // The share link is AppHelper.factUrlPrefix plus the item id. The texts come
                    // from the on-screen views, which already hold the HTML-rendered strings. The
                    // empty target string marks the generic share.
                    shareImageCard(getActivity(), AppHelper.factUrlPrefix + searchData.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), cardImg, iconBitmap, imgBitmap, "", searchData);
                } else {
                    shareTextCard(getActivity(), AppHelper.factUrlPrefix + searchData.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), iconBitmap, "");
                }
            }
        });
        // This handler matches shareLay's, except that it passes "WhatsApp" as the target.
        Whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap iconBitmap = AppHelper.bitmapOf(publisher_icon);
                if (!searchData.getAvatar().trim().isEmpty()) {
                    Bitmap cardImg = AppHelper.bitmapOf(flash_card_IV);
                    Bitmap imgBitmap = AppHelper.bitmapOf(source_logo);
                    shareImageCard(getActivity(), AppHelper.factUrlPrefix + searchData.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), cardImg, iconBitmap, imgBitmap, "WhatsApp", searchData);
                } else {
                    shareTextCard(getActivity(), AppHelper.factUrlPrefix + searchData.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), iconBitmap, "WhatsApp");
                }
            }
        });
        agegroup.setText(searchData.getAgebar());
        // The stored status is trimmed before it sets the initial bookmark icon and text.
        AppHelper.setBookmarkState(bookmark_img, bookmark_txt, searchData.getBookmarked().trim());
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status;
                String toastmsg;
                // Only "0" counts as not bookmarked; any other value, blank included, means
                // bookmarked, so a tap sends "0".
                if (searchData.getBookmarked().trim().equalsIgnoreCase("0")) {
                    status = "1";
                    toastmsg = getString(R.string.bookmark_message);
                } else {
                    status = "0";
                    toastmsg = getString(R.string.bookmark_message_un);
                }
                // The toast and icon change happen before the request is sent, without waiting for
                // a reply.
                Toast.makeText(getActivity(), toastmsg, Toast.LENGTH_SHORT).show();
                AppHelper.setBookmarkState(bookmark_img, bookmark_txt, status);
                // Writing back the new status lets the next tap toggle from it.
                searchData.setBookmarked(status);
                NewsRequest newsRequest = new NewsRequest();
                newsRequest.setPostid(String.valueOf(searchData.getId()));
                newsRequest.setDeviceid(AppHelper.deviceId);
                newsRequest.setStatus(status);
                sendBookmark(newsRequest);
            }
        });
        // The like count must parse as an int, or Integer.valueOf throws NumberFormatException.
        // The same holds on every tap.
        AppHelper.setLikeState(like_img, like_txt_new, searchData.getLike_status().trim(), Integer.valueOf(searchData.getLike_count().trim()));
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String likestatus;
                int likecount;
                // Example: status "0" and count "5" give status "1" and count 6. The next tap
                // gives "0" and 5. Any status other than "0" decrements.
                if (searchData.getLike_status().trim().equalsIgnoreCase("0")) {
                    likestatus = "1";
                    likecount = Integer.valueOf(searchData.getLike_count().trim()) + 1;
                    searchData.setLike_status("1");
                    searchData.setLike_count(String.valueOf(likecount));
                } else {
                    likestatus = "0";
                    likecount = Integer.valueOf(searchData.getLike_count().trim()) - 1;
                    searchData.setLike_status("0");
                    searchData.setLike_count(String.valueOf(likecount));
                }
                AppHelper.setLikeState(like_img, like_txt_new, likestatus, likecount);
                NewsRequest newsRequest = new NewsRequest();
                newsRequest.setPostid(String.valueOf(searchData.getId()));
                newsRequest.setDeviceid(AppHelper.deviceId);
                newsRequest.setStatus(likestatus);
                sendLike(newsRequest);
            }
        });
        return rootView;
    }

    /**
     * Builds the text share card off screen from share_card_text. The source logo, time and
     * category come straight from searchData instead of parameters. The context is cast to
     * Activity, so callers must pass one; both pass getActivity().
     */
    private void shareTextCard(final Context context, String link, String tag, String heading, String content, String publisher, Bitmap iconBitmap, String shareto) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, the card is never attached to the screen and exists only to
        // be rendered into a bitmap.
        View card = inflater.inflate(R.layout.share_card_text, null, false);
        TextView hashName = (TextView) card.findViewById(R.id.hashName);
        TextView heads = (TextView) card.findViewById(R.id.heading);
        TextView desc = (TextView) card.findViewById(R.id.content);
        TextView publisherName = (TextView) card.findViewById(R.id.publisher_Name);
        ImageView publisherIcon = (ImageView) card.findViewById(R.id.publisher_icon);
        TextView newsText = (TextView) card.findViewById(R.id.newsText);
        TextView publish_time = (TextView) card.findViewById(R.id.publish_time);
        View divider = card.findViewById(R.id.view);
        ImageView source = (ImageView) card.findViewById(R.id.source_logo);
        // Unlike the image card, this card loads the source logo itself through Glide instead of
        // receiving a bitmap.
        Glide.with(context).load(searchData.getDiscoverer_origin().trim()).into(source);
        publish_time.setText(AppHelper.formatTimeAgo(searchData.getEntryDate().trim()));
        AppHelper.setCategoryLabel(context, newsText, publish_time, divider, searchData.getCat_id());
        publisherIcon.setImageBitmap(iconBitmap);
        hashName.setText(Html.fromHtml(tag));
        heads.setText(Html.fromHtml(heading));
        desc.setText(Html.fromHtml(content));
        publisherName.setText(AppHelper.truncateTitle(publisher));
        publish_time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // When accepts returns false, the built card is dropped and nothing is shared.
        if (host.accepts(true)) {
            Bitmap bitmap = AppHelper.captureViewBitmap(card, context);//load view to bitmap
            AppHelper.saveAndShareCardToWhatsApp((Activity) context, bitmap, link, heading, shareto, searchData);
        }
    }

    /**
     * Builds an image share card. An empty content string hides the description, and a null
     * cardImg hides the top image. In this file newsItem is always searchData.
     */
    private void shareImageCard(final Context context, String link, String tag, String heading, String content, String publisher, Bitmap cardImg, Bitmap iconBitmap, Bitmap imgBitmap, String shareto, MultiViewRequest newsItem) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View card = inflater.inflate(R.layout.share_card_image, null, false);
        TextView hashName = (TextView) card.findViewById(R.id.hashName);
        TextView heads = (TextView) card.findViewById(R.id.heading);
        TextView desc = (TextView) card.findViewById(R.id.content);
        TextView publisherName = (TextView) card.findViewById(R.id.publisher_Name);
        ImageView topImg = (ImageView) card.findViewById(R.id.flash_card_IV);
        ImageView publisherIcon = (ImageView) card.findViewById(R.id.publisher_icon);
        ImageView source = (ImageView) card.findViewById(R.id.source_logo);
        TextView newsText = (TextView) card.findViewById(R.id.newsText);
        TextView publish_time = (TextView) card.findViewById(R.id.publish_time);
        View divider = card.findViewById(R.id.view);

        publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));
        AppHelper.setCategoryLabel(context, newsText, publish_time, divider, newsItem.getCat_id());

        // Example: a null fact leaves the content view without text, so the caller passes "" here
        // and the description is hidden.
        if (content.isEmpty())
            desc.setVisibility(View.GONE);
        if (cardImg == null) {
            topImg.setVisibility(View.GONE);
        } else {
            topImg.setImageBitmap(cardImg);
        }
        // The source bitmap comes from the caller and may be null.
        source.setImageBitmap(imgBitmap);
        publisherIcon.setImageBitmap(iconBitmap);
        hashName.setText(Html.fromHtml(tag));
        heads.setText(Html.fromHtml(heading));
        desc.setText(Html.fromHtml(content));
        publisherName.setText(AppHelper.truncateTitle(publisher));
        publish_time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        // The same host gate as the text card. When accepts returns false, nothing is rendered or
        // shared.
        if (host.accepts(true)) {
            Bitmap bitmap = AppHelper.captureViewBitmap(card, context);//load view to bitmap
            AppHelper.saveAndShareCardToWhatsApp((Activity) context, bitmap, link, heading, shareto, newsItem);
        }
    }

    /*BOOKMARK API*/
    private void sendBookmark(NewsRequest request) {
        // The user id is read from preferences and is "" when none was stored.
        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().bookmark(request);
        // The request is queued asynchronously, and both callbacks are empty. The icon and
        // searchData keep the values already set, whatever the server answers.
        pendingCall.enqueue(new Callback<FollowInterestRequestNew>() {
            @Override
            public void onResponse(Call<FollowInterestRequestNew> call, Response<FollowInterestRequestNew> response) {
            }

            @Override
            public void onFailure(Call<FollowInterestRequestNew> call, Throwable t) {
            }
        });
    }

    /*Like API*/
    private void sendLike(NewsRequest request) {
        // The like request uses the same user id lookup as the bookmark request.
        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().likes(request);
        // As with bookmarks, the outcome is not observed, so the shown count stays as set in the
        // tap handler.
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
