/*
 * Shows a paged news feed for one category, with a follow toggle and a bottom sheet listing that
 * category's publishers. onCreateView reads the category id, display name, keyword and follow
 * status from the fragment arguments and wires the views. It then calls setupFeed and loadFeed;
 * loadFeed builds a request for the current page and hands it to requestFacts, whose callback
 * appends the results to feedItems and advances page. Swipe refresh, the tap-to-update label,
 * retry and onUnfollowed all restart from page 1. Following or unfollowing edits the shared lists
 * in AppHelper and InterestFragment, tells the host activity, and posts the change through
 * followCategory.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.adapter.OnItemClickListener;
import renrelix.digitopper.com.renrelix.adapter.PublisherAdapter;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.model.Facts_Follower;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PublisherAdapter.UnfollowListener so the publisher sheet can ask for a feed reload
 * through onUnfollowed. The host activity must implement both OnContentChangedListener and
 * OnResultReceivedListener, because onCreateView casts getActivity() to each.
 */
public class CategoryFragmentFollow extends Fragment implements View.OnClickListener, PublisherAdapter.UnfollowListener {

    @BindView(R.id.followingButton)
    ImageView followingButton;

    /**
     * Unlike the bound fields, these two are looked up with findViewById in onCreateView, so they
     * are null until that runs.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.tapUpdate)
    TextView tapUpdate;

    @BindView(R.id.no_inernet)
    LinearLayout no_inernet;

    @BindView(R.id.try_again)
    Button try_again;
    @BindView(R.id.no_publisher)
    TextView no_publisher;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.updating_layout)
    RelativeLayout updating_layout;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    @BindView(R.id.update_txt)
    TextView update_txt;

    private TextView catNameText, followButtonText, followCountText;
    private ImageView backButton;

    private Facts_Follower factsResponse;

    /**
     * Each call is kept so that a new request can cancel the one still in flight: factsCall for
     * feed pages, publisherCall for the sheet's publisher list.
     */
    private Call<Facts_Follower> factsCall;
    private Call<Facts_Interest> publisherCall;

    public static int itemsPerPage = 15;
    /**
     * One-based page number sent with each feed request. It grows by one only when a non-empty
     * page arrives, and refresh, tap-to-update, retry and onUnfollowed reset it to 1.
     */
    private int page = 1;

    /**
     * feedLoaded turns true on the first requestFacts call and stays true. loading and hasMore are
     * written by both the feed response and the publisher response, so they are shared between the
     * two lists.
     */
    boolean feedLoaded, loading, fetching, hasMore;
    /**
     * Set before a reload from page 1 so that the next successful response clears feedItems before
     * appending. That response then clears the flag.
     */
    private boolean refreshing = false;

    /**
     * The same list object is handed to feedAdapter in setupFeed and then changed in place.
     * Replacing it would leave the adapter showing a stale list.
     */
    private ArrayList<MultiViewRequest> feedItems;

    private MultiViewAdapter3 feedAdapter;
    private LinearLayoutManager layoutManager;

