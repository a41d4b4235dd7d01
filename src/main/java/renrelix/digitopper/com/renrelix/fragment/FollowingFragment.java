/*
 * Shows the interests a user follows and lets them search for new ones on one screen. On creation
 * it builds a follow request from the stored language, user id and default category. loadFollowing
 * then fills the shared static followingItems list and a fresh InterestAdapter from the reply.
 * Each edit in the search box first filters that followed list locally. Once the text has two or
 * more characters, it also sends a search whose results go into a new adapter on liveRecyclerView.
 * Both loaders cancel any call still in flight before enqueueing, and tapping a search result
 * opens a dialog for its tag.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.InterestAdapter;
import renrelix.digitopper.com.renrelix.adapter.OnItemClickListener2;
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

public class FollowingFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreateView; every other view in this class is found with
     * findViewById instead.
     */
    @BindView(R.id.progress)
    ProgressBar progress;
    RecyclerView liveRecyclerView;
    SearchSuggestionAdapter newsAdapter;
    /**
     * Replaced by a new list on each search reply before the status is checked; setupItemClick
     * captures the list that belongs to the current adapter.
     */
    ArrayList<MultiViewRequest> searchResults;
    private Facts newsFacts;
    boolean newsLoadedEmpty;
    boolean hasMoreNews;
    boolean newsSearchStarted;
    boolean newsSearchCancelled;
    LinearLayoutManager newsLayoutManager;
    /**
     * The search in flight, kept so the next keystroke can cancel it.
     */
    private Call<Facts> newsSearchCall;
    int newsPage = 1, pageSize = 5;
    /* TabLayout*/
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] sectionTitles;
    private ImageView backButton;
    /*Following Object*/
    private RecyclerView followingList;
    private LinearLayoutManager followingLayoutManager;
    private Call<Facts_Interest> followingCall;
    boolean followingLoadedEmpty;
    boolean hasMoreFollowing;
    /**
     * Static, so it outlives this fragment instance and is the same list for any code that reads
     * FollowingFragment.followingItems; each following reply clears and refills it.
     */
    public static ArrayList<MultiViewInterest> followingItems = new ArrayList<>();
    private Facts_Interest followingFacts;
    boolean followingStarted;
    boolean followingCancelled;
    /**
     * Category sent with the first follow request and used for the search hint and the local
     * filter; only "1", "2" and "3" have hints.
     */
    private static String defaultCategory = "1";
    private EditText searchEditText;
    private InterestAdapter followingAdapter;
    int searchPage = 1, followingPage = 1;
    private SharedPreferences preferences;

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
        View view = inflater.inflate(R.layout.add_interest_view, container, false);

        // Must run before progress.setVisibility below, since progress is null until bound.
        ButterKnife.bind(this, view);
        // Loaded before the request below and setupSearchWatcher, which both read the language and
        // user id from it.
        preferences = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        sectionTitles = new String[]{
                getString(R.string.News),
                getString(R.string.Entertainment),
                getString(R.string.Knowledge)
        };

        backButton = (ImageView) view.findViewById(R.id.back_button);
        followingList = (RecyclerView) view.findViewById(R.id.followingList);
        searchEditText = (EditText) view.findViewById(R.id.edit_text_live);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        liveRecyclerView = (RecyclerView) view.findViewById(R.id.liveRecycler);

        backButton.setOnClickListener(this);

        //set up Following Layout Manager
        followingLayoutManager = new LinearLayoutManager(getActivity());
        followingList.setLayoutManager(followingLayoutManager);
        // Needs searchEditText, so it must come after the findViewById calls.
        updateSearchHint(defaultCategory);
        // Stays visible until the following call answers or fails; both callbacks hide it.
        progress.setVisibility(View.VISIBLE);
        FollowInterestRequestNew followInterestRequest = new FollowInterestRequestNew();
        followInterestRequest.setDeviceid(AppHelper.deviceId);
        followInterestRequest.setLanguage(preferences.getString("SELECTEDLANGUAGE", "0"));
        followInterestRequest.setUserid(preferences.getString("user_ID", ""));
        followInterestRequest.setCategory(defaultCategory);
        loadFollowing(followInterestRequest);
        // Registered after the load starts; until a non-empty reply creates followingAdapter,
        // typing only sends searches and skips the local filter.
        setupSearchWatcher();


        return view;


    }

    /**
     * Trims spaces and ignores case, so " 2 " picks hint_interest_search_ent; any value other than
     * "1", "2" or "3" leaves the current hint in place.
     */
    private void updateSearchHint(String category) {
        if (category.trim().equalsIgnoreCase("1")) {
            searchEditText.setHint(R.string.hint_interest_search_news);
        } else if (category.trim().equalsIgnoreCase("2")) {
            searchEditText.setHint(R.string.hint_interest_search_ent);
        } else if (category.trim().equalsIgnoreCase("3")) {
            searchEditText.setHint(R.string.hint_interest_search_kno);
        }
    }

    private void setupSearchWatcher() {
        // One request object serves every keystroke: language and device id are set once here, and
        // keyword, page, category id and user id are set again on each search.
        final SetInterestRequest setInterestRequest = new SetInterestRequest();
        setInterestRequest.setLanguage(preferences.getString("SELECTEDLANGUAGE", "0"));
        setInterestRequest.setDeviceid(AppHelper.deviceId);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // followingAdapter is null until the first non-empty following reply.
                if (followingAdapter != null) {
                    followingAdapter.filterByCategory(defaultCategory, String.valueOf(charSequence));
                    followingAdapter.notifyDataSetChanged();
                }

                // Example: typing "a" only filters the followed list; "ab" has length 2, so a
                // search is sent with keyword "ab", page searchPage and cat_id "0".
                if (charSequence.length() > 1) {
                    setInterestRequest.setKeyword(String.valueOf(charSequence));
                    setInterestRequest.setPage(String.valueOf(searchPage));
                    setInterestRequest.setCat_id("0");
                    setInterestRequest.setUserid(preferences.getString("user_ID", ""));
                    searchNews(setInterestRequest);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupItemClick() {
        // Set again after each response, because every response creates a new adapter. The list
        // is kept with it, since a later empty or failed response replaces searchResults.
        final ArrayList<MultiViewRequest> shownResults = searchResults;
        newsAdapter.setClickListener(new OnItemClickListener2() {
            @Override
            public void onClick(View view, int position) {

                // Hides the soft keyboard through this fragment's window token before the dialog
                // opens.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                SearchDialogFragment searchDialog = SearchDialogFragment.newInstance(shownResults.get(position).getTagName());
                searchDialog.show(fm, "fragment_edit_name");

            }
        });

    }


    private void searchNews(SetInterestRequest setInterestRequest) {

        // A cancelled Retrofit call reports to onFailure, which does nothing here, so a reply for
        // an older keyword cannot overwrite newer results.
        if (newsSearchCall != null)
            newsSearchCall.cancel();
        // Resets the page count only before the first search this fragment runs.
        if (!newsSearchStarted)
            newsPage = 1;

        newsSearchStarted = true;
        newsSearchCancelled = false;

        newsSearchCall = ApiClient.getInstance().getApiServices().newssearch(setInterestRequest);
        newsSearchCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                newsSearchStarted = true;

                try {
                    searchResults = new ArrayList<>();
                    // Any status other than 200 leaves the previous adapter and its items on
                    // screen.
                    if (response.code() == 200) {
                        newsFacts = response.body();
                        newsLoadedEmpty = false;
                        // A missing or empty facts list also keeps the old adapter, so the last
                        // non-empty results stay visible.
                        if (!(newsFacts.getFacts() != null && newsFacts.getFacts().size() > 0)) {
                            hasMoreNews = false;
                        } else {

                            if (newsFacts.getFacts().size() < 10)
                                hasMoreNews = false;
                            hasMoreNews = true;
                            searchResults.addAll(newsFacts.getFacts());
                            // Each non-empty reply gets its own adapter and layout manager instead
                            // of updating the old adapter's list.
                            newsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            newsAdapter = new SearchSuggestionAdapter(getActivity(), searchResults);
                            liveRecyclerView.setAdapter(newsAdapter);
                            liveRecyclerView.setLayoutManager(newsLayoutManager);
                            liveRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            liveRecyclerView.setHasFixedSize(true);
                            newsAdapter.notifyDataSetChanged();
                            // Reads the keyword from the shared request object, which holds the
                            // latest text typed, and trims it.
                            newsAdapter.filterItems(setInterestRequest.getKeyword().trim());
                            // Must come after the new adapter is created, because the click
                            // listener is attached to that adapter instance.
                            setupItemClick();
                            newsPage++;

                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a null body on a 200 reply, is printed, and the
                    // adapter on screen stays as it was.
                    e.printStackTrace();
                }
            }

            // Also reached when the next keystroke cancels this search; nothing on screen changes.
            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Public entry point to reload the followed interests for a given request; it cancels any
     * earlier load and replaces the whole list when the reply arrives.
     */
    public void loadFollowing(FollowInterestRequestNew followInterestRequestNew) {
        if (followingCall != null)
            followingCall.cancel();
        if (!followingStarted)
            followingPage = 1;

        followingStarted = true;
        followingCancelled = false;
        followingCall = ApiClient.getInstance().getApiServices().show_all_following(followInterestRequestNew);
        followingCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                followingStarted = true;
                try {
                    progress.setVisibility(View.GONE);
                    // Clears the shared list on every reply, before the status is checked, so
                    // items from an earlier load never mix with the new ones.
                    if (!followingItems.isEmpty()) {
                        followingItems.clear();

                    }

                    if (response.code() == 200) {
                        followingFacts = response.body();
                        followingLoadedEmpty = false;
                        if (!(followingFacts.getFacts() != null && followingFacts.getFacts().size() > 0)) {
                            hasMoreFollowing = false;
                        } else {
                            if (followingFacts.getFacts().size() < 10) {
                                hasMoreFollowing = false;
                            }
                            hasMoreFollowing = true;
                            followingItems.addAll(followingFacts.getFacts());
                            // A fresh adapter over the same static list; the search watcher
                            // filters through this field.
                            followingAdapter = new InterestAdapter(getActivity(), followingItems);
                            followingList.setAdapter(followingAdapter);
                            followingAdapter.notifyDataSetChanged();

                            followingPage++;
                        }
                    } else if (response.code() == 401) {
                        progress.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
                // Also reached when a newer load cancels this call, so the progress bar is hidden
                // either way.
                progress.setVisibility(View.GONE);
            }
        });
    }
}
