/*
 * Shows one news card, built from a MultiViewRequest passed in the fragment arguments, and wires
 * up its taps. Taps on the image, publisher icon, publisher name and hashtag all go through
 * ReadMore, which opens the source link in WebViewAct_Advance. The two share buttons call
 * shareCard, which fills a separate card layout from the on-screen text and bitmaps. If the host
 * activity, cast to OnFlagCheckListener, accepts, shareCard hands a captured bitmap of that card
 * to AppHelper. Bookmark and like taps first flip the state in searchData and in the views, then
 * post the new status through sendBookmark or sendLike.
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
import com.bumptech.glide.request.RequestOptions;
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

public class ImageShare extends Fragment {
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
     * The card's model; the like and bookmark handlers write their new state back into it, so the
     * next tap toggles from the current value, and it is passed on to the web view and the share
     * helper.
     */
    private MultiViewRequest searchData;
    /**
     * Host activity, consulted by shareCard before anything is saved or shared.
     */
    private OnFlagCheckListener activityListener;
    /**
     * Shared by sendBookmark and sendLike; starting either request leaves the other one in flight.
     */
    private Call<FollowInterestRequestNew> pendingCall;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.home_item_view_for_image, container, false);
        ButterKnife.bind(this, rootView);
        // Throws ClassCastException if the host activity does not implement OnFlagCheckListener.
        activityListener = (OnFlagCheckListener) getActivity();
        bottomOptions.setVisibility(View.GONE);
        // Arguments must hold a MultiViewRequest under "MySearchData". Its category, entry date,
        // avatar, logo, source link, bookmark and like fields are all dereferenced below without
        // null checks; a null fact or headline is hidden and not set.
        searchData = (MultiViewRequest) getArguments().getSerializable("MySearchData");
        // The literal text "Null" counts as missing, in any case and with surrounding spaces, so "
        // NULL " hides the fact just as a null value does.
        if (searchData.getFact() == null || searchData.getFact().trim().equalsIgnoreCase("Null")) {
            content.setVisibility(View.GONE);
        }

        /*For no headline cases*/
        if (searchData.getHeadline() == null || searchData.getHeadline().trim().equalsIgnoreCase("Null")) {
            heading.setVisibility(View.GONE);
        }
        // The two setVisibility calls below run after this helper, so publish_time and divider end
        // up visible whatever the helper did with them.
        AppHelper.setCategoryLabel(getActivity(), newsText, publish_time, divider, searchData.getCat_id());
        // A headline reading "Null" is still set here, but its view was hidden above.
        if (searchData.getHeadline() != null) heading.setText(Html.fromHtml(searchData.getHeadline().trim()));
        if (searchData.getFact() != null) content.setText(Html.fromHtml(searchData.getFact()));
        // Concatenating with "#" turns the Spanned from Html.fromHtml into a plain String, so any
        // HTML styling in the category is dropped and only its text remains.
        hashName.setText("#" + Html.fromHtml(searchData.getCategory().trim()));
        publisher_Name.setText(AppHelper.truncateTitle(searchData.getSource()));
        publish_time.setText(AppHelper.formatTimeAgo(searchData.getEntryDate().trim()));
        publish_time.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(searchData.getDiscoverer_origin()).into(source_logo);

        // Hide the image when the avatar is a scorecardresearch beacon
        if (searchData.getAvatar().trim().contains("https://sb.scorecardresearch.com/p?")) {
            flash_card_IV.setVisibility(View.GONE);
        } else {
            flash_card_IV.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.placeholder_img);
            requestOptions.error(R.drawable.placeholder_img);

            Glide.with(getActivity())
                    .setDefaultRequestOptions(requestOptions)
                    .load(searchData.getAvatar())
                    .into(flash_card_IV);
        }
        // A logo that already holds placeholderUrl is loaded as it is; anything else is treated as
        // a path under it, so a logo "x.png" loads from placeholderUrl + "x.png".
        if (searchData.getLogo().contains(ApiUrls.placeholderUrl)) {
            Glide.with(getActivity()).load(searchData.getLogo()).into(publisher_icon);
        } else {
            Glide.with(getActivity()).load(ApiUrls.placeholderUrl + searchData.getLogo()).into(publisher_icon);
        }
        // The hashtag, publisher name, image and icon all delegate to ReadMore, so the open-source
        // behaviour lives in one listener.
        hashName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadMore.performClick();
            }
        });
        publisher_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadMore.performClick();
            }
        });

        ReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A blank or whitespace-only source link makes the tap do nothing. Otherwise the
                // bitmaps go into static AppHelper fields for the next screen. The thumbnail is
                // set to null when the image is hidden, because without that step the bitmap from
                // an earlier card would remain.
                if (!searchData.getSourcelink().trim().isEmpty()) {
                    if (flash_card_IV.getVisibility() == View.VISIBLE)
                        AppHelper.thumbnail = AppHelper.bitmapOf(flash_card_IV);
                    else AppHelper.thumbnail = null;
                    AppHelper.placeholderBitmap = AppHelper.bitmapOf(publisher_icon);
                    Intent intent = new Intent(getActivity(), WebViewAct_Advance.class);
                    intent.putExtra("webLink", searchData.getSourcelink());
                    intent.putExtra("webPageId", searchData.getId());
                    intent.putExtra("MySearchData", searchData);
                    startActivity(intent);

                }

            }
        });

        shareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap flashCard = AppHelper.bitmapOf(flash_card_IV);
                Bitmap publisherIcon = AppHelper.bitmapOf(publisher_icon);
                Bitmap cardImage;
                // A hidden or not loaded image is passed as null so shareCard leaves the picture off
                // the card.
                if (flash_card_IV.getVisibility() == View.GONE) {
                    cardImage = null;
                } else {
                    cardImage = flashCard;
                }

                // The link is factUrlPrefix followed by the post id. Texts are read from the
                // views, so they are the rendered HTML rather than the raw model strings. The
                // empty package name is the only argument that differs from the WhatsApp button.
                shareCard(getActivity(), AppHelper.factUrlPrefix + searchData.getId(),
                        hashName.getText().toString(),
                        heading.getText().toString(),
                        content.getText().toString(),
                        publisher_Name.getText().toString(),
                        cardImage, publisherIcon, "");
            }
        });

        // Same as shareLay except that "WhatsApp" is passed as the package name to the share
        // helper.
        Whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap flashCard = AppHelper.bitmapOf(flash_card_IV);
                Bitmap publisherIcon = AppHelper.bitmapOf(publisher_icon);
                Bitmap cardImage;
                if (flash_card_IV.getVisibility() == View.GONE) {
                    cardImage = null;
                } else {
                    cardImage = flashCard;
                }

                shareCard(getActivity(), AppHelper.factUrlPrefix + searchData.getId(),
                        hashName.getText().toString(),
                        heading.getText().toString(),
                        content.getText().toString(),
                        publisher_Name.getText().toString(),
                        cardImage, publisherIcon, "WhatsApp");
            }
        });
        flash_card_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadMore.performClick();
            }
        });
        publisher_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadMore.performClick();
            }
        });

        agegroup.setText(searchData.getAgebar());
        // Sets the initial bookmark icon and label from the stored flag.
        AppHelper.setBookmarkState(bookmark_img, bookmark_txt, searchData.getBookmarked().trim());
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status;
                String message;
                // "0" becomes "1" (bookmark); any other value, including "1", becomes "0". The
                // toast, the icon and searchData are updated before the request is sent, so the UI
                // does not wait for the server.
                if (searchData.getBookmarked().trim().equalsIgnoreCase("0")) {
                    status = "1";
                    message = getString(R.string.bookmark_message);
                } else {
                    status = "0";
                    message = getString(R.string.bookmark_message_un);
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                AppHelper.setBookmarkState(bookmark_img, bookmark_txt, status);
                searchData.setBookmarked(status);
                final NewsRequest request = new NewsRequest();
                request.setPostid(String.valueOf(searchData.getId()));
                request.setDeviceid(AppHelper.deviceId);
                request.setStatus(status);
                sendBookmark(request);
            }
        });
        // Integer.valueOf throws NumberFormatException if like_count is not an integer string.
        int like_count = Integer.valueOf(searchData.getLike_count().trim());
        AppHelper.setLikeState(like_img, like_txt_new, searchData.getLike_status().trim(), like_count);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count;
                String status;
                // The count moves by one from the stored value: status "0" with count "12" becomes
                // status "1" and 13, stored as "13". A second tap gives "0" and 12. The shown
                // count is computed here, not returned by the server.
                if (searchData.getLike_status().trim().equalsIgnoreCase("0")) {
                    status = "1";
                    count = Integer.valueOf(searchData.getLike_count().trim()) + 1;
                    searchData.setLike_status("1");
                    searchData.setLike_count(String.valueOf(count));

                } else {
                    status = "0";
                    count = Integer.valueOf(searchData.getLike_count().trim()) - 1;
                    searchData.setLike_status("0");
                    searchData.setLike_count(String.valueOf(count));
                }
                AppHelper.setLikeState(like_img, like_txt_new, status, count);
                final NewsRequest request = new NewsRequest();
                request.setPostid(String.valueOf(searchData.getId()));
                request.setDeviceid(AppHelper.deviceId);
                request.setStatus(status);
                sendLike(request);
            }
        });
        return rootView;
    }

    /**
     * Inflates share_card_image with no parent and fills it from the arguments. The time, the
     * category label and the source logo are read from searchData instead. The parameters shadow
     * the fragment's view fields of the same names.
     */
    private void shareCard(Context context, String webLink, String hash, String heading, String content, String publisher_Name,
                           Bitmap flashCard, Bitmap publisherIcon, String packageName) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_card_image, null, false);
        TextView hashName = (TextView) view.findViewById(R.id.hashName);
        TextView heading_NewsCard = (TextView) view.findViewById(R.id.heading);
        TextView content_NewsCard = (TextView) view.findViewById(R.id.content);
        TextView publisher_Name_NewsCard = (TextView) view.findViewById(R.id.publisher_Name);

        ImageView flashCard_NewsCard_IV = (ImageView) view.findViewById(R.id.flash_card_IV);
        ImageView publisher_icon_NewsCard = (ImageView) view.findViewById(R.id.publisher_icon);

        TextView newsText_NewsCard = (TextView) view.findViewById(R.id.newsText);
        TextView publish_time_NewsCard = (TextView) view.findViewById(R.id.publish_time);
        View divider = view.findViewById(R.id.view);
        ImageView source_logo = (ImageView) view.findViewById(R.id.source_logo);

        // Trims the origin before loading, unlike the on-screen logo load in onCreateView.
        Glide.with(context).load(searchData.getDiscoverer_origin().trim()).into(source_logo);
        publish_time_NewsCard.setText(AppHelper.formatTimeAgo(searchData.getEntryDate().trim()));
        divider.setVisibility(View.VISIBLE);
        AppHelper.setCategoryLabel(context, newsText_NewsCard, publish_time_NewsCard, divider, searchData.getCat_id());

        // An empty content string drops the fact block from the shared card.
        if (content.isEmpty()) {
            content_NewsCard.setVisibility(View.GONE);
        }
        // A null bitmap, which the callers pass when the on-screen image is hidden, removes the
        // picture from the card.
        if (flashCard == null) {
            flashCard_NewsCard_IV.setVisibility(View.GONE);

        } else {
            flashCard_NewsCard_IV.setImageBitmap(flashCard);

        }
        publisher_icon_NewsCard.setImageBitmap(publisherIcon);
        hashName.setText(Html.fromHtml(hash));
        heading_NewsCard.setText(Html.fromHtml(heading));
        content_NewsCard.setText(Html.fromHtml(content));
        publisher_Name_NewsCard.setText(AppHelper.truncateTitle(publisher_Name));
        publish_time_NewsCard.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        // When the host answers false, nothing is captured, saved or shared, and the inflated card
        // is discarded.
        boolean permissionsGranted = this.activityListener.accepts(true);
        if (permissionsGranted) {
            // The context is cast to Activity, so callers must pass an activity; both callers pass
            // getActivity().
            AppHelper.saveAndShareCardToWhatsApp((Activity) context, AppHelper.captureViewBitmap(view, context),
                    webLink, heading, packageName, searchData);
        }
    }

    /**
     * The user id comes from Prefs "user_ID" and is "" when none is stored. Both callbacks are
     * empty, so the state set by the click handler stands whatever the server answers, including a
     * failure.
     */
    private void sendBookmark(NewsRequest postData) {
        postData.setUserid(Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().bookmark(postData);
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
     * Mirrors sendBookmark against the likes endpoint; the like count and icon already changed in
     * the click handler are left as they are on any outcome.
     */
    private void sendLike(NewsRequest postData) {
        postData.setUserid(Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance().getApiServices().likes(postData);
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
