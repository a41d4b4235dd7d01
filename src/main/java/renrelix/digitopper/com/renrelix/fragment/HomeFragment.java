/*
 * Shows a paged story feed in a RecyclerView. onCreateView picks the tab's keyword, resets paging
 * and calls loadStories, which posts a NewsRequest and appends the returned Facts to items.
 * Reaching the end of the list, pull-to-refresh, try-again and tap-to-update all lead to
 * loadStories. reload sets refreshRequested, so the next good reply replaces the list instead of
 * adding to it. Only the newest request counts: each load cancels the one before it, and page,
 * hasMore and refreshRequested are shared by these paths and the reply callback.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the home pager. Tab 0 is the Home feed; tab i is the followed interest whose keyword
 * is AppHelper.tags.get(i). The host activity must implement OnFlagCheckListener and
 * OnContentChangedListener (MultiViewAdapter3), and the view of its host must hold containerHome.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerViewContainer;
    @BindView(R.id.no_Data_View)
    LinearLayout no_Data_View;
    @BindView(R.id.no_inernet)
    LinearLayout no_inernet;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.horizontal_list)
    RecyclerView horizontal_list;
    @BindView(R.id.main_horizontal)
    LinearLayout main_horizontal;
    @BindView(R.id.try_again)
    Button try_again;
    @BindView(R.id.chooseTopics)
    Button chooseTopics;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Given to the adapter when it is created, and afterwards only cleared or appended to, never
     * reassigned, so the adapter and this fragment always refer to the same list.
     */
    private ArrayList<MultiViewRequest> items = new ArrayList<>();
    private MultiViewAdapter3 adapter;
    /**
     * The most recent request, kept so that the next load can cancel it.
     */
    private Call<Facts> factsCall;
    private String keyword;
    /**
     * Next page to request, starting at 1; it moves forward only when a reply brings stories.
     */
    private int page = 1;
    /**
     * The first empty reply sets this to false, which stops loads from scrolling until reload sets
     * it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set by reload; the next 200 reply clears items before adding to them and then sets this back
     * to false.
     */
    private boolean refreshRequested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragment_new, container, false);
        ButterKnife.bind(this, view);
        // The SelectedTab argument indexes AppHelper.tags, so the Bundle must carry it. An empty
        // keyword means loadStories sends no catname.
        keyword = AppHelper.tags.get(getArguments().getInt("SelectedTab"));
        // The pager keeps this fragment for its position, whose keyword may have changed: start over
        items.clear();
        page = 1;
        hasMore = true;
        try_again.setOnClickListener(this);
        chooseTopics.setOnClickListener(this);
        // Declared final so the scroll listener below can show or hide it.
        final TextView tapUpdate = view.findViewById(R.id.tapUpdate);
        tapUpdate.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycleViewReviewItem);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        adapter = new MultiViewAdapter3(getActivity(), items);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Near the end of the list: load the next page
                if (hasMore && layoutManager.findFirstVisibleItemPosition() >= items.size() - 3) {
                    loadStories();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling back up past the fourth story offers "tap to update"
                tapUpdate.setVisibility(dy < 0 && layoutManager.findFirstVisibleItemPosition() > 3 ? View.VISIBLE : View.GONE);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden at once rather than when the reply arrives.
                swipeRefreshLayout.setRefreshing(false);
                reload();
            }
        });
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.startShimmer();
        loadStories();
        return view;
    }

    private void reload() {
        // Nothing is cleared here. The old stories stay on screen until the next successful reply
        // replaces them.
        refreshRequested = true;
        hasMore = true;
        page = 1;
        loadStories();
    }

    /**
     * Home sends cat_id "0" alone; an interest tab adds its keyword as catname.
     */
    private void loadStories() {
        // When offline, the no-internet view appears only if nothing is shown yet. A list already
        // on screen stays, and page and hasMore do not change.
        if (!AppHelper.isNetworkAvailable(getActivity())) {
            if (items.size() == 0) {
                AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, true, false, false);
            }
            return;
        }
        NewsRequest request = new NewsRequest();
        request.setCat_id("0");
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(AppHelper.language);
        // An empty user id is sent when none is stored.
        request.setUserid(Prefs.getString("user_ID", ""));
        if (!keyword.isEmpty()) {
            request.setCatname(keyword);
            request.setShow_all("1");
        }
        request.setPage(String.valueOf(page));
        // Only the newest reply may change items. The cancelled call ends in onFailure, which
        // ignores it.
        if (factsCall != null) {
            factsCall.cancel();
        }
        factsCall = ApiClient.getInstance().getApiServices().factNewsList(request);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                // The shimmer stops on every reply. A non-200 reply then leaves items and the
                // views as they were.
                mShimmerViewContainer.stopShimmer();
                if (response.code() != 200) return;
                Facts facts = response.body();
                // The list is cleared only after a reply arrives. An empty reply to a refresh
                // therefore leaves items empty, and the empty state is shown.
                if (refreshRequested) {
                    items.clear();
                    refreshRequested = false;
                }
                // A null body, a null list or an empty list all count as the end of the feed.
                if (facts != null && facts.getFacts() != null && facts.getFacts().size() > 0) {
                    items.addAll(facts.getFacts());
                    // For example, after page 1 is added the next request asks for page 2.
                    page++;
                } else {
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();
                // Shows either the empty state or the list, depending on whether items is empty
                // after this reply.
                AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, false, items.isEmpty(), !items.isEmpty());
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // Nothing changes when the call was cancelled or when stories are already shown.
                // hasMore stays true, so a later scroll tries again.
                if (!call.isCanceled() && items.isEmpty()) {
                    AppHelper.showContentState(no_inernet, no_Data_View, mainView, mShimmerViewContainer, true, false, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_again:
                reload();
                break;
            // The prompt hides itself, page 1 is requested again, and the list jumps to the top;
            // the old stories stay until the reply replaces them.
            case R.id.tapUpdate:
                v.setVisibility(View.GONE);
                reload();
                layoutManager.scrollToPosition(0);
                break;
            case R.id.chooseTopics:
                // currentTab is set before the swap. FollowingFragment takes over containerHome,
                // and the back stack entry lets Back return to this feed.
                AppHelper.currentTab = "Main";
                getFragmentManager().beginTransaction()
                        .replace(R.id.containerHome, new FollowingFragment()).addToBackStack("1")
                        .commit();
                break;
        }
    }
}
