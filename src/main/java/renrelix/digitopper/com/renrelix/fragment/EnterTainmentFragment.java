/*
 * Shows a paged, pull-to-refresh list of category "2" items from the web service. onCreateView
 * binds the views, asks for storage permission if needed, wires the RecyclerView to a
 * MultiViewAdapter3 over the requests list and, through setupViews, loads page 1. loadFacts builds
 * a NewsRequest from pageNumber and passes it to requestFacts, which keeps one Retrofit call in
 * flight; a 200 reply appends its items and advances pageNumber. Swipe-refresh, tapUpdate and
 * try_again reset pageNumber to 1 and set refreshRequested so the next successful reply replaces
 * the list, while scrolling near the end fetches the next page.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.MainActivity;
import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnToggledListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.Splash;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterTainmentFragment extends Fragment implements View.OnClickListener {

    boolean isLoading;
    /**
     * Kept so requestFacts can cancel a request that is still running before it starts a new one.
     */
    private Call<Facts> factsCall;
    @BindView(R.id.tapUpdate) TextView tapUpdate;
    /**
     * Not bound by annotation; onCreateView looks these three up with findViewById.
     */
    RecyclerView newsRecycler;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout updatingLayout;
    /**
     * When set, the next 200 reply clears requests and Splash.requestList before adding its items,
     * and then resets this flag.
     */
    private boolean refreshRequested;
    @BindView(R.id.update_txt) TextView update_txt;
    private Facts facts;
    /**
     * Backs the adapter, which holds this same list. It grows by one page per successful reply,
     * and its size drives the scroll threshold and the empty-state checks.
     */
    private ArrayList<MultiViewRequest> requests;
    private MultiViewAdapter3 adapter;
    /**
     * Found in the activity's layout (mainProgress), not in this fragment's view.
     */
    private ProgressBar progressBar;
    @BindView(R.id.shimmer_view_container) ShimmerFrameLayout mShimmerViewContainer;
    @BindView(R.id.chooseTopics) Button chooseTopics;
    @BindView(R.id.no_inernet) LinearLayout no_inernet;
    @BindView(R.id.no_Data_View) LinearLayout no_Data_View;
    @BindView(R.id.mainView) LinearLayout mainView;
    @BindView(R.id.try_again) Button try_again;
    LinearLayoutManager layoutManager;
    OnContentChangedListener callback;
    /**
     * Page sent with the next request: 1 at setup and on every refresh, and one higher after each
     * non-empty 200 reply, so after pages 1 and 2 succeed it holds 3.
     */
    int pageNumber;
    String storagePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    boolean requestCancelled;
    boolean isRefreshing;
    OnToggledListener navCallback;
    @BindView(R.id.txt_con) TextView txt_con;
    boolean hasMore;
    private static int pageSize = 15;

    @Override
    public void onResume() {
        super.onResume();
        // Clears the global AppHelper.isLoading flag each time this fragment resumes.
        if (AppHelper.isLoading) {
            AppHelper.isLoading = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragment_new, container, false);
        ButterKnife.bind(this, view);
        tapUpdate.setOnClickListener(this);
        chooseTopics.setOnClickListener(this);
        try_again.setOnClickListener(this);

        // The shimmer placeholder is shown but not animated until the first response hides it.
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.stopShimmer();

        // Asks with request code 1, the code onRequestPermissionsResult checks.
        if (!AppHelper.hasPermission(storagePermission, getActivity())) {
            requestStoragePermission(storagePermission);
        }

        // The cast throws ClassCastException if the host activity does not implement
        // OnContentChangedListener.
        callback = (OnContentChangedListener) getActivity();
        // Must exist before setupViews, which wraps this list in the adapter and starts the first
        // load.
        requests = new ArrayList<>();
        newsRecycler = (RecyclerView) view.findViewById(R.id.recycleViewReviewItem);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.simpleSwipeRefreshLayout);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.mainProgress);
        updatingLayout = (RelativeLayout) view.findViewById(R.id.updating_layout);
        // Runs only after newsRecycler, swipeRefresh, updatingLayout and progressBar are assigned,
        // because setupViews and the request callbacks use them.
        setupViews();

        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent);
        newsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list nears its end
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within 3 of the end. For example, with
                // 15 items this means position 12 or later. Every state change in that range sends
                // a request, and requestFacts cancels any earlier one still running.
                if (lastItem >= requests.size() - 3) {
                    tapUpdate.setVisibility(View.GONE);
                    updatingLayout.setVisibility(View.GONE);
                    // When offline near the end, no request is made; the updating bar shows the
                    // no-internet text instead.
                    if (AppHelper.isNetworkAvailable(getActivity())) {

                        progressBar.setVisibility(View.VISIBLE);
                        loadFacts(AppHelper.deviceId, AppHelper.language);

                    } else {
                        updatingLayout.setVisibility(View.VISIBLE);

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

        return view;
    }

    private void setupViews() {
        pageNumber = 1;
        // The adapter keeps a reference to requests, so later addAll and clear calls show up after
        // notifyDataSetChanged.
        adapter = new MultiViewAdapter3(getActivity(), requests);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsRecycler.setLayoutManager(layoutManager);
        newsRecycler.setItemAnimator(new DefaultItemAnimator());
        newsRecycler.setHasFixedSize(true);
        newsRecycler.setAdapter(adapter);

        // First load, for page 1.
        loadFacts(AppHelper.deviceId, AppHelper.language);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updatingLayout.setVisibility(View.VISIBLE);
                // Waits 1000 ms before reloading. The isAdded check skips the work if the fragment
                // was detached in the meantime, because getActivity would then return null.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!isAdded()) return;
                        swipeRefresh.setRefreshing(false);
                        updatingLayout.setVisibility(View.GONE);
                        refreshRequested = true;
                        pageNumber = 1;
                        loadFacts(AppHelper.deviceId, AppHelper.language);
                    }
                }, 1000);
            }
        });

    }

    private void loadFacts(String deviceId, String language) {
        // Every request is for category "2", and the page goes as a string, so pageNumber 3 is
        // sent as "3".
        NewsRequest newsRequest = new NewsRequest();
        newsRequest.setCat_id("2");
        newsRequest.setDeviceid(deviceId);
        newsRequest.setLanguage(language);
        newsRequest.setPage(String.valueOf(pageNumber));
        // When offline, no request is sent. The no-internet panel replaces the shimmer only if
        // nothing is on screen yet; otherwise the loaded list stays as it is.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            requestFacts(newsRequest);
        } else if (!AppHelper.isNetworkAvailable(getActivity())) {
            if (requests.size() == 0) {
                AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, true, false, false);
            }
        }
    }

    private void requestFacts(NewsRequest newsRequest) {
        // Cancelling the older call keeps replies for two different pages from both being
        // appended.
        if (factsCall != null) {
            factsCall.cancel();
        }

        isLoading = true;
        requestCancelled = false;
        factsCall = ApiClient.getInstance().getApiServices().factNewsList(newsRequest);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                isLoading = true;
                try {
                    // Loading indicators are hidden for any reply, including non-200 codes, which
                    // leave the list and pageNumber unchanged.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    if (response.code() == 200) {
                        facts = response.body();
                        isRefreshing = false;
                        // Old items and Splash.requestList are dropped only once a 200 response
                        // arrives, so a failed refresh keeps the old list on screen. An empty 200
                        // result on refresh still clears it, and then the no-data state below
                        // applies.
                        if (refreshRequested) {
                            Splash.requestList.clear();
                            requests.clear();

                            refreshRequested = false;
                        }
                        // Example: a page of 15 items makes requests hold 15 and pageNumber 2, so
                        // scrolling to position 12 asks for page 2.
                        if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                            if (facts.getFacts().size() < 10) {
                                hasMore = false;
                            }
                            hasMore = true;
                            requests.addAll(facts.getFacts());
                            adapter.notifyDataSetChanged();
                            pageNumber++;
                            // Only a non-empty page clears the first-launch flag.
                            AppHelper.isFirstLaunch = false;

                            AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, false, false, true);

                        } else {
                            // An empty page when items are already listed changes nothing, so the
                            // end of the data passes without any message.
                            if (requests.size() == 0) {
                                hasMore = false;
                                AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, false, true, false);
                                txt_con.setText(getString(R.string.no_follow_ent_msz));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches, for instance, a 200 reply with no body, where facts.getFacts()
                    // throws; the progress bar is hidden and the list is left as it was.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // On failure, including cancellation by requestFacts, the progress bar is hidden;
                // with nothing loaded yet, the no-internet state with try-again replaces the
                // shimmer.
                progressBar.setVisibility(View.GONE);
                if (requests.size() == 0) {
                    AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, true, false, false);
                }
            }
        });
    }

    /**
     * The rationale toast appears only when the system says one is due; the request is made either
     * way.
     */
    private void requestStoragePermission(String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            Toast.makeText(getActivity(), "Write external storage permission allows us to write data.", Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permission Granted. Now you can write data.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Permission Denied. You cannot write data.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both tapUpdate and try_again restart from page 1 with refreshRequested set, so the next
        // successful reply replaces the list; the scroll to the top happens at once, before any
        // reply.
        switch (view.getId()) {
            case R.id.tapUpdate:
                tapUpdate.setVisibility(View.GONE);
                refreshRequested = true;
                pageNumber = 1;
                loadFacts(AppHelper.deviceId, AppHelper.language);
                newsRecycler.getLayoutManager().scrollToPosition(0);
                tapUpdate.setVisibility(View.GONE);
                break;
            case R.id.try_again:
                tapUpdate.setVisibility(View.GONE);
                refreshRequested = true;
                pageNumber = 1;
                loadFacts(AppHelper.deviceId, AppHelper.language);
                newsRecycler.getLayoutManager().scrollToPosition(0);
                // try_again also notifies the host activity through OnToggledListener; the cast
                // throws if the activity does not implement it.
                navCallback = (OnToggledListener) getActivity();
                navCallback.onToggled(true);
                break;
            case R.id.chooseTopics:
                // Sets the global isLoadingMore flag, then opens AddInterestFragment as a dialog
                // for category "2".
                AppHelper.isLoadingMore = true;
                FragmentManager fm = getActivity().getSupportFragmentManager();
                AddInterestFragment interestDialog = AddInterestFragment.newInstance("2");
                interestDialog.show(fm, "fragment_edit_name");
        }
    }
}
