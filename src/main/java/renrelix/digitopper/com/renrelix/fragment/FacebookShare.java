/*
 * Shows one news item, read from the fragment arguments, and wires its controls in onCreateView.
 * The item's text fields are shown or hidden, a WebView loads a page chosen by the item's video
 * id, and Read More opens the source link in WebViewAct_Advance. Both share buttons pass the
 * displayed texts to showShareCard. That method draws them into an off-screen card and hands the
 * captured bitmap to AppHelper when the host activity allows it. Bookmark and like clicks first
 * flip newsItem's status fields and the on-screen state, then send the new status through
 * sendBookmark or sendLike, whose replies are ignored.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public class FacebookShare extends Fragment {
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
    @BindView(R.id.facebook_web)
    WebView facebook_web;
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

    @BindView(R.id.like)
    LinearLayout likeButton;

    @BindView(R.id.like_txt_new)
    TextView like_txt_new;

    @BindView(R.id.like_img)
    ImageView like_img;
    /**
     * Holds the latest bookmark or like request. Neither cancels the other, so a quick like
     * followed by a bookmark sends both.
     */
    private Call<FollowInterestRequestNew> pendingCall;
    /**
     * Host activity, cast in onCreateView; its accepts(true) decides whether a share card is
     * captured at all. An activity that does not implement OnFlagCheckListener makes that cast
     * throw ClassCastException.
     */
    private OnFlagCheckListener host;
    /**
     * Item shown by this fragment. The bookmark and like handlers write their new status back into
     * it, so each later click toggles from the latest state rather than the one first loaded.
     */
    private MultiViewRequest newsItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_item_view_for_facebook, container, false);
        ButterKnife.bind(this, rootView);
        host = (OnFlagCheckListener) getActivity();
         // The options icon is hidden for every item this fragment shows.
         bottomOptions.setVisibility(View.GONE);

        // Requires arguments holding a MultiViewRequest under this key; with no arguments
        // getArguments() returns null and this line throws.
        newsItem =(MultiViewRequest) getArguments().getSerializable("MySearchData");

        // Hides the fact when it is null or its text is the literal word "null" in any case.
        if (newsItem.getFact()==null||newsItem.getFact().trim().equalsIgnoreCase("Null")||newsItem.getFact().equalsIgnoreCase("NULL")) {
            content.setVisibility(View.GONE);
        }

        // Hides the headline when it is null or the literal text "null". A null one is not set below.
        if (newsItem.getHeadline()==null||newsItem.getHeadline().equalsIgnoreCase("Null")){
            heading.setVisibility(View.GONE);
        }

        // publish_time and divider are made visible further down, so any visibility this call gives
        // them does not last.
        AppHelper.setCategoryLabel(getActivity(), newsText, publish_time, divider, newsItem.getCat_id());

        if (newsItem.getHeadline() != null) heading.setText(Html.fromHtml(newsItem.getHeadline().trim()));
        if (newsItem.getFact() != null) content.setText(Html.fromHtml(newsItem.getFact().trim()));
        // From here on, the category, entry date, video id, source link, bookmark flag, like
        // status and like count are trimmed or parsed with no null check, so each must be present
        // in the item.
        hashName.setText("# " + Html.fromHtml(newsItem.getCategory().trim()));
        publisher_Name.setText(AppHelper.truncateTitle(newsItem.getSource()));
        publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));

        // The publisher logo path is joined onto ApiUrls.placeholderUrl, while the origin logo URL
        // is used as given; Glide fills both ImageViews asynchronously.
        Glide.with(getActivity()).load(ApiUrls.placeholderUrl+newsItem.getLogo()).into(publisher_icon);
        Glide.with(getActivity()).load(newsItem.getDiscoverer_origin()).into(source_logo);

        // JavaScript is enabled before loadUrl, so the page's scripts already run on this first
        // load.
        facebook_web.getSettings().setJavaScriptEnabled(true);
        facebook_web.loadUrl("https://newsfeed.example/discoverer/fbtest.php?fbid="+newsItem.getVideoid().trim());
        facebook_web.setBackgroundColor(Color.WHITE);

        publish_time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        ReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank source link makes Read More do nothing. AppHelper's static thumbnail is
                // cleared and its placeholderBitmap taken from the publisher icon before
                // startActivity, so those shared fields already hold this item's values when
                // WebViewAct_Advance is created; the item itself travels whole in the intent.
                if (!newsItem.getSourcelink().trim().isEmpty()){
                    AppHelper.thumbnail = null;
                    AppHelper.placeholderBitmap = AppHelper.bitmapOf(publisher_icon);
                    Intent intent = new Intent(getActivity(), WebViewAct_Advance.class);
                    intent.putExtra("webLink", newsItem.getSourcelink());
                    intent.putExtra("webPageId", newsItem.getId());
                    intent.putExtra("MySearchData", newsItem);
                    startActivity(intent);
                }
            }
        });
        related_stories.setVisibility(View.GONE);
        agegroup.setText(newsItem.getAgebar());

        shareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An icon not loaded as a BitmapDrawable (still loading, or failed) gives no
                // bitmap, and the card is shared without it.
                Bitmap icon = AppHelper.bitmapOf(publisher_icon);
                // Passes the texts as currently displayed, already rendered from HTML and with the
                // "# " prefix, e.g. category "Sports" is shared as "# Sports". The empty app name
                // is the only difference from the WhatsApp button below.
                showShareCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), icon, "");
            }
        });

        Whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap icon = AppHelper.bitmapOf(publisher_icon);
                showShareCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), icon, "WhatsApp");
            }
        });

        // Shows the stored bookmark flag before any click; the handler below then keeps the view
        // and newsItem in step.
        AppHelper.setBookmarkState(bookmark_img, bookmark_txt, newsItem.getBookmarked().trim());

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status;
                String message;
                // Only the flag "0" counts as not bookmarked and becomes "1"; any other value
                // becomes "0".
                if (newsItem.getBookmarked().trim().equalsIgnoreCase("0")){
                    status = "1";
                    message = getString(R.string.bookmark_message);
                }else
                {
                    status = "0";
                    message = getString(R.string.bookmark_message_un);
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // The toast, the icon and newsItem all change before the request is sent, and
                // sendBookmark reads no reply, so they keep the new state whatever the server
                // answers.
                AppHelper.setBookmarkState(bookmark_img, bookmark_txt, status);

                newsItem.setBookmarked(status);
                NewsRequest request = new NewsRequest();
                request.setPostid(String.valueOf(newsItem.getId()));
                request.setDeviceid(AppHelper.deviceId);
                request.setStatus(status);
                sendBookmark(request);
            }
        });

        // Integer.valueOf throws NumberFormatException if the like count is blank or not a whole
        // number, and the view is then never returned.
        AppHelper.setLikeState(like_img, like_txt_new, newsItem.getLike_status().trim(),Integer.valueOf(newsItem.getLike_count().trim()));

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status;
                int likeCount;
                // Toggles from the status stored in newsItem: status "0" with count "12" becomes
                // "1" and "13", and a second click gives back "0" and "12". Any status other than
                // "0" is treated as liked and lowers the count by one.
                if (newsItem.getLike_status().trim().equalsIgnoreCase("0")){
                    status = "1";
                    likeCount=Integer.valueOf(newsItem.getLike_count().trim())+1;

                    newsItem.setLike_status("1");
                    newsItem.setLike_count(String.valueOf(likeCount));
                }else
                {
                    status = "0";
                    likeCount=Integer.valueOf(newsItem.getLike_count().trim())-1;
                    newsItem.setLike_status("0");
                    newsItem.setLike_count(String.valueOf(likeCount));
                }
                // The view shows the computed count at once rather than waiting for sendLike.
                AppHelper.setLikeState(like_img, like_txt_new, status, likeCount);

                NewsRequest request = new NewsRequest();
                request.setPostid(String.valueOf(newsItem.getId()));
                request.setDeviceid(AppHelper.deviceId);

                request.setStatus(status);
                sendLike(request);
            }
        });

        return rootView;
    }


    private void sendBookmark(NewsRequest request) {
        // Adds the stored user id just before sending; with none stored, the request carries an
        // empty string.
        request.setUserid(Prefs.getString("user_ID", ""));

        pendingCall = ApiClient.getInstance().getApiServices().bookmark(request);
        // Both callbacks are empty, so neither a reply nor a failure changes anything on screen.
        pendingCall.enqueue(new Callback<FollowInterestRequestNew>() {
            @Override
            public void onResponse(Call<FollowInterestRequestNew> call, Response<FollowInterestRequestNew> response) {
            }

            @Override
            public void onFailure(Call<FollowInterestRequestNew> call, Throwable t) {
            }
        });
    }

    // Renders the item into an off-screen share card and shares it as an image
    private void showShareCard(Context context, String postUrl, String category, String headline, String fact, String publisherName, Bitmap logoIcon,String app) {
        // Inflated with no parent, so the card is never attached to the screen and is only drawn
        // into a bitmap below.
        View card = LayoutInflater.from(context).inflate(R.layout.share_card_text, null, false);
        TextView hashName = (TextView) card.findViewById(R.id.hashName);
        TextView heading = (TextView) card.findViewById(R.id.heading);
        TextView content = (TextView) card.findViewById(R.id.content);
        TextView publisher_Name = (TextView) card.findViewById(R.id.publisher_Name);
        ImageView publisher_icon = (ImageView) card.findViewById(R.id.publisher_icon);

        TextView newsText = (TextView) card.findViewById(R.id.newsText);
        TextView publish_time = (TextView) card.findViewById(R.id.publish_time);
        View divider = card.findViewById(R.id.view);
        ImageView source_logo = (ImageView) card.findViewById(R.id.source_logo);
        // The date, category label and origin logo come from newsItem rather than the parameters;
        // only the texts and the publisher bitmap come from the caller.
        Glide.with(context).load(newsItem.getDiscoverer_origin().trim()).into(source_logo);
        publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));

        AppHelper.setCategoryLabel(context, newsText, publish_time, divider, newsItem.getCat_id());

        // A null logoIcon leaves the card's publisher icon empty.
        publisher_icon.setImageBitmap(logoIcon);
        hashName.setText(Html.fromHtml(category));
        heading.setText(Html.fromHtml(headline));
        content.setText(Html.fromHtml(fact));

        publisher_Name.setText(AppHelper.truncateTitle(publisherName));

        // Nothing is captured or shared unless the host's accepts(true) returns true. The context
        // is cast to Activity, so callers must pass one, as both share buttons do with
        // getActivity().
        if (host.accepts(true)) {
            Bitmap bitmap = AppHelper.captureViewBitmap(card, context);
            AppHelper.saveAndShareCardToWhatsApp((Activity) context, bitmap, postUrl, headline,app,newsItem);
        }
    }

    private void sendLike(NewsRequest request) {

        // Same steps as sendBookmark, with the likes endpoint: the user id is added, the new call
        // is stored in pendingCall and its reply is not read.
        request.setUserid(Prefs.getString("user_ID", ""));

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
