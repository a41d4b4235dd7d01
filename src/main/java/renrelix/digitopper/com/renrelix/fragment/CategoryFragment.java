/*
 * Shows a paged feed of facts for one category keyword, with a follow toggle and a bottom sheet
 * listing that keyword's publishers. onCreateView reads the arguments and sets the follow state,
 * which also sets the static showAll flag that every feed request carries. It then loads page one.
 * Swipe refresh, the tap-to-update view, try-again and scrolling near the end all go back through
 * loadFacts, which builds a request from pageNumber and passes it to requestFacts when the network
 * is up. Each nonempty response appends to feedItems, the list the adapter shares, and advances
 * pageNumber; a pending refresh flag clears the list first. Follow changes are mirrored into the
 * shared AppHelper tab lists, sent to the server and saved through AppHelper.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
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
 * Handles clicks for the header views itself. As PublisherAdapter.UnfollowListener it gets
 * onUnfollowed, which reloads the feed from page one.
 */
public class CategoryFragment extends Fragment implements View.OnClickListener, PublisherAdapter.UnfollowListener {

    /**
     * Opened once in onCreateView and read only for the selected language.
     */
    private SharedPreferences preferences;

    @BindView(R.id.followingButton)
    ImageView followingButton;
    @BindView(R.id.no_inernet)
    LinearLayout no_inernet;
    boolean isRefreshing;
    String displayName;
    RecyclerView recyclerView;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    @BindView(R.id.try_again)
    Button try_again;
    @BindView(R.id.no_publisher)
    TextView no_publisher;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.updating_layout)
    RelativeLayout updating_layout;
    @BindView(R.id.update_txt)
    TextView update_txt;
    /**
     * The same list instance is given to MultiViewAdapter3 and then changed in place with clear
     * and addAll, followed by notifyDataSetChanged. It must only be replaced together with a new
     * adapter, as setupRecyclerView does.
     */
    private ArrayList<MultiViewRequest> feedItems;
    private MultiViewAdapter3 feedAdapter;
    private TextView categoryNameView, followingView, followCountView;
    private ImageView backButton;
    /**
     * categoryName goes into tab titles and follow requests, keyword goes into feed and publisher
     * requests, and categoryKey is a copy of categoryName passed on to the filter screen.
     */
    private String categoryName, categoryId, followStatus, categoryKey, keyword;
    private LinearLayoutManager layoutManager;
    private Facts_Follower factsFollower;
    @BindView(R.id.tapUpdate)
    TextView tapUpdate;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based index of the next feed page to ask for. It is reset to 1 by refresh,
     * tap-to-update, try-again and onUnfollowed, and it rises only after a page arrives with
     * items.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    /**
     * requestStarted is false until the first feed request, which makes requestFacts force page 1
     * that first time; after that it stays true.
     */
    boolean hasMore, requestStarted, requestPending;
    /**
     * When true, the next successful feed response empties feedItems before appending, so a
     * refresh replaces the list instead of extending it; the response handler resets it.
     */
    private boolean refreshRequested = false;
    /**
     * Kept so that a new feed request can cancel the one still in flight.
     */
    private Call<Facts_Follower> factsCall;
    private Call<FollowInterestRequest> followCall;
    private OnContentChangedListener feedHost;
    private OnResultReceivedListener interestHost;
    /**
     * "" when the category is followed and "1" when it is not, sent as show_all. It is static, so
     * every instance shares it and the most recent setFollowState call wins.
     */
    public static String showAll = "";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.cat_fragment, container, false);
        // Must run before any @BindView field is touched below, or those fields are still null.
        ButterKnife.bind(this, view);
        preferences = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        // The host activity must implement both interfaces; otherwise these casts throw
        // ClassCastException.
        feedHost = (OnContentChangedListener) getActivity();
        interestHost = (OnResultReceivedListener) getActivity();
        AppHelper.hideKeyboard(getActivity());
        followingButton.setOnClickListener(this);
        // The arguments bundle must be set with these keys. Cat_Follow_Status in particular must
        // not be null, since setFollowState calls equalsIgnoreCase on it.
        categoryName = getArguments().getString("Cat_Name");
        displayName = getArguments().getString("Cat_Name_Show");
        categoryId = getArguments().getString("Cat_ID");
        followStatus = getArguments().getString("Cat_Follow_Status");
        keyword = getArguments().getString("Cat_Name_Keyword");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewReviewItem);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.simpleSwipeRefreshLayout);
        categoryNameView = (TextView) view.findViewById(R.id.cat_Name);
        followingView = (TextView) view.findViewById(R.id.following);
        followCountView = (TextView) view.findViewById(R.id.cat_follow_count);
        backButton = (ImageView) view.findViewById(R.id.backPress);
        // Set before the first loadFacts, which copies AppHelper.language into the request; "0" is
        // used when nothing was saved.
        AppHelper.language = preferences.getString("SELECTEDLANGUAGE", "0");
        tapUpdate.setOnClickListener(this);
        try_again.setOnClickListener(this);
        followingView.setOnClickListener(this);
        categoryKey = categoryName;
        // Has to come before loadFacts because it sets showAll, which the first request carries.
        setFollowState(followStatus);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        categoryNameView.setText("#" + displayName);
        // Must precede loadFacts, which reads feedItems.size() and would hit a null list
        // otherwise.
        setupRecyclerView();
        loadFacts(categoryName, categoryId);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    /**
     * A status of "1", in any case, shows the following style and clears showAll. Any other value
     * shows the follow style and sets showAll to "1". Only the view and showAll change here;
     * nothing is sent to the server.
     */
    private void setFollowState(String followStatus) {
        if (followStatus.equalsIgnoreCase("1")) {
            showAll = "";
            followingView.setText(getResources().getString(R.string.following).trim());
            followingView.setTextColor(getResources().getColor(R.color.textColor));
            followingView.setBackground(getResources().getDrawable(R.drawable.check_border));
        } else {
            showAll = "1";
            followingView.setText(getResources().getString(R.string.follow).trim());
            followingView.setTextColor(getResources().getColor(R.color.whiteColor));
            followingView.setBackground(getResources().getDrawable(R.drawable.follow_back));
        }
    }

    private void setupRecyclerView() {
        // A fresh list and page 1 each time, with the adapter built on this exact list object.
        feedItems = new ArrayList<>();
        pageNumber = 1;
        feedAdapter = new MultiViewAdapter3(getActivity(), feedItems);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 // The banner appears at once with either the no-internet or the updating text;
                 // the actual reload waits for the delayed task below.
                 updating_layout.setVisibility(View.VISIBLE);
                if (!AppHelper.isNetworkAvailable(getActivity())) {
                    update_txt.setText(getString(R.string.no_internet));
                } else {
                    update_txt.setText(getString(R.string.update_feed));
                    updating_layout.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment can be detached during the one-second delay, and getString
                        // would then throw, so the task stops early.
                        if (!isAdded()) return;
                        // Set before loadFacts so that the response clears the old items. Until
                        // that response arrives, the old items stay on screen.
                        refreshRequested = true;
                        swipeRefreshLayout.setRefreshing(false);
                        pageNumber = 1;
                        // Only the updating banner is hidden here; a no-internet banner stays
                        // visible after the spinner stops.
                        if (update_txt.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_feed).trim()))
                            updating_layout.setVisibility(View.GONE);
                        loadFacts(categoryName, categoryId);
                    }
                }, 1000);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page when the user gets close to the end of the list
                if (layoutManager.findLastVisibleItemPosition() >= feedItems.size() - 3) {
                    tapUpdate.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(getActivity())) {
                        // pageNumber is already the next page: it advances only when a page
                        // arrives with items, so repeated state changes ask for the same page.
                        // With 20 items, this branch runs once the last visible position is 17 or
                        // more.
                        progressBar.setVisibility(View.VISIBLE);
                        loadFacts(categoryName, categoryId);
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
                // AppHelper decides from the scroll direction and position whether tapUpdate and
                // the bottom progress bar are shown.
                AppHelper.updateScrollIndicator(layoutManager, tapUpdate, progressBar, dx, dy);
            }
        });
    }



    /**
     * The request is built from fields and not from the parameters: keyword becomes catname,
     * cat_id is always "0", and page comes from pageNumber.
     */
    private void loadFacts(String categoryName, String categoryId) {
        // The shimmer placeholder appears only when the list is empty, which happens on the first
        // load or after onUnfollowed has cleared it. A refresh keeps the old items visible
        // instead.
        if (feedItems.size() == 0)
            shimmer_view_container.setVisibility(View.VISIBLE);
        SetInterestRequest request = new SetInterestRequest();
        request.setLanguage(AppHelper.language);
        request.setDeviceid(AppHelper.deviceId);
        request.setCatname(keyword);
        request.setUserid(Prefs.getString("user_ID", ""));
        request.setCat_id("0");
        request.setShow_all(showAll);
        request.setPage(String.valueOf(pageNumber));
        // When offline with an empty list, the recycler is swapped for the no_inernet panel. When
        // offline with items, nothing on screen changes.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            requestFacts(request);
        } else if (!AppHelper.isNetworkAvailable(getActivity())) {
            if (feedItems.size() == 0) {
                no_inernet.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void requestFacts(final SetInterestRequest request) {
        // Only the newest feed request may deliver. Under Retrofit a cancelled call reports
        // through onFailure, which here only hides the shimmer.
        if (factsCall != null) {
            factsCall.cancel();
        }
        // Before the first request this forces page 1 no matter what pageNumber holds.
        if (!requestStarted) pageNumber = 1;
        requestStarted = true;
        requestPending = false;
        factsCall = ApiClient.getInstance().getApiServices().factNewsList_Cat(request);
        // The request runs asynchronously, and on Android, Retrofit delivers the callbacks on the
        // main thread, so they can touch views directly.
        factsCall.enqueue(new Callback<Facts_Follower>() {
            @Override
            public void onResponse(Call<Facts_Follower> call, Response<Facts_Follower> response) {
                requestStarted = true;
                // Any exception raised while handling the response is printed and dropped, leaving
                // the list and pageNumber as they were.
                try {
                    shimmer_view_container.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        no_inernet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        factsFollower = response.body();
                        isRefreshing = false;
                        // The list is cleared only now, just before the new items are added, and
                        // this happens even if the new page turns out to be empty, in which case
                        // the feed ends up blank.
                        if (refreshRequested) {
                            feedItems.clear();
                            refreshRequested = false;
                        }
                        if (factsFollower.getFacts() != null && factsFollower.getFacts().size() > 0) {
                            if (factsFollower.getFacts().size() < 10) hasMore = false;
                            hasMore = true;
                            // Example: page 1 returns 5 items, so feedItems grows to 5 and
                            // pageNumber becomes 2, and the next scroll near the end asks for page
                            // 2.
                            feedItems.addAll(factsFollower.getFacts());
                            pageNumber = pageNumber + 1;
                            feedAdapter.notifyDataSetChanged();
                            no_publisher.setVisibility(View.GONE);
                            if (feedItems.size() == 0 && feedAdapter.getItemCount() == 0) {
                                no_publisher.setVisibility(View.VISIBLE);
                                no_publisher.setText(getResources().getString(R.string.following) + " #" + AppHelper.toUpperText(request.getCatname()) + getResources().getString(R.string.to_view_con));
                            }
                        } else {
                            // An empty page leaves pageNumber unchanged, so the next scroll near
                            // the end asks for the same page again.
                            shimmer_view_container.setVisibility(View.GONE);
                            hasMore = false;
                        }
                    } else if (response.code() != 401) shimmer_view_container.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts_Follower> call, Throwable t) {
                // Only the shimmer is hidden; the list, pageNumber and the bottom progress bar are
                // left as they are.
                shimmer_view_container.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.followingButton) {
            // Position 0 is passed through to the unfollow dialog.
            showPublisherSheet(0, keyword, displayName);
        } else if (v.getId() == R.id.tapUpdate) {
            tapUpdate.setVisibility(View.GONE);
            // Refresh flag and page 1 make the response replace the list. The scroll to the top
            // happens at once, before the response arrives.
            refreshRequested = true;
            pageNumber = 1;
            loadFacts(categoryName, categoryId);
            recyclerView.getLayoutManager().scrollToPosition(0);
        } else if (v.getId() == R.id.try_again) {
            // refreshRequested is not set, so the response is appended. The try-again button sits
            // on the panel that shows only while the list is empty, so in that case appending
            // fills an empty list.
            pageNumber = 1;
            loadFacts(categoryName, categoryId);
        } else if (v.getId() == R.id.following) {
            // The state flips locally before the server call, and the button changes right away.
            // The shared AppHelper lists must stay in step: tags and fragments share indexes, and
            // tabTitles holds categoryName.
            if (followStatus.equalsIgnoreCase("1")) {
                followStatus = "0";
                // The shared lists change only if the tag is present. The fragment index is looked
                // up with indexOf before the tag is removed; swapping these lines would remove the
                // wrong fragment or throw.
                if (AppHelper.tags.contains(keyword)) {
                    removeInterest(InterestFragment.followedInterests, keyword);
                    AppHelper.fragments.remove(AppHelper.tags.indexOf(keyword));
                    AppHelper.tabTitles.remove(categoryName);
                    AppHelper.tags.remove(keyword);
                    interestHost.onResultReceived("0");
                }

            } else {
                followStatus = "1";
                // The guard on tabTitles stops a repeated follow from adding a second tag and
                // fragment. The host hears "1" for a follow and "0" for an unfollow.
                if (!AppHelper.tabTitles.contains(categoryName)) {
                    AppHelper.tabTitles.add(categoryName);
                    AppHelper.tags.add(keyword);
                    AppHelper.fragments.add(new HomeFragment());
                    interestHost.onResultReceived("1");
                }
            }
            // The same request is built for follow and unfollow; none of the fields set here
            // carries the new status, and cat_id is fixed to "0".
            FollowInterestRequest followInterestRequest = new FollowInterestRequest();
            followInterestRequest.setCat_id("0");
            followInterestRequest.setCategory(categoryName);
            followInterestRequest.setKeyword(keyword);
            followInterestRequest.setDeviceid(AppHelper.deviceId);
            followInterestRequest.setLanguage(AppHelper.language);
            followInterestRequest.setUserid(Prefs.getString("user_ID", ""));
            // Sent after followStatus has already flipped, and the response toast reads
            // followStatus when the response arrives.
            followCategory(followInterestRequest);
            setFollowState(followStatus);
            // Saves the new state under keyword as a boolean, true when now followed.
            AppHelper.saveFollowChange(keyword, followStatus.equals("1"));
        }
    }

    /**
     * Compares each entry's trimmed keyword with keyword, ignoring case, and removes matches from
     * the static InterestFragment.followedInterests.
     */
    private void removeInterest(ArrayList<MultiViewInterest> followedInterests, String keyword) {
        for (int i = 0; i < followedInterests.size(); i++) {
            if (followedInterests.get(i).getKeyword().trim().equalsIgnoreCase(keyword)) {
                InterestFragment.followedInterests.remove(i);
            }
        }
    }

    /**
     * Shared with PublisherAdapter. It is cleared each time the sheet opens and filled by
     * loadPublishers.
     */
    ArrayList<MultiViewInterest> publisherList = new ArrayList<>();
    PublisherAdapter publisherAdapter;
    private Call<Facts_Interest> publisherCall;
    private Facts_Interest publisherResponse;

    private void showPublisherSheet(final int position, String keyword, String displayName) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_home_dialog, null);
        // The minimum height and the peek height are both half the screen, so the sheet opens at
        // half height.
        v.setMinimumHeight(AppHelper.getHalfScreenHeight(getActivity()));
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getActivity());
        bottomSheet.setContentView(v);
        publisherList.clear();
        // The content view has a parent only after setContentView, and BottomSheetBehavior.from
        // needs that parent, so the order above matters.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) v.getParent());
        behavior.setPeekHeight(AppHelper.getHalfScreenHeight(getActivity()));
        RecyclerView catPublisherList = (RecyclerView) v.findViewById(R.id.publisherList);
        RelativeLayout follow_Cat = (RelativeLayout) v.findViewById(R.id.follow_Cat);
        TextView catName = (TextView) v.findViewById(R.id.catName);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.mainProgress);
        catPublisherList.setLayoutManager(new LinearLayoutManager(getActivity()));
        catName.setText("#" + displayName);
        follow_Cat.setVisibility(View.GONE);
        // The adapter gets this fragment as its unfollow listener and the current followStatus
        // string as it is now; later toggles do not reach this adapter instance.
        publisherAdapter = new PublisherAdapter(getActivity(), publisherList, displayName, keyword, this, followStatus, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Opens the filter screen for the tapped publisher, using its logo, source and
                // source id, and then closes the sheet.
                openCategoryFilter(categoryKey, publisherList.get(pos).getLogo(), publisherList.get(pos).getSource(), publisherList.get(pos).getSourceid());
                bottomSheet.dismiss();
            }
        });
        catPublisherList.setAdapter(publisherAdapter);
        progressBar.setVisibility(View.VISIBLE);
        bottomSheet.show();
        // Started after show; the progress bar is hidden when a response arrives.
        loadPublishers(keyword, progressBar);
        follow_Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnfollowDialog(CategoryFragment.this.displayName, getActivity(), position, bottomSheet);
            }
        });
    }

    /**
     * Uses the same argument keys that onCreateView reads, plus Source_Id and Pub_Logo. Here
     * displayName carries the publisher source, and keyword comes from the field. The transaction
     * is added to the back stack, so back returns to this screen.
     */
    private void openCategoryFilter(String categoryName, String logo, String displayName, String sourceId) {
        Bundle bundle = new Bundle();
        bundle.putString("Cat_ID", "0");
        bundle.putString("Source_Id", sourceId);
        bundle.putString("Cat_Name", categoryName);
        bundle.putString("Cat_Name_Show", displayName);
        bundle.putString("Pub_Logo", logo);
        bundle.putString("Cat_Name_Keyword", keyword);
        Fragment catFragment = new Cat_Pub_Filter();
        catFragment.setArguments(bundle);
        ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.containerHome, catFragment).addToBackStack("1").commit();
    }

    private void showUnfollowDialog(String displayName, Context context, int position, final BottomSheetDialog sheet) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alertdialogueunfollow);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView unfollow = (TextView) dialog.findViewById(R.id.unfollow);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        titleView.setText(context.getResources().getString(R.string.unfollow_hash) + AppHelper.toUpperText(displayName));
        messageView.setText(context.getResources().getString(R.string.unfollow_msz) + " #" + AppHelper.toUpperText(displayName) + " " + context.getResources().getString(R.string.in_your_feed));
        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the header toggle, this request sends categoryId and no keyword, and it
                // leaves the AppHelper tab lists untouched.
                FollowInterestRequest followInterestRequest = new FollowInterestRequest();
                followInterestRequest.setCat_id(categoryId);
                followInterestRequest.setCategory(categoryName);
                followInterestRequest.setDeviceid(AppHelper.deviceId);
                followInterestRequest.setLanguage(AppHelper.language);
                followInterestRequest.setUserid(Prefs.getString("user_ID", ""));
                followCategory(followInterestRequest);
                // Flips the status whichever way it stands, then updates the view and the saved
                // state to match.
                if (followStatus.equalsIgnoreCase("1")) followStatus = "0";
                else followStatus = "1";
                setFollowState(followStatus);
                AppHelper.saveFollowChange(keyword, followStatus.equals("1"));
                dialog.dismiss();
                // Closes the sheet as well, so a confirm leaves no stale sheet showing the old
                // state.
                if (sheet != null) sheet.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (sheet != null) sheet.dismiss();
            }
        });
        dialog.show();
    }

    private void loadPublishers(String keyword, final ProgressBar progressBar) {
        // Only the latest publisher request may deliver into publisherList.
        if (publisherCall != null) {
            publisherCall.cancel();
        }
        SetInterestRequest request = new SetInterestRequest();
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(AppHelper.language);
        request.setUserid(Prefs.getString("user_ID", ""));
        request.setCat_id("0");
        request.setKeyword(keyword);
        publisherCall = ApiClient.getInstance().getApiServices().getallpublishers(request);
        publisherCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // Only a 200 response fills the sheet, and items are appended. hasMore is the
                    // same field the feed uses. Exceptions here are dropped without logging.
                    if (response.code() == 200) {
                        publisherResponse = response.body();
                        isRefreshing = false;
                        if (publisherResponse.getFacts() != null && publisherResponse.getFacts().size() > 0) {
                            if (publisherResponse.getFacts().size() < 10) hasMore = false;
                            hasMore = true;
                            publisherList.addAll(publisherResponse.getFacts());
                            publisherAdapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // On failure the sheet's progress bar stays visible and the list stays empty.
            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
            }
        });
    }

    private void followCategory(final FollowInterestRequest request) {
        // Each toggle is its own request; an earlier one still in flight is not cancelled, so the
        // server sees every toggle.
        followCall = ApiClient.getInstance().getApiServices().followcategory(request);
        // The callback captures request only to put its category name in the toast.
        followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {
                    // The toast text comes from followStatus at response time, not at send time.
                    // For example, follow then unfollow in quick succession gives two toasts that
                    // both say unfollowing.
                    if (followStatus.equalsIgnoreCase("1")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.following_msz) + " #" + request.getCategory(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), getResources().getString(R.string.unfollowing_msz) + " #" + request.getCategory(), Toast.LENGTH_SHORT).show();
                    // A toast is shown for any response code, but the host is told the content
                    // changed only on 200.
                    if (response.code() == 200) {
                        feedHost.onContentChanged(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable t) {
                // No toast once the screen has left.
                if (getActivity() != null) Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by PublisherAdapter. Clearing the list first makes the reload replace it and show the
     * shimmer, starting from page 1.
     */
    @Override
    public void onUnfollowed() {
        pageNumber = 1;
        if(!feedItems.isEmpty()) feedItems.clear();
        loadFacts(categoryName, categoryId);
    }
}
