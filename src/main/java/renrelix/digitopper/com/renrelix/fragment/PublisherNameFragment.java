/*
 * Shows a publisher's header and a paged, endless-scrolling feed of facts requested for that
 * publisher's source id. onCreateView binds the views, reads the publisher arguments, sets up the
 * list and starts the first loadFacts. Pull-to-refresh, the tap-to-update text and scrolling near
 * the end all lead into loadFacts, which builds a request for currentPage and passes it to
 * requestFacts. The list multiViewItems is shared with the adapter, so the response callback
 * appends to it and notifies the adapter. The hosting activity's filter view is made non-clickable
 * while this fragment is shown and clickable again when it pauses.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.webservice.ApiUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublisherNameFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.hash_Name)
    TextView hash_Name;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    @BindView(R.id.tapUpdate)
    TextView tapUpdate;
    @BindView(R.id.updating_layout)
    RelativeLayout updating_layout;
    @BindView(R.id.update_txt)
    TextView update_txt;
    @BindView(R.id.view_1)
    View view_1;
    private MultiViewAdapter3 newsAdapter;
    private ArrayList<MultiViewRequest> multiViewItems;
    private LinearLayoutManager layoutManager;
    private Facts facts;
    /**
     * Holds the request in flight so requestFacts can cancel it before starting another.
     */
    private Call<Facts> factsCall;
    boolean hasError, isRequestPending, hasNoResults, hasMorePages;
    public static int pageSize = 15;
    private TextView followersView, followingView, publisherNameView;
    private ImageView backButton, filterView, publisherImageView;
    private String sourceId, categoryId;
    /**
     * Next page to request. It starts at 1, is reset to 1 by refresh and tap-to-update, and grows
     * only after a non-empty successful response.
     */
    int currentPage = 1;
    int pageLoadThreshold = 5;
    /**
     * Set by the refresh paths and read by the next successful response, which clears the list
     * before appending and then resets this flag.
     */
    private boolean isRefreshing = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.publish_follow, container, false);
        // Binding must come first, because the lines below use the bound fields, which stay null
        // until this call.
        ButterKnife.bind(this, rootView);
        view_1.setVisibility(View.GONE);
        hash_Name.setVisibility(View.GONE);
        String publisherName = "", publisherLogo = "";
        // getArguments() must be non-null and "Pub_Logo" must be set, since its value is trimmed;
        // the trimmed logo is appended to ApiUrls.placeholderUrl for the Glide load below.
        publisherName = getArguments().getString("Cat_Name");
        categoryId = getArguments().getString("Cat_ID");
        sourceId = getArguments().getString("Source_Id");
        publisherLogo = getArguments().getString("Pub_Logo").trim();
        recyclerView = rootView.findViewById(R.id.recycleViewReviewItem);
        swipeRefreshLayout = rootView.findViewById(R.id.simpleSwipeRefreshLayout);
        publisherNameView = (TextView) rootView.findViewById(R.id.pub_name);
        followersView = (TextView) rootView.findViewById(R.id.followers);
        followingView = (TextView) rootView.findViewById(R.id.following);
        backButton = rootView.findViewById(R.id.backPress);
        publisherImageView = rootView.findViewById(R.id.publisher_image);
        // The filter view belongs to the hosting activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        filterView = getActivity().findViewById(R.id.filter);
        filterView.setClickable(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent);
        tapUpdate.setOnClickListener(this);
        followingView.setVisibility(View.GONE);
        publisherNameView.setText(publisherName);
        // setupRecyclerView must run before loadFacts, because loadFacts reads multiViewItems and
        // the response appends to it.
        setupRecyclerView();

        Glide.with(getActivity())
                .load(ApiUrls.placeholderUrl + publisherLogo)
                .into(publisherImageView);
        loadFacts();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    private void setupRecyclerView() {
        multiViewItems = new ArrayList<>();
        // The adapter receives this same list instance, so addAll or clear on multiViewItems
        // followed by notifyDataSetChanged is what updates the screen.
        newsAdapter = new MultiViewAdapter3(getActivity(), multiViewItems);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updating_layout.setVisibility(View.VISIBLE);
                // For Updating Feed Text for Network Reachable and Not Reachable...
                if (!AppHelper.isNetworkAvailable(getActivity())) {
                    update_txt.setText(getString(R.string.no_internet));
                } else {
                    update_txt.setText(getString(R.string.update_feed));
                    updating_layout.setVisibility(View.VISIBLE);
                }
                // small delay before reloading from the first page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable fires one second later, possibly after the fragment is
                        // detached; isAdded guards the getString calls and view access below.
                        if (!isAdded()) return;
                        isRefreshing = true;
                        swipeRefreshLayout.setRefreshing(false);
                        currentPage = 1;

                        // The banner is hidden only when it shows the update text; if the network
                        // check set the no-internet text, it stays visible while the reload is
                        // still attempted.
                        if (update_txt.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_feed).trim()))
                            updating_layout.setVisibility(View.GONE);
                        // With currentPage back at 1 and isRefreshing set, this fetches page 1,
                        // and the response replaces the list rather than appending to it.
                        loadFacts();
                    }
                }, 1000);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when the last visible row is within 3 of the end. For example, with
                // 15 items it loads at position 12 or later. On an empty list the threshold is -3,
                // so any scroll-state change triggers a load.
                if (layoutManager.findLastVisibleItemPosition() >= multiViewItems.size() - 3) {
                    //part1 to hide Tap to UPdate Text
                    tapUpdate.setVisibility(View.GONE);
                    //part2 hide updating Relative layout
                    updating_layout.setVisibility(View.GONE);
                    // Nothing checks for a pending request here: a repeated trigger calls
                    // loadFacts again, and requestFacts cancels the earlier call, so only the
                    // latest response is used.
                    if (AppHelper.isNetworkAvailable(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFacts();
                    } else {
                        updating_layout.setVisibility(View.VISIBLE);
                        if (!AppHelper.isNetworkAvailable(getActivity()))
                            update_txt.setText(getString(R.string.no_internet));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll passes the layout manager and the two indicator views to
                // AppHelper.updateScrollIndicator.
                AppHelper.updateScrollIndicator(layoutManager, tapUpdate, progressBar, dx, dy);
            }
        });
    }

    private void loadFacts() {
        // The shimmer placeholder appears only while the list is empty, as on the first load;
        // later pages show progressBar instead.
        if (multiViewItems.size() == 0)
            shimmer_view_container.setVisibility(View.VISIBLE);
        NewsRequest newsRequest = new NewsRequest();
        newsRequest.setDeviceid(AppHelper.deviceId);
        newsRequest.setLanguage(AppHelper.language);
        newsRequest.setUserid(Prefs.getString("user_ID", ""));
        // The category is sent as a fixed "0", so sourceId and the page are what vary between
        // publishers and pages.
        newsRequest.setCat_id("0");
        newsRequest.setSourceid(sourceId);
        // The page is sent as text, for example "1" on the first load and "2" after one successful
        // page.
        newsRequest.setPage(String.valueOf(currentPage));
        requestFacts(newsRequest);
    }

    private void requestFacts(NewsRequest newsRequest) {
        // Cancelling first means overlapping loads can't each append the same page.
        if (factsCall != null) factsCall.cancel();
        isRequestPending = true;
        hasNoResults = false;
        factsCall = ApiClient.getInstance().getApiServices().factNewsList(newsRequest);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(@NonNull Call<Facts> call, @NonNull Response<Facts> response) {
                isRequestPending = true;
                try {
                    shimmer_view_container.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);
                    // A non-200 response leaves the list and currentPage untouched, so the next
                    // load asks for the same page again.
                    if (response.code() == 200) {
                        facts = response.body();
                        // Clears the list only for a refresh, and the refresh flag with it. The new
                        // page is then added to an empty list.
                        if (isRefreshing) {
                            multiViewItems.clear();
                            isRefreshing = false;
                        }
                        hasError = false;
                        if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                            if (facts.getFacts().size() < 10) {
                                hasMorePages = false;
                            }
                            hasMorePages = true;
                            multiViewItems.addAll(facts.getFacts());
                            newsAdapter.notifyDataSetChanged();
                            // Worked example: page 1 returns 15 facts, so the list grows from 0 to
                            // 15 and currentPage becomes 2, and the next scroll-triggered load
                            // asks for page 2. An empty page leaves currentPage unchanged.
                            currentPage = currentPage + 1;

                        } else {
                            hasMorePages = false;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the body ends here, including one from a null
                    // body when getFacts is called. The shimmer is hidden, and the list and page
                    // stay as they were.
                    e.printStackTrace();
                    shimmer_view_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Facts> call, @NonNull Throwable t) {
                // On failure only the shimmer is hidden; currentPage is not advanced, so a later
                // load retries the same page.
                shimmer_view_container.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tap-to-update reloads page 1 without clearing the list at once; the old items stay until
        // the response arrives and isRefreshing clears them.
        if (v.getId() == R.id.tapUpdate) {
            tapUpdate.setVisibility(View.GONE);
            currentPage = 1;
            isRefreshing = true;
            loadFacts();
            // The jump to the top happens right away, before the refreshed data arrives.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (filterView != null) {
            filterView.setClickable(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Making the filter clickable on pause hands it back to the activity while this fragment
        // is not in the foreground.
        if (filterView != null) {
            filterView.setClickable(true);
        }
    }
}