    private String catId;
    private String catName;
    String catNameShow;
    /**
     * Backing list of the sheet's PublisherAdapter. showBottomSheet clears it each time the sheet
     * opens, and fetchPublishers appends to it.
     */
    ArrayList<MultiViewInterest> publisherList = new ArrayList<>();
    private String keyword;
    MultiViewInterest selectedInterest;
    private OnContentChangedListener listener;
    private OnResultReceivedListener activityListener;
    /**
     * Static, so every instance shares it. updateFollowButton sets it to an empty string when the
     * status is followed and to "1" otherwise.
     */
    public static String followToggle = "";
    /**
     * "1" means followed; any other value is treated as not followed. It must not be null, since
     * updateFollowButton and onClick call equalsIgnoreCase on it.
     */
    private String followStatus;
PublisherAdapter publisherAdapter;
    private Call<FollowInterestRequest> followCall;
    private Facts_Interest publisherData;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.cat_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // These casts throw ClassCastException when the host activity lacks either interface.
        listener = (OnContentChangedListener) getActivity();
        activityListener = (OnResultReceivedListener) getActivity();
        // getArguments() must be non-null and carry these keys. A missing Cat_Follow_Status gives
        // null, and the updateFollowButton call below would then fail.
        selectedInterest = (MultiViewInterest) getArguments().getSerializable("ITEM");
        AppHelper.hideKeyboard(getActivity());
        followingButton.setOnClickListener(this);
        catName = getArguments().getString("Cat_Name");
        catNameShow = getArguments().getString("Cat_Name_Show");
        catId = getArguments().getString("Cat_ID");
        followStatus = getArguments().getString("Cat_Follow_Status");
        keyword= getArguments().getString("Cat_Name_Keyword");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleViewReviewItem);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.simpleSwipeRefreshLayout);
        catNameText = (TextView) rootView.findViewById(R.id.cat_Name);
        followButtonText = (TextView) rootView.findViewById(R.id.following);
        followCountText = (TextView) rootView.findViewById(R.id.cat_follow_count);
        backButton = (ImageView) rootView.findViewById(R.id.backPress);

        // The follow text shows Follow or Following from the status given; showUnfollowDialog
        // hides the sheet's button once the topic is unfollowed.
        followButtonText.setOnClickListener(this);
        tapUpdate.setOnClickListener(this);
        try_again.setOnClickListener(this);

        // Runs before the feed loads so the label matches the status passed in from the caller.
        updateFollowButton(followStatus);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);

        catNameText.setText("#" + catNameShow);


        // Must come before loadFeed, because loadFeed reads feedItems.size() and the list is
        // created here.
        setupFeed();

        loadFeed(catName, catId);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    /**
     * Creates the empty feed list and its adapter at page 1, then attaches the refresh and scroll
     * listeners. Any items loaded earlier are dropped because the list is created anew.
     */
    private void setupFeed() {
        feedItems = new ArrayList<>();
        page = 1;

        feedAdapter = new MultiViewAdapter3(getActivity(), feedItems);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(feedAdapter);

        feedAdapter.notifyDataSetChanged();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                updating_layout.setVisibility(View.VISIBLE);


                if (!AppHelper.isNetworkAvailable(getActivity())) {
                    update_txt.setText(getString(R.string.no_internet));
                } else {
                    update_txt.setText(getString(R.string.update_feed));
                    updating_layout.setVisibility(View.VISIBLE);
                }

                // Waits one second before reloading so the banner stays visible for a moment.
                // isAdded() guards against a fragment detached during the wait, where getString
                // would throw.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        refreshing = true;
                        swipeRefresh.setRefreshing(false);
                        page = 1;
                        // The banner is hidden only when it shows the update text. If it shows the
                        // no-internet text, it stays up while loadFeed runs.
                        if (update_txt.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_feed).trim())) {
                            updating_layout.setVisibility(View.GONE);
                        }

                        loadFeed(catName, catId);

                    }
                }, 1000L);
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent
        );
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, not only when idle, so each change near the end
            // asks again for the next page, which advances only once that page arrives.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Example: with 15 items (positions 0 to 14) the threshold is 12, so any state
                // change once item 12 is visible triggers loadFeed. With an empty list the
                // threshold is -3, and an empty view reports NO_POSITION (-1), so the condition
                // also holds.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Load the next page when the list is close to its end
                if (lastVisibleItemPosition >= feedItems.size() - 3) {

                    // Hides the tap-to-update label and banner before paging. The offline branch
                    // brings the banner back with the no-internet text instead of loading.
                    tapUpdate.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);
                    if(AppHelper.isNetworkAvailable(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFeed(catName, catId);
                    }else{
                        updating_layout.setVisibility(View.VISIBLE);
                        if (!AppHelper.isNetworkAvailable(getActivity())) {
                            update_txt.setText(getString(R.string.no_internet));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppHelper.updateScrollIndicator(layoutManager, tapUpdate, progressBar, dx, dy);
            }
        });

    }

    /**
     * Builds the feed request for the current page. The category name sent is the keyword field,
     * not the catName parameter. The shimmer appears only while the list is empty, so loading
     * later pages does not cover items already shown.
     */
    private void loadFeed(String catName, String cat_id) {

        if (feedItems.size() == 0) {
            shimmer_view_container.setVisibility(View.VISIBLE);

        }
        SetInterestRequest request = new SetInterestRequest();
        request.setLanguage(AppHelper.language);
        request.setDeviceid(AppHelper.deviceId);
        request.setUserid(Prefs.getString("user_ID",""));
        request.setCatname(keyword);
        request.setCat_id(cat_id);

        request.setShow_all("1");

        // The page is copied into the request as text here, so later changes to the page field do
        // not alter this request.
        request.setPage(String.valueOf(page));
        // When offline with items already shown, the list is left as it is. Only an empty list is
        // swapped for the no-internet panel, which a later 200 response hides again.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            requestFacts(request);
        } else {
            if (!AppHelper.isNetworkAvailable(getActivity())) {

                if (feedItems.size() == 0) {
                    no_inernet.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

    }

    private void requestFacts(SetInterestRequest request) {

        // Retrofit reports a cancelled call through onFailure, which here only hides the shimmer.
        // So an overlapping page request ends quietly.
        if (factsCall != null) factsCall.cancel();

        // The field is reset only before the first load. request already carries the page number
        // copied in loadFeed.
        if (!feedLoaded) page = 1;

        feedLoaded = true;
         fetching = false;


        factsCall = ApiClient.getInstance().getApiServices().factNewsList_Cat(request);

        // On Android, Retrofit delivers these callbacks on the main thread, so the views can be
        // touched directly.
        factsCall.enqueue(new Callback<Facts_Follower>() {
            @Override
            public void onResponse(Call<Facts_Follower> call, Response<Facts_Follower> response) {

                feedLoaded = true;
                // Any exception inside, such as a null body or a resource lookup after detach, is
                // caught and printed, leaving the list as it was.
                try {

                    shimmer_view_container.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);


                    if (response.code() == 200) {
                        no_inernet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        factsResponse = response.body();
                        loading = false;
                        // The list is cleared only on a 200 response, so a refresh that fails
                        // keeps the old items on screen.
                        if (refreshing) {
                            feedItems.clear();


                            refreshing = false;
                        }
                        if (factsResponse.getFacts() != null && factsResponse.getFacts().size()>0) {

                            if(factsResponse.getFacts().size()<10){
                                hasMore = false;
                            }
                            hasMore  = true;
                            feedItems.addAll(factsResponse.getFacts());
                            // Example: page 1 returns 15 items, feedItems grows to 15 and page
                            // becomes 2. An empty or null facts list leaves page unchanged, so the
                            // next request asks for the same page again.
                            page = page+1;



                            feedAdapter.notifyDataSetChanged();
                            if(feedItems.size()==0&&feedAdapter.getItemCount()==0){
                                no_publisher.setVisibility(View.VISIBLE);
                                no_publisher.setText(getResources().getString(R.string.following)+" #"+AppHelper.toUpperText(request.getCatname())+getResources().getString(R.string.to_view_con));
                            }

                        } else {
hasMore = false;
                        }
                    } else if(response.code() == 401){

                        shimmer_view_container.setVisibility(View.GONE);
                    }else{
                        shimmer_view_container.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<Facts_Follower> call, Throwable t) {

                shimmer_view_container.setVisibility(View.GONE);
            }
        });
    }


    /**
     * A status of "1" shows the Following text in the check-border style; any other value shows
     * Follow in the filled style. A null status throws NullPointerException.
     */
    private void updateFollowButton(String status) {

        if (status.equalsIgnoreCase("1")) {
            followToggle = "";
            followButtonText.setText(getResources().getString(R.string.following).trim());
            followButtonText.setTextColor(getResources().getColor(R.color.textColor));
            followButtonText.setBackground(getResources().getDrawable(R.drawable.check_border));

        } else {
            followToggle = "1";
            followButtonText.setText(getResources().getString(R.string.follow).trim());
            followButtonText.setTextColor(getResources().getColor(R.color.whiteColor));
            followButtonText.setBackground(getResources().getDrawable(R.drawable.follow_back));

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Dispatches by view id among the sheet trigger, tap-to-update, retry and the follow text,
     * which all register this fragment as listener.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.followingButton){

            showBottomSheet(0, keyword, catNameShow);
        }else if(v.getId()==R.id.tapUpdate){
            tapUpdate.setVisibility(View.GONE);
            // Setting refreshing makes the response replace the list rather than append to it.
            // Scrolling to 0 puts the user back at the newest items.
            refreshing = true;
            page = 1;
            loadFeed(catName, catId);
            recyclerView.getLayoutManager().scrollToPosition(0);
        }else if(v.getId()==R.id.try_again){
            // The retry button sits inside no_inernet, which is shown only while feedItems is
            // empty, so appending without setting refreshing starts a fresh list.
            page = 1;
            loadFeed(catName, catId);
        }else if(v.getId()==R.id.following){
            // The shared lists change only when AppHelper.tags membership disagrees with the new
            // status, so repeated taps do not add or remove a tab twice. The fragment is removed
            // by the keyword's index before the keyword leaves tags, since indexOf needs it still
            // present.
            if (followStatus.equalsIgnoreCase("1")) {
                followStatus = "0";
                if (AppHelper.tags.contains(keyword)) {
                    selectedInterest.setStatus(followStatus);
                    removeInterest(InterestFragment.followedInterests,keyword);
                    AppHelper.fragments.remove(AppHelper.tags.indexOf(keyword));
                    AppHelper.tabTitles.remove(catName);
                    AppHelper.tags.remove(keyword);
                    InterestFragment.followedInterests.remove(selectedInterest);
                    InterestFragment.unfollowedInterests.add(selectedInterest);
                    activityListener.onResultReceived("0");


                }
            }else{
                followStatus = "1";
                if (!AppHelper.tags.contains(keyword)) {
                    selectedInterest.setStatus(followStatus);
                    AppHelper.tabTitles.add(catName);
                    AppHelper.tags.add(keyword);
                    AppHelper.fragments.add(new HomeFragment());
                    InterestFragment.unfollowedInterests.remove(selectedInterest);
                    InterestFragment.followedInterests.add(selectedInterest);
                    activityListener.onResultReceived("1");


                }
            }

            // Built and sent for both directions, with no status set here. The server call happens
            // whether or not the shared lists changed above.
            FollowInterestRequest request = new FollowInterestRequest();

            request.setCat_id(catId);
            request.setCategory(catName);
            request.setDeviceid(AppHelper.deviceId);
            request.setLanguage(AppHelper.language);
            request.setKeyword(keyword);

            followCategory(request);
            AppHelper.saveFollowChange(keyword, followStatus.equals("1"));

            updateFollowButton(followStatus);

        }
    }

    // Removes entries with a matching keyword from the followed interests
    private void removeInterest(ArrayList<MultiViewInterest> followInterests, String keyword) {
        // Keywords are compared trimmed and ignoring case. The list passed in from onClick is
        // InterestFragment.followedInterests itself, so index i points into the same list it
        // removes from.
        for (int i = 0;i<followInterests.size();i++){
            if(followInterests.get(i).getKeyword().trim().equalsIgnoreCase(keyword)){
                InterestFragment.followedInterests.remove(i);
            }
        }
    }

    /**
     * The catName parameter receives the keyword from onClick. The sheet opens at half the screen
     * height with a spinner, while fetchPublishers fills publisherList in the background.
     */
    private void showBottomSheet(final int index, final String catName, final String catNameShow) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.fragment_bottom_sheet_home_dialog, null);
        sheetView.setMinimumHeight(AppHelper.getHalfScreenHeight(getActivity()));

        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(sheetView);
        publisherList.clear();

        // BottomSheetBehavior.from needs the parent view that setContentView creates, so this must
        // follow that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        behavior.setPeekHeight(AppHelper.getHalfScreenHeight(getActivity()));

        RecyclerView publisherItems = (RecyclerView) sheetView.findViewById(R.id.publisherList);
        RelativeLayout followLayout = (RelativeLayout) sheetView.findViewById(R.id.follow_Cat);
        TextView catnameText = (TextView) sheetView.findViewById(R.id.catName);
        ProgressBar progressBar = (ProgressBar) sheetView.findViewById(R.id.mainProgress);
        publisherItems.setLayoutManager(new LinearLayoutManager(getActivity()));

        catnameText.setText("#" + catNameShow);
publisherAdapter = new PublisherAdapter(getActivity(), publisherList, catNameShow, catName, this, followStatus, new OnItemClickListener() {
    @Override
    public void onItemClick(View view, int position) {
        // position indexes publisherList, which is the adapter's own list. The sheet is dismissed
        // after the publisher screen is pushed.
        openPublisherFilter(catNameShow,publisherList.get(position).getLogo(),publisherList.get(position).getSource(),publisherList.get(position).getSourceid());
        dialog.dismiss();

    }
});
        publisherItems.setAdapter(publisherAdapter);
        progressBar.setVisibility(View.VISIBLE);
        dialog.show();
        fetchPublishers(catName, progressBar);


        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the fragment's display-name field explicitly; the value matches the
                // catNameShow parameter, which onClick also fills from that field.
                showUnfollowDialog(CategoryFragmentFollow.this.catNameShow, getActivity(), index, dialog);
            }
        });

    }

    /**
     * Opens the publisher-filtered feed with Cat_ID "0", the publisher's source name as the
     * display name, and the current keyword. The container is picked from AppHelper.currentTab:
     * "Search" matches ignoring case, "SlideFollowing" is also trimmed first, and anything else
     * uses the main container. addToBackStack lets Back return to this screen.
     */
    private void openPublisherFilter(String catName,String logo,String source,String sourceID) {
        Bundle bundle = new Bundle();
        bundle.putString("Cat_ID","0");
        bundle.putString("Source_Id",sourceID);
        bundle.putString("Cat_Name",catName);
        bundle.putString("Cat_Name_Show",source);
        bundle.putString("Pub_Logo",logo);
        bundle.putString("Cat_Name_Keyword", keyword);


        Cat_Pub_Filter fragment;
        fragment = new Cat_Pub_Filter();
        fragment.setArguments(bundle);


        FragmentManager fragManager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
        if (AppHelper.currentTab.equalsIgnoreCase("Search")) {

            fragManager.beginTransaction().replace(R.id.searchFrame, fragment).addToBackStack("1").commit();

        } else if(AppHelper.currentTab.trim().equalsIgnoreCase("SlideFollowing")) {
            fragManager.beginTransaction().replace(R.id.SlidingFollowFrame, fragment).addToBackStack("1").commit();
        }else{
            fragManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("1").commit();
        }
    }

    /**
     * Confirming sets the status to "0", posts the change and saves it, but leaves the AppHelper
     * and InterestFragment lists unchanged. Confirm and cancel each close both this dialog and the
     * sheet behind it.
     */
    private void showUnfollowDialog(String catName, Context context, int index, BottomSheetDialog dialog) {
        final Dialog alertDialog = new Dialog(context);

        alertDialog.setContentView(R.layout.alertdialogueunfollow);
        // A transparent window background lets the layout's own drawing define the dialog's
        // visible shape.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView unfollow = (TextView) alertDialog.findViewById(R.id.unfollow);
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        TextView cancel = (TextView) alertDialog.findViewById(R.id.cancel);
        TextView message = (TextView) alertDialog.findViewById(R.id.message);
        title.setText(context.getResources().getString(R.string.unfollow_hash)+ AppHelper.toUpperText(catName));
        message.setText(context.getResources().getString(R.string.unfollow_msz) +" #"+ AppHelper.toUpperText(catName)+" "+context.getResources().getString(R.string.in_your_feed));

        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followStatus = "0";
                updateFollowButton(followStatus);
                FollowInterestRequest request = new FollowInterestRequest();

                request.setCat_id(catId);
                request.setCategory(CategoryFragmentFollow.this.catName);
                request.setDeviceid(AppHelper.deviceId);
                request.setLanguage(AppHelper.language);
                request.setKeyword(keyword);

                followCategory(request);
                AppHelper.saveFollowChange(keyword, false);
                followButtonText.setVisibility(View.VISIBLE);

                followingButton.setVisibility(View.GONE);
                alertDialog.dismiss();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        alertDialog.show();

    }
    /**
     * Asks for all publishers of the keyword with cat_id "0", cancelling any earlier publisher
     * request. Results are appended, so this relies on showBottomSheet having cleared
     * publisherList first. Exceptions are swallowed without logging.
     */
    private void fetchPublishers(String keyword, ProgressBar progressBar) {

        if (publisherCall != null) publisherCall.cancel();

        SetInterestRequest request = new SetInterestRequest();
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(AppHelper.language);
        request.setUserid(Prefs.getString("user_ID",""));
        request.setCat_id("0");
        request.setKeyword(keyword);

        publisherCall = ApiClient.getInstance().getApiServices().getallpublishers(request);

        publisherCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {

                try {

                    progressBar.setVisibility(View.GONE);

                    if (response.code() == 200) {
                        publisherData = response.body();

                        loading = false;
                        if (publisherData.getFacts() != null && publisherData.getFacts().size()>0) {

                            if(publisherData.getFacts().size()<10){
                                hasMore = false;
                            }
                            hasMore  = true;
                            publisherList.addAll(publisherData.getFacts());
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

    /**
     * Fills in the user id from preferences, then posts the follow change.
     */
    private void followCategory(FollowInterestRequest request) {

        // An earlier follow call still in flight is not cancelled, so the server sees every toggle.
        request.setUserid(Prefs.getString("user_ID",""));

        followCall = ApiClient.getInstance().getApiServices().followcategory(request);

        followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {

                try {

                    // followStatus is read when the response arrives, not when the request was
                    // sent, so the toast reflects the latest toggle.
                    if (followStatus.equalsIgnoreCase("1")) {
                                            Toast.makeText(getActivity(), getResources().getString(R.string.following_msz) + " #" + request.getCategory(), Toast.LENGTH_SHORT).show();
                    } else {

                                            Toast.makeText(getActivity(), getResources().getString(R.string.unfollowing_msz) + " #" + request.getCategory(), Toast.LENGTH_SHORT).show();
                    }
                    // The toast appears for any response code, but the host is told the content
                    // changed only on 200.
                    if (response.code() == 200) {
                        listener.onContentChanged(true);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable t) {

                // The check is needed because the fragment may have been detached before the
                // failure arrived, leaving getActivity() null.
                if (getActivity() != null) Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public void onUnfollowed() {
        page = 1;
        if (!feedItems.isEmpty()) {
            feedItems.clear();
        }
        loadFeed(catName,catId);
    }
}
