/*
 * Shows a paged list of facts for one source and category keyword, both taken from the fragment
 * arguments. onCreateView reads the arguments, fills the header and logo, builds the list, and
 * loads page 1. requestFacts builds each request from the current page and those arguments, and
 * fetchFactList sends it, appends the results and advances the page. Swipe refresh (after a
 * one-second delay) and tapping tapUpdate reset to page 1 and set isRefreshing, so the next reply
 * replaces the list instead of extending it. Scrolling near the end loads the next page when the
 * network is available. While resumed, the activity's filter button is made unclickable.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetch fact based on Categories
 */
public class Cat_Pub_Filter extends Fragment implements View.OnClickListener {

    /**
     * Page number for the next request. It starts at 1, rises after each non-empty reply, and is
     * reset to 1 by swipe refresh and by tapUpdate.
     */
    int page = 1;

    private RecyclerView recyclerView;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.updating_layout)
    RelativeLayout updating_layout;

    @BindView(R.id.update_txt)
    TextView update_txt;

    @BindView(R.id.tapUpdate)
    TextView tapUpdate;

    private SwipeRefreshLayout swipeRefresh;

    boolean loading;
    int prefetchCount = 5;
    private LinearLayoutManager layoutManager;
    public static int pageSize = 15;

    private Facts facts;
    /**
     * The only outstanding call. Each new request cancels it, so repeated scroll triggers keep
     * only the latest one.
     */
    private Call<Facts> pendingCall;
    /**
     * Backing list handed to the adapter. Replies append to it, and a refresh reply clears it
     * first.
     */
    private ArrayList<MultiViewRequest> items;
    private TextView publisherName;
    private TextView followingView;
    private TextView hashTagView;
    private ImageView publisherImage;

    private MultiViewAdapter3 adapter;
    private String catId;
    private String displayName;
    private String catName;
    private String catKeyword;
    /**
     * sourceId and catKeyword are the values sent in requests; displayName and catName only fill
     * the header.
     */
    private String sourceId;
    private TextView followersView;

    boolean dataLoaded;
    boolean requestInFlight;

    private ImageView backButton;
    /**
     * Found in the activity's layout rather than this fragment's, so it may be null; hence the
     * null checks in onResume and onPause.
     */
    private ImageView filterButton;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cat_publish_follow, container, false);
        ButterKnife.bind(this, view);

        // The arguments must hold these keys. Pub_Logo must be non-null, because it is trimmed
        // here.
        catName = getArguments().getString("Cat_Name");
        displayName = getArguments().getString("Cat_Name_Show");
        catId = getArguments().getString("Cat_ID");
        sourceId = getArguments().getString("Source_Id");
        catKeyword = getArguments().getString("Cat_Name_Keyword");
        String imgUrl = getArguments().getString("Pub_Logo").trim();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewReviewItem);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.simpleSwipeRefreshLayout);
        publisherName = (TextView) view.findViewById(R.id.pub_name);
        hashTagView = (TextView) view.findViewById(R.id.hash_Name);
        followersView = (TextView) view.findViewById(R.id.followers);
        followingView = (TextView) view.findViewById(R.id.following);
        backButton=(ImageView) view.findViewById(R.id.backPress);
        publisherImage = (ImageView) view.findViewById(R.id.publisher_image);
        filterButton = (ImageView) getActivity().findViewById(R.id.filter);
        tapUpdate.setOnClickListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);

        publisherName.setText(displayName);
        hashTagView.setText(catName);
        followingView.setVisibility(View.GONE);
        setupRecycler();
        // The logo URL is ApiUrls.placeholderUrl followed by the trimmed Pub_Logo value.
        Glide.with(getActivity())
                .load(ApiUrls.placeholderUrl + imgUrl)
                .into(publisherImage);
        requestFacts();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private void setupRecycler() {
        items = new ArrayList<>();
        adapter = new MultiViewAdapter3(getActivity(), items);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Shows the banner at once with either the updating or the no-internet text. One second
        // later it stops the spinner, marks the next reply as a refresh and requests page 1,
        // whether or not the network is up.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updating_layout.setVisibility(View.VISIBLE);
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    update_txt.setText(getString(R.string.update_feed));
                    updating_layout.setVisibility(View.VISIBLE);
                } else {
                    update_txt.setText(getString(R.string.no_internet));
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the one-second delay.
                        if (!isAdded()) return;
                        isRefreshing = true;
                        swipeRefresh.setRefreshing(false);
                        page = 1;
                        // The banner is hidden only when it shows the updating text, so a
                        // no-internet message stays visible.
                        if (update_txt.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_feed).trim())) {
                            updating_layout.setVisibility(View.GONE);
                        }
                        requestFacts();
                    }
                }, 1000);
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when the last visible row is within three of the end. For example,
                // 15 items triggers at position 12. With no items the bound is -3, so any
                // position, even -1, triggers.
                if (layoutManager.findLastVisibleItemPosition() >= items.size() - 3) {
                    // Every scroll-state change near the end starts a request; overlapping
                    // requests collapse through the cancel in fetchFactList.
                    tapUpdate.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                        requestFacts();
                    } else {
                        // When offline, only the no-internet banner is shown and nothing is
                        // requested.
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
                // AppHelper decides from the scroll deltas whether tapUpdate and the progress bar
                // are shown.
                AppHelper.updateScrollIndicator(layoutManager, tapUpdate, progressBar, dx, dy);
            }
        });
    }

    /**
     * Set by swipe refresh and by tapUpdate. The next 200 reply clears the list before adding its
     * items and resets this flag.
     */
    private boolean isRefreshing = false;

    private void requestFacts() {
        // The shimmer placeholder appears only while the list is empty; later pages use the
        // progress bar instead.
        if (items.size() == 0) {
            shimmer_view_container.setVisibility(View.VISIBLE);
        }
        NewsRequest request = new NewsRequest();
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(AppHelper.language);
        request.setUserid(Prefs.getString("user_ID", ""));
        // cat_id is always "0" and show_all always "1"; the category is narrowed by catname
        // instead.
        request.setCat_id("0");
        request.setShow_all("1");
        request.setSourceid(sourceId);
        request.setCatname(catKeyword);
        request.setPage(String.valueOf(page));
        fetchFactList(request);
    }

    private void fetchFactList(NewsRequest request) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        dataLoaded = true;
        requestInFlight = false;
        pendingCall = ApiClient.getInstance()
                .getApiServices().factNewsList(request);
        pendingCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                dataLoaded = true;
                try {
                    // Every reply hides all three loading indicators, whatever its code.
                    shimmer_view_container.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        facts = response.body();
                        // A refresh reply replaces the items and clears isRefreshing, even when the
                        // list was empty.
                        if (isRefreshing) {
                            items.clear();
                            isRefreshing = false;
                        }
                        loading = false;
                        // hasMorePages ends up false for an empty reply and true for any non-empty
                        // one.
                        if (facts.getFacts() == null || facts.getFacts().size() <= 0) {
                            hasMorePages = false;
                        } else {
                            if (facts.getFacts().size() < 10) {
                                hasMorePages = false;
                            }
                            hasMorePages = true;
                            items.addAll(facts.getFacts());
                            adapter.notifyDataSetChanged();
                            // The page advances only when items arrived; for example, page 1 with
                            // 15 items makes the next request ask for page 2. After an empty reply
                            // the same page is requested again.
                            page = page + 1;
                            if (items.size() == 0) {
                                Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (response.code() == 401) {
                        shimmer_view_container.setVisibility(View.GONE);
                    } else {
                        shimmer_view_container.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // Any failure, including a call cancelled by a newer request, only hides the
                // shimmer.
                shimmer_view_container.setVisibility(View.GONE);
            }
        });
    }

    boolean hasMorePages;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tapUpdate:
                // Resets to page 1 as a refresh and jumps to the top straight away, before the
                // reply arrives.
                tapUpdate.setVisibility(View.GONE);
                page = 1;
                isRefreshing = true;
                requestFacts();
                recyclerView.getLayoutManager().scrollToPosition(0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's filter button stays unclickable while this fragment is resumed.
        if (filterButton != null) {
            filterButton.setClickable(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The filter button is made clickable again when the fragment pauses.
        if (filterButton != null) {
            filterButton.setClickable(true);
        }
    }
}
