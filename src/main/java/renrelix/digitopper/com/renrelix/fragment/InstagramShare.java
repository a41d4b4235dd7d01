/*
 * Shows one news item, taken from the fragment arguments, as a card that can be opened, shared as
 * a rendered image, bookmarked or liked. onCreateView binds the views, fills them from the item
 * and installs click handlers that all read and write the same newsItem, so each toggle changes
 * what the next click sees. Sharing builds a detached copy of the card from the on-screen texts
 * and bitmaps, renders it and passes it to AppHelper only when the host's accepts(true) returns
 * true. Bookmark and like update the screen and newsItem first, then send an asynchronous request
 * whose reply is not read.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.bumptech.glide.request.RequestOptions;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstagramShare  extends Fragment {
  @BindView(R.id.ReadMore)
  LinearLayout ReadMore;
  @BindView(R.id.Whatsapp_share)
  LinearLayout Whatsapp_share;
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
  @BindView(R.id.bookmark)
  LinearLayout bookmark;
  @BindView(R.id.bookmark_img)
  ImageView bookmark_img;
  @BindView(R.id.bookmark_txt_new)
  TextView bookmark_txt;
  @BindView(R.id.shareLay)
  LinearLayout shareLay;
  @BindView(R.id.bottomOptions)
  ImageView bottomOptions;
  @BindView(R.id.source_logo)
  ImageView source_logo;
  @BindView(R.id.insta_web)
  WebView insta_web;
  @BindView(R.id.btnPlay)
  ImageView btnPlay;
  @BindView(R.id.agegroup)
  TextView agegroup;
  @BindView(R.id.view)
  View divider;
  @BindView(R.id.newsText)
  TextView newsText;
  @BindView(R.id.related_stories)
  LinearLayout related_stories;
  @BindView(R.id.like)
  LinearLayout likeButton;
  @BindView(R.id.like_txt_new)
  TextView like_txt_new;
  @BindView(R.id.like_img)
  ImageView like_img;
  /**
   * Read from the arguments in onCreateView; the bookmark and like handlers change its fields in
   * place, so repeated clicks flip between the two states.
   */
  private MultiViewRequest newsItem;
  /**
   * The hosting activity seen as OnFlagCheckListener; its accepts(true) result decides whether
   * either share path renders and shares anything.
   */
  private OnFlagCheckListener host;
  /**
   * Holds the latest bookmark or like call. Both actions share it; starting either one leaves the
   * other request still in flight.
   */
  private Call<FollowInterestRequestNew> pendingCall;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.home_item_view_for_instagram, container, false);
    // Every @BindView field is null until this call, so it must come before any use of them; the
    // returned Unbinder is not kept.
    ButterKnife.bind(this, view);
    // Throws ClassCastException when the activity does not implement OnFlagCheckListener, so any
    // activity hosting this fragment must implement it.
    host = (OnFlagCheckListener) getActivity();
    // These two parts of the shared item layout are not shown on this card.
    bottomOptions.setVisibility(View.GONE);
    related_stories.setVisibility(View.GONE);

    //Get the bundle
    Bundle bundle = getArguments();
    // The arguments must hold a MultiViewRequest under "MySearchData"; with no arguments or no
    // such entry, the calls on newsItem below throw NullPointerException.
    newsItem = (MultiViewRequest) bundle.getSerializable("MySearchData");
    // A null fact, or one equal to "Null" in any case after trimming, hides the body; e.g. " NULL
    // " hides it, "Nullable" does not.
    if (newsItem.getFact() == null || newsItem.getFact().trim().equalsIgnoreCase("Null") || newsItem.getFact().equalsIgnoreCase("NULL")) {
      content.setVisibility(View.GONE);
    }
    // Same rule for the headline: null or "Null" hides it. A "Null" text is still set below, but
    // the view stays hidden.
    if (newsItem.getHeadline() == null || newsItem.getHeadline().equalsIgnoreCase("Null")) {
      heading.setVisibility(View.GONE);
    }
    flash_card_IV.setVisibility(View.VISIBLE);
    // setCategoryLabel gets the divider and time views, and the lines below force both visible, so
    // any visibility it gives them does not last.
    AppHelper.setCategoryLabel(getActivity(), newsText, publish_time, divider, newsItem.getCat_id());
    if (newsItem.getHeadline() != null) heading.setText(Html.fromHtml(newsItem.getHeadline().trim()));
    if (newsItem.getFact() != null) content.setText(Html.fromHtml(newsItem.getFact().trim()));
    // The category is trimmed, HTML-decoded and prefixed; e.g. " Sports " shows "# Sports". This
    // text is read back from the view when sharing.
    hashName.setText("# " + Html.fromHtml(newsItem.getCategory().trim()));
    publisher_Name.setText(AppHelper.truncateTitle(newsItem.getSource()));
    divider.setVisibility(View.VISIBLE);
    publish_time.setVisibility(View.VISIBLE);
    publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));
    // The publisher logo is a path appended to ApiUrls.placeholderUrl, while the source logo below
    // is loaded from its value as given.
    Glide.with(getActivity())
            .load(ApiUrls.placeholderUrl + newsItem.getLogo())
            .into(publisher_icon);

    Glide.with(getActivity())
            .load(newsItem.getDiscoverer_origin())
            .into(source_logo);

    // The same drawable serves as placeholder and error image, so flash_card_IV is not left empty
    // while the avatar loads or after a failed load.
    RequestOptions requestOptions = new RequestOptions();
    requestOptions.placeholder(R.drawable.placeholder_img);
    requestOptions.error(R.drawable.placeholder_img);
    Glide.with(getActivity())
            .setDefaultRequestOptions(requestOptions)
            .load(newsItem.getAvatar())
            .centerCrop()
            .into(flash_card_IV);

    insta_web.getSettings().setJavaScriptEnabled(true);

    // A video id that is empty after trimming means no video; e.g. "  " hides the play button.
    // Both share handlers use the same test to pick the card type.
    if (!newsItem.getVideoid().trim().isEmpty()) {
      btnPlay.setVisibility(View.VISIBLE);
    } else
      btnPlay.setVisibility(View.GONE);
    // Read More and a tap on the image open the same screen with the same arguments.
    ReadMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppHelper.openInstaActivity(getActivity(), newsItem.getSourcelink(), newsItem.getId(), newsItem, AppHelper.thumbnail, AppHelper.placeholderBitmap);
      }
    });
    // The share row and the WhatsApp button run the same branch; only the target differs, ""
    // here versus "WhatsApp". An image view not showing a BitmapDrawable yet gives a null bitmap.
    shareLay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Video items share the text card, which has no flash-card image; other items share the
        // image card with the bitmap now shown in flash_card_IV.
        if (!newsItem.getVideoid().trim().isEmpty()) {
          Bitmap profileImageBitmap = AppHelper.bitmapOf(publisher_icon);
          Bitmap logoImageBitmap = AppHelper.bitmapOf(source_logo);
          shareTextCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), profileImageBitmap, logoImageBitmap, "", newsItem);
        } else {
          Bitmap profileImageBitmap = AppHelper.bitmapOf(publisher_icon);
          Bitmap flashCardImageBitmap = AppHelper.bitmapOf(flash_card_IV);
          Bitmap logoImageBitmap = AppHelper.bitmapOf(source_logo);
          shareImageCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), flashCardImageBitmap, profileImageBitmap, logoImageBitmap, "", newsItem);
        }
      }
    });

    Whatsapp_share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!newsItem.getVideoid().trim().isEmpty()) {
          Bitmap profileImageBitmap = AppHelper.bitmapOf(publisher_icon);
          Bitmap logoImageBitmap = AppHelper.bitmapOf(source_logo);
          shareTextCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), profileImageBitmap, logoImageBitmap, "WhatsApp", newsItem);
        } else {
          Bitmap profileImageBitmap = AppHelper.bitmapOf(publisher_icon);
          Bitmap flashCardImageBitmap = AppHelper.bitmapOf(flash_card_IV);
          Bitmap logoImageBitmap = AppHelper.bitmapOf(source_logo);
          shareImageCard(getActivity(), AppHelper.factUrlPrefix + newsItem.getId(), hashName.getText().toString(), heading.getText().toString(), content.getText().toString(), publisher_Name.getText().toString(), flashCardImageBitmap, profileImageBitmap, logoImageBitmap, "WhatsApp", newsItem);
        }
      }
    });

    flash_card_IV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppHelper.openInstaActivity(getActivity(), newsItem.getSourcelink(), newsItem.getId(), newsItem, AppHelper.thumbnail, AppHelper.placeholderBitmap);
      }
    });
    agegroup.setText(newsItem.getAgebar());
    // The icon and label start from the item's trimmed bookmark flag.
    AppHelper.setBookmarkState(bookmark_img, bookmark_txt, newsItem.getBookmarked().trim());
    bookmark.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String status;
        String label;
        // Only "0" counts as not bookmarked; any other value, such as "1" or "", is treated as
        // bookmarked and switches to "0".
        if (newsItem.getBookmarked().trim().equalsIgnoreCase("0")) {
          status = "1";
          label = getString(R.string.bookmark_message);
        } else {
          status = "0";
          label = getString(R.string.bookmark_message_un);
        }
        Toast.makeText(getActivity(), label, Toast.LENGTH_SHORT).show();
        // The icon, label and newsItem change before the request is sent, and the empty callbacks
        // never revert them.
        AppHelper.setBookmarkState(bookmark_img, bookmark_txt, status);
        newsItem.setBookmarked(status);
        NewsRequest request = new NewsRequest();
        request.setPostid(String.valueOf(newsItem.getId()));
        request.setDeviceid(AppHelper.deviceId);
        request.setStatus(status);
        sendBookmark(request);
      }
    });
    // Integer.valueOf throws NumberFormatException when the trimmed count is not a whole number,
    // e.g. "" or "1.2k", so the count must be numeric for the view to be created.
    AppHelper.setLikeState(like_img, like_txt_new, newsItem.getLike_status().trim(), Integer.valueOf(newsItem.getLike_count().trim()));
    likeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String statusLikeN;
        int likeN;
        // Trace: status "0" and count "12" become status "1" and count "13"; the next click
        // returns them to "0" and "12". Any status other than "0" is treated as liked and
        // decrements.
        if (newsItem.getLike_status().trim().equalsIgnoreCase("0")) {
          statusLikeN = "1";
          likeN = Integer.valueOf(newsItem.getLike_count().trim()) + 1;
          newsItem.setLike_status("1");
          newsItem.setLike_count(String.valueOf(likeN));
        } else {
          statusLikeN = "0";
          likeN = Integer.valueOf(newsItem.getLike_count().trim()) - 1;
          newsItem.setLike_status("0");
          newsItem.setLike_count(String.valueOf(likeN));
        }

        // The screen shows the new state before the request is sent, as with the bookmark.
        AppHelper.setLikeState(like_img, like_txt_new, statusLikeN, likeN);


        // The request carries post id, device id and the new status; sendLike adds the user id.
        NewsRequest request = new NewsRequest();
        request.setPostid(String.valueOf(newsItem.getId()));
        request.setDeviceid(AppHelper.deviceId);
        request.setStatus(statusLikeN);
        sendLike(request);
      }
    });
    return view;
  }

  /**
   * Sends the bookmark state. A pending bookmark or like call is left to finish, though both use
   * pendingCall.
   */
  private void sendBookmark(NewsRequest bookmarkRequest) {
    // The user id comes from stored preferences under "user_ID", or "" when none is stored.
    bookmarkRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
    pendingCall = ApiClient.getInstance().getApiServices().bookmark(bookmarkRequest);
    // enqueue runs the call asynchronously; both callbacks are empty, so the server reply and any
    // failure are dropped.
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
   * Inflates share_card_text with no parent, so the copy is never on screen, fills it from the
   * arguments and newsItem, then renders it to a bitmap for saveAndShareCard. Nothing is rendered
   * or shared when host.accepts(true) returns false.
   */
  private void shareTextCard(Context context, String shareUrl, String hashTag, String headline, String subline, String publisherName, Bitmap profileImageBitmap, Bitmap logoImageBitmap, String sharePlatform, MultiViewRequest newsItem) {

    View sharableLayout = LayoutInflater.from(context).inflate(R.layout.share_card_text, null, false);
    TextView hashNameTV = sharableLayout.findViewById(R.id.hashName);
    TextView headlineTV = sharableLayout.findViewById(R.id.heading);
    TextView sublineTV = sharableLayout.findViewById(R.id.content);
    TextView publisherNameTV = sharableLayout.findViewById(R.id.publisher_Name);
    ImageView profileImageIV = sharableLayout.findViewById(R.id.publisher_icon);
    ImageView logoImageIV = sharableLayout.findViewById(R.id.source_logo);
    TextView newsText = sharableLayout.findViewById(R.id.newsText);
    TextView publish_time = sharableLayout.findViewById(R.id.publish_time);
    View divider = sharableLayout.findViewById(R.id.view);

    // The time comes from newsItem again, not from the on-screen text, before setCategoryLabel
    // receives this view.
    publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));
    AppHelper.setCategoryLabel(context, newsText, publish_time, divider, newsItem.getCat_id());

    profileImageIV.setImageBitmap(profileImageBitmap);
    logoImageIV.setImageBitmap(logoImageBitmap);
    // These strings are the on-screen view text, already decoded from HTML once, and they pass
    // through Html.fromHtml a second time here.
    hashNameTV.setText(Html.fromHtml(hashTag));
    headlineTV.setText(Html.fromHtml(headline));
    sublineTV.setText(Html.fromHtml(subline));
    publisherNameTV.setText(AppHelper.truncateTitle(publisherName));

    if (host.accepts(true)) {
      Bitmap capturedBitmap = AppHelper.captureViewBitmap(sharableLayout, context);
      AppHelper.saveAndShareCard((Activity) context, capturedBitmap, shareUrl, headline, sharePlatform, newsItem);
    }
  }

  /**
   * Builds the image card from share_image_image in the same way, adding the flash-card bitmap and
   * hiding the body text. Both share targets end in saveAndShareCardToWhatsApp, with sharePlatform
   * passed on as given.
   */
  private void shareImageCard(Context context, String shareUrl, String hashTag, String headline, String subline, String publisherName, Bitmap flashCardBitmap, Bitmap profileImageBitmap, Bitmap logoImageBitmap, String sharePlatform, MultiViewRequest newsItem) {
    View sharableLayout = LayoutInflater.from(context).inflate(R.layout.share_image_image, null, false);
    TextView hashNameTV = sharableLayout.findViewById(R.id.hashName);
    TextView headlineTV = sharableLayout.findViewById(R.id.heading);
    TextView sublineTV = sharableLayout.findViewById(R.id.content);
    TextView publisherNameTV = sharableLayout.findViewById(R.id.publisher_Name);
    ImageView flashCardIV = sharableLayout.findViewById(R.id.flash_card_IV);
    ImageView profileImageIV = sharableLayout.findViewById(R.id.publisher_icon);
    ImageView logoImageIV = sharableLayout.findViewById(R.id.source_logo);
    TextView newsText = sharableLayout.findViewById(R.id.newsText);
    TextView publish_time = sharableLayout.findViewById(R.id.publish_time);
    View divider = sharableLayout.findViewById(R.id.view);

    publish_time.setText(AppHelper.formatTimeAgo(newsItem.getEntryDate().trim()));
    AppHelper.setCategoryLabel(context, newsText, publish_time, divider, newsItem.getCat_id());
    // The body is hidden here, so the text set on it below never shows on the image card.
    sublineTV.setVisibility(View.GONE);
    // Forced visible after setCategoryLabel, as on the main card.
    divider.setVisibility(View.VISIBLE);
    publish_time.setVisibility(View.VISIBLE);
    // A null flash-card bitmap removes the image slot from the rendered card.
    if (flashCardBitmap == null)
      flashCardIV.setVisibility(View.GONE);
    else
      flashCardIV.setImageBitmap(flashCardBitmap);

    profileImageIV.setImageBitmap(profileImageBitmap);
    logoImageIV.setImageBitmap(logoImageBitmap);
    hashNameTV.setText(Html.fromHtml(hashTag));
    headlineTV.setText(Html.fromHtml(headline));
    sublineTV.setText(Html.fromHtml(subline));
    publisherNameTV.setText(AppHelper.truncateTitle(publisherName));

    // As on the text card, rendering and sharing happen only when the host accepts.
    if (host.accepts(true)) {
      Bitmap capturedBitmap = AppHelper.captureViewBitmap(sharableLayout, context);
      AppHelper.saveAndShareCardToWhatsApp((Activity) context, capturedBitmap, shareUrl, headline, sharePlatform, newsItem);
    }
  }

  /**
   * Same flow as sendBookmark, but through the likes call; it also overwrites pendingCall.
   */
  private void sendLike(NewsRequest likeRequest) {
    likeRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
    pendingCall = ApiClient.getInstance().getApiServices().likes(likeRequest);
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
