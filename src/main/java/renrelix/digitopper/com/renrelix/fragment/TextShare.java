/*
 * Shows one text news card passed in the fragment's arguments and wires up its actions: opening
 * the source in a web view, sharing a rendered copy of the card, and toggling bookmark and like
 * state. onCreateView reads the serialized MultiViewRequest, fills the bound views and registers
 * click listeners that all read and update that same newsData object. Bookmark and like taps
 * change the view and newsData first, then send the request through sendBookmark or sendLike,
 * whose callbacks ignore the result. Share taps go through shareCard, which inflates a separate
 * card layout, fills it from newsData and the on-screen text, and passes a captured bitmap to
 * AppHelper.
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
import com.pixplicity.easyprefs.library.Prefs;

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

/**
 * The host activity must implement OnFlagCheckListener, since onCreateView casts it to that type,
 * and the arguments must carry a MultiViewRequest under the "MySearchData" key.
 */
public class TextShare extends Fragment {

    @BindView(R.id.source_logo)
    ImageView source_logo;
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
    @BindView(R.id.ReadMore)
    LinearLayout ReadMore;
    @BindView(R.id.shareLay)
    LinearLayout shareLay;
    @BindView(R.id.bottomOptions)
    ImageView bottomOptions;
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
    /**
     * Card data read once from the arguments; the bookmark and like listeners write their new
     * state back into it, so later taps, shares and web view extras see the toggled values.
     */
    private MultiViewRequest newsData;
    /**
     * Host activity cast in onCreateView; shareCard asks it through accepts(true) whether to go on
     * with the share.
     */
    private OnFlagCheckListener hostActivity;
    @BindView(R.id.like)
    LinearLayout likeButton;
    @BindView(R.id.like_img)
    ImageView like_img;
    @BindView(R.id.like_txt_new)
    TextView like_txt_new;
    @BindView(R.id.comment_count)
    TextView comment_count;
    /**
     * Shared by sendBookmark and sendLike, so only the latest request is kept. A new bookmark or
     * like call leaves whichever of the two is still pending to finish.
     */
    private Call<FollowInterestRequestNew> pendingCall;

