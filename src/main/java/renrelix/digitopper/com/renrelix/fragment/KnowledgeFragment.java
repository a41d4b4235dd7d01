/*
 * Shows a paged feed for category "3" in a RecyclerView and loads the next page from the facts
 * endpoint as the user nears the end of the list. setupRecyclerView requests page 1 when the view
 * is created. Each successful non-empty response appends to items, notifies the adapter and
 * advances currentPage, so the next scroll-triggered request asks for the following page.
 * Swipe-to-refresh, the tap-to-update hint and try-again each set refreshRequested and reset
 * currentPage to 1, so the next successful response replaces the list instead of extending it.
 * AppHelper.showContentState switches between the no-internet view, the empty view, the main list
 * and the shimmer placeholder.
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
import android.util.Log;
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

public class KnowledgeFragment extends Fragment implements View.OnClickListener {
    private static int pageSize = 15;
    /**
     * This is the storage-write permission checked when the view is created and requested if
     * missing. Its result comes back under request code 1.
     */
    String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    boolean isEmptyResult;
    boolean hasMorePages;
    @BindView(R.id.chooseTopics)
    Button chooseTopics;
    /**
     * The host activity is cast here in onCreateView. A host that does not implement
     * OnContentChangedListener makes view creation throw ClassCastException.
     */
    OnContentChangedListener listener;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * This is cast from the host only when try-again is tapped, and then receives onToggled(true).
     */
    OnToggledListener loadingListener;
    RelativeLayout updatingLayout;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerViewContainer;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.no_inernet)
    LinearLayout no_inernet;
    @BindView(R.id.no_Data_View)
    LinearLayout no_Data_View;
    @BindView(R.id.tapUpdate)
    TextView tapUpdate;
    @BindView(R.id.try_again)
    Button try_again;
    @BindView(R.id.txt_con)
    TextView txt_con;
    @BindView(R.id.update_txt)
    TextView update_txt;
    /**
     * Set before reloading page 1. The next successful response clears items (and
     * Splash.requestList) before appending, and clears this flag.
     */
    private boolean refreshRequested;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter is built on this same list. Responses change it in place and then call
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private ArrayList<MultiViewRequest> items;
    private MultiViewAdapter3 adapter;
    private Facts facts;
    /**
     * This is the next page to request, starting at 1. It is incremented only after a successful
     * non-empty response. After an empty, non-200 or failed response the same page is requested
     * again on the next trigger, e.g. page 3 stays 3.
     */
    int currentPage;
    boolean isLoading;
    /**
     * fetchFacts cancels this call before starting another, so at most one page request is in
     * flight at a time.
     */
    private Call<Facts> factsCall;
    boolean hasError;

    @Override
    public void onResume() {
        super.onResume();
        if (AppHelper.isLoading) {
            Log.e("MainNews=>KNOw", "Resume");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragment_new, container, false);
        // Binding must come before the setOnClickListener calls below, because the bound fields
        // are null until it runs.
        ButterKnife.bind(this, view);
        tapUpdate.setOnClickListener(this);
        chooseTopics.setOnClickListener(this);
        try_again.setOnClickListener(this);
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        // The placeholder stays visible but not animated until a response or the offline check
        // replaces it through showContentState.
        mShimmerViewContainer.stopShimmer();
        if (!AppHelper.hasPermission(permission, getActivity())) {
            requestPermission(permission);
        }
        listener = (OnContentChangedListener) getActivity();
        items = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycleViewReviewItem);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        // The progress bar belongs to the host activity's layout, not to this fragment's view, so
        // it is found through getActivity().
        progressBar = getActivity().findViewById(R.id.mainProgress);
        updatingLayout = view.findViewById(R.id.updating_layout);
        Log.e("MainNews=>NN", "KnowledgeFragment");
        // This must run after recyclerView, swipeRefreshLayout and progressBar are looked up: it
        // uses them and sends the first request.
        setupRecyclerView();
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change, idle included. With 15 items the check below
                // passes once the last visible position reaches 12. Repeated triggers for the
                // same page cancel the earlier call in fetchFacts.
                super.onScrollStateChanged(recyclerView, newState);
                // Close to the end of the list: load the next page
                if ((layoutManager.findLastVisibleItemPosition() >= (items.size() - 3))) {
                    tapUpdate.setVisibility(View.GONE);
                    updatingLayout.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                        requestNews(AppHelper.deviceId, AppHelper.language);
                    } else {
                        // Offline near the end of the list, nothing is requested. The updating bar
                        // shows the no-internet text instead.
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
                handleScroll(recyclerView, dx, dy);
            }
        });
        return view;
    }

    /**
     * Drives the tap-to-update hint from the vertical delta. Scrolling down hides it, and
     * scrolling up shows it only when the first visible position is 6 or more (position 6 shows
     * it, position 5 hides it). A zero vertical delta hides both the hint and the progress bar.
     * The horizontal delta is only logged.
     */
    public void handleScroll(RecyclerView recyclerView, int xScrolled, int yScrolled) {
        if (xScrolled > 0)
            Log.e("Scrolled Right", "Right");
        else if (xScrolled < 0)
            Log.e("Scrolled Left", "Left");
        else
            Log.e("No Horizontal Scrolled", "Hori Scrolled");

        if (yScrolled > 0) {
            tapUpdate.setVisibility(View.GONE);
        } else if (yScrolled < 0) {
            // Show the "tap to update" hint only when scrolled back up from further down
            if (layoutManager.findFirstVisibleItemPosition() > 5) {
                tapUpdate.setVisibility(View.VISIBLE);
            } else {
                tapUpdate.setVisibility(View.GONE);
            }
        } else {
            tapUpdate.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Log.e("No Vertical Scrolled", "Ver Scrolled");
        }
    }

    /**
     * Resets currentPage to 1, wires the adapter to the shared items list and sends the page-1
     * request. It also installs the swipe-to-refresh listener, which reloads page 1 after a
     * one-second delay.
     */
    private void setupRecyclerView() {
        currentPage = 1;
        adapter = new MultiViewAdapter3(getActivity(), items);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        requestNews(AppHelper.deviceId, AppHelper.language);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updatingLayout.setVisibility(View.VISIBLE);
                // Reload from the first page after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task can run after the fragment has been detached. Without
                        // this check it would touch views and call requestNews with no activity
                        // attached.
                        if (!isAdded()) return;
                        updatingLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        refreshRequested = true;
                        currentPage = 1;
                        requestNews(AppHelper.deviceId, AppHelper.language);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Builds the request for category "3" from the given device id, language and the current page,
     * sent as a string. Online, it fetches. Offline with an empty list, it shows the no-internet
     * state. Offline with items already shown, it does nothing, so the list stays as it is.
     */
    private void requestNews(String id, String lang) {
        NewsRequest model = new NewsRequest();
        model.setCat_id("3");
        model.setDeviceid(id);
        model.setLanguage(lang);
        model.setPage(String.valueOf(currentPage));
        if (AppHelper.isNetworkAvailable(getActivity())) {
            fetchFacts(model);
        } else if (!AppHelper.isNetworkAvailable(getActivity()) && items.size() == 0) {
            AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, true, false, false);
        }
    }

    private void fetchFacts(NewsRequest requestModel) {
        // Cancelling the previous call means a repeated end-of-list trigger or a refresh
        // supersedes any page still loading.
        if (factsCall != null) {
            factsCall.cancel();
        }
        isLoading = true;
        hasError = false;
        factsCall = ApiClient.getInstance().getApiServices().factNewsList(requestModel);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                isLoading = true;
                try {
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // Any other status code falls through with only the shimmer and progress bar
                    // hidden. items, currentPage and refreshRequested stay unchanged.
                    if (response.code() == 200) {
                        facts = response.body();
                        isEmptyResult = false;
                        // A refresh replaces the current list
                        if (refreshRequested) {
                            Splash.requestList.clear();
                            items.clear();
                            refreshRequested = false;
                        }
                        // A null or empty page list adds nothing.
                        if ((facts.getFacts() != null) && (facts.getFacts().size() > 0)) {
                            if (facts.getFacts().size() < 10) {
                                hasMorePages = false;
                            }
                            hasMorePages = true;
                            items.addAll(facts.getFacts());
                            adapter.notifyDataSetChanged();
                            // currentPage advances only here, after items have been appended.
                            currentPage++;
                            AppHelper.isFirstLaunch = false;
                            AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, false, false, true);
                        } else {
                            // An empty page while items are already shown changes nothing on
                            // screen, and the same page is requested again later.
                            if (items.size() == 0) {
                                hasMorePages = false;
                                AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, false, true, false);
                                txt_con.setText(getString(R.string.no_follow_know_msz));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // With nothing loaded yet, the no-internet state with try-again replaces the
                // shimmer.
                if (items.size() == 0) {
                    AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, true, false, false);
                }
            }
        });
    }

    /**
     * The rationale toast appears only when the system says one should be shown. The request with
     * code 1 is made either way.
     */
    private void requestPermission(String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            Toast.makeText(getActivity(), "Write external storage permission allows us to write data.", Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permission Granted. Now you can write data.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Permission Denied. You cannot write data.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseTopics:
                // The flag is set before the interest dialog for category "3" opens over the
                // host's fragment manager.
                AppHelper.isLoadingMore = true;
                FragmentManager fm = getActivity().getSupportFragmentManager();
                AddInterestFragment interestDialog = AddInterestFragment.newInstance("3");
                interestDialog.show(fm, "fragment_edit_name");
                break;
            case R.id.tapUpdate:
                // The tap-to-update hint resets to page 1 and jumps to the top. The old items stay
                // until a successful response clears them.
                tapUpdate.setVisibility(View.GONE);
                refreshRequested = true;
                currentPage = 1;
                requestNews(AppHelper.deviceId, AppHelper.language);
                recyclerView.getLayoutManager().scrollToPosition(0);
                break;
            case R.id.try_again:
                // This does the same reload as tapUpdate and also tells the host through
                // OnToggledListener, cast here, that loading was toggled on.
                tapUpdate.setVisibility(View.GONE);
                refreshRequested = true;
                currentPage = 1;
                requestNews(AppHelper.deviceId, AppHelper.language);
                recyclerView.getLayoutManager().scrollToPosition(0);
                loadingListener = (OnToggledListener) getActivity();
                loadingListener.onToggled(true);
                break;

        }
    }
}
