/*
 * Renders a feed of MultiViewRequest items as cards, picking one of six layouts from each item's
 * flashcard number and a blank card for any other number. onCreateViewHolder inflates the layout
 * and its holder, and onBindViewHolder fills the views and sets every tap listener. The taps open
 * reader activities and filter fragments, build share images, and toggle bookmark or like. A
 * toggle updates the item and its views at once, then sends a NewsRequest through ApiClient, and a
 * bookmark answered with HTTP 200 notifies the host through OnContentChangedListener. Shared state
 * includes the static AppHelper.thumbnail and AppHelper.placeholderBitmap set before readers open,
 * the static lastVideoId, and the single currentCall slot.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.Cat_Pub_Filter;
import renrelix.digitopper.com.renrelix.fragment.None_Fragment;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.RelatedStories;
import renrelix.digitopper.com.renrelix.views.activity.WebViewAct_Advance;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View types 1 to 6 equal the flashcard values, and each maps to its own holder class.
 * onBindViewHolder switches on the flashcard again rather than on the holder's view type, so
 * getItemViewType, onCreateViewHolder and the bind switch must keep the same number-to-holder
 * mapping, or the casts at the top of each bind case throw ClassCastException.
 */
public class MultiViewAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Must be an AppCompatActivity that also implements both listener interfaces. The fragment
   * transactions cast it to AppCompatActivity and the share builders cast it to Activity. It also
   * starts every intent, shows the toasts and inflates the share cards.
   */
  private Context context;
  /**
   * The caller's own list, kept by reference with no copy, so a change the caller makes reaches
   * getItemCount and binding at once. The adapter never adds or removes entries. It only changes
   * bookmark and like fields on the items in place, which is how a toggled state survives a
   * rebind.
   */
  private ArrayList<MultiViewRequest> items;
  /**
   * The same object as context, cast to OnContentChangedListener. Only bookmarkNews calls it, with
   * true, and only when the server answers with status 200.
   */
  private OnContentChangedListener callback;
  /**
   * The same object as context, cast to OnFlagCheckListener. Each share builder fills its card
   * view and then captures and sends it only when accepts(true) returns true.
   */
  private OnFlagCheckListener listener;
  /**
   * Only the whatsappShareLayout taps log through this, by way of AppHelper.logShareEvent. The
   * plain shareLayout taps build and share the card without logging.
   */
  private FirebaseAnalytics analytics;
  /**
   * Built once in the constructor and reused for every InstagramViewHolder and FacebookViewHolder
   * heading, so the labels and colours are the same on each bind and are not rebuilt per item.
   */
  private com.devs.readmoreoption.ReadMoreOption readMoreOptions;
  /**
   * Bookmark and like requests share this one slot, which holds the latest tap's call. A request
   * still pending goes on when another starts.
   */
  private Call<FollowInterestRequestNew> currentCall;
  /**
   * Static, so one value is shared by every instance of this adapter and outlives any one of them.
   * Only playVideo writes it, storing the trimmed id. A tap on the video thumbnail image opens the
   * video without updating it.
   */
  public static String lastVideoId;

  /**
   * Both casts run before anything else, so a context lacking OnFlagCheckListener or
   * OnContentChangedListener throws ClassCastException and the adapter is never built. Label texts
   * and colours are read from the context's resources here, once, so a later configuration change
   * does not refresh them in this adapter.
   */
  public MultiViewAdapter3(Context context, ArrayList<MultiViewRequest> items) {
    listener = (OnFlagCheckListener) context;
    this.context = context;
    this.items = items;
    callback = (OnContentChangedListener) context;
    // Both labels take their text from the read_more and read_less strings and share the
    // time_color colour. The result is stored in readMoreOptions and handed the raw trimmed
    // headline in cards 4 and 5.
    readMoreOptions = new com.devs.readmoreoption.ReadMoreOption.Builder(context)
      .moreLabel(context.getResources().getString(R.string.read_more))
      .lessLabel(context.getResources().getString(R.string.read_less))
      .moreLabelColor(context.getResources().getColor(R.color.time_color))
      .lessLabelColor(context.getResources().getColor(R.color.time_color))
      .labelUnderLine(true)
      .build();
    // getInstance returns the app-wide analytics object for this context, so holding it here does
    // not create a separate logger per adapter.
    analytics = FirebaseAnalytics.getInstance(context);
  }

  /**
   * Each layout is inflated against parent with attachToRoot false, as RecyclerView requires: the
   * layout params come from parent, but RecyclerView attaches the view itself. Types 1 to 6 each
   * get their own layout and holder. Any other value, which getItemViewType gives only as -1 or
   * -2, gets the blank layout.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // Example: an item with flashcard 4 makes getItemViewType return 4, so
    // home_item_view_for_instagram is inflated into an InstagramViewHolder, and case 4 of
    // onBindViewHolder later casts the holder back to that class.
    switch (viewType) {
      case 1:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view_for_image, parent, false);
        return new ImageViewHolder(view);
      case 2:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view_for_video, parent, false);
        return new VideoViewHolder(view);
      case 3:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view_for_text, parent, false);
        return new TextViewHolder(view);
      case 4:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view_for_instagram, parent, false);
        return new InstagramViewHolder(view);
      case 5:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view_for_facebook, parent, false);
        return new FacebookViewHolder(view);
      case 6:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view_for_tweeter, parent, false);
        return new TwitterViewHolder(view);
      // Reached for -1 and -2. BlankViewHolder caches no views, and the bind switch has no case
      // for these flashcard values, so the card stays exactly as inflated.
      default: {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_view_for_blank, parent, false);
        return new BlankViewHolder(view);
      }
    }
  }


  // The flashcard type picks the layout; any other item falls back to the blank layout.
  @Override
  public int getItemViewType(int position) {
    // getFlashcard is compared with equals against boxed constants, so a null flashcard throws
    // NullPointerException here before any layout is chosen. The chain stops at the first match,
    // and the order of the tests does not matter because the values are distinct.
    if (items.get(position).getFlashcard().equals(1)) {
      return 1;
    } else if (items.get(position).getFlashcard().equals(2)) {
      return 2;
    } else if (items.get(position).getFlashcard().equals(3)) {
      return 3;
    } else if (items.get(position).getFlashcard().equals(4)) {
      return 4;
    } else if (items.get(position).getFlashcard().equals(5)) {
      return 5;
    } else if (items.get(position).getFlashcard().equals(6)) {
      return 6;
    } else if (items.get(position).getVideoid().trim().isEmpty()) {
      return -2;
    }
    return -1;
  }

    /**
     * Binds by the item's flashcard, not by holder.getItemViewType(), so each case's cast relies
     * on getItemViewType having returned that same value for this position. Each listener set here
     * captures this position's item and replaces the one a recycled holder had from an earlier
     * item. A null item, or a flashcard outside 1 to 6, leaves the holder untouched.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Declared final so the anonymous listeners below can capture it. When tapped, they read
        // and change this same object from the caller's list.
        final MultiViewRequest item = items.get(position);
        if (item != null) {

            // Unboxing the flashcard for the switch throws on null in the same way getItemViewType
            // does. Values without a case fall out of the switch with nothing bound.
            switch (item.getFlashcard()) {
                case 1:
                    final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

                    // Category, source and entry date are trimmed here, so each must be non-null for
                    // this card; a null headline or fact is not set, and its view is hidden below.
                    if (item.getHeadline() != null) imageViewHolder.heading.setText(Html.fromHtml(item.getHeadline().trim()));
                    if (item.getFact() != null) imageViewHolder.content.setText(Html.fromHtml(item.getFact().trim()));
                    // The # is placed inside the markup passed to Html.fromHtml, so any styling in
                    // the category text is kept. Cards 4 to 6 prepend it to the parsed result
                    // instead.
                    imageViewHolder.hashName.setText(Html.fromHtml("#" + item.getCategory().trim()));
                    imageViewHolder.publisherName.setText(AppHelper.truncateTitle(item.getSource().trim()));
                    imageViewHolder.publishTime.setText(AppHelper.formatTimeAgo(item.getEntryDate().trim()));


                    // Hands the category label view, time view, divider view and category id to
                    // AppHelper.setCategoryLabel. Each card type makes this call, and each share
                    // builder repeats it on its own inflated views so the shared image gets the
                    // same treatment.
                    AppHelper.setCategoryLabel(context, imageViewHolder.newsText, imageViewHolder.publishTime, imageViewHolder.view, item.getCat_id());

                    // A fact or headline that is the literal text "null", in any letter case, is
                    // hidden as well as a Java null. Example: fact "NULL" was still set as text
                    // above, but the view is then made GONE, so nothing shows.
                    if (item.getFact() == null || item.getFact().equalsIgnoreCase("Null")) {
                        imageViewHolder.content.setVisibility(View.GONE);
                    } else {
                        imageViewHolder.content.setVisibility(View.VISIBLE);
                    }
                    if (item.getHeadline() == null || item.getHeadline().equalsIgnoreCase("Null")) {
                        imageViewHolder.heading.setVisibility(View.GONE);
                    } else {
                        imageViewHolder.heading.setVisibility(View.VISIBLE);
                    }

                    // Set visible after setCategoryLabel has run, so any visibility that call gave
                    // these two views is overridden on this card.
                    imageViewHolder.publishTime.setVisibility(View.VISIBLE);
                    imageViewHolder.view.setVisibility(View.VISIBLE);


                    // An avatar whose trimmed URL contains the fixed prefix tested here counts as
                    // no image: the image is hidden, and the Glide load, the play button update
                    // and setupMediaView are all skipped. getAvatar must be non-null for the trim.
                    if (item.getAvatar().trim().contains("https://sb.scorecardresearch.com/p?")) {
                        imageViewHolder.flashCardImage.setVisibility(View.GONE);
                    } else {
                        imageViewHolder.flashCardImage.setVisibility(View.VISIBLE);
                        // Placeholder and error both use placeholder_img, so the image slot shows
                        // that drawable while Glide loads and again if the load fails.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.placeholder_img);
                        requestOptions.error(R.drawable.placeholder_img);
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(item.getAvatar()).into(imageViewHolder.flashCardImage);

                        if (item.getVideolink() != null && !item.getVideolink().trim().isEmpty()) {
                            imageViewHolder.playButton.setVisibility(View.VISIBLE);
                        } else {
                            imageViewHolder.playButton.setVisibility(View.GONE);
                        }
                        // Receives the image, the Re_View layout, the heading and the discoverer
                        // origin. It runs only when an image is shown, after the image load has
                        // been started.
                        AppHelper.setupMediaView(context, imageViewHolder.flashCardImage, imageViewHolder.reViewLayout, imageViewHolder.heading, item.getDiscoverer_origin());
                    }

                    // This card passes the logo value as given to AppHelper.loadImage. The video
                    // card hands it straight to Glide, and cards 3 to 6 prefix it with
                    // ApiUrls.placeholderUrl.
                    AppHelper.loadImage(context, item.getLogo(), imageViewHolder.publisherIcon);
                    Glide.with(context).load(item.getDiscoverer_origin().trim()).into(imageViewHolder.sourceLogo);
                    // Reads the bitmaps off the ImageViews at tap time, not from the item, so the
                    // publisher icon and a visible image must each hold a BitmapDrawable when
                    // tapped. A hidden image sends a null thumbnail rather than whatever drawable
                    // the view still holds.
                    imageViewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // placeholderBitmap and thumbnail are static fields on AppHelper.
                            // Every read-more tap in this adapter overwrites them before opening a
                            // reader, so they hold the images of the card tapped last.
                            AppHelper.placeholderBitmap = ((BitmapDrawable) ((ImageViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((ImageViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                AppHelper.thumbnail = null;
                            } else {
                                AppHelper.thumbnail = ((BitmapDrawable) ((ImageViewHolder) holder).flashCardImage.getDrawable()).getBitmap();

                            }
                            // WebViewAct_Advance receives the source link, the item id and the
                            // whole item under MySearchData. putExtra with a model object compiles
                            // only because MultiViewRequest is Serializable or Parcelable.
                            Intent intent = new Intent(context, WebViewAct_Advance.class);
                            intent.putExtra("webLink", item.getSourcelink());
                            intent.putExtra("webPageId", item.getId());
                            intent.putExtra("MySearchData", item);
                            context.startActivity(intent);
                        }
                    });

                    // Setting even an empty listener makes the tag view clickable, so a tap on it
                    // is consumed here and does nothing else.
                    imageViewHolder.hashName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // The publisher name and the publisher icon both open the filter fragment for
                    // this item's category and source.
                    imageViewHolder.publisherName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });

                    imageViewHolder.publisherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });

                    // The options icon is hidden on this card. Cards 4 to 6 also give theirs an
                    // empty listener.
                    imageViewHolder.bottomOptions.setVisibility(View.GONE);


                    // A tap on the image replays the read-more tap, so both go through one path
                    // and store the same static bitmaps.
                    imageViewHolder.flashCardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageViewHolder.readMoreButton.performClick();
                        }
                    });

                    // Reads the image bitmap first and sets it to null when the image is hidden,
                    // so shareImageCard leaves the image row out. The publisher icon bitmap fills
                    // both the publisher icon and the source logo slots of the card.
                    imageViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bitmap flashCard = ((BitmapDrawable) ((ImageViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                            Bitmap publisherIcon = ((BitmapDrawable) ((ImageViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((ImageViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                flashCard = null;
                            }
                            // The link is AppHelper.factUrlPrefix followed by the item id, for
                            // example the prefix plus "42" for id 42. The texts are the rendered
                            // view texts, not the raw item fields, so the card repeats what the
                            // feed shows. packageName is "" on this plain share.
                            shareImageCard(context, AppHelper.factUrlPrefix + item.getId(), ((ImageViewHolder) holder).hashName.getText().toString(), ((ImageViewHolder) holder).heading.getText().toString(), ((ImageViewHolder) holder).content.getText().toString(), ((ImageViewHolder) holder).publisherName.getText().toString(), flashCard, publisherIcon, ((BitmapDrawable) ((ImageViewHolder) holder).publisherIcon.getDrawable()).getBitmap(), "", item);
                        }
                    });

                    // RelatedStories opens with the whole item. Whether the entry is shown at all
                    // is decided by setVisibilityByCount below.
                    imageViewHolder.relatedStoriesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelatedStories(item);
                        }
                    });

                    // The initial bookmark look comes from the item's trimmed bookmarked value.
                    // The tap handler changes that value on the item, so a rebind after a tap
                    // starts from the toggled state.
                    AppHelper.setBookmarkState(imageViewHolder.bookmarkImage, imageViewHolder.bookmarkText, item.getBookmarked().trim());
                    // num_children decides through AppHelper whether the related stories entry is
                    // visible on this card.
                    AppHelper.setVisibilityByCount(imageViewHolder.relatedStoriesLayout, item.getNum_children());

                    // TextView.setText treats a null value as empty text, so a missing age bar
                    // shows nothing.
                    imageViewHolder.ageGroup.setText(item.getAgebar());

                    imageViewHolder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text;
                            String status;
                            // Any trimmed value other than "0" counts as bookmarked. Example: "0"
                            // gives status "1" and the bookmark_message toast, while "1" or ""
                            // gives status "0" and bookmark_message_un.
                            if (item.getBookmarked().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                text = context.getString(R.string.bookmark_message);

                            } else {
                                status = "0";
                                text = context.getString(R.string.bookmark_message_un);
                            }
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                            // The view and the item change before the request is sent and are not
                            // restored if it fails. Only a 200 answer reaches the host listener,
                            // in bookmarkNews.
                            AppHelper.setBookmarkState(imageViewHolder.bookmarkImage, imageViewHolder.bookmarkText, status);
                            item.setBookmarked(status);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);
                            // The user id is read from Prefs key user_ID at tap time, and is the
                            // empty string when the key is absent. Bookmark taps set it here,
                            // whereas likeNews sets it on its own request.
                            request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));

                            // bookmarkNews sends this one and leaves any like or bookmark request
                            // still in flight to finish.
                            bookmarkNews(request);
                        }
                    });

                    // Same card and rendered texts as the shareLayout tap, except that it logs
                    // through AppHelper.logShareEvent first and passes its own package name
                    // literal to shareImageCard.
                    imageViewHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.logShareEvent(analytics, item);
                            Bitmap flashCard = ((BitmapDrawable) ((ImageViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                            Bitmap publisherIcon = ((BitmapDrawable) ((ImageViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((ImageViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                flashCard = null;
                            }

                            shareImageCard(context, AppHelper.factUrlPrefix + item.getId(),
                                    ((ImageViewHolder) holder).hashName.getText().toString(),
                                    ((ImageViewHolder) holder).heading.getText().toString(),
                                    ((ImageViewHolder) holder).content.getText().toString(),
                                    ((ImageViewHolder) holder).publisherName.getText().toString(),
                                    flashCard, publisherIcon,
                                    ((BitmapDrawable) ((ImageViewHolder) holder).publisherIcon.getDrawable()).getBitmap(),
                                    "WhatsApp", item);
                        }
                    });

                    // The category label opens None_Fragment with this item's category data,
                    // through openFeedFragment.
                    imageViewHolder.newsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFeedFragment(item);
                        }
                    });
                    // Integer.valueOf on the trimmed like count, so a null, blank or non-numeric
                    // count throws during bind and the card is not finished.
                    AppHelper.setLikeState(imageViewHolder.likeImage, imageViewHolder.likeText, item.getLike_status().trim(), Integer.valueOf(item.getLike_count().trim()));
                    imageViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int count;
                            String status;
                            // Example: status "0" with count "12" gives status "1", count 13, and
                            // the item storing "1" and "13". Any other status, say "1" with "13",
                            // goes back to "0" and 12. The count is reparsed on each tap, so
                            // repeated taps alternate.
                            if (item.getLike_status().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count++;
                                item.setLike_status("1");
                                item.setLike_count(String.valueOf(count));
                            } else {
                                status = "0";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count--;
                                item.setLike_status("0");
                                item.setLike_count(String.valueOf(count));
                            }
                            // The view gets the local count, which equals the string just stored
                            // on the item, so the view and the model agree before the request is
                            // sent.
                            AppHelper.setLikeState(imageViewHolder.likeImage, imageViewHolder.likeText, status, count);

                            // No user id is set on this request here, because likeNews adds it
                            // before sending.
                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);

                            likeNews(request);
                        }
                    });


                    break;
                // Video card. The first block needs a trimmed, non-blank video id. With a blank id
                // only the actions after that block are set up, and the text, thumbnail, read-more
                // and share setup is skipped for this bind.
                case 2:
                    if (!item.getVideoid().trim().isEmpty()) {

                        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

                        AppHelper.setCategoryLabel(context, videoViewHolder.newsText, videoViewHolder.publishTime, videoViewHolder.view, item.getCat_id());

                        if (!item.getVideoid().trim().equalsIgnoreCase(null) && !item.getVideoid().trim().isEmpty()) {
                            // Given the enclosing check, this takes the visible branch, so the
                            // main video frame is shown for every item that reaches it.
                            videoViewHolder.mainVideoLayout.setVisibility(View.VISIBLE);
                        } else {
                            videoViewHolder.mainVideoLayout.setVisibility(View.GONE);
                        }

                        if (item.getFact() == null || item.getFact().equalsIgnoreCase("Null")) {
                            videoViewHolder.content.setVisibility(View.GONE);
                        } else {
                            videoViewHolder.content.setVisibility(View.VISIBLE);
                        }
                        if (item.getHeadline() == null || item.getHeadline().equalsIgnoreCase("Null")) {
                            videoViewHolder.heading.setVisibility(View.GONE);
                        } else {
                            videoViewHolder.heading.setVisibility(View.VISIBLE);
                        }

                        if (item.getHeadline() != null) videoViewHolder.heading.setText(Html.fromHtml(item.getHeadline().trim()));
                        if (item.getFact() != null) videoViewHolder.content.setText(Html.fromHtml(item.getFact().trim()));
                        videoViewHolder.hashName.setText(Html.fromHtml("#" + item.getCategory().trim()));

                        videoViewHolder.publisherName.setText(AppHelper.truncateTitle(item.getSource().trim()));

                        // The time is hidden here, then shown again a few lines down once its text
                        // is set, so the card ends with the time visible.
                        videoViewHolder.publishTime.setVisibility(View.GONE);
                        videoViewHolder.bottomOptions.setVisibility(View.GONE);


                        // The video card loads the logo value as given, with no base URL in front,
                        // unlike cards 3 to 6.
                        Glide.with(context).load(item.getLogo()).into(videoViewHolder.publisherIcon);
                        Glide.with(context).load(item.getDiscoverer_origin().trim()).into(videoViewHolder.sourceLogo);

                        videoViewHolder.publishTime.setText(AppHelper.formatTimeAgo(item.getEntryDate().trim()));

                        videoViewHolder.publishTime.setVisibility(View.VISIBLE);
                        videoViewHolder.view.setVisibility(View.VISIBLE);

                        // Holds for every item inside the enclosing block, because the video id
                        // there is non-null and non-blank, so the thumbnail and play button are
                        // always set up.
                        if (!item.getVideoid().isEmpty() || item.getVideoid() != null) {
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.drawable.placeholder_img);
                            requestOptions.error(R.drawable.placeholder_img);

                            // The trimmed id goes into a fixed thumbnail URL, so spaces around the
                            // id never reach the request. The shared placeholder covers both
                            // loading and failure.
                            Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://i.ytimg.com/vi/" + item.getVideoid().trim() + "/hqdefault.jpg").into(videoViewHolder.imageView);
                            videoViewHolder.imageView.setVisibility(View.VISIBLE);
                            videoViewHolder.playButton.setVisibility(View.VISIBLE);

                            // The play button goes through playVideo, which records lastVideoId
                            // before opening the video.
                            videoViewHolder.playButton.setOnClickListener(v -> playVideo(item, v));
                        }

                        // The thumbnail tap opens the same fullscreen video, but with the
                        // untrimmed id, and leaves lastVideoId as it was.
                        videoViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppHelper.showFullscreenVideo(context, item.getVideoid());
                            }
                        });

                        // Opens the same reader activity as the image card, with the same three
                        // extras.
                        videoViewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Like the share path, the reader gets no thumbnail for a video card.
                                AppHelper.placeholderBitmap = ((BitmapDrawable) ((VideoViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                                AppHelper.thumbnail = null;
                                Intent intent = new Intent(context, WebViewAct_Advance.class);
                                intent.putExtra("webLink", item.getSourcelink());
                                intent.putExtra("webPageId", item.getId());
                                intent.putExtra("MySearchData", item);
                                context.startActivity(intent);
                            }
                        });

                        // Inside the block only the publisher name gets the filter tap. The
                        // publisher icon gets it below, outside the block, so it is set even when
                        // the video id is blank.
                        videoViewHolder.publisherName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCategoryFilter(item);
                            }
                        });


                        // The video card always shares as a text card, passing the bitmap of its
                        // own sourceLogo view rather than a second copy of the publisher icon.
                        videoViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bitmap publisherIcon = ((BitmapDrawable) ((VideoViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                                shareTextCard(context, AppHelper.factUrlPrefix + item.getId(), ((VideoViewHolder) holder).hashName.getText().toString(), ((VideoViewHolder) holder).heading.getText().toString(), ((VideoViewHolder) holder).content.getText().toString(), ((VideoViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((VideoViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "", item);
                            }
                        });
                    }

                    // Cast again outside the block, so these actions are set up whether or not the
                    // video id is blank.
                    final VideoViewHolder videoViewHolder2 = (VideoViewHolder) holder;

                    videoViewHolder2.publisherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });


                    videoViewHolder2.relatedStoriesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelatedStories(item);
                        }
                    });

                    // Same bookmark initial state and related stories visibility as the image
                    // card, on this holder's views. bookmarked must be non-null for the trim.
                    AppHelper.setBookmarkState(videoViewHolder2.bookmarkImage, videoViewHolder2.bookmarkText, item.getBookmarked().trim());
                    AppHelper.setVisibilityByCount(videoViewHolder2.relatedStoriesLayout, item.getNum_children());

                    videoViewHolder2.ageGroup.setText(item.getAgebar());

                    // Same toggle rule as the image card: a trimmed "0" becomes "1", and anything
                    // else becomes "0". The item is changed before the request is sent.
                    videoViewHolder2.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text;
                            String status;
                            if (item.getBookmarked().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                text = context.getString(R.string.bookmark_message);

                            } else {
                                status = "0";
                                text = context.getString(R.string.bookmark_message_un);
                            }
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                            AppHelper.setBookmarkState(videoViewHolder2.bookmarkImage, videoViewHolder2.bookmarkText, status);
                            item.setBookmarked(status);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);
                            request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));

                            bookmarkNews(request);
                        }
                    });

                    // Unlike the plain share, this one is set up even when the video id is blank.
                    // It reads the rendered texts and both bitmaps at tap time.
                    videoViewHolder2.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.logShareEvent(analytics, item);
                            Bitmap publisherIcon = ((BitmapDrawable) ((VideoViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            shareTextCard(context, AppHelper.factUrlPrefix + item.getId(),
                                    ((VideoViewHolder) holder).hashName.getText().toString(),
                                    ((VideoViewHolder) holder).heading.getText().toString(),
                                    ((VideoViewHolder) holder).content.getText().toString(),
                                    ((VideoViewHolder) holder).publisherName.getText().toString(),
                                    publisherIcon, ((BitmapDrawable) ((VideoViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "WhatsApp", item);
                        }
                    });

                    // The category label opens the feed fragment for this item's category, as on
                    // the other cards.
                    videoViewHolder2.newsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFeedFragment(item);
                        }
                    });

                    // like_status and like_count must both be non-null here, and the count must
                    // parse as an int, or the bind throws.
                    AppHelper.setLikeState(videoViewHolder2.likeImage, videoViewHolder2.likeText, item.getLike_status().trim(), Integer.valueOf(item.getLike_count().trim()));

                    // Example: status "1" with count "1" gives status "0" and count 0. Since only
                    // "0" counts as not liked, a status such as "" is also treated as liked and
                    // taken down by one.
                    videoViewHolder2.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int count;
                            String status;
                            if (item.getLike_status().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count++;
                                item.setLike_status("1");
                                item.setLike_count(String.valueOf(count));
                            } else {
                                status = "0";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count--;
                                item.setLike_status("0");
                                item.setLike_count(String.valueOf(count));
                            }
                            AppHelper.setLikeState(videoViewHolder2.likeImage, videoViewHolder2.likeText, status, count);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);

                            likeNews(request);
                        }
                    });

                    break;
                // Text card. Nothing in this case sets the image view's visibility, so read-more
                // and the image tap go by whatever visibility the text layout gives that view.
                case 3: {
                    final TextViewHolder textViewHolder = (TextViewHolder) holder;

                    if (item.getHeadline() != null) textViewHolder.heading.setText(Html.fromHtml(item.getHeadline().trim()));
                    if (item.getFact() != null) textViewHolder.content.setText(Html.fromHtml(item.getFact().trim()));
                    textViewHolder.hashName.setText(Html.fromHtml("#" + item.getCategory().trim()));
                    textViewHolder.publisherName.setText(AppHelper.truncateTitle(item.getSource().trim()));
                    // The time text comes from the trimmed entry date, so the entry date must be
                    // non-null on this card as well.
                    textViewHolder.publishTime.setText(AppHelper.formatTimeAgo(item.getEntryDate().trim()));

                    textViewHolder.publishTime.setVisibility(View.VISIBLE);

                    // Called after the time is made visible, so on this card the setCategoryLabel
                    // call comes after that step and can still change the time view.
                    AppHelper.setCategoryLabel(context, textViewHolder.newsText, textViewHolder.publishTime, textViewHolder.view, item.getCat_id());


                    if (item.getFact() == null || item.getFact().equalsIgnoreCase("Null")) {
                        textViewHolder.content.setVisibility(View.GONE);
                    } else {
                        textViewHolder.content.setVisibility(View.VISIBLE);
                    }
                    if (item.getHeadline() == null || item.getHeadline().equalsIgnoreCase("Null")) {
                        textViewHolder.heading.setVisibility(View.GONE);
                    } else {
                        textViewHolder.heading.setVisibility(View.VISIBLE);
                    }

                    // The logo is appended to ApiUrls.placeholderUrl. Example: logo "a.png" loads
                    // placeholderUrl followed directly by "a.png", with no separator added.
                    Glide.with(context).load(ApiUrls.placeholderUrl + item.getLogo()).into(textViewHolder.publisherIcon);
                    Glide.with(context).load(item.getDiscoverer_origin().trim()).into(textViewHolder.sourceLogo);

                    textViewHolder.publishTime.setVisibility(View.VISIBLE);
                    textViewHolder.view.setVisibility(View.VISIBLE);


                    // Stores the icon bitmap and, when the image view is visible, its bitmap, then
                    // opens the same reader activity as cards 1 and 2.
                    textViewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            AppHelper.placeholderBitmap = ((BitmapDrawable) ((TextViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((TextViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                AppHelper.thumbnail = null;
                            } else {
                                AppHelper.thumbnail = ((BitmapDrawable) ((TextViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                            }
                            Intent intent = new Intent(context, WebViewAct_Advance.class);
                            intent.putExtra("webLink", item.getSourcelink());
                            intent.putExtra("webPageId", item.getId());
                            intent.putExtra("MySearchData", item);
                            context.startActivity(intent);
                        }
                    });
                    // An empty listener still makes the tag clickable, so taps on it are consumed
                    // without effect.
                    textViewHolder.hashName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    textViewHolder.publisherName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });

                    textViewHolder.bottomOptions.setVisibility(View.GONE);


                    // An image tap replays the read-more tap, as on the image card.
                    textViewHolder.flashCardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textViewHolder.readMoreButton.performClick();
                        }
                    });

                    // Both share taps on the text card use shareTextOnlyCard, passing the icon
                    // bitmap and the sourceLogo bitmap, with no image.
                    textViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bitmap publisherIcon = ((BitmapDrawable) ((TextViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            shareTextOnlyCard(context, AppHelper.factUrlPrefix + item.getId(), ((TextViewHolder) holder).hashName.getText().toString(), ((TextViewHolder) holder).heading.getText().toString(), ((TextViewHolder) holder).content.getText().toString(), ((TextViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((TextViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "", item);
                        }
                    });

                    textViewHolder.publisherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });

                    textViewHolder.relatedStoriesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelatedStories(item);
                        }
                    });

                    // Initial bookmark and related stories state for the text card, read from the
                    // same item fields as on the other cards.
                    AppHelper.setBookmarkState(textViewHolder.bookmarkImage, textViewHolder.bookmarkText, item.getBookmarked().trim());
                    AppHelper.setVisibilityByCount(textViewHolder.relatedStoriesLayout, item.getNum_children());

                    textViewHolder.ageGroup.setText(item.getAgebar());

                    // Toggles the bookmark on this holder's views and the item, then sends the
                    // request with the user id from Prefs.
                    textViewHolder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text;
                            String status;
                            if (item.getBookmarked().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                text = context.getString(R.string.bookmark_message);

                            } else {
                                status = "0";
                                text = context.getString(R.string.bookmark_message_un);
                            }
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                            AppHelper.setBookmarkState(textViewHolder.bookmarkImage, textViewHolder.bookmarkText, status);
                            item.setBookmarked(status);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);
                            request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));

                            bookmarkNews(request);
                        }
                    });

                    // Logs the share, then reads the icon and logo bitmaps into locals before
                    // building the text-only card with the rendered texts.
                    textViewHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.logShareEvent(analytics, item);
                            Bitmap publisherIcon = ((BitmapDrawable) ((TextViewHolder) holder).publisherIcon.getDrawable()).getBitmap();

                            Bitmap logo = ((BitmapDrawable) ((TextViewHolder) holder).sourceLogo.getDrawable()).getBitmap();
                            shareTextOnlyCard(context, AppHelper.factUrlPrefix + item.getId(),
                                    ((TextViewHolder) holder).hashName.getText().toString(),
                                    ((TextViewHolder) holder).heading.getText().toString(),
                                    ((TextViewHolder) holder).content.getText().toString(),
                                    ((TextViewHolder) holder).publisherName.getText().toString(),
                                    publisherIcon, logo, "WhatsApp", item);
                        }
                    });

                    textViewHolder.newsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFeedFragment(item);

                        }
                    });
                    // Initial like state from the item. A non-numeric count throws here, as on the
                    // other cards.
                    AppHelper.setLikeState(textViewHolder.likeImage, textViewHolder.likeText, item.getLike_status().trim(), Integer.valueOf(item.getLike_count().trim()));

                    // Same like toggle as the other cards. The view is updated before likeNews
                    // sends the request, and the response never changes it back.
                    textViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int count;
                            String status;
                            if (item.getLike_status().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count++;
                                item.setLike_status("1");
                                item.setLike_count(String.valueOf(count));
                            } else {
                                status = "0";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count--;
                                item.setLike_status("0");
                                item.setLike_count(String.valueOf(count));
                            }
                            AppHelper.setLikeState(textViewHolder.likeImage, textViewHolder.likeText, status, count);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);

                            likeNews(request);
                        }
                    });

                    break;
                }
                // Instagram card. Visibility is decided before the texts are set, and the fact
                // test trims before comparing with "null", so " null " is hidden too.
                case 4: {
                    final InstagramViewHolder instagramViewHolder = (InstagramViewHolder) holder;
                    AppHelper.setCategoryLabel(context, instagramViewHolder.newsText, instagramViewHolder.publishTime, instagramViewHolder.view, item.getCat_id());

                    if (item.getFact() == null || item.getFact().trim().equalsIgnoreCase("Null") || item.getFact().equalsIgnoreCase("NULL")) {
                        instagramViewHolder.content.setVisibility(View.GONE);
                    } else {
                        instagramViewHolder.content.setVisibility(View.VISIBLE);
                    }
                    if (item.getHeadline() == null || item.getHeadline().equalsIgnoreCase("Null")) {
                        instagramViewHolder.heading.setVisibility(View.GONE);
                    } else {
                        instagramViewHolder.heading.setVisibility(View.VISIBLE);
                    }

                    instagramViewHolder.publishTime.setVisibility(View.VISIBLE);
                    instagramViewHolder.view.setVisibility(View.VISIBLE);

                    // These WebView settings are applied again on every bind. They stay on the
                    // WebView object, so a recycled holder keeps them between binds.
                    instagramViewHolder.instaWebView.setInitialScale(0);
                    instagramViewHolder.instaWebView.requestFocus(View.FOCUS_DOWN);
                    instagramViewHolder.instaWebView.requestFocusFromTouch();
                    WebSettings settings = instagramViewHolder.instaWebView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setBuiltInZoomControls(true);
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setDomStorageEnabled(true);
                    settings.setLoadsImagesAutomatically(true);
                    settings.setSupportZoom(false);
                    settings.setAppCacheEnabled(false);
                    settings.setSavePassword(false);
                    settings.setPluginState(WebSettings.PluginState.ON);
                    settings.setLoadsImagesAutomatically(true);
                    settings.setAllowFileAccess(true);

                    instagramViewHolder.instaWebView.getSettings().setJavaScriptEnabled(true);


                    if (item.getHeadline() != null) instagramViewHolder.heading.setText(Html.fromHtml(item.getHeadline().trim()));
                    if (item.getFact() != null) instagramViewHolder.content.setText(Html.fromHtml(item.getFact().trim()));

                    // Here # is prepended to the parsed category, which turns the result into a
                    // plain String and drops any styling from the markup. Cards 1 to 3 keep
                    // styling by placing # inside the markup instead.
                    instagramViewHolder.hashName.setText("#" + Html.fromHtml(item.getCategory().trim()));
                    instagramViewHolder.publisherName.setText(AppHelper.truncateTitle(item.getSource().trim()));
                    instagramViewHolder.publishTime.setText(AppHelper.formatTimeAgo(item.getEntryDate().trim()));

                    instagramViewHolder.bottomOptions.setVisibility(View.GONE);

                    Glide.with(context).load(ApiUrls.placeholderUrl + item.getLogo()).into(instagramViewHolder.publisherIcon);
                    Glide.with(context).load(item.getDiscoverer_origin().trim()).into(instagramViewHolder.sourceLogo);

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.placeholder_img);
                    requestOptions.error(R.drawable.placeholder_img);
                    // centerCrop fills the image view, cropping the edges. Placeholder and error
                    // both use placeholder_img.
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(item.getAvatar()).centerCrop().into(instagramViewHolder.flashCardImage);

                    // Passes the raw trimmed headline, not the parsed text set above, to the
                    // ReadMoreOption built in the constructor.
                    if (item.getHeadline() != null) readMoreOptions.addReadMoreTo(instagramViewHolder.heading, item.getHeadline().trim());

                    instagramViewHolder.hashName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    instagramViewHolder.publisherName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });
                    instagramViewHolder.publisherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });

                    // The play button shows whenever the untrimmed video id is non-empty, so an id
                    // of only spaces still shows it. A null id throws here.
                    if (item.getVideoid().isEmpty() && item.getVideoid().equalsIgnoreCase("")) {
                        instagramViewHolder.playButton.setVisibility(View.GONE);

                    } else {
                        instagramViewHolder.playButton.setVisibility(View.VISIBLE);
                    }

                    // With the play button visible, read-more goes to AppHelper.openInstaActivity
                    // with both stored bitmaps. Otherwise it goes to AppHelper.onRequestTapped.
                    // Example: video id " " shows the play button, so this tap takes the first
                    // branch.
                    instagramViewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.placeholderBitmap = ((BitmapDrawable) ((InstagramViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((InstagramViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                AppHelper.thumbnail = null;
                            } else {
                                AppHelper.thumbnail = ((BitmapDrawable) ((InstagramViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                            }
                            if (((InstagramViewHolder) holder).playButton.getVisibility() == View.VISIBLE) {
                                AppHelper.openInstaActivity(context, item.getSourcelink(), item.getId(), item, AppHelper.thumbnail, AppHelper.placeholderBitmap);
                            } else {
                                AppHelper.onRequestTapped(context, item);
                            }
                        }
                    });

                    instagramViewHolder.bottomOptions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Tests the trimmed video id, unlike the untrimmed test for the play button.
                    // Example: id " " shows the play button, yet sharing takes the image-only
                    // branch. A non-blank id shares a text card, with no image.
                    instagramViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!item.getVideoid().trim().isEmpty()) {
                                Bitmap publisherIcon = ((BitmapDrawable) ((InstagramViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                                shareTextCard(context, AppHelper.factUrlPrefix + item.getId(), ((InstagramViewHolder) holder).hashName.getText().toString(), ((InstagramViewHolder) holder).heading.getText().toString(), ((InstagramViewHolder) holder).content.getText().toString(), ((InstagramViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((InstagramViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "", item);
                            } else {
                                Bitmap publisherIcon = ((BitmapDrawable) ((InstagramViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                                Bitmap flashCard = ((BitmapDrawable) ((InstagramViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                                shareImageOnlyCard(context, AppHelper.factUrlPrefix + item.getId(), ((InstagramViewHolder) holder).hashName.getText().toString(), ((InstagramViewHolder) holder).heading.getText().toString(), ((InstagramViewHolder) holder).content.getText().toString(), ((InstagramViewHolder) holder).publisherName.getText().toString(), flashCard, publisherIcon, ((BitmapDrawable) ((InstagramViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "", item);

                            }
                        }
                    });

                    // The image tap replays read-more, so it follows the same play-button branch
                    // choice.
                    instagramViewHolder.flashCardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            instagramViewHolder.readMoreButton.performClick();
                        }
                    });

                    instagramViewHolder.relatedStoriesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelatedStories(item);

                        }
                    });

                    // Initial bookmark and related stories state for the card, from the same
                    // fields the other cards use.
                    AppHelper.setBookmarkState(instagramViewHolder.bookmarkImage, instagramViewHolder.bookmarkText, item.getBookmarked().trim());
                    AppHelper.setVisibilityByCount(instagramViewHolder.relatedStoriesLayout, item.getNum_children());

                    instagramViewHolder.ageGroup.setText(item.getAgebar());

                    // Same toggle rule as the other cards, applied to the views of the Instagram
                    // holder.
                    instagramViewHolder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text;
                            String status;
                            if (item.getBookmarked().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                text = context.getString(R.string.bookmark_message);

                            } else {
                                status = "0";
                                text = context.getString(R.string.bookmark_message_un);
                            }
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                            AppHelper.setBookmarkState(instagramViewHolder.bookmarkImage, instagramViewHolder.bookmarkText, status);
                            item.setBookmarked(status);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);
                            request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));

                            bookmarkNews(request);
                        }
                    });

                    // Logs the share, then makes the same trimmed video id choice between a text
                    // card and an image-only card as the plain share tap.
                    instagramViewHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.logShareEvent(analytics, item);
                            if (!item.getVideoid().trim().isEmpty()) {
                                Bitmap publisherIcon = ((BitmapDrawable) ((InstagramViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                                shareTextCard(context, AppHelper.factUrlPrefix + item.getId(), ((InstagramViewHolder) holder).hashName.getText().toString(), ((InstagramViewHolder) holder).heading.getText().toString(), ((InstagramViewHolder) holder).content.getText().toString(), ((InstagramViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((InstagramViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "WhatsApp", item);
                            } else {
                                Bitmap publisherIcon = ((BitmapDrawable) ((InstagramViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                                Bitmap flashCard = ((BitmapDrawable) ((InstagramViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                                shareImageOnlyCard(context, AppHelper.factUrlPrefix + item.getId(), ((InstagramViewHolder) holder).hashName.getText().toString(), ((InstagramViewHolder) holder).heading.getText().toString(), ((InstagramViewHolder) holder).content.getText().toString(), ((InstagramViewHolder) holder).publisherName.getText().toString(), flashCard, publisherIcon, ((BitmapDrawable) ((InstagramViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "WhatsApp", item);
                            }

                        }
                    });

                    instagramViewHolder.newsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFeedFragment(item);

                        }
                    });
                    // like_count must parse as an int here, or the bind of this card throws.
                    AppHelper.setLikeState(instagramViewHolder.likeImage, instagramViewHolder.likeText, item.getLike_status().trim(), Integer.valueOf(item.getLike_count().trim()));

                    // Same like toggle as the other cards. The count goes up or down by one from
                    // the stored string.
                    instagramViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int count;
                            String status;
                            if (item.getLike_status().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count++;
                                item.setLike_status("1");
                                item.setLike_count(String.valueOf(count));
                            } else {
                                status = "0";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count--;
                                item.setLike_status("0");
                                item.setLike_count(String.valueOf(count));
                            }
                            AppHelper.setLikeState(instagramViewHolder.likeImage, instagramViewHolder.likeText, status, count);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);

                            likeNews(request);
                        }
                    });

                    break;
                }
                // Facebook card. Whether the video id is empty decides between a web view and the
                // avatar image, and that image's visibility then steers read-more, the image tap
                // and sharing.
                case 5: {
                    final FacebookViewHolder facebookViewHolder = (FacebookViewHolder) holder;
                    AppHelper.setCategoryLabel(context, facebookViewHolder.newsText, facebookViewHolder.publishTime, facebookViewHolder.view, item.getCat_id());

                    if (item.getFact() == null || item.getFact().trim().equalsIgnoreCase("Null") || item.getFact().equalsIgnoreCase("NULL")) {
                        facebookViewHolder.content.setVisibility(View.GONE);
                    } else {
                        facebookViewHolder.content.setVisibility(View.VISIBLE);
                    }
                    if (item.getHeadline() == null || item.getHeadline().equalsIgnoreCase("Null")) {
                        facebookViewHolder.heading.setVisibility(View.GONE);
                    } else {
                        facebookViewHolder.heading.setVisibility(View.VISIBLE);
                    }

                    // JavaScript is enabled on every bind, whichever branch follows, including
                    // when the web view is then hidden.
                    facebookViewHolder.facebookWebView.getSettings().setJavaScriptEnabled(true);
                    // An empty untrimmed id shows the avatar and hides the web view. Any other id
                    // hides the image and loads a page URL built from the trimmed id. Example: id
                    // " " is not empty, so it takes the web view branch with an empty id in the
                    // URL.
                    if (item.getVideoid().isEmpty() && item.getVideoid().equalsIgnoreCase("")) {
                        facebookViewHolder.facebookWebView.setVisibility(View.GONE);
                        facebookViewHolder.flashCardImage.setVisibility(View.VISIBLE);
                        // The avatar is trimmed before loading, so it must be non-null when the
                        // video id is empty.
                        Glide.with(context).load(item.getAvatar().trim()).into(facebookViewHolder.flashCardImage);

                    } else {
                        facebookViewHolder.flashCardImage.setVisibility(View.GONE);
                        facebookViewHolder.facebookWebView.setVisibility(View.VISIBLE);
                        // Called on every bind with a non-empty id, so rebinding the same item
                        // loads the page again.
                        facebookViewHolder.facebookWebView.loadUrl("https://feed.example/discoverer/fbtest.php?fbid=" + item.getVideoid().trim());
                    }

                    // Strips one fixed paragraph-opening prefix before HTML rendering. In both
                    // patterns the only escape is a quote, so each matches its text literally.
                    // Example: fact "<p style=\"text-align: justify;\"><strong>Rain
                    // today</strong></p>" becomes "Rain today</strong></p>", which Html.fromHtml
                    // shows as "Rain today". The headline pattern matches the escaped form
                    // starting with "&lt;p", not a real tag.
                    String headline = item.getHeadline() == null ? "" : item.getHeadline().trim().replaceAll("&lt;p style=\\\"text-align: justify;", "");
                    String content = item.getFact() == null ? "" : item.getFact().trim().replaceAll("<p style=\"text-align: justify;\"><strong>", "");

                    // The stripped strings become "" for a null headline or fact, so setText here
                    // never gets null, unlike the null-guarded setText calls on cards 1 to 4.
                    facebookViewHolder.heading.setText(Html.fromHtml(headline));
                    facebookViewHolder.content.setText(Html.fromHtml(content));
                    // # is prepended to the parsed category as a plain String, as on the Instagram
                    // card, so any markup styling is dropped.
                    facebookViewHolder.hashName.setText("#" + Html.fromHtml(item.getCategory().trim()));
                    facebookViewHolder.publisherName.setText(AppHelper.truncateTitle(item.getSource().trim()));
                    facebookViewHolder.publishTime.setText(AppHelper.formatTimeAgo(item.getEntryDate().trim()));

                    facebookViewHolder.publishTime.setVisibility(View.VISIBLE);
                    facebookViewHolder.view.setVisibility(View.VISIBLE);


                    facebookViewHolder.bottomOptions.setVisibility(View.GONE);

                    // Receives the original trimmed headline, not the stripped string set on the
                    // heading just above.
                    if (item.getHeadline() != null) readMoreOptions.addReadMoreTo(facebookViewHolder.heading, item.getHeadline().trim());

                    Glide.with(context).load(ApiUrls.placeholderUrl + item.getLogo()).into(facebookViewHolder.publisherIcon);
                    Glide.with(context).load(item.getDiscoverer_origin().trim()).into(facebookViewHolder.sourceLogo);

                    facebookViewHolder.hashName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    facebookViewHolder.publisherName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });
                    facebookViewHolder.publisherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });

                    // Stores the icon bitmap and the image bitmap, or null when the web view
                    // branch hid the image, then opens AppHelper.openSourceWebPage with both.
                    facebookViewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            AppHelper.placeholderBitmap = ((BitmapDrawable) ((FacebookViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((FacebookViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                AppHelper.thumbnail = null;
                            } else {
                                AppHelper.thumbnail = ((BitmapDrawable) ((FacebookViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                            }
                            AppHelper.openSourceWebPage(context, item.getSourcelink(), item.getId(), item, AppHelper.thumbnail, AppHelper.placeholderBitmap);


                        }

                    });

                    facebookViewHolder.bottomOptions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // A GONE view gets no touch events, so the first branch runs only through a
                    // programmatic click. A real tap always finds the image shown.
                    facebookViewHolder.flashCardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((FacebookViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                ((FacebookViewHolder) holder).readMoreButton.performClick();
                            } else {
                                // When the image is shown, a tap goes to AppHelper.onRequestTapped
                                // rather than read-more, with this card's pictures for the reader.
                                AppHelper.placeholderBitmap = ((BitmapDrawable) ((FacebookViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                                AppHelper.thumbnail = ((BitmapDrawable) ((FacebookViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                                AppHelper.onRequestTapped(context, item);
                            }
                        }
                    });

                    // Related stories for this item, with its visibility set from num_children
                    // just below.
                    facebookViewHolder.relatedStoriesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelatedStories(item);
                        }
                    });
                    AppHelper.setBookmarkState(facebookViewHolder.bookmarkImage, facebookViewHolder.bookmarkText, item.getBookmarked().trim());
                    AppHelper.setVisibilityByCount(facebookViewHolder.relatedStoriesLayout, item.getNum_children());
                    facebookViewHolder.ageGroup.setText(item.getAgebar());

                    // Toggles bookmark state on the item and this holder, shows the toast, then
                    // sends the request through bookmarkNews.
                    facebookViewHolder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text;
                            String status;
                            if (item.getBookmarked().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                text = context.getString(R.string.bookmark_message);

                            } else {
                                status = "0";
                                text = context.getString(R.string.bookmark_message_un);
                            }
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                            AppHelper.setBookmarkState(facebookViewHolder.bookmarkImage, facebookViewHolder.bookmarkText, status);
                            item.setBookmarked(status);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);
                            request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));

                            bookmarkNews(request);
                        }
                    });

                    facebookViewHolder.newsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFeedFragment(item);
                        }
                    });

                    if (item.getHeadline() != null) readMoreOptions.addReadMoreTo(facebookViewHolder.heading, item.getHeadline().trim());

                    // The icon and logo bitmaps are read first. A hidden image then shares a text
                    // card and a shown one an image card. Example: a non-empty video id hid the
                    // image at bind, so this tap uses shareTextCard.
                    facebookViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bitmap publisherIcon = ((BitmapDrawable) ((FacebookViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            Bitmap logo = ((BitmapDrawable) ((FacebookViewHolder) holder).sourceLogo.getDrawable()).getBitmap();

                            if (((FacebookViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                shareTextCard(context, AppHelper.factUrlPrefix + item.getId(), ((FacebookViewHolder) holder).hashName.getText().toString(), ((FacebookViewHolder) holder).heading.getText().toString(), ((FacebookViewHolder) holder).content.getText().toString(), ((FacebookViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((FacebookViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "", item);
                            } else {
                                Bitmap flashCard = ((BitmapDrawable) ((FacebookViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                                shareImageCard(context, AppHelper.factUrlPrefix + item.getId(), ((FacebookViewHolder) holder).hashName.getText().toString(), ((FacebookViewHolder) holder).heading.getText().toString(), ((FacebookViewHolder) holder).content.getText().toString(), ((FacebookViewHolder) holder).publisherName.getText().toString(), flashCard, publisherIcon, logo, "", item);
                            }
                        }
                    });

                    // Logs the share, then makes the same image-visibility choice as the plain
                    // share, with its own package name literal.
                    facebookViewHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.logShareEvent(analytics, item);
                            Bitmap publisherIcon = ((BitmapDrawable) ((FacebookViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            Bitmap logo = ((BitmapDrawable) ((FacebookViewHolder) holder).sourceLogo.getDrawable()).getBitmap();

                            if (((FacebookViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                shareTextCard(context, AppHelper.factUrlPrefix + item.getId(), ((FacebookViewHolder) holder).hashName.getText().toString(), ((FacebookViewHolder) holder).heading.getText().toString(), ((FacebookViewHolder) holder).content.getText().toString(), ((FacebookViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((FacebookViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "WhatsApp", item);
                            } else {
                                Bitmap flashCard = ((BitmapDrawable) ((FacebookViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                                shareImageCard(context, AppHelper.factUrlPrefix + item.getId(), ((FacebookViewHolder) holder).hashName.getText().toString(), ((FacebookViewHolder) holder).heading.getText().toString(), ((FacebookViewHolder) holder).content.getText().toString(), ((FacebookViewHolder) holder).publisherName.getText().toString(), flashCard, publisherIcon, logo, "WhatsApp", item);
                            }
                        }
                    });
                    // Initial like state for the Facebook card. Both fields must be non-null, and
                    // the count must be numeric.
                    AppHelper.setLikeState(facebookViewHolder.likeImage, facebookViewHolder.likeText, item.getLike_status().trim(), Integer.valueOf(item.getLike_count().trim()));

                    // Same like toggle as the other cards. The item changes first, then the view,
                    // then the request is sent.
                    facebookViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int count;
                            String status;
                            if (item.getLike_status().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count++;
                                item.setLike_status("1");
                                item.setLike_count(String.valueOf(count));
                            } else {
                                status = "0";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count--;
                                item.setLike_status("0");
                                item.setLike_count(String.valueOf(count));
                            }
                            AppHelper.setLikeState(facebookViewHolder.likeImage, facebookViewHolder.likeText, status, count);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);

                            likeNews(request);
                        }
                    });

                    break;
                }
                // Twitter card. The video id holds a tweet id, loaded into the Re_View layout,
                // while the avatar alone decides whether an image is shown and how the card is
                // shared.
                case 6: {
                    final TwitterViewHolder twitterViewHolder = (TwitterViewHolder) holder;
                    AppHelper.setCategoryLabel(context, twitterViewHolder.newsText, twitterViewHolder.publishTime, twitterViewHolder.view, item.getCat_id());

                    if (item.getFact() == null || item.getFact().trim().equalsIgnoreCase("Null") || item.getFact().equalsIgnoreCase("NULL")) {
                        twitterViewHolder.content.setVisibility(View.GONE);
                    } else {
                        twitterViewHolder.content.setVisibility(View.VISIBLE);
                    }
                    if (item.getHeadline() == null || item.getHeadline().equalsIgnoreCase("Null")) {
                        twitterViewHolder.heading.setVisibility(View.GONE);
                    } else {
                        twitterViewHolder.heading.setVisibility(View.VISIBLE);
                    }

                    // For this card the video id holds the tweet id, and once trimmed it must parse
                    // as a long. Long.valueOf throws NumberFormatException on blank or non-numeric
                    // text, which aborts the bind.
                    long tweetId = Long.valueOf(item.getVideoid().trim());
                    // The parsed id goes to AppHelper.loadTweetInto with the Re_View layout.
                    // Example: video id " 123 " trims and parses to 123.
                    AppHelper.loadTweetInto(context, twitterViewHolder.reViewLayout, tweetId);

                    // Same two prefix strips as the Facebook card, with "" for a missing headline
                    // or fact.
                    String headline = item.getHeadline() == null ? "" : item.getHeadline().trim().replaceAll("&lt;p style=\\\"text-align: justify;", "");
                    String content = item.getFact() == null ? "" : item.getFact().trim().replaceAll("<p style=\"text-align: justify;\"><strong>", "");

                    twitterViewHolder.heading.setText(Html.fromHtml(headline));
                    twitterViewHolder.content.setText(Html.fromHtml(content));
                    // # is prepended to the parsed category as a plain String, so any styling is
                    // dropped, as on cards 4 and 5.
                    twitterViewHolder.hashName.setText("#" + Html.fromHtml(item.getCategory().trim()));
                    twitterViewHolder.publisherName.setText(AppHelper.truncateTitle(item.getSource().trim()));
                    twitterViewHolder.publishTime.setText(AppHelper.formatTimeAgo(item.getEntryDate().trim()));

                    twitterViewHolder.bottomOptions.setVisibility(View.GONE);

                    Glide.with(context).load(ApiUrls.placeholderUrl + item.getLogo()).into(twitterViewHolder.publisherIcon);
                    Glide.with(context).load(item.getDiscoverer_origin().trim()).into(twitterViewHolder.sourceLogo);

                    twitterViewHolder.publishTime.setVisibility(View.VISIBLE);
                    twitterViewHolder.view.setVisibility(View.VISIBLE);

                    // A non-blank trimmed avatar shows the image and loads the untrimmed value. A
                    // blank one hides it. getAvatar must be non-null.
                    if (!item.getAvatar().trim().isEmpty()) {
                        twitterViewHolder.flashCardImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(item.getAvatar()).into(twitterViewHolder.flashCardImage);
                    } else {
                        twitterViewHolder.flashCardImage.setVisibility(View.GONE);
                    }

                    twitterViewHolder.hashName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    twitterViewHolder.publisherName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });
                    twitterViewHolder.publisherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCategoryFilter(item);
                        }
                    });
                    // Stores the icon bitmap and either the image bitmap or null, then opens
                    // AppHelper.openWebPage with the source link, id and item.
                    twitterViewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppHelper.placeholderBitmap = ((BitmapDrawable) ((TwitterViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((TwitterViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                AppHelper.thumbnail = null;
                            } else {
                                AppHelper.thumbnail = ((BitmapDrawable) ((TwitterViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                            }

                            AppHelper.openWebPage(context, item.getSourcelink(), item.getId(), item, AppHelper.thumbnail, AppHelper.placeholderBitmap);
                        }
                    });

                    twitterViewHolder.bottomOptions.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // Chooses by the avatar field, not by the image view's visibility, though both
                    // follow the same blank test at bind. A non-blank avatar shares an image card,
                    // and a blank one a text-only card.
                    twitterViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bitmap publisherIcon = ((BitmapDrawable) ((TwitterViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (!item.getAvatar().trim().isEmpty()) {
                                Bitmap flashCard = ((BitmapDrawable) ((TwitterViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                                Bitmap logo = ((BitmapDrawable) ((TwitterViewHolder) holder).sourceLogo.getDrawable()).getBitmap();


                                shareImageCard(context, AppHelper.factUrlPrefix + item.getId(), ((TwitterViewHolder) holder).hashName.getText().toString(), ((TwitterViewHolder) holder).heading.getText().toString(), ((TwitterViewHolder) holder).content.getText().toString(), ((TwitterViewHolder) holder).publisherName.getText().toString(), flashCard, publisherIcon, logo, "", item);
                            } else {
                                shareTextOnlyCard(context, AppHelper.factUrlPrefix + item.getId(), ((TwitterViewHolder) holder).hashName.getText().toString(), ((TwitterViewHolder) holder).heading.getText().toString(), ((TwitterViewHolder) holder).content.getText().toString(), ((TwitterViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((TwitterViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "", item);
                            }
                        }
                    });

                    // A tap on the image replays read-more and so reaches AppHelper.openWebPage.
                    twitterViewHolder.flashCardImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            twitterViewHolder.readMoreButton.performClick();
                        }

                    });
                    // A tap on the tweet area runs the same steps as read-more: both bitmaps are
                    // stored, then AppHelper.openWebPage is called with this item.
                    twitterViewHolder.reViewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AppHelper.placeholderBitmap = ((BitmapDrawable) ((TwitterViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (((TwitterViewHolder) holder).flashCardImage.getVisibility() == View.GONE) {
                                AppHelper.thumbnail = null;
                            } else {
                                AppHelper.thumbnail = ((BitmapDrawable) ((TwitterViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                            }

                            AppHelper.openWebPage(context, item.getSourcelink(), item.getId(), item, AppHelper.thumbnail, AppHelper.placeholderBitmap);
                        }
                    });
                    twitterViewHolder.relatedStoriesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRelatedStories(item);
                        }
                    });

                    // Initial bookmark and related stories state for this card, from the same item
                    // fields as the others.
                    AppHelper.setBookmarkState(twitterViewHolder.bookmarkImage, twitterViewHolder.bookmarkText, item.getBookmarked().trim());
                    AppHelper.setVisibilityByCount(twitterViewHolder.relatedStoriesLayout, item.getNum_children());

                    twitterViewHolder.ageGroup.setText(item.getAgebar());

                    // Same bookmark toggle as the other cards, on the Twitter holder's views. The
                    // user id comes from Prefs at tap time.
                    twitterViewHolder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String text;
                            String status;
                            if (item.getBookmarked().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                text = context.getString(R.string.bookmark_message);

                            } else {
                                status = "0";
                                text = context.getString(R.string.bookmark_message_un);
                            }
                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                            AppHelper.setBookmarkState(twitterViewHolder.bookmarkImage, twitterViewHolder.bookmarkText, status);
                            item.setBookmarked(status);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);
                            request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));

                            bookmarkNews(request);
                        }
                    });

                    // Logs the share, then makes the same avatar-based choice as the plain share,
                    // reading the bitmaps at tap time.
                    twitterViewHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.logShareEvent(analytics, item);
                            Bitmap publisherIcon = ((BitmapDrawable) ((TwitterViewHolder) holder).publisherIcon.getDrawable()).getBitmap();
                            if (!item.getAvatar().trim().isEmpty()) {
                                Bitmap flashCard = ((BitmapDrawable) ((TwitterViewHolder) holder).flashCardImage.getDrawable()).getBitmap();
                                Bitmap logo = ((BitmapDrawable) ((TwitterViewHolder) holder).sourceLogo.getDrawable()).getBitmap();


                                shareImageCard(context, AppHelper.factUrlPrefix + item.getId(), ((TwitterViewHolder) holder).hashName.getText().toString(), ((TwitterViewHolder) holder).heading.getText().toString(), ((TwitterViewHolder) holder).content.getText().toString(), ((TwitterViewHolder) holder).publisherName.getText().toString(), flashCard, publisherIcon, logo, "WhatsApp", item);
                            } else {
                                shareTextOnlyCard(context, AppHelper.factUrlPrefix + item.getId(), ((TwitterViewHolder) holder).hashName.getText().toString(), ((TwitterViewHolder) holder).heading.getText().toString(), ((TwitterViewHolder) holder).content.getText().toString(), ((TwitterViewHolder) holder).publisherName.getText().toString(), publisherIcon, ((BitmapDrawable) ((TwitterViewHolder) holder).sourceLogo.getDrawable()).getBitmap(), "WhatsApp", item);
                            }
                        }
                    });
                    twitterViewHolder.newsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFeedFragment(item);

                        }
                    });
                    // Initial like state for this card. The count must parse as an int.
                    AppHelper.setLikeState(twitterViewHolder.likeImage, twitterViewHolder.likeText, item.getLike_status().trim(), Integer.valueOf(item.getLike_count().trim()));

                    // Same like toggle as the other cards. Example: "0" with "5" becomes "1" with
                    // 6 before likeNews runs.
                    twitterViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int count;
                            String status;
                            if (item.getLike_status().trim().equalsIgnoreCase("0")) {
                                status = "1";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count++;
                                item.setLike_status("1");
                                item.setLike_count(String.valueOf(count));
                            } else {
                                status = "0";
                                count = Integer.valueOf(item.getLike_count().trim());
                                count--;
                                item.setLike_status("0");
                                item.setLike_count(String.valueOf(count));
                            }
                            AppHelper.setLikeState(twitterViewHolder.likeImage, twitterViewHolder.likeText, status, count);

                            NewsRequest request = new NewsRequest();
                            request.setPostid(String.valueOf(item.getId()));
                            request.setDeviceid(AppHelper.deviceId);
                            request.setStatus(status);

                            likeNews(request);
                        }
                    });

                    break;
                }
            }
        }
    }


  /**
   * Caches the views of home_item_view_for_text once per inflated card, so each bind reuses these
   * references instead of searching again. An id missing from the layout leaves its field null.
   */
  private class TextViewHolder extends RecyclerView.ViewHolder {

    /**
     * Case 3 never sets this view's visibility. Read-more and the image tap only test it and click
     * through it.
     */
    ImageView  flashCardImage;
    ImageView publisherIcon;
    TextView hashName;
    TextView heading;
    TextView content;
    TextView publisherName;
    TextView publishTime;
    TextView commentCount;
    TextView likesCount;
    LinearLayout readMoreButton;
    ImageView bottomOptions;
    private LinearLayout shareLayout;
    ImageView sourceLogo;
    private View view;
    private LinearLayout bookmarkLayout;
    private ImageView bookmarkImage;
    private TextView bookmarkText;
    private LinearLayout relatedStoriesLayout;
    private LinearLayout whatsappShareLayout;
    private TextView ageGroup;
    private TextView newsText;
    private LinearLayout likeLayout;
    private ImageView likeImage;
    private TextView likeText;

    public TextViewHolder(View itemView) {
      super(itemView);
      flashCardImage = (ImageView) itemView.findViewById(R.id.flash_card_IV);
      publisherIcon = (ImageView) itemView.findViewById(R.id.publisher_icon);
      hashName = (TextView) itemView.findViewById(R.id.hashName);
      heading = (TextView) itemView.findViewById(R.id.heading);
      content = (TextView) itemView.findViewById(R.id.content);
      publisherName = (TextView) itemView.findViewById(R.id.publisher_Name);
      publishTime = (TextView) itemView.findViewById(R.id.publish_time);
      commentCount = (TextView) itemView.findViewById(R.id.comment_count);
      likesCount = (TextView) itemView.findViewById(R.id.likes_count);
      readMoreButton = (LinearLayout) itemView.findViewById(R.id.ReadMore);
      bottomOptions=(ImageView) itemView.findViewById(R.id.bottomOptions);
      shareLayout=(LinearLayout) itemView.findViewById(R.id.shareLay);
      sourceLogo=(ImageView) itemView.findViewById(R.id.source_logo);
      view = itemView.findViewById(R.id.view);
      bookmarkLayout = (LinearLayout) itemView.findViewById(R.id.bookmark);
      bookmarkImage = (ImageView) itemView.findViewById(R.id.bookmark_img);
      bookmarkText = (TextView) itemView.findViewById(R.id.bookmark_txt_new);
      relatedStoriesLayout = (LinearLayout) itemView.findViewById(R.id.related_stories);
      whatsappShareLayout = (LinearLayout) itemView.findViewById(R.id.Whatsapp_share);
      ageGroup = (TextView) itemView.findViewById(R.id.agegroup);
      newsText = (TextView) itemView.findViewById(R.id.newsText);
      likeLayout = (LinearLayout) itemView.findViewById(R.id.like);
      likeImage = (ImageView) itemView.findViewById(R.id.like_img);
      likeText = (TextView) itemView.findViewById(R.id.like_txt_new);
    }

  }


  /**
   * Caches the views of home_item_view_for_image. Besides the shared fields it adds playButton and
   * reViewLayout, which only the image card uses.
   */
  private class ImageViewHolder extends RecyclerView.ViewHolder {

    ImageView flashCardImage;
    ImageView publisherIcon;
    TextView hashName;
    TextView heading;
    TextView content;
    TextView publisherName;
    TextView publishTime;
    TextView commentCount;
    TextView likesCount;
    LinearLayout readMoreButton;
    ImageView bottomOptions;
    private LinearLayout shareLayout;
    ImageView sourceLogo;
    ImageView playButton;
    /**
     * Handed to AppHelper.setupMediaView together with the image when the card shows one.
     */
    LinearLayout reViewLayout;
    private View view;
    private LinearLayout bookmarkLayout;
    private ImageView bookmarkImage;
    private TextView bookmarkText;
    private LinearLayout  relatedStoriesLayout;
    private LinearLayout whatsappShareLayout;
    private TextView ageGroup;
    private TextView newsText;
    private LinearLayout likeLayout;
    private ImageView likeImage;
    private TextView likeText;

    public ImageViewHolder(View itemView) {
      super(itemView);
      flashCardImage = (ImageView) itemView.findViewById(R.id.flash_card_IV);
      publisherIcon = (ImageView) itemView.findViewById(R.id.publisher_icon);
      hashName = (TextView) itemView.findViewById(R.id.hashName);
      heading = (TextView) itemView.findViewById(R.id.heading);
      content = (TextView) itemView.findViewById(R.id.content);
      publisherName = (TextView) itemView.findViewById(R.id.publisher_Name);
      publishTime = (TextView) itemView.findViewById(R.id.publish_time);
      commentCount = (TextView) itemView.findViewById(R.id.comment_count);
      likesCount = (TextView) itemView.findViewById(R.id.likes_count);
      readMoreButton = (LinearLayout) itemView.findViewById(R.id.ReadMore);
      bottomOptions=(ImageView) itemView.findViewById(R.id.bottomOptions);
      shareLayout=(LinearLayout) itemView.findViewById(R.id.shareLay);
      sourceLogo=(ImageView) itemView.findViewById(R.id.source_logo);
      playButton=(ImageView) itemView.findViewById(R.id.btnPlay);
      reViewLayout=(LinearLayout) itemView.findViewById(R.id.Re_View);
      view = itemView.findViewById(R.id.view);
      bookmarkLayout = (LinearLayout) itemView.findViewById(R.id.bookmark);
      bookmarkImage = (ImageView) itemView.findViewById(R.id.bookmark_img);
      bookmarkText = (TextView) itemView.findViewById(R.id.bookmark_txt_new);
      relatedStoriesLayout = (LinearLayout) itemView.findViewById(R.id.related_stories);
      whatsappShareLayout = (LinearLayout) itemView.findViewById(R.id.Whatsapp_share);
      ageGroup = (TextView) itemView.findViewById(R.id.agegroup);
      newsText = (TextView) itemView.findViewById(R.id.newsText);
      likeLayout = (LinearLayout) itemView.findViewById(R.id.like);
      likeImage = (ImageView) itemView.findViewById(R.id.like_img);
      likeText = (TextView) itemView.findViewById(R.id.like_txt_new);
    }
  }

  /**
   * Caches the views of home_item_view_for_video. The YouTube-style thumbnail goes into imageView,
   * and mainVideoLayout is the frame around it.
   */
  public class VideoViewHolder extends RecyclerView.ViewHolder {

    ImageView playButton;
    /**
     * The thumbnail target that the video case loads into and listens on. flashCardImage is looked
     * up too, but this case neither loads nor shows it.
     */
    ImageView imageView;
    ImageView flashCardImage;
    ImageView publisherIcon;
    TextView hashName;
    TextView heading;
    TextView content;
    TextView publisherName;
    TextView publishTime;
    ImageView bottomOptions;
    LinearLayout readMoreButton;
    private LinearLayout shareLayout;
    /**
     * Made visible by the video case whenever the video id is non-blank.
     */
    FrameLayout mainVideoLayout;
    ImageView sourceLogo;
    private View view;
    private LinearLayout bookmarkLayout;
    private ImageView bookmarkImage;
    private TextView bookmarkText;
    private LinearLayout  relatedStoriesLayout;
    private LinearLayout whatsappShareLayout;
    private TextView ageGroup;
    private TextView newsText;
    private LinearLayout likeLayout;
    private ImageView likeImage;
    private TextView likeText;

    public VideoViewHolder(View itemView) {
      super(itemView);
      playButton = (ImageView) itemView.findViewById(R.id.btnPlay);
      imageView = (ImageView) itemView.findViewById(R.id.imageViewItem);
      flashCardImage = (ImageView) itemView.findViewById(R.id.flash_card_IV);
      publisherIcon = (ImageView) itemView.findViewById(R.id.publisher_icon);
      hashName = (TextView) itemView.findViewById(R.id.hashName);
      heading = (TextView) itemView.findViewById(R.id.heading);
      content = (TextView) itemView.findViewById(R.id.content);
      publisherName = (TextView) itemView.findViewById(R.id.publisher_Name);
      publishTime = (TextView) itemView.findViewById(R.id.publish_time);
      bottomOptions = (ImageView) itemView.findViewById(R.id.bottomOptions);
      readMoreButton=(LinearLayout) itemView.findViewById(R.id.ReadMore);
      shareLayout=(LinearLayout) itemView.findViewById(R.id.shareLay);
      mainVideoLayout=(FrameLayout)itemView.findViewById(R.id.mainVideo);
      sourceLogo=(ImageView)itemView.findViewById(R.id.source_logo);
      view = itemView.findViewById(R.id.view);
      bookmarkLayout = (LinearLayout) itemView.findViewById(R.id.bookmark);
      bookmarkImage = (ImageView) itemView.findViewById(R.id.bookmark_img);
      bookmarkText = (TextView) itemView.findViewById(R.id.bookmark_txt_new);
      relatedStoriesLayout = (LinearLayout) itemView.findViewById(R.id.related_stories);
      whatsappShareLayout = (LinearLayout) itemView.findViewById(R.id.Whatsapp_share);
      ageGroup = (TextView) itemView.findViewById(R.id.agegroup);
      newsText = (TextView) itemView.findViewById(R.id.newsText);
      likeLayout = (LinearLayout) itemView.findViewById(R.id.like);
      likeImage = (ImageView) itemView.findViewById(R.id.like_img);
      likeText = (TextView) itemView.findViewById(R.id.like_txt_new);
    }
  }
  /**
   * Caches the views of home_item_view_for_instagram, including the WebView that case 4 configures
   * and the play button that steers read-more.
   */
  private class InstagramViewHolder extends RecyclerView.ViewHolder {

    private ImageView flashCardImage;
    private ImageView publisherIcon;
    private TextView hashName;
    private TextView heading;
    private TextView content;
    private TextView publisherName;
    private TextView publishTime;
    private TextView commentCount;
    private TextView likesCount;
    private LinearLayout readMoreButton;
    private ImageView bottomOptions;
    private LinearLayout shareLayout;
    private ImageView sourceLogo;
    /**
     * Its settings are applied on each bind of case 4.
     */
    private WebView instaWebView;
    private ImageView playButton;
    private View view;
    private LinearLayout bookmarkLayout;
    private ImageView bookmarkImage;
    private TextView bookmarkText;
    private LinearLayout  relatedStoriesLayout;
    private LinearLayout whatsappShareLayout;
    private TextView ageGroup;
    private TextView newsText;
    private LinearLayout likeLayout;
    private ImageView likeImage;
    private TextView likeText;

    public InstagramViewHolder(View itemView) {
      super(itemView);
      flashCardImage = (ImageView) itemView.findViewById(R.id.flash_card_IV);
      publisherIcon = (ImageView) itemView.findViewById(R.id.publisher_icon);
      hashName = (TextView) itemView.findViewById(R.id.hashName);
      heading = (TextView) itemView.findViewById(R.id.heading);
      content = (TextView) itemView.findViewById(R.id.content);
      publisherName = (TextView) itemView.findViewById(R.id.publisher_Name);
      publishTime = (TextView) itemView.findViewById(R.id.publish_time);
      commentCount = (TextView) itemView.findViewById(R.id.comment_count);
      likesCount = (TextView) itemView.findViewById(R.id.likes_count);
      readMoreButton = (LinearLayout) itemView.findViewById(R.id.ReadMore);
      bottomOptions = (ImageView) itemView.findViewById(R.id.bottomOptions);
      shareLayout = (LinearLayout) itemView.findViewById(R.id.shareLay);
      sourceLogo = (ImageView) itemView.findViewById(R.id.source_logo);
      instaWebView = (WebView) itemView.findViewById(R.id.insta_web);
      playButton = (ImageView) itemView.findViewById(R.id.btnPlay);
      view = itemView.findViewById(R.id.view);
      bookmarkLayout = (LinearLayout) itemView.findViewById(R.id.bookmark);
      bookmarkImage = (ImageView) itemView.findViewById(R.id.bookmark_img);
      bookmarkText = (TextView) itemView.findViewById(R.id.bookmark_txt_new);
      relatedStoriesLayout = (LinearLayout) itemView.findViewById(R.id.related_stories);
      whatsappShareLayout = (LinearLayout) itemView.findViewById(R.id.Whatsapp_share);
      ageGroup = (TextView) itemView.findViewById(R.id.agegroup);
      newsText = (TextView) itemView.findViewById(R.id.newsText);
      likeLayout = (LinearLayout) itemView.findViewById(R.id.like);
      likeImage = (ImageView) itemView.findViewById(R.id.like_img);
      likeText = (TextView) itemView.findViewById(R.id.like_txt_new);
    }
  }
  /**
   * Caches the views of home_item_view_for_facebook. The web view and the image take turns being
   * visible, depending on the video id.
   */
  private class FacebookViewHolder extends RecyclerView.ViewHolder {

    private ImageView flashCardImage;
    private ImageView publisherIcon;
    private TextView hashName;
    private TextView heading;
    private TextView content;
    private TextView publisherName;
    private TextView publishTime;
    private TextView commentCount;
    private TextView likesCount;
    private LinearLayout readMoreButton;
    private ImageView bottomOptions;
    private LinearLayout shareLayout;
    private ImageView sourceLogo;
    /**
     * Loads a page built from the trimmed video id when that id is non-empty, and is hidden
     * otherwise.
     */
    private WebView facebookWebView;
    private View view;
    private LinearLayout bookmarkLayout;
    private ImageView bookmarkImage;
    private TextView bookmarkText;
    private LinearLayout  relatedStoriesLayout;
    private LinearLayout whatsappShareLayout;
    private TextView ageGroup;
    private TextView newsText;
    private LinearLayout likeLayout;
    private ImageView likeImage;
    private TextView likeText;

    public FacebookViewHolder(View itemView) {
      super(itemView);
      flashCardImage = (ImageView) itemView.findViewById(R.id.flash_card_IV);
      publisherIcon = (ImageView) itemView.findViewById(R.id.publisher_icon);
      hashName = (TextView) itemView.findViewById(R.id.hashName);
      heading = (TextView) itemView.findViewById(R.id.heading);
      content = (TextView) itemView.findViewById(R.id.content);
      publisherName = (TextView) itemView.findViewById(R.id.publisher_Name);
      publishTime = (TextView) itemView.findViewById(R.id.publish_time);
      commentCount = (TextView) itemView.findViewById(R.id.comment_count);
      likesCount = (TextView) itemView.findViewById(R.id.likes_count);
      readMoreButton = (LinearLayout) itemView.findViewById(R.id.ReadMore);
      bottomOptions = (ImageView) itemView.findViewById(R.id.bottomOptions);
      shareLayout = (LinearLayout) itemView.findViewById(R.id.shareLay);
      sourceLogo = (ImageView) itemView.findViewById(R.id.source_logo);
      facebookWebView = (WebView) itemView.findViewById(R.id.facebook_web);
      view = itemView.findViewById(R.id.view);
      bookmarkLayout = (LinearLayout) itemView.findViewById(R.id.bookmark);
      bookmarkImage = (ImageView) itemView.findViewById(R.id.bookmark_img);
      bookmarkText = (TextView) itemView.findViewById(R.id.bookmark_txt_new);
      relatedStoriesLayout = (LinearLayout) itemView.findViewById(R.id.related_stories);
      whatsappShareLayout = (LinearLayout) itemView.findViewById(R.id.Whatsapp_share);
      ageGroup = (TextView) itemView.findViewById(R.id.agegroup);
      newsText = (TextView) itemView.findViewById(R.id.newsText);
      likeLayout = (LinearLayout) itemView.findViewById(R.id.like);
      likeImage = (ImageView) itemView.findViewById(R.id.like_img);
      likeText = (TextView) itemView.findViewById(R.id.like_txt_new);
    }
  }
  /**
   * Caches the views of home_item_view_for_tweeter. reViewLayout both receives the tweet and takes
   * the read-more tap.
   */
  private class TwitterViewHolder extends RecyclerView.ViewHolder {

    private ImageView flashCardImage;
    private ImageView publisherIcon;
    private TextView hashName;
    private TextView heading;
    private TextView content;
    private TextView publisherName;
    private TextView publishTime;
    private LinearLayout readMoreButton;
    private ImageView bottomOptions;
    private LinearLayout shareLayout;
    /**
     * Passed to AppHelper.loadTweetInto on bind, and its tap opens the source web page.
     */
    private LinearLayout reViewLayout;
    private ImageView sourceLogo;
    private View view;
    private LinearLayout bookmarkLayout;
    private ImageView bookmarkImage;
    private TextView bookmarkText;
    private LinearLayout  relatedStoriesLayout;
    private LinearLayout whatsappShareLayout;
    private TextView ageGroup;
    private TextView newsText;
    private LinearLayout likeLayout;
    private ImageView likeImage;
    private TextView likeText;

    public TwitterViewHolder(View itemView) {
      super(itemView);
      flashCardImage = (ImageView) itemView.findViewById(R.id.flash_card_IV);
      publisherIcon = (ImageView) itemView.findViewById(R.id.publisher_icon);
      hashName = (TextView) itemView.findViewById(R.id.hashName);
      heading = (TextView) itemView.findViewById(R.id.heading);
      content = (TextView) itemView.findViewById(R.id.content);
      publisherName = (TextView) itemView.findViewById(R.id.publisher_Name);
      publishTime = (TextView) itemView.findViewById(R.id.publish_time);
      readMoreButton = (LinearLayout) itemView.findViewById(R.id.ReadMore);
      bottomOptions = (ImageView) itemView.findViewById(R.id.bottomOptions);
      shareLayout = (LinearLayout) itemView.findViewById(R.id.shareLay);
      reViewLayout = (LinearLayout) itemView.findViewById(R.id.Re_View);
      sourceLogo = (ImageView) itemView.findViewById(R.id.source_logo);
      view = itemView.findViewById(R.id.view);
      bookmarkLayout = (LinearLayout) itemView.findViewById(R.id.bookmark);
      bookmarkImage = (ImageView) itemView.findViewById(R.id.bookmark_img);
      bookmarkText = (TextView) itemView.findViewById(R.id.bookmark_txt_new);
      relatedStoriesLayout = (LinearLayout) itemView.findViewById(R.id.related_stories);
      whatsappShareLayout = (LinearLayout) itemView.findViewById(R.id.Whatsapp_share);
      ageGroup = (TextView) itemView.findViewById(R.id.agegroup);
      newsText = (TextView) itemView.findViewById(R.id.newsText);
      likeLayout = (LinearLayout) itemView.findViewById(R.id.like);
      likeImage = (ImageView) itemView.findViewById(R.id.like_img);
      likeText = (TextView) itemView.findViewById(R.id.like_txt_new);
    }
  }

  /**
   * Holder for flashcard values outside 1 to 6. It keeps no view references, because no bind case
   * touches it.
   */
  private class BlankViewHolder extends RecyclerView.ViewHolder {

    public BlankViewHolder(View itemView) {
      super(itemView);
    }
  }


  /**
   * Stores the trimmed id in the static lastVideoId, then hands the untrimmed id to
   * AppHelper.showFullscreenVideo. A null video id throws at the trim.
   */
  private void playVideo(MultiViewRequest item, View v) {
    lastVideoId=item.getVideoid().trim();
    AppHelper.showFullscreenVideo(context, item.getVideoid());
  }

  /**
   * RelatedStories gets the whole item under MySearchData, the same key the reader intents use.
   */
  private void openRelatedStories(MultiViewRequest item) {
    Intent intent = new Intent(context, RelatedStories.class);
    intent.putExtra("MySearchData", item);
    context.startActivity(intent);
  }

  /**
   * The size of the caller's list. Nothing in this adapter calls a notify method, so a caller that
   * changes the list has to notify the adapter itself.
   */
  @Override
  public int getItemCount() {
    return items.size();
  }

  // Share card with an optional flash card image.
  private void shareImageCard(final Context context, final String link, final String category, final String headline, final String fact, final String source, final Bitmap flashCard, final Bitmap sourcePublisher, final Bitmap sourceLogo, final String packageName, final MultiViewRequest item) {
    // Inflated with a null parent and never attached to the screen here. With no parent,
    // LayoutInflater ignores the root's layout attributes, and the finished view is only passed on
    // to AppHelper.captureViewBitmap.
    View view = LayoutInflater.from(context).inflate(R.layout.share_card_image, null, false);
    TextView hashName = (TextView) view.findViewById(R.id.hashName);
    TextView heading = (TextView) view.findViewById(R.id.heading);
    TextView content = (TextView) view.findViewById(R.id.content);
    TextView source_Name = (TextView) view.findViewById(R.id.publisher_Name);
    ImageView flashCardImage = (ImageView) view.findViewById(R.id.flash_card_IV);
    ImageView source_icon = (ImageView) view.findViewById(R.id.publisher_icon);
    ImageView sourceLogoIV = (ImageView) view.findViewById(R.id.source_logo);

    TextView categoryText = (TextView) view.findViewById(R.id.newsText);
    TextView publishTime = (TextView) view.findViewById(R.id.publish_time);
    View viewLine = view.findViewById(R.id.view);

    // The time comes from publish_dateon, not the entry date the feed card shows, so the two can
    // differ. publish_dateon must be non-null.
    publishTime.setText(AppHelper.formatTimeAgo(item.getPublish_dateon().trim()));

    AppHelper.setCategoryLabel(context, categoryText, publishTime, viewLine, item.getCat_id());

    // Only this builder hides content for an empty fact. Example: a card whose content view held
    // no text passes "", and the content row is left out of the image.
    if (fact.isEmpty()) {
      content.setVisibility(View.GONE);
    }
    // Feed cards pass null when their image is hidden, which removes the image row from the share
    // card.
    if (flashCard == null) {
      flashCardImage.setVisibility(View.GONE);
    } else {
      flashCardImage.setImageBitmap(flashCard);
    }
    // From the image card's taps, sourceLogo is the publisher icon bitmap again. From the Facebook
    // and Twitter cards it is the logo view's bitmap.
    source_icon.setImageBitmap(sourcePublisher);
    sourceLogoIV.setImageBitmap(sourceLogo);

    // The texts arrive as plain strings from the feed views and are parsed by Html.fromHtml once
    // more before being set.
    hashName.setText(Html.fromHtml(category));
    heading.setText(Html.fromHtml(headline));
    content.setText(Html.fromHtml(fact));
    source_Name.setText(AppHelper.truncateTitle(source));

    publishTime.setVisibility(View.VISIBLE);
    viewLine.setVisibility(View.VISIBLE);


    // accepts(true) decides whether the card is captured and shared. When it returns false, the
    // filled view is dropped. The cast to Activity requires the adapter's context to be one.
    if (listener.accepts(true)) {
      AppHelper.saveAndShareCardToWhatsApp((Activity) context, AppHelper.captureViewBitmap(view, context), link, headline, packageName, item);
    }


  }

    // Text share card.
    private void shareTextCard(final Context context, final String link, final String category, final String headline, final String fact, final String source, final Bitmap sourcePublisher, final Bitmap sourceLogo, final String packageName, final MultiViewRequest item) {
        // Uses share_card_text and has no image slot, so the card has only texts, icon and logo.
        View view = LayoutInflater.from(context).inflate(R.layout.share_card_text, null, false);
        TextView hashName = (TextView) view.findViewById(R.id.hashName);
        TextView heading = (TextView) view.findViewById(R.id.heading);

        TextView content = (TextView) view.findViewById(R.id.content);
        TextView source_Name = (TextView) view.findViewById(R.id.publisher_Name);

        ImageView source_icon = (ImageView) view.findViewById(R.id.publisher_icon);

        ImageView sourceLogoIV = (ImageView) view.findViewById(R.id.source_logo);

        TextView categoryText = (TextView) view.findViewById(R.id.newsText);
        TextView publishTime = (TextView) view.findViewById(R.id.publish_time);
        View viewLine = view.findViewById(R.id.view);



        // The time comes from publish_dateon here as well, so it can differ from the feed card's
        // entry date.
        publishTime.setText(AppHelper.formatTimeAgo(item.getPublish_dateon().trim()));

        AppHelper.setCategoryLabel(context, categoryText, publishTime, viewLine, item.getCat_id());

        source_icon.setImageBitmap(sourcePublisher);
        sourceLogoIV.setImageBitmap(sourceLogo);

        hashName.setText(Html.fromHtml(category));
        heading.setText(Html.fromHtml(headline));
        content.setText(Html.fromHtml(fact));

        source_Name.setText(AppHelper.truncateTitle(source));

        publishTime.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);



        if (listener.accepts(true)) {
            // Only this builder ends in AppHelper.saveAndShareCard. The other three call
            // saveAndShareCardToWhatsApp with the same six arguments.
            AppHelper.saveAndShareCard((Activity) context, AppHelper.captureViewBitmap(view, context), link, headline, packageName, item);
        }
    }


  // Image share card without the content text.
  private void shareImageOnlyCard(final Context context, final String link, final String category, final String headline, final String fact, final String source, final Bitmap flashCard, final Bitmap sourcePublisher, final Bitmap sourceLogo, final String packageName, final MultiViewRequest item) {

    // Uses share_image_image, which is filled like the image card but with the content text left
    // out.
    View view = LayoutInflater.from(context).inflate(R.layout.share_image_image, null, false);
    TextView hashName = (TextView) view.findViewById(R.id.hashName);
    TextView heading = (TextView) view.findViewById(R.id.heading);

    TextView content = (TextView) view.findViewById(R.id.content);
    TextView source_Name = (TextView) view.findViewById(R.id.publisher_Name);

    ImageView flashCardImage = (ImageView) view.findViewById(R.id.flash_card_IV);
    ImageView source_icon = (ImageView) view.findViewById(R.id.publisher_icon);
    ImageView sourceLogoIV = (ImageView) view.findViewById(R.id.source_logo);

    TextView categoryText = (TextView) view.findViewById(R.id.newsText);
    TextView publishTime = (TextView) view.findViewById(R.id.publish_time);
    View viewLine = view.findViewById(R.id.view);

    publishTime.setText(AppHelper.formatTimeAgo(item.getPublish_dateon().trim()));

    AppHelper.setCategoryLabel(context, categoryText, publishTime, viewLine, item.getCat_id());

    // Content is hidden whatever the fact is, though its text is still set below. The fact
    // argument therefore never shows on this card.
    content.setVisibility(View.GONE);
      if (flashCard == null) {
          flashCardImage.setVisibility(View.GONE);
      } else {
          flashCardImage.setImageBitmap(flashCard);
      }
    source_icon.setImageBitmap(sourcePublisher);
    sourceLogoIV.setImageBitmap(sourceLogo);

    hashName.setText(Html.fromHtml(category));
    heading.setText(Html.fromHtml(headline));
    content.setText(Html.fromHtml(fact));

    source_Name.setText(AppHelper.truncateTitle(source));

    publishTime.setVisibility(View.VISIBLE);
    viewLine.setVisibility(View.VISIBLE);



    if (listener.accepts(true)) {
      AppHelper.saveAndShareCardToWhatsApp((Activity) context, AppHelper.captureViewBitmap(view, context), link, headline, packageName, item);
    }


  }

  // Text share card sent through the same path as the image cards.
  private void shareTextOnlyCard(final Context context, final String link, final String category, final String headline, final String fact, final String source, final Bitmap sourcePublisher, final Bitmap sourceLogo, final String packageName, final MultiViewRequest item) {

      // Same layout and fields as shareTextCard. Only the final AppHelper call differs.
      View view = LayoutInflater.from(context).inflate(R.layout.share_card_text, null, false);
    TextView hashName = (TextView) view.findViewById(R.id.hashName);
    TextView heading = (TextView) view.findViewById(R.id.heading);

    TextView content = (TextView) view.findViewById(R.id.content);
    TextView source_Name = (TextView) view.findViewById(R.id.publisher_Name);

      ImageView source_icon = (ImageView) view.findViewById(R.id.publisher_icon);
    ImageView sourceLogoIV = (ImageView) view.findViewById(R.id.source_logo);

    TextView categoryText = (TextView) view.findViewById(R.id.newsText);
    TextView publishTime = (TextView) view.findViewById(R.id.publish_time);
    View viewLine = view.findViewById(R.id.view);

    // Time from publish_dateon again, and the same category label call as the other builders.
    publishTime.setText(AppHelper.formatTimeAgo(item.getPublish_dateon().trim()));

    AppHelper.setCategoryLabel(context, categoryText, publishTime, viewLine, item.getCat_id());

    source_icon.setImageBitmap(sourcePublisher);
    sourceLogoIV.setImageBitmap(sourceLogo);

    hashName.setText(Html.fromHtml(category));
    heading.setText(Html.fromHtml(headline));
    content.setText(Html.fromHtml(fact));

    source_Name.setText(AppHelper.truncateTitle(source));

    publishTime.setVisibility(View.VISIBLE);
    viewLine.setVisibility(View.VISIBLE);



    // Shared through the same AppHelper call as the image builders, and only when accepts(true)
    // returns true.
    if (listener.accepts(true)) {
      AppHelper.saveAndShareCardToWhatsApp((Activity) context, AppHelper.captureViewBitmap(view, context), link, headline, packageName, item);
    }


  }


  // Opens the category/publisher filter fragment in the frame of the current tab.
  private void openCategoryFilter(MultiViewRequest item) {
    // Cat_Name_Show carries the source name here, while openFeedFragment puts "" under it. The
    // other five keys are filled the same way in both.
    Bundle b = new Bundle();
    b.putString("Cat_ID", item.getCat_id());
    b.putString("Source_Id", item.getSourceid());
    b.putString("Cat_Name", item.getCategory());
    b.putString("Cat_Name_Show",item.getSource());
    b.putString("Pub_Logo", item.getLogo());
    b.putString("Cat_Name_Keyword", item.getKeyword());
    Fragment fragment = new Cat_Pub_Filter();
    fragment.setArguments(b);
    // Needs the context to be an AppCompatActivity. Each branch below adds the transaction to the
    // back stack under "1", so Back returns to the feed.
    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
    // AppHelper.currentTab picks the frame. "Search" (case-insensitive, untrimmed) goes to
    // searchFrame, "SlideFollowing" (trimmed) to SlidingFollowFrame, and anything else to
    // the shown one of containerHome (the Home tab) and container. Every branch passes the same
    // "1" value.
    if (AppHelper.currentTab.equalsIgnoreCase("Search")) {
      fragmentManager.beginTransaction().replace(R.id.searchFrame, fragment).addToBackStack("1").commit();
    } else if (AppHelper.currentTab.trim().equalsIgnoreCase("SlideFollowing")) {
      fragmentManager.beginTransaction().replace(R.id.SlidingFollowFrame, fragment).addToBackStack("1").commit();
    } else {
      fragmentManager.beginTransaction().replace(shownFrame(), fragment).addToBackStack("1").commit();
    }
  }

  /** containerHome while the Home tab shows it, else container, which the other tabs show. */
  private int shownFrame() {
    // Activity.findViewById returns null when the current content has no containerHome view, which
    // selects container. isShown is true only when the view and all of its ancestors are visible
    // and it is attached to a window.
    View home = ((AppCompatActivity) context).findViewById(R.id.containerHome);
    // Example: containerHome is present but its parent is GONE, so isShown is false and the
    // fragment goes into container.
    return home != null && home.isShown() ? R.id.containerHome : R.id.container;
  }

    /**
     * Opens None_Fragment for the item's category with an empty display name, in the frame that
     * openCategoryFilter picks.
     */
    private void openFeedFragment(MultiViewRequest item) {

        // The same bundle keys as openCategoryFilter, except that Cat_Name_Show is always empty
        // here.
        Bundle b = new Bundle();
        b.putString("Cat_ID", item.getCat_id());
        b.putString("Source_Id", item.getSourceid());
        b.putString("Cat_Name", item.getCategory());
        b.putString("Cat_Name_Show", "");
        b.putString("Pub_Logo", item.getLogo());
        b.putString("Cat_Name_Keyword", item.getKeyword());


        // None_Fragment replaces the current content with the same arguments and back stack entry
        // as the filter path.
        Fragment fragment = new None_Fragment();

        fragment.setArguments(b);
      FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        // Same three-way frame choice as openCategoryFilter. The two have to change together to
        // keep both paths opening in the same frame.
        if (AppHelper.currentTab.equalsIgnoreCase("Search")) {

          fragmentManager.beginTransaction().replace(R.id.searchFrame, fragment).addToBackStack("1").commit();
        } else if (AppHelper.currentTab.trim().equalsIgnoreCase("SlideFollowing")) {
          fragmentManager.beginTransaction().replace(R.id.SlidingFollowFrame, fragment).addToBackStack("1").commit();
        } else
      {
            fragmentManager.beginTransaction().replace(shownFrame(), fragment).addToBackStack("1").commit();
        }
    }


  /**
   * Overwrites currentCall with the new bookmark call and enqueues it. Retrofit runs the request
   * in the background and, on Android, delivers the callbacks on the main thread.
   */
  private void bookmarkNews(NewsRequest data) {

    currentCall = ApiClient.getInstance().getApiServices().bookmark(data);

    currentCall.enqueue(new Callback<FollowInterestRequestNew>() {
      @Override
      public void onResponse(Call<FollowInterestRequestNew> call, Response<FollowInterestRequestNew> response) {
        try {
          // Only status 200 notifies the host. Any other code, including other 2xx codes, leaves
          // the already toggled item and views with no message.
          if (response.code() == 200) {
            callback.onContentChanged(true);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      @Override
      public void onFailure(Call<FollowInterestRequestNew> call, Throwable t) {

      }
    });
  }

  /**
   * Sets the user id from Prefs key user_ID itself, the empty string when the key is absent, then
   * sends. Neither the response nor a failure is acted on.
   */
  private void likeNews(NewsRequest data) {
    data.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
    // Shares currentCall with bookmarkNews, so after this line the slot holds the like call even
    // if a bookmark request is still pending.
    currentCall = ApiClient.getInstance().getApiServices().likes(data);
    currentCall.enqueue(new Callback<FollowInterestRequestNew>() {
      @Override
      public void onResponse(Call<FollowInterestRequestNew> call, Response<FollowInterestRequestNew> response) {
      }

      @Override
      public void onFailure(Call<FollowInterestRequestNew> call, Throwable t) {

      }
    });
  }

}
