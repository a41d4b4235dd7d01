/*
 * Lists interests as rows, each with a follow button, an options icon that opens a bottom sheet of
 * publishers, and a row tap that opens the category in R.id.SlidingFollowFrame. A follow or
 * unfollow tap edits the parallel static lists AppHelper.tabTitles, tags and fragments, tells the
 * host through onResultReceived, sends a followcategory request, then moves the row out of
 * interests into InterestFragment.followedInterests and saves that list. The context must be an
 * AppCompatActivity that implements OnContentChangedListener and OnResultReceivedListener. The
 * publisher sheet fills the shared publishers list from getallpublishers, and its unfollow dialog
 * removes the interest from this list and from FollowingTabsFragment.cachedInterests.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import renrelix.digitopper.com.renrelix.fragment.HomeFragment;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.host.OnActionListener;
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

public class InterestAdapter3 extends BaseAdapter {
    private OnContentChangedListener fragmentListener;
    private Context context;
    private ArrayList<MultiViewInterest> interests;
    /**
     * Holds the rows present at construction; removals from interests do not change it, since it
     * is a separate ArrayList.
     */
    private ArrayList<MultiViewInterest> allInterests;
    private String keyword;
    private TextView emptyView;
    /**
     * Told through onAction after every follow state change made by updateFollowStatus.
     */
    OnActionListener interestListener;
    private Call<FollowInterestRequest> followCall;
    private Call<FollowInterestRequest> unfollowCall;
    private OnResultReceivedListener followListener;
    private FirebaseAnalytics analytics;
    PublisherAdapter publisherAdapter;
    private Facts_Interest publisherPage;
    /**
     * Backing list of every publisher sheet this adapter opens; the options tap clears it before a
     * sheet is built, and loadPublishers appends pages to it.
     */
    ArrayList<MultiViewInterest> publishers = new ArrayList<>();
    boolean loadingPublishers;
    boolean hasMorePublishers;
    /**
     * Kept so that starting a new publisher load cancels the one before it.
     */
    private Call<Facts_Interest> publisherCall;

    public InterestAdapter3(Context context, final ArrayList<MultiViewInterest> interests, String keyword, TextView emptyView, OnActionListener actionListener) {
        this.context = context;
        this.interests = interests;
        this.keyword = keyword;
        this.emptyView = emptyView;
        interestListener = actionListener;
        allInterests = new ArrayList<>();
        allInterests.addAll(interests);
        // The context is cast to both listener interfaces here, so a context that implements
        // neither throws ClassCastException at construction.
        fragmentListener = (OnContentChangedListener) context;
        followListener = (OnResultReceivedListener) context;
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getCount() {
        return interests.size();
    }

    @Override
    public Object getItem(int i) {
        return interests.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled through the holder stored as the view's tag; recycled views keep the old
     * text and listeners, so every bind resets the button and replaces all three listeners so they
     * capture the current position i.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final InterestViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.slide_non_follow_adapter, null);
            viewHolder = new InterestViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (InterestViewHolder) view.getTag();
        }

        // The follow handler below branches on this label, and nothing in this class sets it to
        // the following label, so a tap on a freshly bound row takes the follow branch.
        viewHolder.followButton.setText(context.getResources().getString(R.string.follow).trim());
        viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
        viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_back));
        viewHolder.tagName.setText("#" + interests.get(i).getCategory());
        Glide.with(context).load("https://media.example/" + interests.get(i).getImage()).into(viewHolder.imageView);

        viewHolder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps publishers from a sheet opened for another interest out of
                // the new sheet.
                publishers.clear();
                showPublisherSheet(i, interests.get(i).getKeyword(), interests.get(i).getCategory(), interests.get(i));
            }
        });

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CategoryFragmentFollow gets the category id, name, keyword, the whole
                // serializable item and a follow status of "0", and replaces the frame with a back
                // stack entry so back returns to this list.
                AppHelper.currentTab = "SlideFollowing";
                AppHelper.logFollowingInterest(analytics, interests.get(i));
                Bundle bundle = new Bundle();
                bundle.putString("Cat_ID", interests.get(i).getCat_id());
                bundle.putString("Cat_Name", interests.get(i).getCategory());
                bundle.putString("Cat_Name_Show", interests.get(i).getCategory());
                bundle.putString("Cat_Name_Keyword", interests.get(i).getKeyword());
                bundle.putSerializable("ITEM", interests.get(i));
                bundle.putString("Cat_Follow_Status", "0");
                android.support.v4.app.Fragment fragment = new CategoryFragmentFollow();
                fragment.setArguments(bundle);
                ((AppCompatActivity) context).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.SlidingFollowFrame, fragment)
                        .addToBackStack("1")
                        .commit();
            }
        });

        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Test==>", "TT");
                // The trimmed label is compared with the trimmed string resource; a label matching
                // neither string does nothing.
                if (viewHolder.followButton.getText().toString().trim().equals(context.getResources().getString(R.string.follow).trim())) {
                    // A tab is added only when the category is not already a tab, and the title,
                    // keyword and a new HomeFragment are appended together so the three static
                    // lists stay index-aligned; the follow request is sent either way.
                    if (!AppHelper.tabTitles.contains(interests.get(i).getCategory())) {
                        AppHelper.tabTitles.add(interests.get(i).getCategory());
                        AppHelper.tags.add(interests.get(i).getKeyword());
                        AppHelper.fragments.add(new HomeFragment());
                        followListener.onResultReceived("1");
                    }
                    updateFollowStatus(i, "0");
                } else if (viewHolder.followButton.getText().toString().trim().equals(context.getResources().getString(R.string.following).trim())) {
                    if (AppHelper.tabTitles.contains(interests.get(i).getCategory())) {
                        // Order matters: the fragment index is looked up in tabTitles, so it must
                        // be taken before the category is removed from tabTitles. tabTitles,
                        // tags and fragments are kept as parallel lists.
                        AppHelper.fragments.remove(AppHelper.tabTitles.indexOf(interests.get(i).getCategory()));
                        AppHelper.tabTitles.remove(interests.get(i).getCategory());
                        AppHelper.tags.remove(interests.get(i).getKeyword());
                        followListener.onResultReceived("0");
                    }
                    updateFollowStatus(i, "1");
                }
            }
        });
        return view;
    }

    // "0" marks the interest as followed, anything else as not followed
    private void updateFollowStatus(final int position, String status) {
        // The row object is read before removal because it is still needed after interests.remove
        // shifts the list.
        MultiViewInterest multiViewInterest = interests.get(position);
        FollowInterestRequest followInterestRequest = new FollowInterestRequest();
        followInterestRequest.setCat_id(multiViewInterest.getCat_id());
        followInterestRequest.setTopic_id(multiViewInterest.getId());
        followInterestRequest.setDeviceid(AppHelper.deviceId);
        followInterestRequest.setLanguage(AppHelper.language);
        followInterestRequest.setKeyword(multiViewInterest.getKeyword());
        followInterestRequest.setCategory("0");
        // The request is only enqueued here; the local state changes below happen at once and do
        // not wait for or depend on the server reply.
        sendFollowRequest(followInterestRequest, position, status);
        // Example: with interests [A, B, C] and a follow tap on B at position 1, B's status
        // becomes "1", interests becomes [A, C], B is appended to followedInterests and saved, and
        // the rebind moves C to position 1.
        if (status.equalsIgnoreCase("0")) {
            interests.get(position).setStatus("1");
        } else {
            interests.get(position).setStatus("0");
        }
        // The row is read at the top of this method and removed here in both directions. The
        // position was captured at bind time and stays stale until notifyDataSetChanged rebinds the rows.
        interests.remove(position);
        // This assigns the same list object, so InterestFragment.unfollowedInterests and this
        // adapter share one list and later removals here show up there too.
        InterestFragment.unfollowedInterests = interests;
        InterestFragment.followedInterests.add(multiViewInterest);
        AppHelper.saveFollowingList(InterestFragment.followedInterests);
        interestListener.onAction();
        notifyDataSetChanged();
    }

    private void sendFollowRequest(final FollowInterestRequest followInterestRequest, final int position, final String status) {
        // Only the latest follow request is kept. An earlier one still in flight goes on.
        followInterestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        this.followCall = ApiClient.getInstance().getApiServices().followcategory(followInterestRequest);
        this.followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {
                    // Only a 200 reply makes the host reload content; other codes and failures
                    // leave the local change as it is, and an exception thrown by the listener is
                    // caught and printed.
                    if (response.code() == 200) {
                        Log.e("MainRecall", "Staring");
                        fragmentListener.onContentChanged(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable th) {
            }
        });
    }

    /**
     * Builds a half-screen bottom sheet whose list shows the shared publishers list; tapping a
     * publisher opens the publisher filter for the selected interest and closes the sheet.
     */
    private void showPublisherSheet(final int position, String keyword, final String catName, final MultiViewInterest selected) {
        View sheetView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_bottom_sheet_home_dialog, null);
        sheetView.setMinimumHeight(AppHelper.getHalfScreenHeight(context));
        final android.support.design.widget.BottomSheetDialog sheet = new android.support.design.widget.BottomSheetDialog(context);
        sheet.setContentView(sheetView);
        // getParent only returns the dialog's sheet container after setContentView has placed the
        // view, so this line must follow setContentView.
        BottomSheetBehavior.from((View) sheetView.getParent()).setPeekHeight(AppHelper.getHalfScreenHeight(context));
        RecyclerView recyclerView = (RecyclerView) sheetView.findViewById(R.id.publisherList);
        RelativeLayout followCatRel = (RelativeLayout) sheetView.findViewById(R.id.follow_Cat);
        TextView catNameText = (TextView) sheetView.findViewById(R.id.catName);
        final ProgressBar mainProgress = (ProgressBar) sheetView.findViewById(R.id.mainProgress);

        followCatRel.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        catNameText.setText("#" + catName);
        publisherAdapter = new PublisherAdapter(context, publishers, catName, keyword, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // This position is the tapped publisher's index in publishers and shadows the
                // interest position parameter.
                openPublisherFilter(selected, publishers.get(position).getLogo(), publishers.get(position).getSource(), publishers.get(position).getSourceid());
                sheet.dismiss();
            }
        });
        recyclerView.setAdapter(publisherAdapter);
        mainProgress.setVisibility(View.VISIBLE);
        // The sheet is shown with the spinner visible before the request starts; the response
        // handler hides the spinner.
        sheet.show();
        loadPublishers(keyword, mainProgress);
        followCatRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiViewInterest interest = interests.get(position);
                showUnfollowDialog(interest.getCategory(), context, position, sheet);
            }
        });
    }

    /**
     * Argument mapping: logo is the publisher logo, showingName is the name shown as Cat_Name_Show,
     * and sourceId is the source id.
     */
    private void openPublisherFilter(MultiViewInterest multiViewInterest, String logo, String showingName, String sourceId) {
        {
            // Cat_Pub_Filter gets the interest's category fields plus the chosen publisher's
            // source id, display name and logo, and replaces the frame with a back stack entry
            // like the row tap.
            Bundle bundle = new Bundle();
            bundle.putString("Cat_ID", multiViewInterest.getCat_id());
            bundle.putString("Source_Id", sourceId);
            bundle.putString("Cat_Name", multiViewInterest.getCategory());
            bundle.putString("Cat_Name_Show", showingName);
            bundle.putString("Cat_Name_Keyword", multiViewInterest.getKeyword());
            bundle.putString("Pub_Logo", logo);
            android.support.v4.app.Fragment fragment = new Cat_Pub_Filter();
            fragment.setArguments(bundle);
            ((AppCompatActivity) context).getSupportFragmentManager()
                    .beginTransaction().replace(R.id.SlidingFollowFrame, fragment)
                    .addToBackStack("1")
                    .commit();
        }
    }

    private void loadPublishers(String keyword, final ProgressBar mainProgress) {
        // Cancelling the previous call stops a late reply for an earlier sheet from appending into
        // publishers; Retrofit reports a cancelled call through onFailure, which does nothing
        // here.
        if (publisherCall != null) {
            publisherCall.cancel();
        }
        SetInterestRequest setInterestRequest = new SetInterestRequest();
        setInterestRequest.setDeviceid(AppHelper.deviceId);
        setInterestRequest.setLanguage(AppHelper.language);
        setInterestRequest.setCat_id("0");
        setInterestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        setInterestRequest.setKeyword(keyword);
        publisherCall = ApiClient.getInstance().getApiServices().getallpublishers(setInterestRequest);
        publisherCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                try {
                    // The spinner is hidden on any HTTP response, whether or not the code is 200.
                    mainProgress.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        publisherPage = response.body();
                        loadingPublishers = false;
                        if (publisherPage.getFacts() != null && publisherPage.getFacts().size() > 0) {
                            if (publisherPage.getFacts().size() < 10) {
                                hasMorePublishers = false;
                            }
                            hasMorePublishers = true;
                            // Each page is appended to the list the sheet's PublisherAdapter
                            // already holds, so notifying it is enough to show the new rows.
                            publishers.addAll(publisherPage.getFacts());
                            publisherAdapter.notifyDataSetChanged();
                        } else {
                            hasMorePublishers = false;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable th) {
            }
        });
    }

    /**
     * Asks for confirmation before unfollowing; on confirm it removes the category's tab from the
     * static lists, sends the unfollow request, removes the interest locally and shows emptyView
     * when no rows remain.
     */
    private void showUnfollowDialog(String category, Context context, final int position, final android.support.design.widget.BottomSheetDialog sheet) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alertdialogueunfollow);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The interest is captured when the dialog opens; the request and the static lists use
        // this object, while removal from interests uses position.
        final MultiViewInterest interest = interests.get(position);

        TextView unfollowTxt = (TextView) dialog.findViewById(R.id.unfollow);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
        TextView message = (TextView) dialog.findViewById(R.id.message);

        // Title and message both show the category upper-cased through AppHelper.toUpperText after
        // a "#".
        title.setText(context.getResources().getString(R.string.unfollow) + " #" + AppHelper.toUpperText(category));
        message.setText(context.getResources().getString(R.string.unfollow_msz) + " #" + AppHelper.toUpperText(category) + " " + context.getResources().getString(R.string.in_your_feed));
        unfollowTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order rule as the follow button: take the fragment index before removing
                // the category from tabTitles.
                if (AppHelper.tabTitles.contains(interest.getCategory())) {
                    AppHelper.fragments.remove(AppHelper.tabTitles.indexOf(interest.getCategory()));
                    AppHelper.tabTitles.remove(interest.getCategory());
                    AppHelper.tags.remove(interest.getKeyword());
                    followListener.onResultReceived("0");
                }
                FollowInterestRequest followInterestRequest = new FollowInterestRequest();
                followInterestRequest.setCat_id(interest.getCat_id());
                followInterestRequest.setTopic_id(interest.getId());
                followInterestRequest.setCategory(interest.getCategory());
                followInterestRequest.setKeyword(interest.getKeyword());
                followInterestRequest.setDeviceid(AppHelper.deviceId);
                followInterestRequest.setLanguage(AppHelper.language);
                sendUnfollowRequest(followInterestRequest);
                interests.remove(position);
                // The interest is also dropped from FollowingTabsFragment.cachedInterests, found
                // by the list's equals matching.
                FollowingTabsFragment.cachedInterests.remove(interest);
                notifyDataSetChanged();
                if (interests.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
                // The null check lets this dialog be used without a sheet; when a sheet is given,
                // both confirm and cancel close it along with the dialog.
                if (sheet != null) {
                    sheet.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (sheet != null) {
                    sheet.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * This uses the same followcategory endpoint as following, but a separate call field. An
     * earlier unfollow still in flight goes on.
     */
    private void sendUnfollowRequest(final FollowInterestRequest followInterestRequest) {
        followInterestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        this.unfollowCall = ApiClient.getInstance().getApiServices().followcategory(followInterestRequest);
        this.unfollowCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {
                    fragmentListener.onContentChanged(true);
                    followListener.onResultReceived("3");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable th) {
            }
        });
    }

    /**
     * Looks up a row's views once per inflated row and sizes the row container and the image to
     * AppHelper.thumbWidth.
     */
    public class InterestViewHolder {
        public TextView tagName;
        private ImageView imageView;
        private ImageView optionsIcon;
        public RelativeLayout mainLayout;
        public LinearLayout widthLayout;
        public TextView followButton;

        InterestViewHolder(View view) {
            tagName = (TextView) view.findViewById(R.id.tagName);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            optionsIcon = (ImageView) view.findViewById(R.id.options);
            mainLayout = view.findViewById(R.id.mainLay);
            widthLayout = view.findViewById(R.id.layWidth);
            followButton = view.findViewById(R.id.follow_click);

            // widthLayout's parent must be a LinearLayout for these params to apply. The container
            // and the image both take AppHelper.thumbWidth as their width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.thumbWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            widthLayout.setLayoutParams(params);
            // The image's existing layout params are changed in place rather than replaced, so
            // only the width changes and the height from the layout stays.
            imageView.getLayoutParams().width = AppHelper.thumbWidth;
        }
    }

}