    /**
     * Stamps the stored user id onto the request, an empty string when none is saved, and enqueues
     * the bookmark call. Both callbacks are empty, so the UI change the caller already made stays
     * whatever the server answers.
     */
    private void sendBookmark(NewsRequest newsRequest) {
        newsRequest.setUserid(Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().bookmark(newsRequest);
        pendingCall.enqueue(new Callback<FollowInterestRequestNew>() {
            @Override
            public void onResponse(Call<FollowInterestRequestNew> call, Response<FollowInterestRequestNew> response) {
            }

            @Override
            public void onFailure(Call<FollowInterestRequestNew> call, Throwable t) {

            }
        });


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_item_view_for_text, container, false);
        // Binding must come before any field use below; it fills every @BindView field from v
        // through TextShare_ViewBinding.
        ButterKnife.bind(this, v);
        // Throws ClassCastException if the host does not implement OnFlagCheckListener.
        hostActivity = (OnFlagCheckListener) getActivity();
        bottomOptions.setVisibility(View.GONE);
        newsData = (MultiViewRequest) getArguments().getSerializable("MySearchData");
        // The fact is hidden when it is missing or is the text "null" in any case once trimmed; a
        // non-null value such as "Null" is still set further down, but the view stays gone.
        if (newsData.getFact() == null || newsData.getFact().trim().equalsIgnoreCase("Null") || newsData.getFact().equalsIgnoreCase("NULL")) {
            content.setVisibility(View.GONE);
        }
        // The headline is hidden only when null or exactly "null" ignoring case, without trimming,
        // so " null " would still show.
        if (newsData.getHeadline() == null || newsData.getHeadline().equalsIgnoreCase("Null")) {
            heading.setVisibility(View.GONE);
        }
        AppHelper.setCategoryLabel(getActivity(), newsText, publish_time, divider, newsData.getCat_id());
        if (newsData.getHeadline() != null) heading.setText(Html.fromHtml(newsData.getHeadline().trim()));
        if (newsData.getFact() != null) content.setText(Html.fromHtml(newsData.getFact().trim()));
        // Concatenating the Spanned from Html.fromHtml with "# " keeps only its plain text.
        hashName.setText("# " + Html.fromHtml(newsData.getCategory().trim()));
        publisher_Name.setText(AppHelper.truncateTitle(newsData.getSource()));
        publish_time.setText(AppHelper.formatTimeAgo(newsData.getEntryDate().trim()));
        publish_time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // The publisher icon URL is the logo name appended to ApiUrls.placeholderUrl, while the
        // source logo is loaded from the full value in the data.
        Glide.with(getActivity()).load(ApiUrls.placeholderUrl + newsData.getLogo()).into(publisher_icon);
        Glide.with(getActivity()).load(newsData.getDiscoverer_origin()).into(source_logo);
        hashName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears AppHelper's shared thumbnail and stores a bitmap of the publisher icon
                // there before opening the web view; this path opens it without checking whether
                // the link is blank.
                AppHelper.thumbnail = null;
                AppHelper.placeholderBitmap = AppHelper.bitmapOf(publisher_icon);
                Intent intent = new Intent(getActivity(), WebViewAct_Advance.class);
                intent.putExtra("webLink", newsData.getSourcelink());
                intent.putExtra("webPageId", newsData.getId());
                intent.putExtra("MySearchData", newsData);
                getActivity().startActivity(intent);
            }
        });
        publisher_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publisher name, icon and flash card taps reuse ReadMore's listener through
                // performClick, so they follow its blank-link check.
                ReadMore.performClick();
            }
        });
        publisher_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadMore.performClick();
            }
        });
        ReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-blank source link opens the web view; with a blank one the tap does
                // nothing. The link, the post id and the whole card go along as extras.
                if (!newsData.getSourcelink().trim().isEmpty()) {
                    AppHelper.thumbnail = null;
                    AppHelper.placeholderBitmap = AppHelper.bitmapOf(publisher_icon);
                    Intent intent = new Intent(getActivity(), WebViewAct_Advance.class);
                    intent.putExtra("webLink", newsData.getSourcelink());
                    intent.putExtra("webPageId", newsData.getId());
                    intent.putExtra("MySearchData", newsData);
                    startActivity(intent);
                }
            }
        });
        shareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a loaded BitmapDrawable gives the icon; before it loads, or after it failed,
                // the card is shared without it.
                Bitmap bitmap = AppHelper.bitmapOf(publisher_icon);
                // The shared URL is the post id appended to AppHelper.factUrlPrefix.
                String shortenURL = AppHelper.factUrlPrefix + newsData.getId();

                // Same card data as the WhatsApp button below; only the last argument differs,
                // empty here and "WhatsApp" there, and AppHelper decides what each value does.
                shareCard(getActivity(), shortenURL, hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), bitmap, "");
            }
        });
        // Related stories are always hidden on this card.
        related_stories.setVisibility(View.GONE);
        Whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = AppHelper.bitmapOf(publisher_icon);
                String shortenURL = AppHelper.factUrlPrefix + newsData.getId();
                shareCard(getActivity(), shortenURL, hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), bitmap, "WhatsApp");
            }
        });
        flash_card_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadMore.performClick();
            }
        });
        agegroup.setText(newsData.getAgebar());
        AppHelper.setBookmarkState(bookmark_img, bookmark_txt, newsData.getBookmarked().trim());
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text;
                String status;
                // "0" means not bookmarked, so a tap sets "1"; any other value counts as
                // bookmarked and a tap sets "0".
                if (newsData.getBookmarked().trim().equalsIgnoreCase("0")) {
                    text = getString(R.string.bookmark_message);
                    status = "1";
                } else {
                    text = getString(R.string.bookmark_message_un);
                    status = "0";
                }
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                AppHelper.setBookmarkState(bookmark_img, bookmark_txt, status);
                // Writing the status back makes the next tap toggle the other way and keeps the
                // extras passed to the web view current.
                newsData.setBookmarked(status);
                NewsRequest request = new NewsRequest();
                request.setPostid(String.valueOf(newsData.getId()));
                request.setDeviceid(AppHelper.deviceId);
                request.setStatus(status);
                sendBookmark(request);
            }
        });
        // The like count is parsed from a trimmed string; a non-numeric value throws
        // NumberFormatException before the view is returned.
        AppHelper.setLikeState(like_img, like_txt_new, newsData.getLike_status().trim(), Integer.valueOf(newsData.getLike_count().trim()));
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status;
                int likeCount;
                // Example: status "0" with count "12" becomes "1" and 13; tapping again gives "0"
                // and 12. Both are stored back as strings so the next tap starts from them.
                if (newsData.getLike_status().trim().equalsIgnoreCase("0")) {
                    status = "1";
                    likeCount = Integer.valueOf(newsData.getLike_count().trim()) + 1;
                    newsData.setLike_status("1");
                    newsData.setLike_count(String.valueOf(likeCount));
                } else {
                    status = "0";
                    likeCount = Integer.valueOf(newsData.getLike_count().trim()) - 1;
                    newsData.setLike_status("0");
                    newsData.setLike_count(String.valueOf(likeCount));
                }
                AppHelper.setLikeState(like_img, like_txt_new, status, likeCount);
                NewsRequest newsRequest = new NewsRequest();
                newsRequest.setPostid(String.valueOf(newsData.getId()));
                newsRequest.setDeviceid(AppHelper.deviceId);
                newsRequest.setStatus(status);
                // The UI has already changed before the request goes out, and sendLike ignores
                // both outcomes, so after a failed call the local count stays as shown.
                sendLike(newsRequest);
            }
        });
        return v;
    }

    /**
     * Same pattern as sendBookmark, but against the likes endpoint, and it also overwrites
     * pendingCall.
     */
    private void sendLike(NewsRequest newsRequest) {
        newsRequest.setUserid(Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().likes(newsRequest);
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
     * Builds a detached copy of the card from the share_card_text layout, using the passed
     * on-screen text and icon bitmap plus the time, category label and source logo taken again
     * from newsData. The text arguments come from TextView.getText, so markup is already stripped
     * before fromHtml runs on them again.
     */
    private void shareCard(Context context, String url, String hashtag, String headline, String content, String publisherName, Bitmap bitmap, String packageName) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_card_text, null, false);

        TextView tvHashtag = (TextView) view.findViewById(R.id.hashName);
        TextView tvHeading = (TextView) view.findViewById(R.id.heading);
        TextView tvContent = (TextView) view.findViewById(R.id.content);
        TextView tvPublisherName = (TextView) view.findViewById(R.id.publisher_Name);
        ImageView pubLogo = (ImageView) view.findViewById(R.id.publisher_icon);
        TextView textView = (TextView) view.findViewById(R.id.newsText);
        TextView time = (TextView) view.findViewById(R.id.publish_time);
        View divider = view.findViewById(R.id.view);
        ImageView ivSourceLogo = (ImageView) view.findViewById(R.id.source_logo);
        // Glide loads the source logo asynchronously, so it may not yet be drawn when the card is
        // captured below.
        Glide.with(context).load(newsData.getDiscoverer_origin().trim()).into(ivSourceLogo);
        time.setText(AppHelper.formatTimeAgo(newsData.getEntryDate().trim()));
        AppHelper.setCategoryLabel(context, textView, time, divider, newsData.getCat_id());
        pubLogo.setImageBitmap(bitmap);
        tvHashtag.setText(Html.fromHtml(hashtag));
        tvHeading.setText(Html.fromHtml(headline));
        tvContent.setText(Html.fromHtml(content));
        tvPublisherName.setText(AppHelper.truncateTitle(publisherName));
        time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // When the host's accepts(true) returns false, the card is filled but nothing is captured
        // or shared.
        if (!hostActivity.accepts(true))
            return;
        // Render the off-screen card to a bitmap and hand it to the share helper
        Bitmap cardBitmap = AppHelper.captureViewBitmap(view, context);
        // Casts context to Activity; every caller here passes getActivity().
        AppHelper.saveAndShareCardToWhatsApp((Activity) context, cardBitmap, url, headline, packageName, newsData);
    }
}
