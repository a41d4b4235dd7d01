/*
 * Fills a ListView with the user's followed interests and handles the actions on each row. A row
 * shows "#" plus the category and an image from a fixed host; tapping it opens
 * CategoryFragmentFollow, while the options icon opens a bottom sheet that loads the interest's
 * publishers from the server. Picking a publisher opens Cat_Pub_Filter, and the sheet's follow
 * area opens a confirm dialog that unfollows the interest. Unfollowing updates this adapter's
 * list, FollowingTabsFragment.cachedInterests and AppHelper's tab lists, then queues the request.
 * The Context must be an AppCompatActivity that implements OnContentChangedListener and
 * OnResultReceivedListener.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.Cat_Pub_Filter;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragmentFollow;
import renrelix.digitopper.com.renrelix.fragment.FollowingTabsFragment;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class InterestAdapter4 extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, shown as is and shrunk in place on unfollow; the count, the items and the
     * rows all come from it.
     */
    private ArrayList<MultiViewInterest> interests;
    private ArrayList<MultiViewInterest> filteredInterests;

    /**
     * One publisher list per adapter, shared with each sheet's PublisherAdapter: it is cleared
     * when a sheet opens and filled by loadPublishers.
     */
    ArrayList<MultiViewInterest> publishers = new ArrayList<>();
    private Call<FollowInterestRequest> followCall;
    private OnContentChangedListener refreshListener;
    private String filterText;
    private TextView emptyText;
    private OnResultReceivedListener statusListener;
    private FirebaseAnalytics analytics;
    /**
     * Holds the newest publisher request; loadPublishers cancels it before starting another, so a
     * late reply cannot add to a newer sheet's list.
     */
    private Call<Facts_Interest> publisherCall;
    private Facts_Interest lastResponse;
    PublisherAdapter publisherAdapter;
    boolean loading;
    boolean hasMore;

    public InterestAdapter4(Context context, ArrayList<MultiViewInterest> interests, String filterText, TextView emptyText) {
        this.context = context;
        this.interests = interests;
        this.filterText = filterText;
        this.emptyText = emptyText;
        filteredInterests = new ArrayList<>();
        filteredInterests.addAll(interests);
        // Both casts fail at construction if the Context lacks either interface.
        refreshListener = (OnContentChangedListener) context;
        statusListener = (OnResultReceivedListener) context;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getCount() {
        return interests.size();
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        InterestViewHolder holder;
        // Views are reused: a row is inflated only when the ListView supplies none, and its holder
        // is kept in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.following_adapter, null);
            holder = new InterestViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (InterestViewHolder) view.getTag();
        }
        holder.tagName.setText("#" + interests.get(position).getCategory());
        // The interest's image path is appended to a fixed base URL, e.g. "a.png" becomes that
        // host followed by "a.png".
        Glide.with(context).load("https://news-portal.example/" + interests.get(position).getImage()).into(holder.imageView);
        // Listeners are set again on each call so they capture this call's position; a reused view
        // would otherwise keep an old row's position.
        holder.optionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears results from any earlier sheet before the new one is filled.
                publishers.clear();
                showPublisherSheet(position, interests.get(position).getKeyword(), interests.get(position).getCategory(),interests.get(position));
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the current tab as "Main" and logs the interest to Firebase Analytics
                // before navigating.
                AppHelper.currentTab = "Main";
                AppHelper.logFollowingInterest(analytics, interests.get(position));
                Bundle args = new Bundle();
                args.putString("Cat_ID", interests.get(position).getCat_id());
                args.putString("Cat_Name", interests.get(position).getCategory());
                args.putString("Cat_Name_Show", interests.get(position).getCategory());
                args.putString("Cat_Name_Keyword", interests.get(position).getKeyword());
                // The follow status is always "1" from this list, and the whole item goes in as a
                // Serializable under "ITEM".
                args.putString("Cat_Follow_Status", "1");
                args.putSerializable("ITEM", interests.get(position));
                // The new fragment replaces the container's content and the transaction goes on
                // the back stack, so Back returns to this list.
                Fragment categoryFragment = new CategoryFragmentFollow();
                categoryFragment.setArguments(args);


                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()

                        .replace(R.id.container, categoryFragment).addToBackStack("1").commit();
            }
        });
        return view;
    }


    private void showPublisherSheet(int position, String tag, String category, MultiViewInterest item) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.fragment_bottom_sheet_home_dialog, null);
        // The minimum height and the peek height are both half the screen, so the sheet opens half
        // expanded.
        sheetView.setMinimumHeight(AppHelper.getHalfScreenHeight(context));


        final BottomSheetDialog sheet = new BottomSheetDialog(context);
        sheet.setContentView(sheetView);
        // The behavior is looked up on the sheet's container, which becomes the content view's
        // parent only after the setContentView call above.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        behavior.setPeekHeight(AppHelper.getHalfScreenHeight(context));

        RecyclerView publishersView = (RecyclerView) sheetView.findViewById(R.id.publisherList);
        RelativeLayout followView = (RelativeLayout) sheetView.findViewById(R.id.follow_Cat);
        TextView catNameView = (TextView) sheetView.findViewById(R.id.catName);
        ProgressBar progressBar = (ProgressBar) sheetView.findViewById(R.id.mainProgress);

        publishersView.setLayoutManager(new LinearLayoutManager(context));
        catNameView.setText("#" + category);
        // The position given to this listener is the publisher's index in publishers, not the
        // interest row.
        publisherAdapter = new PublisherAdapter(context, publishers, category,tag, new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Opens the filter for the chosen publisher, then closes the sheet.
                openPublisherFilter(item, publishers.get(position).getLogo(),publishers.get(position).getSource(),publishers.get(position).getSourceid());
                sheet.dismiss();

            }
        });
        publishersView.setAdapter(publisherAdapter);
        // The progress bar stays visible until loadPublishers gets an HTTP reply.
        progressBar.setVisibility(View.VISIBLE);

        sheet.show();
        loadPublishers(tag, progressBar);

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the interest at the row position captured when the sheet was opened.
                MultiViewInterest item = interests.get(position);
                showUnfollowDialog(item.getCategory(), context, position, sheet);

            }
        });
    }

    private void openPublisherFilter(MultiViewInterest item, String logo, String name, String sourceId) {
        Bundle args = new Bundle();
        args.putString("Cat_ID", item.getCat_id());
        args.putString("Source_Id",sourceId);
        args.putString("Cat_Name", item.getCategory());
        // Unlike a row tap, the shown name here is the publisher's name, and the publisher's
        // source id and logo are added.
        args.putString("Cat_Name_Show", name);
        args.putString("Cat_Name_Keyword", item.getKeyword());
        args.putString("Pub_Logo",logo);

        Fragment categoryFragment = new Cat_Pub_Filter();
        categoryFragment.setArguments(args);


        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()

                .replace(R.id.container, categoryFragment).addToBackStack("1").commit();
    }


    private void loadPublishers(String tag, ProgressBar progressBar) {
        if (publisherCall != null) {
            publisherCall.cancel();
        }
        // Publishers are requested by the interest's keyword, with category id fixed at "0", plus
        // the device id, the language and the stored user id.
        SetInterestRequest interestRequest = new SetInterestRequest();
        interestRequest.setDeviceid(AppHelper.deviceId);
        interestRequest.setLanguage(AppHelper.language);
        interestRequest.setCat_id("0");
        interestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        interestRequest.setKeyword(tag);


        publisherCall = ApiClient.getInstance().getApiServices().getallpublishers(interestRequest);
        publisherCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                // hide the progress bar

                try {

                    // The progress bar is hidden on any HTTP reply, including a non-200 one.
                    progressBar.setVisibility(View.GONE);

                    if (response.code() == 200) {
                        // Any exception while reading the reply, such as one from a null body, is
                        // caught and dropped, leaving the list as it was.
                        lastResponse = response.body();
                        loading = false;
                        // A non-empty page is appended to the shared publisher list, and the
                        // sheet's adapter is told to redraw.
                        if (lastResponse.getFacts() != null && lastResponse.getFacts().size() > 0) {
                            if (lastResponse.getFacts().size() < 10) {
                                hasMore = false;
                            }
                            hasMore = true;
                            publishers.addAll(lastResponse.getFacts());
                            publisherAdapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {

            }
        });
    }

    private void showUnfollowDialog(String category, Context context, int position, BottomSheetDialog bottomSheet) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alertdialogueunfollow);


        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The item is read once here, so the click handlers below act on it even after the list
        // changes.
        final MultiViewInterest item = interests.get(position);

        TextView unfollowButton = (TextView) dialog.findViewById(R.id.unfollow);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        // The title and the message both use "#" plus the category passed through
        // AppHelper.toUpperText.
        title.setText(context.getResources().getString(R.string.unfollow) + " " + "#" + AppHelper.toUpperText(category));


        message.setText(context.getResources().getString(R.string.unfollow_msz) + " " + "#" + AppHelper.toUpperText(category)
                + " " + context.getResources().getString(R.string.in_your_feed));

        unfollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // tabTitles and fragments are kept at matching indexes. The index has to be
                // looked up before the id is removed from tabTitles, so this order matters.
                if (AppHelper.tabTitles.contains(item.getCategory())) {
                    AppHelper.fragments.remove(AppHelper.tabTitles.indexOf(item.getCategory()));
                    AppHelper.tabTitles.remove(item.getCategory());
                    AppHelper.tags.remove(item.getKeyword());
                    // The host gets "0" only when a tab was actually removed.
                    statusListener.onResultReceived("0");
                }

                FollowInterestRequest followRequest = new FollowInterestRequest();

                followRequest.setCat_id(item.getCat_id());
                followRequest.setTopic_id(item.getId());
                followRequest.setCategory(item.getCategory());
                followRequest.setKeyword(item.getKeyword());
                followRequest.setDeviceid(AppHelper.deviceId);
                followRequest.setLanguage(AppHelper.language);

                // The request is only queued; the local list, the cached interests and the saved
                // follow state change at once without waiting for the reply.
                followCategory(followRequest);
                interests.remove(position);
                FollowingTabsFragment.cachedInterests.remove(item);
                AppHelper.saveFollowChange(item.getKeyword(), false);
                // Redraws the list without the removed row; the empty text is shown once no
                // interests remain and is not hidden again here.
                notifyDataSetChanged();
                if (interests.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
                // The null check lets a caller pass no sheet, although showPublisherSheet always
                // passes one.
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Sends a follow request with the stored user id. An older request still in flight goes on.
     */
    private void followCategory(FollowInterestRequest followInterestRequest) {

        followInterestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        followCall = ApiClient.getInstance().getApiServices().followcategory(followInterestRequest);

        followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {

                    // Runs for any HTTP reply, error codes included: the host is told to refresh
                    // and then gets "3". Network failures reach the empty onFailure and report
                    // nothing.
                    refreshListener.onContentChanged(true);
                    statusListener.onResultReceived("3");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable t) {

            }
        });
    }

    /**
     * Holds a row's views so getView can skip findViewById on reused rows; one is built for each
     * inflated row.
     */
    public class InterestViewHolder {


        public TextView tagName;
        public RelativeLayout mainLayout;
        public LinearLayout widthLayout;
        private ImageView imageView;
        private ImageView optionsView;


        InterestViewHolder(View itemView) {


            tagName = itemView.findViewById(R.id.tagName);
            imageView = itemView.findViewById(R.id.imageview);
            optionsView = itemView.findViewById(R.id.options);
            mainLayout = itemView.findViewById(R.id.mainLay);
            widthLayout = itemView.findViewById(R.id.layWidth);


            // The width layout and the image both take AppHelper.thumbWidth as their width, so
            // every row has the same thumbnail width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.thumbWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            widthLayout.setLayoutParams(params);
            imageView.getLayoutParams().width = AppHelper.thumbWidth;


        }


    }
}
