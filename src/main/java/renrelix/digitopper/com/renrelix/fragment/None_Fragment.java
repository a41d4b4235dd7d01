/*
 * Shows a paged, pull-to-refresh list of facts for one category, optionally narrowed by a source
 * and a category name taken from the fragment arguments. onCreateView binds the views and builds
 * one NewsRequest that lasts for the whole fragment. It then calls showCategory, which sets the
 * request's filters and header labels and calls loadFacts for the first page. loadFacts writes the
 * current page into that shared request, and fetchFacts sends it; each 200 reply that has rows is
 * added to items and advances page. Pull-to-refresh, the tap-to-update label and scrolling near
 * the end all go back through loadFacts, and refreshRequested decides whether the next reply
 * replaces the list or extends it.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.MainActivity;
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

public class None_Fragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.view_1)
    View view_1;
    @BindView(R.id.hash_Name)
    TextView hash_Name;
    @BindView(R.id.tapUpdate)
    TextView tapUpdate;
    @BindView(R.id.updating_layout)
    RelativeLayout updating_layout;
    @BindView(R.id.update_txt)
    TextView update_txt;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    @BindView(R.id.main_cat_name)
    TextView main_cat_name;
    @BindView(R.id.main_view_cat)
    View main_view_cat;

    RecyclerView recyclerView;
    /**
     * One request object is reused for every page. loadFacts overwrites show_all and page on each
     * call, while the filters set in showCategory stay on it across calls.
     */
    NewsRequest newsRequest;
    private Facts facts;
    /**
     * Holds the most recent call so that fetchFacts can cancel it before it starts another.
     */
    private Call<Facts> factsCall;
    private LinearLayoutManager layoutManager;
    private MultiViewAdapter3 adapter;
    /**
     * Changed in place by fetchFacts, and read by loadFacts and the scroll listener to decide
     * about the placeholder and about loading more. It is created once in setupRecyclerView and
     * passed to the adapter there.
     */
    private ArrayList<MultiViewRequest> items;
    private TextView publisherName;
    private TextView followingView;
    private ImageView backButton;
    private ImageView publisherImage;
    private ImageView filterView;
    SwipeRefreshLayout refreshLayout;
    boolean fetchInProgress, dataLoaded, hasMore, hasError;
    /**
     * page is the next page to request and starts at 1. fetchFacts increments it only after a 200
     * reply with at least one fact, and both refresh paths reset it to 1 first.
     */
    int page = 1, pageSize = 5;
    /**
     * When true, the next successful response replaces the list instead of appending to it. That
     * response clears it.
     */
    private boolean refreshRequested = false;
    /**
     * Copied from the arguments in onCreateView; showCategory reads them, so they must be set
     * before it runs.
     */
    private String catId, sourceId, catShowName;
    private TextView followersView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.publish_follow, container, false);
        // The @BindView fields, such as view_1 on the next line, stay null until this bind call.
        ButterKnife.bind(this, rootView);
        view_1.setVisibility(View.GONE);
        hash_Name.setVisibility(View.GONE);

        newsRequest = new NewsRequest();
        newsRequest.setDeviceid(AppHelper.deviceId);
        newsRequest.setLanguage(AppHelper.language);

        // The arguments must supply all four keys. showCategory calls trim and isEmpty on catId,
        // catShowName and catName without null checks.
        String catName = getArguments().getString("Cat_Name");
        catId = getArguments().getString("Cat_ID");
        sourceId = getArguments().getString("Source_Id");
        catShowName = getArguments().getString("Cat_Name_Show");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleViewReviewItem);
        refreshLayout = (SwipeRefreshLayout)
                rootView.findViewById(R.id.simpleSwipeRefreshLayout);

        publisherName = (TextView) rootView.findViewById(R.id.pub_name);
        followersView = (TextView) rootView.findViewById(R.id.followers);
        followingView = (TextView) rootView.findViewById(R.id.following);
        backButton = (ImageView) rootView.findViewById(R.id.backPress);
        publisherImage = (ImageView) rootView.findViewById(R.id.publisher_image);
        // The filter icon belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity. It stays unclickable while this fragment is shown, and
        // onPause makes it clickable again.
        filterView = (ImageView) getActivity().findViewById(R.id.filter);
        filterView.setClickable(false);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        tapUpdate.setOnClickListener(this);

        followingView.setVisibility(View.GONE);

        // Must run before showCategory, because showCategory ends in loadFacts, which reads items
        // and the adapter created here.
        setupRecyclerView();

        publisherImage.setVisibility(View.GONE);


        showCategory(catName);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    /**
     * Maps the arguments onto the shared request and the header labels, then starts the first
     * load. Cat_ID values 1, 2 and 3 each set MainActivity.searchQuery and the request's cat_id.
     * Any other value leaves both as they were, so main_cat_name shows whatever searchQuery last
     * held.
     */
    private void showCategory(String catName) {

        if (catId.trim().equalsIgnoreCase("1")) {
            MainActivity.searchQuery = "News";
            newsRequest.setCat_id("1");
        } else if (catId.trim().equalsIgnoreCase("2")) {
            MainActivity.searchQuery = "Ent";
            newsRequest.setCat_id("2");
        } else if (catId.trim().equalsIgnoreCase("3")) {
            MainActivity.searchQuery = "Kno";
            newsRequest.setCat_id("3");
        }
        main_cat_name.setText(MainActivity.searchQuery);
        main_view_cat.setVisibility(View.VISIBLE);
        main_cat_name.setVisibility(View.VISIBLE);


        // An empty show name hides the publisher label and the category strip and leaves sourceid
        // unset on the request. Otherwise the source id is added as a filter.
        if (catShowName.isEmpty() || catShowName.equalsIgnoreCase("")) {
            publisherName.setVisibility(View.GONE);
            main_view_cat.setVisibility(View.GONE);
        } else {
            publisherName.setText(catShowName);
            newsRequest.setSourceid(sourceId);
        }

        // In the same way, an empty catName hides the hashtag row and sends no catname filter.
        if (catName.isEmpty() || catName.equalsIgnoreCase("")) {
            view_1.setVisibility(View.GONE);
            hash_Name.setVisibility(View.GONE);

        } else {
            view_1.setVisibility(View.VISIBLE);
            hash_Name.setVisibility(View.VISIBLE);
            hash_Name.setText(catName);
            newsRequest.setCatname(catName);
        }

        // When neither the hashtag nor the publisher label is visible, the header uses a localized
        // string resource instead of searchQuery. For example, Cat_ID "2" with both names empty
        // shows R.string.entertainmet.
        if (hash_Name.getVisibility() == View.GONE && publisherName.getVisibility() == View.GONE) {
            if (catId.trim().equalsIgnoreCase("1"))
                main_cat_name.setText(getResources().getString(R.string.news));
            else if (catId.trim().equalsIgnoreCase("2"))
                main_cat_name.setText(getResources().getString(R.string.entertainmet));
            else if (catId.trim().equalsIgnoreCase("3"))
                main_cat_name.setText(getResources().getString(R.string.knowledge));
        }

        // page still holds its initial 1 here, so this requests the first page.
        loadFacts();
    }


    /**
     * Creates the list, the adapter and the layout manager, then wires pull-to-refresh and the
     * scroll listener. Both listeners read the items and layoutManager set here.
     */
    private void setupRecyclerView() {

        items = new ArrayList<>();
        adapter = new MultiViewAdapter3(getActivity(), items);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The banner appears at once with either the no-internet text or the updating
                // text. The delayed runnable below later checks which text was chosen here.
                updating_layout.setVisibility(View.VISIBLE);
                if (!AppHelper.isNetworkAvailable(getActivity())) {
                    update_txt.setText(getString(R.string.no_internet));
                } else {
                    update_txt.setText(getString(R.string.update_feed));
                    updating_layout.setVisibility(View.VISIBLE);
                }
                // After 1000 ms the spinner stops and page 1 is requested with refreshRequested
                // set, so that the reply replaces the list instead of adding to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, and getString
                        // needs an attached fragment, so the runnable stops here.
                        if (!isAdded()) return;
                        {
                            refreshRequested = true;
                            refreshLayout.setRefreshing(false);
                            page = 1;
                            // Only the updating text is hidden here. The no-internet banner stays
                            // visible while loadFacts still runs, and only a later onResponse
                            // hides it.
                            if (update_txt.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_feed).trim())) {
                                updating_layout.setVisibility(View.GONE);
                            }

                            loadFacts();
                        }
                    }
                }, 1000);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load the next page once the list is scrolled near its end
                if (layoutManager.findLastVisibleItemPosition() >= items.size() - 3) {
                    // This fires on every scroll-state change while the last visible row is
                    // within 3 of the end, e.g. position 7 with 10 items. Repeated calls are
                    // expected, and fetchFacts cancels the previous request each time.
                    tapUpdate.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);
                    // When offline, no request is made and the banner shows the no-internet text
                    // instead.
                    if (AppHelper.isNetworkAvailable(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadFacts();
                    } else {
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
     * The shimmer placeholder shows only while the list is empty, so a refresh over an existing
     * list keeps the old rows visible until the reply clears them. show_all and the current page
     * are then written into the shared request; for example, page is 3 after two successful
     * replies with rows.
     */
    private void loadFacts() {
        if (items.size() == 0) {
            shimmer_view_container.setVisibility(View.VISIBLE);
        }
        newsRequest.setShow_all("1");
        newsRequest.setPage(String.valueOf(page));
        fetchFacts(newsRequest);
    }

    /**
     * Sends the request asynchronously through Retrofit. On Android the callbacks run on the main
     * thread, so they change views directly.
     */
    private void fetchFacts(NewsRequest request) {
        if (factsCall != null) {
            factsCall.cancel();
        }

        fetchInProgress = true;
        dataLoaded = false;
        factsCall = ApiClient.getInstance().getApiServices().factNewsList(request);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                fetchInProgress = true;

                try {
                    // The loading indicators are hidden for any HTTP code, not only 200, and
                    // before the body is read.
                    shimmer_view_container.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    updating_layout.setVisibility(View.GONE);

                    if (response.code() == 200) {

                        facts = response.body();

                        // The refresh reply clears the flag, even when the list was empty.
                        if (refreshRequested) {
                            // Clearing here, and not when the refresh starts, keeps the old rows
                            // on screen until new data arrives.
                            items.clear();
                            refreshRequested = false;
                        }
                        hasError = false;
                        if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                            if (facts.getFacts().size() < 10)
                                hasMore = false;
                            hasMore = true;
                            // New rows are added in server order after the existing ones; for
                            // example, a second page of 10 leaves items holding 20.
                            items.addAll(facts.getFacts());
                            adapter.notifyDataSetChanged();

                            // page is incremented as the last step and only when a page brought
                            // rows. An empty reply, or an exception before this step, leaves the
                            // same page to be requested by the next load.
                            page++;
                        } else {
                            hasMore = false;
                        }
                    }

                } catch (Exception e) {
                    // The exception is logged and the shimmer is hidden again; nothing else is
                    // rolled back.
                    e.printStackTrace();
                    shimmer_view_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // This also runs when a newer fetchFacts cancels this call. Only the shimmer is
                // hidden, so page, items and any visible banner or progress bar stay as they were.
                shimmer_view_container.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onClick(View view) {

        // Tapping the update label resets to page 1 with refreshRequested set, so the reply
        // replaces the list.
        if (view.getId() == R.id.tapUpdate) {
            tapUpdate.setVisibility(View.GONE);
            page = 1;
            refreshRequested = true;
            loadFacts();
            // The scroll happens at once, before the reply arrives, so the old list shows from its
            // top until it is replaced.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the activity's filter icon disabled each time this fragment returns to the front;
        // onPause makes it clickable again.
        if (filterView != null)
            filterView.setClickable(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (filterView != null)
            filterView.setClickable(true);
    }
}
