/*
 * Drives a search screen with two modes: a live mode, where typing fetches keyword suggestions and
 * filters the followed-interest list, and a front mode, which shows paged search results narrowed
 * by category. onCreateView wires the views and listeners and starts the followed-interest
 * request. It then either runs a results search for AppHelper.searchKeyword or opens live mode.
 * Suggestion and result requests share one Retrofit call field, so each new request of either kind
 * cancels the previous one. Results build up in allResults across pages, searchResults is handed
 * to the results adapter, and the category picked in the header row or the tabs narrows what is
 * shown.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.CategoryHeadAdapter;
import renrelix.digitopper.com.renrelix.adapter.InterestAdapter;
import renrelix.digitopper.com.renrelix.adapter.OnItemClickListener2;
import renrelix.digitopper.com.renrelix.adapter.SearchAdapter;
import renrelix.digitopper.com.renrelix.adapter.SearchSuggestionAdapter;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, OnItemClickListener2 {
    /**
     * Static, so its count is shared by every instance of this fragment in the process and is not
     * reset when the view is recreated. It starts at 8 and the scroll listener in setupRecyclers
     * sets it to 15 after each page load it triggers.
     */
    public static int scrollCounter = 8;
    public TabLayout tabLayout;
    RelativeLayout noResultLayout;
    /**
     * Request state flags: the search ones are set by searchFacts and searchNews, the following
     * ones by loadFollowing. searchInProgress and followingRequested decide whether tagPage and
     * followingPage go back to 1 on a new request.
     */
    boolean resultsStale;
    boolean hasMoreResults;
    boolean searchInProgress;
    boolean requestFailed;
    boolean followingLoading;
    boolean hasMoreFollowing;
    boolean followingRequested;
    boolean followingFailed;
    /**
     * Advanced after each non-empty suggestion reply. It is set back to 1 by showFrontList and
     * showLiveSearch, and by searchNews only while no search of either kind has started.
     */
    int tagPage = 1;
    int pageLimit = 5;
    /**
     * Page number sent with the next results request. searchFacts advances it after each non-empty
     * reply; a new search, showFrontList or showLiveSearch puts it back to 1.
     */
    int searchPage = 1;
    /**
     * Seeded from AppHelper.searchKeyword in onCreateView; a non-empty value starts a results
     * search at once instead of opening live mode.
     */
    String keyword = "";
    int followingPage = 1;
    @BindView(R.id.loaderProgress)
    ProgressBar loaderProgress;
    @BindView(R.id.loaderMore)
    ProgressBar loaderMore;
    @BindView(R.id.no_result_View)
    LinearLayout no_result_View;
    @BindView(R.id.followingList)
    RecyclerView followingList;
    private ImageView backButton;
    private EditText frontEditText;
    private EditText liveEditText;
    private LinearLayout frontLayout;
    private LinearLayout liveLayout;
    private LinearLayout frontListLayout;
    private String[] categoryTitles;
    private RecyclerView frontRecycler;
    private RecyclerView liveRecycler;
    private RecyclerView horizontalRecycler;
    private ViewPager viewPager;
    private SearchSuggestionAdapter tagAdapter;
    private SearchAdapter resultsAdapter;
    private InterestAdapter followingAdapter;
    private ArrayList<MultiViewRequest> tagItems;
    private ArrayList<MultiViewRequest> searchResults;
    /**
     * Every page fetched for the current search, unfiltered. Choosing a category first passes it
     * to the adapter's replaceItems and only then filters, so a category switch starts from the
     * full set rather than from the previous filter.
     */
    private ArrayList<MultiViewRequest> allResults;
    /**
     * Shared by searchFacts and searchNews. Each one cancels the call held here before starting
     * its own, so only the latest request of either kind keeps running.
     */
    private Call<Facts> searchCall;
    private Facts searchResponse;
    private LinearLayoutManager frontLayoutManager;
    private LinearLayout mainLayout;
    LinearLayoutManager tagLayoutManager;
    private LinearLayout searchDataContainer;
    private LinearLayout liveListLayout;
    private LinearLayoutManager followingLayoutManager;
    private int pendingOffset = 0;
    private Call<Facts_Interest> followingCall;
    private Facts_Interest followingFacts;
    /**
     * Refilled from each non-empty followed-interest reply, and a new InterestAdapter is built
     * over it each time.
     */
    private ArrayList<MultiViewInterest> followingItems = new ArrayList<>();
    /**
     * Category position as a string, where "0" means all categories. It is set by the header row
     * and by the tabs, sent with each search, and used to filter incoming pages.
     */
    private String categoryId = "0";

    /**
     * The category titles must be built before setupRecyclers at the end hands them to the header
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.search_frag, container, false);
        ButterKnife.bind(this, view);
        categoryTitles = new String[]{
                getString(R.string.all),
                getString(R.string.News),
                getString(R.string.Entertainment),
                getString(R.string.Knowledge),
        };
        mainLayout = view.findViewById(R.id.mainLayout);
        noResultLayout = view.findViewById(R.id.no_result);
        searchDataContainer = view.findViewById(R.id.searchDataContainer);
        frontEditText = view.findViewById(R.id.edit_text_front);
        liveEditText = view.findViewById(R.id.edit_text_live);
        frontLayout = view.findViewById(R.id.frontLay);
        liveLayout = view.findViewById(R.id.liveLay);
        frontListLayout = view.findViewById(R.id.frontList);
        liveListLayout = view.findViewById(R.id.liveList);
        backButton = view.findViewById(R.id.back_button);
        frontRecycler = view.findViewById(R.id.frontRecycler);
        liveRecycler = view.findViewById(R.id.liveRecycler);
        horizontalRecycler = view.findViewById(R.id.hori_recycler);
        tabLayout = view.findViewById(R.id.tabsNew);
        viewPager = view.findViewById(R.id.viewPager);
        keyword = AppHelper.searchKeyword;
        followingLayoutManager = new LinearLayoutManager(getActivity());
        followingList.setLayoutManager(followingLayoutManager);
        // Followed interests are requested for category "0" at once. Their adapter, and so the
        // filtering done while typing, exists only after a non-empty reply.
        FollowInterestRequestNew followInterestRequestNew = new FollowInterestRequestNew();
        followInterestRequestNew.setDeviceid(AppHelper.deviceId);
        followInterestRequestNew.setLanguage(AppHelper.language);
        followInterestRequestNew.setCategory("0");
        loadFollowing(followInterestRequestNew);

        // With a preset keyword, the front header is hidden, the live field is filled and a page-1
        // results search starts with the main loader shown.
        if (!keyword.isEmpty()) {
            searchPage = 1;
            tagPage = 1;
            frontLayout.setVisibility(View.GONE);
            frontListLayout.setVisibility(View.GONE);
            liveListLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.VISIBLE);
            liveEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The text is set before the TextWatcher is attached further down, so filling the
            // field here does not fire a suggestion request.
            liveEditText.setText(keyword);

            AppHelper.hideKeyboard(getActivity());
            frontListLayout.setVisibility(View.VISIBLE);
            SetInterestRequest setInterestRequest = new SetInterestRequest();
            setInterestRequest.setPage(String.valueOf(searchPage));
            setInterestRequest.setLanguage(AppHelper.language);
            setInterestRequest.setDeviceid(AppHelper.deviceId);
            setInterestRequest.setKeyword(keyword);
            setInterestRequest.setCat_id(categoryId);
            loaderProgress.setVisibility(View.VISIBLE);
            searchFacts(setInterestRequest);
        } else {
            showLiveSearch();
        }

        backButton.setOnClickListener(this);
        // Touching the front field hands input to the live field. Returning false lets the touch
        // go on to the view's normal handling.
        frontEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showLiveSearch();
                frontEditText.setFocusable(false);
                frontEditText.setClickable(false);
                frontEditText.clearFocus();

                liveEditText.setClickable(true);
                liveEditText.findFocus();
                liveEditText.setFocusable(true);
                return false;
            }
        });

        // Any editor action starts a fresh results search at page 1, with both result lists
        // emptied so pages of the previous keyword are not mixed in. Returning false leaves the
        // keyboard's default action to run.
        liveEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchPage = 1;
                searchResults.clear();
                allResults.clear();
                AppHelper.hideKeyboard(getActivity());
                frontListLayout.setVisibility(View.VISIBLE);
                SetInterestRequest setInterestRequest = new SetInterestRequest();
                setInterestRequest.setPage(String.valueOf(searchPage));
                setInterestRequest.setLanguage(AppHelper.language);
                setInterestRequest.setDeviceid(AppHelper.deviceId);
                setInterestRequest.setKeyword(liveEditText.getText().toString());
                setInterestRequest.setCat_id(categoryId);
                loaderProgress.setVisibility(View.VISIBLE);
                searchFacts(setInterestRequest);
                return false;
            }
        });

        // One request object is reused by every keystroke; only keyword, page and category are
        // rewritten before each suggestion request.
        final SetInterestRequest setInterestRequest = new SetInterestRequest();
        setInterestRequest.setLanguage(AppHelper.language);
        setInterestRequest.setDeviceid(AppHelper.deviceId);

        liveEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the followed-interest list. Otherwise that list is filtered
                // by the typed text, but only once its adapter exists.
                if (s.length() == 0) {

                    followingList.setVisibility(View.GONE);
                } else {
                    if (followingAdapter != null) {
                        if (s.length() > 0) {
                            followingList.setVisibility(View.VISIBLE);
                            followingAdapter.filterByCategory("", String.valueOf(s));
                            followingAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs on every change, so each keystroke also puts searchPage and tagPage back to
                // 1.
                showLiveSearch();
                // Suggestions are fetched only from two characters on: "a" fetches nothing, "ab"
                // does.
                if (s.length() > 1) {
                    setInterestRequest.setKeyword(String.valueOf(s));
                    setInterestRequest.setPage(String.valueOf(searchPage));
                    setInterestRequest.setCat_id(categoryId);
                    searchNews(setInterestRequest);
                    no_result_View.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Creates the result lists that the callbacks started above fill. Retrofit on Android
        // delivers those callbacks on the main thread after this method has returned, so the lists
        // exist by the time they run.
        setupRecyclers();

        return view;
    }

    /**
     * Switches to result mode: the front header and results list are shown, the live field and
     * suggestions are hidden, the page counters are reset and both loaders are hidden.
     */
    private void showFrontList() {
        searchPage = 1;
        tagPage = 1;
        frontLayout.setVisibility(View.VISIBLE);
        frontListLayout.setVisibility(View.VISIBLE);
        liveListLayout.setVisibility(View.GONE);
        liveLayout.setVisibility(View.GONE);
        loaderProgress.setVisibility(View.GONE);
        // A page request cancelled by a suggestion request leaves its loader to be hidden here.
        loaderMore.setVisibility(View.GONE);
    }

    /**
     * Switches to live mode and shows the soft keyboard on the live field through toggleSoftInput.
     * It is also called on each text change, so the page counters reset and the keyboard toggle
     * repeats on every keystroke.
     */
    private void showLiveSearch() {
        searchPage = 1;
        tagPage = 1;
        frontLayout.setVisibility(View.GONE);
        frontListLayout.setVisibility(View.GONE);
        liveListLayout.setVisibility(View.VISIBLE);
        liveLayout.setVisibility(View.VISIBLE);
        liveEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * Creates the three result lists and wires the results list, the category header row and
     * paging on scroll. The results adapter is given searchResults, so later code edits that list
     * and notifies the adapter instead of replacing it.
     */
    private void setupRecyclers() {

        tagItems = new ArrayList<>();
        searchResults = new ArrayList<>();
        allResults = new ArrayList<>();
        resultsAdapter = new SearchAdapter(getActivity(), searchResults);
        frontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        frontRecycler.setLayoutManager(frontLayoutManager);
        frontRecycler.setItemAnimator(new DefaultItemAnimator());
        frontRecycler.setHasFixedSize(true);
        frontRecycler.setAdapter(resultsAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        CategoryHeadAdapter categoryHeadAdapter = new CategoryHeadAdapter(getActivity(), categoryTitles);
        horizontalRecycler.setAdapter(categoryHeadAdapter);
        horizontalRecycler.setLayoutManager(linearLayoutManager);
        horizontalRecycler.setItemAnimator(new DefaultItemAnimator());
        horizontalRecycler.setHasFixedSize(true);
        categoryHeadAdapter.notifyDataSetChanged();

        // A category row filters the shown results by its position; "All" restores every result.
        categoryHeadAdapter.setClickListener(new OnItemClickListener2() {
            @Override
            public void onClick(View view, int position) {
                // Position doubles as the category id; position 0 only restores the full set
                // without filtering.
                categoryId = String.valueOf(position);
                resultsAdapter.replaceItems(allResults);
                if (position > 0) resultsAdapter.filterItems(categoryId);
            }
        });

        frontRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging counts scroll state changes, not positions. Once the adapter holds more
                // than 15 items, each change lowers the counter. From its start of 8, the eighth
                // change loads page searchPage; after that, 15 more changes are needed for the
                // next page.
                if (resultsAdapter.getItemCount() > 15) {
                    // Load the next page after a number of scroll state changes
                    scrollCounter = scrollCounter - 1;
                    if (scrollCounter == 0) {
                        scrollCounter = 15;
                        SetInterestRequest setInterestRequest = new SetInterestRequest();
                        setInterestRequest.setPage(String.valueOf(searchPage));
                        setInterestRequest.setLanguage(AppHelper.language);
                        setInterestRequest.setDeviceid(AppHelper.deviceId);
                        // searchFacts mirrors each searched keyword, also a tapped tag's, into the
                        // front field, so the next page is of the same search.
                        setInterestRequest.setKeyword(frontEditText.getText().toString());
                        setInterestRequest.setCat_id(categoryId);
                        loaderMore.setVisibility(View.VISIBLE);
                        searchFacts(setInterestRequest);
                    }

                }
            }
        });
    }

    /**
     * Sets the tap handler on the current tagAdapter. searchNews builds a new adapter for each
     * reply, so it calls this again every time. A tapped suggestion's tag name becomes the keyword
     * of a fresh results search in result mode.
     */
    private void setupTagClick() {
        tagAdapter.setClickListener(new OnItemClickListener2() {
            @Override
            public void onClick(View view, int position) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                showFrontList();
                SetInterestRequest setInterestRequest = new SetInterestRequest();
                setInterestRequest.setLanguage(AppHelper.language);
                setInterestRequest.setDeviceid(AppHelper.deviceId);
                setInterestRequest.setKeyword(tagItems.get(position).getTagName());
                setInterestRequest.setCat_id(categoryId);
                AppHelper.hideKeyboard(getActivity());
                // Both lists are emptied so results of the previous keyword are not kept alongside
                // the new ones.
                if (!searchResults.isEmpty()) {
                    searchResults.clear();
                }
                allResults.clear();
                loaderProgress.setVisibility(View.VISIBLE);
                searchFacts(setInterestRequest);
            }
        });
    }

    /**
     * Requests one page of results for the request's keyword and appends it. A 200 reply with
     * facts adds them to both lists, reapplies the category filter and advances searchPage. A 200
     * reply with none shows the no-result view in result mode. Any other code only hides the
     * loaders.
     */
    private void searchFacts(SetInterestRequest setInterestRequest) {
        if (searchCall != null)
            searchCall.cancel();

        // The keyword is copied into the front field first, because the scroll listener reads that
        // field to request the next page.
        frontEditText.setText(setInterestRequest.getKeyword());
        searchInProgress = true;
        requestFailed = false;
        // The saved user id is added to every request, as an empty string when none is stored.
        setInterestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        searchCall = ApiClient.getInstance().getApiServices().newsfactsearch(setInterestRequest);
        searchCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                searchInProgress = true;
                try {
                    loaderProgress.setVisibility(View.GONE);
                    loaderMore.setVisibility(View.GONE);
                    // Exceptions while handling the reply, such as a 200 with no body, are caught
                    // and printed below; the loaders are already hidden by then.
                    if (response.code() == 200) {
                        searchResponse = response.body();
                        resultsStale = false;
                        if (searchResponse.getFacts() != null && searchResponse.getFacts().size() > 0) {
                            if (searchResponse.getFacts().size() < 10) {
                                hasMoreResults = false;

                            }
                            no_result_View.setVisibility(View.GONE);
                            hasMoreResults = true;
                            searchResults.addAll(searchResponse.getFacts());
                            // allResults keeps every page of this search. It is what the All tab
                            // restores.
                            allResults.addAll(searchResponse.getFacts());
                            resultsAdapter.notifyDataSetChanged();
                            // A page fetched while a category is chosen is filtered straight away,
                            // so it matches what the category selection shows.
                            if (!categoryId.equalsIgnoreCase("0")) {
                                resultsAdapter.filterItems(categoryId);
                            }
                            resultsAdapter.notifyDataSetChanged();
                            // Advanced only on a non-empty page, so an empty reply leaves the next
                            // request at the same page.
                            searchPage = searchPage + 1;

                        } else {
                            hasMoreResults = false;
                            frontListLayout.setVisibility(View.VISIBLE);
                            liveListLayout.setVisibility(View.GONE);
                            no_result_View.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // A call cancelled by a newer request leaves the view to that request.
                if (!call.isCanceled() && isAdded()) {
                    loaderProgress.setVisibility(View.GONE);
                    loaderMore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches keyword suggestions for the live list. Each non-empty 200 reply replaces tagItems,
     * builds a fresh suggestion adapter and layout manager, narrows it to the trimmed keyword and
     * reattaches the tap handler. Any reply first empties searchResults, the list handed to the
     * results adapter. Failures are ignored.
     */
    private void searchNews(SetInterestRequest setInterestRequest) {
        if (searchCall != null)
            searchCall.cancel();

        no_result_View.setVisibility(View.GONE);
        // searchFacts and searchNews both set searchInProgress and nothing in this class clears
        // it, so tagPage resets here only before the first search of either kind.
        if (!searchInProgress) {
            tagPage = 1;
        }
        searchInProgress = true;
        requestFailed = false;
        setInterestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        searchCall = ApiClient.getInstance().getApiServices().newssearch(setInterestRequest);
        searchCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                searchInProgress = true;
                try {
                    if (!searchResults.isEmpty()) {
                        searchResults.clear();
                    }
                    if (response.code() == 200) {
                        searchResponse = response.body();
                        resultsStale = false;
                        tagItems.clear();
                        if (searchResponse.getFacts() != null && searchResponse.getFacts().size() > 0) {
                            if (searchResponse.getFacts().size() < 10) {
                                hasMoreResults = false;

                            }
                            no_result_View.setVisibility(View.GONE);
                            hasMoreResults = true;
                            tagItems.addAll(searchResponse.getFacts());
                            tagLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            tagAdapter =
                                    new SearchSuggestionAdapter(getActivity(), tagItems);
                            liveRecycler.setAdapter(tagAdapter);
                            liveRecycler.setLayoutManager(tagLayoutManager);
                            liveRecycler.setItemAnimator(new DefaultItemAnimator());
                            liveRecycler.setHasFixedSize(true);
                            tagAdapter.notifyDataSetChanged();
                            tagAdapter
                                    .filterItems(setInterestRequest.getKeyword().trim());
                            // Must follow the adapter creation above, since the handler is set on
                            // whatever tagAdapter currently holds.
                            setupTagClick();
                            tagPage = tagPage + 1;

                        } else {
                            hasMoreResults = false;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
            }
        });
    }

    /**
     * Back returns to result mode with the keyboard and the no-result view hidden.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_button:
                showFrontList();
                AppHelper.hideKeyboard(getActivity());
                no_result_View.setVisibility(View.GONE);
                break;
            case R.id.search_expanded_edit_text:
                showLiveSearch();
                break;
        }
    }

    /**
     * Selecting a tab recolours its label and makes its position the category. A non-zero category
     * filters the adapter's current items, without restoring allResults first as the header row
     * does. Tab 0 restores allResults, which is skipped while nothing has been fetched.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView categoryTV = tabView.findViewById(R.id.categoryTV);
            categoryTV.setTextColor(Color.parseColor("#000000"));
            categoryId = String.valueOf(tab.getPosition());
            if (!(categoryId.equalsIgnoreCase("0"))) {
                if (resultsAdapter != null) {
                    resultsAdapter.filterItems(categoryId);
                    resultsAdapter.notifyDataSetChanged();
                }

            } else {
                if (resultsAdapter != null && !allResults.isEmpty()) {
                    resultsAdapter.replaceItems(allResults);
                    resultsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A deselected tab's label goes back to grey.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView categoryTV = tabView.findViewById(R.id.categoryTV);
            categoryTV.setTextColor(Color.parseColor("#6e6e6e"));
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.e("TabSelection", "onTabReselected");
    }

    /**
     * Required by OnItemClickListener2; clicks are handled by the listeners set on the individual
     * adapters instead.
     */
    @Override
    public void onClick(View view, int position) {

    }

    /**
     * Fetches the followed interests for the live list. It cancels any earlier call and adds the
     * saved user id. On a non-empty 200 reply it replaces followingItems, installs a new
     * InterestAdapter and advances followingPage; empty replies and failures change no list.
     */
    public void loadFollowing(final FollowInterestRequestNew followInterestRequestNew) {
        if (followingCall != null) {
            followingCall.cancel();
        }

        // followingRequested is never cleared in this class, so followingPage resets only before
        // the first request.
        if (!followingRequested) {
            followingPage = 1;
        }
        followingRequested = true;
        followingFailed = false;

        followInterestRequestNew.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        followingCall = ApiClient.getInstance().getApiServices().show_all_following(followInterestRequestNew);
        followingCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                followingRequested = true;
                try {
                    if (!followingItems.isEmpty()) {
                        followingItems.clear();
                    }
                    if (response.code() == 200) {
                        followingFacts = response.body();
                        followingLoading = false;
                        if (followingFacts.getFacts() != null && followingFacts.getFacts().size() > 0) {
                            if (followingFacts.getFacts().size() < 10) {
                                hasMoreFollowing = false;

                            }
                            hasMoreFollowing = true;
                            followingItems.addAll(followingFacts.getFacts());
                            followingAdapter = new InterestAdapter(getActivity(), followingItems);
                            followingList.setAdapter(followingAdapter);
                            followingAdapter.notifyDataSetChanged();

                            followingPage = followingPage + 1;

                        } else {
                            hasMoreFollowing = false;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
            }
        });
    }
}
