/*
 * Runs the app's main screen: a bottom navigation bar switches between a home area and a child
 * container that shows following, search, inbox or settings fragments. The home area holds a tab
 * strip of followed interests and a paged news list. onCreateView binds the views and reads the
 * stored device id and language. It then builds the tabs from a saved following list, or asks the
 * server for that list, and requests the first news page. Scrolling, pull-to-refresh, the retry
 * views and host callbacks all reload through loadNews, which keeps pageNumber, canLoadMore and
 * refreshTriggered in step. Tab titles, keywords and pages live in static lists on AppHelper that
 * the pager adapter reads, so those lists are rebuilt before each new adapter is set. onStart
 * reads the openSettings and openInbox flags to jump straight to a tab when the screen returns.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.adapter.HomePagerAdapter;
import renrelix.digitopper.com.renrelix.host.BaseFragment;
import renrelix.digitopper.com.renrelix.host.OnBookmarksClearedListener;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnCountChangedListener;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.host.OnStateChangedListener;
import renrelix.digitopper.com.renrelix.host.OnToggledListener;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.views.activity.MainViewSlider;
import renrelix.digitopper.com.renrelix.views.activity.SearchResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for tab selection, clicks and each host interface, so the
 * activity and child fragments call back into it directly. onStateChanged and onTabReselected do
 * nothing.
 */
public class MainFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, OnFlagCheckListener, OnContentChangedListener, OnBookmarksClearedListener, OnStateChangedListener, OnResultReceivedListener, OnToggledListener {
    private ProgressBar loadingBar;
    private TextView tapUpdateText;
    private TabLayout tabLayout;
    /**
     * Static handle to the tab strip of the most recently created view, assigned in
     * setupTabsAndList so other classes can reach it.
     */
    public static TabLayout sharedTabLayout;
    private ViewPager viewPager;
    private FrameLayout homeContainer, fragmentContainer;
    /**
     * Static copy of the latest adapter made by setupPagerAdapter; it is replaced each time the
     * pager is rebuilt.
     */
    public static HomePagerAdapter sharedPagerAdapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Search text, reset to empty each time this fragment resumes.
     */
    public static String query = "";
    /**
     * Set to false whenever a child fragment is placed in the container.
     */
    public static boolean containerVisible;
    private ArrayList<MultiViewRequest> feedItems;
    private MultiViewAdapter3 feedAdapter;
    private  RelativeLayout updatingLayout;
    private TextView updateText;
    private View badgeView;
    /**
     * Last tab position chosen, recorded by onTabSelected only when the tab has a custom view.
     */
    public static int selectedTabPosition;
    /**
     * Set by the navigation handler: 1 following, 2 search, 3 notification, 4 settings. It becomes
     * 0 only when home is chosen while openSettings is "yes".
     */
    public static int currentTab;
    /**
     * Stays null until setupPagerAdapter runs; the try-again handler uses null to mean the
     * following list never arrived.
     */
    private HomePagerAdapter tabPagerAdapter;
    public static ArrayList<MultiViewRequest> multiViewRequests = new ArrayList<>();
    /**
     * Set by the navigation handler and showDefaultFragment. tabBarVisible turns false only when
     * settings is chosen.
     */
    public boolean homeTabActive = true, feedTabActive = true, tabBarVisible = true;
    private BroadcastReceiver registrationReceiver;
    BottomNavigationViewEx bottomNav;
    @BindView(R.id.chooseTopics)
    Button chooseTopics;
    @BindView(R.id.try_again)
    Button try_again;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.no_inernet)
    LinearLayout no_inernet;
    @BindView(R.id.no_Data_View)
    LinearLayout no_Data_View;
    @BindView(R.id.pagerView)
    LinearLayout pagerView;
    @BindView(R.id.mShimmerViewContainer)
    ShimmerFrameLayout mShimmerViewContainer;
    @BindView(R.id.pinInterest)
    RelativeLayout pinInterest;
    @BindView(R.id.filter)
    ImageView filter;
    @BindView(R.id.horizontal_list)
    RecyclerView horizontal_list;
    @BindView(R.id.main_horizontal)
    LinearLayout main_horizontal;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayoutManager layoutManager;
    /**
     * Set by accepts and read after a permission denial, to decide whether the dialog pointing to
     * app settings is shown.
     */
    public static boolean storagePermissionPending = false;
    /**
     * When true, the next 200 response from loadNews replaces feedItems instead of appending to
     * them; any 200 response resets it.
     */
    private boolean refreshTriggered = false;
    private Fragment currentFragment = null;
    String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private ArrayList<MultiViewInterest> followingItems = new ArrayList<>();
    private ArrayList<MultiViewInterest> filteredItems = new ArrayList<>();
    /**
     * requestStarted becomes true on the first following request, after which followingPage is no
     * longer reset to 1.
     */
    boolean hasEmptyState, hasMorePages, requestStarted, requestCancelled;
    /**
     * Starts at 1 and rises after each non-empty following response.
     */
    int followingPage = 1;
    ArrayList<MultiViewInterest> unfollowedInterests = new ArrayList<>();
    ArrayList<MultiViewInterest> followedInterests = new ArrayList<>();
    /**
     * Gates scroll-triggered loads. loadNews clears it before each request, so further scroll
     * events do not start a duplicate request while one is in flight.
     */
    private boolean canLoadMore = true;
    int topicPage = 1;
    private Facts_Interest factsResponse;
    /**
     * Kept so that a new following request can cancel the one still in flight.
     */
    private Call<Facts_Interest> followingCall;
    Animation slideUpAnim, slideDownAnim;
    /**
     * Cast from the host activity in onCreateView, so the activity must implement
     * OnCountChangedListener or that cast throws ClassCastException.
     */
    public OnCountChangedListener activityCallback;
    FragmentManager childFragmentManager;
    private View rootView;
    @Override
    public void onResume() {
        super.onResume();
        SearchResults.isResumed = false;
        query = "";
        AppHelper.searchKeyword = "";
        applyLocale();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        applyLocale();
    }

    /**
     * Reads "Current_Locale" from the Prefs store, defaulting to "en". It makes that locale the
     * JVM default and pushes a new Configuration holding it to the base context's resources. It
     * always returns true, and the callers ignore the value.
     */
    private boolean applyLocale(){
        Locale locale = new Locale(com.pixplicity.easyprefs.library.Prefs.getString("Current_Locale", "en")); //Gets the saved locale
        Locale.setDefault(locale); //Sets the locale
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics()); //Changes your apps locale
        return true;

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        // Runs after onCreateView, so bottomNav, preferences and childFragmentManager are already
        // set. openSettings stays "yes" here, so settings is shown again on every start until the
        // home, following or notification item sets it to "no".
        super.onStart();
        if (AppHelper.openSettings.equalsIgnoreCase("yes")){
            // Unlike applyLocale, this reads "Current_Locale" from the "RenreLix" preferences
            // store.
            setLocale(preferences.getString("Current_Locale", "en"));
            bottomNav.setCurrentItem(4);
            SettingsFragment fragment = new SettingsFragment();
            childFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            getActivity().overridePendingTransition(0, 0);
        }


        // openInbox is consumed here, so the inbox is shown only once for each time the flag is
        // set.
        if (AppHelper.openInbox){
            AppHelper.openInbox = false;
            bottomNav.setCurrentItem(3);
            InboxFragment fragment = new InboxFragment();
            childFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            getActivity().overridePendingTransition(0, 0);
        }
    }
    /**
     * Changes the fragment's own Configuration in place, keeping its other fields, and differs
     * from applyLocale, which builds a fresh Configuration.
     */
    private void setLocale(String lang) {

        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(lang));
        res.updateConfiguration(conf, dm);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_main, container, false);
        // Binding must come first, because the @BindView fields such as pagerView,
        // mShimmerViewContainer and homeClick are used below.
        ButterKnife.bind(this, this.rootView);
        // The "RenreLix" store is private to the app and supplies the user id, language and device
        // id for every request built here.
        preferences = getActivity().getApplicationContext().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        activityCallback = (OnCountChangedListener) getActivity();
        childFragmentManager = getChildFragmentManager();
        com.pixplicity.easyprefs.library.Prefs.getString("user_ID", preferences.getString("user_ID", ""));
        computeDeviceKey();
        // The device id is read from the "RenreLix" preferences first. The second store is used
        // only when that value is empty.
        AppHelper.deviceId = preferences.getString("Device_ID", "");

        if (AppHelper.deviceId.isEmpty()) {
            AppHelper.deviceId = com.pixplicity.easyprefs.library.Prefs.getString("Device_ID", "");
        }
        // Inflated with no parent so that updateBadge can attach it to a navigation item later; it
        // stays hidden until a positive count arrives.
        badgeView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.badge, null);
        badgeView.setVisibility(View.GONE);

        // The pager is hidden until setupPagerAdapter shows it, and the stopped shimmer
        // placeholder below fills the space until then.
        pagerView.setVisibility(View.GONE);
        // Fills AppHelper.thumbWidth from the screen width before any list item is built.
        computeLayoutWidth();
        // Language index sent with requests, defaulting to "0" when none was saved.
        AppHelper.language = com.pixplicity.easyprefs.library.Prefs.getString("SELECTEDLANGUAGE", "0");
        com.pixplicity.easyprefs.library.Prefs.putBoolean("Auto_Login", true);
        // onStart and updateBadge use this later, and it is also handed to MainViewSlider.
        bottomNav = (BottomNavigationViewEx) this.rootView.findViewById(R.id.bnve);
        bottomNav.enableAnimation(false);
        bottomNav.enableShiftingMode(false);
        bottomNav.enableItemShiftingMode(false);
        bottomNav.setTextVisibility(false);
        MainViewSlider.bottomNavigation = bottomNav;
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.stopShimmer();
        // Both slide animations are loaded once and kept in fields.
        slideDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

        // The list must exist before setupTabsAndList hands it to the feed adapter.
        feedItems = new ArrayList<>();
        // These views are looked up before setupTabsAndList, which uses recyclerView and
        // swipeRefresh, and before the listeners below reference them.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleViewReviewItem);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.simpleSwipeRefreshLayout);
        homeContainer = (FrameLayout) this.rootView.findViewById(R.id.containerHome);
        fragmentContainer = (FrameLayout) this.rootView.findViewById(R.id.container);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.progressBarNeww);
        tapUpdateText = (TextView) this.rootView.findViewById(R.id.tapUpdate);
        updateText = (TextView) rootView.findViewById(R.id.update_txt);
        updatingLayout = (RelativeLayout) rootView.findViewById(R.id.updating_layout);
        chooseTopics.setOnClickListener(this);
        try_again.setOnClickListener(this);
        tapUpdateText.setOnClickListener(this);
        filter.setOnClickListener(this);
        pinInterest.setOnClickListener(this);
        homeClick.setOnClickListener(this);
        // This installs a refresh listener that the call below replaces, so the listener set here
        // in onCreateView is the one that runs.
        setupTabsAndList();
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // Shows a banner at once, reading either the no-internet or the update text. After one
        // second it reloads page 1 with refreshTriggered set, so the reply replaces the list. The
        // banner is hidden only when it shows the update text, so a no-internet message stays on
        // screen. loadNews runs even offline; its failure shows the no-internet view only when the
        // list is empty.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updatingLayout.setVisibility(View.VISIBLE);

                if (!AppHelper.isNetworkAvailable(getActivity())) updateText.setText(getString(R.string.no_internet));
                else {
                    updateText.setText(getString(R.string.update_feed));
                   updatingLayout.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable fires a second later, when the fragment may already be
                        // detached; getString would then throw, so it stops.
                        if (!isAdded()) return;
                        refreshTriggered = true;
                        swipeRefresh.setRefreshing(false);
                        pageNumber = 1;
                        if (updateText.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_feed).trim()))
                        {
                            updatingLayout.setVisibility(View.GONE);
                        }
                        loadNews(AppHelper.deviceId, AppHelper.language);
                    }
                }, 1000);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more once the last visible item is within 3 of the end. For example, with
                // 20 items any position from 17 up qualifies. On an empty list the position is -1,
                // which is at least -3, so any scroll-state change qualifies.
                int pos = layoutManager.findLastVisibleItemPosition();
                if (pos >= feedItems.size() - 3) {
                    tapUpdateText.setVisibility(View.GONE);
                    updatingLayout.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(getActivity())) {
                        loadingBar.setVisibility(View.VISIBLE);
                        if (canLoadMore) loadNews(AppHelper.deviceId, AppHelper.language);
                    }
                    else
                    {
                        updatingLayout.setVisibility(View.VISIBLE);
                        if (!AppHelper.isNetworkAvailable(getActivity())) updateText.setText(getString(R.string.no_internet));                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes each scroll delta to AppHelper, which decides how the update prompt and
                // the loading bar react to scrolling.
                AppHelper.updateScrollIndicator(layoutManager, tapUpdateText, loadingBar, dx, dy);
            }
        });
        // Every item except home pops the child back stack twice, once at once and once queued,
        // before showing its own fragment. Home only swaps which container is visible and leaves
        // the child fragment in place. Returning true marks the tapped item as selected.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.following:
                        // Following goes through showDefaultFragment, which replaces the container
                        // without adding a back-stack entry.
                        AppHelper.backPressState = 0;
                        AppHelper.openSettings = "no";
                        childFragmentManager.popBackStackImmediate();
                        childFragmentManager.popBackStack();
                        AppHelper.isLoadingMore = false;
                        currentTab = 1;
                        showDefaultFragment();
                        break;

                    // currentTab changes to 0 only when returning from a settings screen opened by
                    // the openSettings flag; otherwise it keeps its last value.
                    case R.id.home:
                        AppHelper.backPressState = 0;
                        if (AppHelper.openSettings.equalsIgnoreCase("yes")) {
                            AppHelper.openSettings = "no";
                            getActivity().overridePendingTransition(0, 0);
                            currentTab = 0;
                        }

                        AppHelper.currentTab = "Main";
                        homeTabActive = true;
                        feedTabActive = true;
                        tabBarVisible = true;
                        fragmentContainer.setVisibility(View.GONE);
                        homeContainer.setVisibility(View.VISIBLE);
                        break;

                    // Search, inbox and settings are each added to the back stack under their own
                    // name, so a back press can pop them.
                    case R.id.search:
                        AppHelper.currentTab = "Search";
                        childFragmentManager.popBackStackImmediate();
                        childFragmentManager.popBackStack();
                        tabBarVisible = true;
                        homeTabActive = false;
                        feedTabActive = true;
                        currentTab = 2;
                        AppHelper.backPressState = 0;
                        currentFragment = new SearchFragment();
                        childFragmentManager.beginTransaction().replace(R.id.container, currentFragment).addToBackStack("Search").commit();
                        containerVisible = false;
                        homeContainer.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        break;

                    case R.id.notification:
                        AppHelper.openSettings = "no";
                        childFragmentManager.popBackStackImmediate();
                        childFragmentManager.popBackStack();
                        tabBarVisible = true;
                        currentTab = 3;
                        AppHelper.backPressState = 0;
                        currentFragment = new InboxFragment();
                        childFragmentManager.beginTransaction().replace(R.id.container, currentFragment).addToBackStack("Notification").commit();
                        containerVisible = false;
                        homeContainer.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        break;

                    case R.id.settings:
                        currentTab = 4;
                        childFragmentManager.popBackStackImmediate();
                        childFragmentManager.popBackStack();
                        AppHelper.backPressState = 0;
                        tabBarVisible = false;
                        currentFragment = new SettingsFragment();
                        childFragmentManager.beginTransaction().replace(R.id.container, currentFragment).addToBackStack("Settings").commit();
                        containerVisible = false;
                        homeContainer.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });
        // The receiver is built but not registered in this method.
        createRegistrationReceiver();
        registerFcmToken();
        return this.rootView;
    }
    /**
     * Builds the following request from the device id and from the user id and language in the
     * "RenreLix" store, then sends it through fetchFollowingInterests.
     */
    private void requestFollowingInterests(){
        FollowInterestRequestNew request = new FollowInterestRequestNew();
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(preferences.getString("SELECTEDLANGUAGE","0"));
        request.setUserid(preferences.getString("user_ID", ""));
        fetchFollowingInterests(request);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
            }
            else {
                // User refused to grant permission
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (storagePermissionPending) showPermissionDialog(getActivity());
                }
            }
        }
    }
    /**
     * Cancels any earlier call first; that call's onFailure then sees isCanceled and returns
     * without touching the views. On a 200 reply the lists are cleared and refilled, the followed
     * items are saved through AppHelper.saveFollowingList and the pager is rebuilt. Other status
     * codes change nothing, so the shimmer stays visible. Exceptions inside the handler, for
     * example from a null status, are caught and printed.
     */
    public void fetchFollowingInterests(FollowInterestRequestNew request) {
        if (followingCall != null) followingCall.cancel();
        if (!requestStarted) followingPage = 1;
        requestStarted = true;
        requestCancelled = false;
        followingCall = ApiClient.getInstance().getApiServices().show_all_following(request);
        followingCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                requestStarted = true;
                try {
                    if (response.code() == 200) {
                        factsResponse = response.body();
                        hasEmptyState = false;
                        filteredItems.clear();
                        if (!followingItems.isEmpty()) followingItems.clear();
                        if (!AppHelper.interests.isEmpty())  AppHelper.interests.clear();

                        if (factsResponse.getFacts() != null && factsResponse.getFacts().size() > 0) {
                            if (factsResponse.getFacts().size() < 10)  hasMorePages = false;
                            hasMorePages = true;
                                followingItems.addAll(factsResponse.getFacts());
                            // filterInterests also appends each followed interest to the static
                            // tab lists, after the Home entry added in setupTabsAndList.
                            // filteredItems then refers to the same list object as
                            // followedInterests, which the next filter call clears.
                            filteredItems = filterInterests(followingItems);
                            AppHelper.saveFollowingList(filteredItems);
                            setupPagerAdapter();
                            followingPage++;

                            if(followingItems.isEmpty()){
                                main_horizontal.setVisibility(View.GONE);
                                horizontal_list.setVisibility(View.GONE);
                            }

                        }
                        else {
                            // An empty or missing list hides the horizontal interest strip.
                            if(followingItems.isEmpty()){
                                main_horizontal.setVisibility(View.GONE);
                                horizontal_list.setVisibility(View.GONE);
                            }
                            hasMorePages = false;
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
                if (call.isCanceled()) return;
                // The shimmer gives way to the no-internet view; its try-again reloads the feed and
                // asks for this list again. A call cancelled by a newer request leaves the screen
                // to that request.
                mShimmerViewContainer.setVisibility(View.GONE);
                no_inernet.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Status "0", compared ignoring case, counts as not followed; any other status counts as
     * followed and gets a tab title, a keyword and a new HomeFragment. For example, statuses "1",
     * "0", "1" produce two new tabs. Both member lists are cleared first, so the method returns
     * only what this call found.
     */
    private ArrayList<MultiViewInterest> filterInterests(ArrayList<MultiViewInterest> list) {

            unfollowedInterests.clear();
            followedInterests.clear();

            for (int i = 0; i < list.size(); i++) {
                MultiViewInterest interest = list.get(i);
                if (list.get(i).getStatus().equalsIgnoreCase("0")) unfollowedInterests.add(interest);
                else {
                    followedInterests.add(interest);
                    AppHelper.tabTitles.add(list.get(i).getCategory());
                    AppHelper.tags.add(list.get(i).getKeyword());
                    AppHelper.fragments.add(new HomeFragment());
                }
            }
            return followedInterests;
    }
    private void computeDeviceKey() {
        // The combined key is built but not stored anywhere.
        String deviceKey = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceKey += AppHelper.deviceIdSuffix;
    }
    /**
     * Shows FollowingTabsFragment in the child container without a back-stack entry and hides the
     * home area.
     */
    private void showDefaultFragment() {

        tabBarVisible = true;
        feedTabActive = false;
        homeTabActive = true;
        currentFragment = new FollowingTabsFragment();
        childFragmentManager.beginTransaction().replace(R.id.container, currentFragment).commit();
        containerVisible = false;
        fragmentContainer.setVisibility(View.VISIBLE);
        homeContainer.setVisibility(View.GONE);
    }

    private void setupTabsAndList() {
        tabLayout = (TabLayout) this.rootView.findViewById(R.id.Maintabs);
        viewPager = (ViewPager) this.rootView.findViewById(R.id.MainviewPager);
        tabLayout.setOnTabSelectedListener(this);
        // Index 0 is always the Home tab with an empty keyword. Followed interests are appended
        // after it. The lists are static, so a recreated view first clears what the last one
        // filled.
        AppHelper.tabTitles.clear();
        AppHelper.tags.clear();
        AppHelper.fragments.clear();
        AppHelper.tabTitles.add(getString(R.string.home));
        AppHelper.tags.add("");
        AppHelper.fragments.add(new HomeFragment());
        sharedTabLayout = tabLayout;

        // A non-empty saved list builds the tabs without any network call, so the following list
        // is requested from the server only when nothing is saved.
        if (AppHelper.loadFollowingList().size() > 0){
            AppHelper.interests.clear();
            // The clear empties the previous list object, and interests then points at the freshly
            // loaded list; setupPagerAdapter clears it again afterwards.
            AppHelper.interests = AppHelper.loadFollowingList();
            for (int x = 0; x < AppHelper.interests.size(); x++){
                AppHelper.tabTitles.add(AppHelper.interests.get(x).getCategory());
                AppHelper.tags.add(AppHelper.interests.get(x).getKeyword());
                AppHelper.fragments.add(new HomeFragment());
            }
            setupPagerAdapter();
        }
        else requestFollowingInterests();

        // The adapter shares feedItems, so loadNews only has to change that list and notify the
        // adapter.
        feedAdapter = new MultiViewAdapter3(getActivity(), feedItems);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(feedAdapter);
        // Requests the first page; pageNumber is still 1 when the view is first built.
        loadNews(AppHelper.deviceId, AppHelper.language);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        refreshTriggered = true;
                        pageNumber = 1;
                        loadNews(AppHelper.deviceId, AppHelper.language);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Builds a new adapter over the static fragment and title lists each time. setupWithViewPager
     * recreates the tabs, so the custom tab views have to be applied after it. Only then is the
     * adapter published in sharedPagerAdapter.
     */
    private void setupPagerAdapter() {
        pagerView.setVisibility(View.VISIBLE);
        mShimmerViewContainer.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabPagerAdapter  = new HomePagerAdapter(getActivity(), getChildFragmentManager(), AppHelper.fragments, AppHelper.tabTitles);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);
        AppHelper.interests.clear();
        setupTabViews();
        sharedPagerAdapter = tabPagerAdapter;
    }

    /**
     * Gives each tab a custom text view titled from tabTitles. Tab 0 starts black to match the
     * selected color set in onTabSelected; other tabs use the grey set in onTabUnselected.
     */
    private void setupTabViews() {
        for (int i = 0; i < AppHelper.tabTitles.size(); i++) {
            TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.categories_custom_tab_main, null);
            tabOne.setText(AppHelper.tabTitles.get(i));
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) tab.setCustomView(tabOne);
        }
        // Tab 0 always exists because the Home entry is added before any pager is built.
        View tab = tabLayout.getTabAt(0).getCustomView();
        if (tab != null) {
            ((TextView)tab.findViewById(R.id.categoryTV)).setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Asks for one page of news with category "0" and the current pageNumber. For example, page 1
     * returning ten items appends them and moves pageNumber to 2. An empty page leaves pageNumber
     * unchanged and stops scroll loads. A non-200 reply returns before canLoadMore is set, so only
     * the refresh, retry and content-change paths, which do not check the flag, can load again.
     */
    private void loadNews(String deviceId, String language) {
        NewsRequest request = new NewsRequest();
        request.setCat_id("0");
        request.setDeviceid(deviceId);
        request.setUserid(preferences.getString("user_ID", ""));
        request.setLanguage(preferences.getString("SELECTEDLANGUAGE", "0"));
        request.setPage(String.valueOf(pageNumber));
        // Cleared before the request is sent, so the scroll listener cannot start a second request
        // for the same page.
        canLoadMore = false;
        ApiClient.getInstance().getApiServices().factNewsList(request).enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                loadingBar.setVisibility(View.GONE);
                if (response.code() != 200) return;
                // A refresh or retry reset pageNumber to 1, so the new first page replaces the old
                // list instead of being appended to it.
                if (refreshTriggered) feedItems.clear();
                refreshTriggered = false;
                canLoadMore = response.body().getFacts() != null && response.body().getFacts().size() > 0;
                if (canLoadMore) {
                    feedItems.addAll(response.body().getFacts());
                    pageNumber++;
                }
                feedAdapter.notifyDataSetChanged();
                no_inernet.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                // Re-arming the flag lets the next scroll near the end request the same page
                // again; the no-internet view is shown only when there is nothing on screen.
                canLoadMore = true;
                if (feedItems.isEmpty()) no_inernet.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResultReceived(String tabName) {
        tabPagerAdapter.notifyDataSetChanged();
        setupTabViews();
    }
    @Override
    public void onContentChanged(boolean flag) {
        if (flag) {
            tapUpdateText.setVisibility(View.GONE);
            refreshTriggered = true;
            pageNumber = 1;
            loadNews(AppHelper.deviceId, AppHelper.language);
            recyclerView.getLayoutManager().scrollToPosition(0);
            AppHelper.isLoading = flag;
        }
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            ((TextView)tab.getCustomView().findViewById(R.id.categoryTV)).setTextColor(Color.parseColor("#000000"));
            selectedTabPosition = tab.getPosition();
            AppHelper.selectedPosition = selectedTabPosition;
            AppHelper.tabPosition = tab.getPosition();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            ((TextView) tabView.findViewById(R.id.categoryTV)).setTextColor(Color.parseColor("#9e9e9e"));
        }
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) { }
    /**
     * Request code 1 is what onRequestPermissionsResult checks for.
     */
    private void requestStoragePermission(String permission) {
        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            System.gc();
            clearCache(getActivity());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(boolean flag) { }

    /**
     * Clears the whole cache directory returned by getCacheDir, including the directory itself. A
     * null or non-directory path is skipped, and any exception is ignored.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        }
        catch (Exception e) { }
    }

    /**
     * Works depth first: it deletes every child, then the directory itself. For example, a
     * directory with one file and one subfolder loses the file, then the subfolder's contents and
     * the subfolder, and then itself. The first child that fails makes it return false at once,
     * leaving the remaining siblings in place. A plain file is simply deleted.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    @Override
    public void onToggled(boolean flag) {
        getActivity().recreate();
    }

    /**
     * On failure the error is logged and fcmToken keeps its previous value.
     */
    private void registerFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("Alex", "getInstanceId failed", task.getException());
                            return;
                        }
                        // A successful result stores the token in AppHelper.fcmToken for later
                        // requests.
                        AppHelper.fcmToken = task.getResult().getToken();
                        NewsRequest request = new NewsRequest();
                        request.setFcmid(AppHelper.fcmToken);
                    }
    });
    }

    /**
     * The receiver subscribes to the "global" messaging topic when it sees the
     * "registrationComplete" action.
     */
    private void createRegistrationReceiver() {

        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                }
                else if (intent.getAction().equals("NOTIFICATION")) {
                   String message = intent.getStringExtra("message");
                }

            }
        };
    }
    /**
     * Next news page to request. It starts at 1, is reset to 1 by every refresh or retry path, and
     * rises only after a non-empty page.
     */
    private int pageNumber = 1;
    /**
     * The badge is removed before it is added, because a view that already has a parent cannot be
     * added again. A count of zero or less sets badgeHidden, and onBookmarksCleared then stops
     * calling this method.
     */
    private void updateBadge(int count){

        ((TextView) badgeView.findViewById(R.id.notificationsBadgeTextView)).setText(""+count);

        // A count of 5 shows "5" on navigation item 2 and makes the badge visible.
        if(count > 0 ){
            badgeView.setVisibility(View.VISIBLE);
            bottomNav.getBottomNavigationItemView(2).removeView(badgeView);
            bottomNav.getBottomNavigationItemView(2).addView(badgeView);
        }else {
            AppHelper.badgeHidden = true;
            badgeView.setVisibility(View.GONE);
            bottomNav .getBottomNavigationItemView(2).removeView(badgeView);
            bottomNav.getBottomNavigationItemView(2).removeView(bottomNav .getChildAt(0));
        }
    }
    //Listener Callback
    @Override
    public void onBookmarksCleared(boolean flag) {

        // Once badgeHidden is true, later callbacks leave the badge as it is.
        if(!AppHelper.badgeHidden){
            updateBadge(AppHelper.unseenCount);
        }


    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.chooseTopics:
                AppHelper.currentTab = "Main";
                FollowingFragment fragment = new FollowingFragment();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.containerHome, fragment).addToBackStack("1")
                        .commit();

                break;
            case R.id.try_again:
                // A following list that failed to load is asked for again with the feed.
                if (tabPagerAdapter == null) requestFollowingInterests();
                // Apart from the extra following request, this repeats retryLoad: reload page 1,
                // replace the list and scroll to the top.
                tapUpdateText.setVisibility(View.GONE);
                refreshTriggered = true;
                pageNumber = 1;
                loadNews(AppHelper.deviceId, AppHelper.language);
                recyclerView.getLayoutManager().scrollToPosition(0);
                break;
            case R.id.tapUpdate:
                retryLoad();
                break;
            case R.id.pinInterest:
                openPinnedInterests();
                break;

            case R.id.img:
                // Reports a count of 0 to the host activity.
                activityCallback.onCountChanged(0);
                break;
        }
    }
    /**
     * Reloads page 1 and scrolls to the top; refreshTriggered makes the reply replace the current
     * items.
     */
    private void retryLoad () {
        tapUpdateText.setVisibility(View.GONE);
        refreshTriggered = true;
        pageNumber = 1;
        loadNews(AppHelper.deviceId, AppHelper.language);
        recyclerView.getLayoutManager().scrollToPosition(0);
        tapUpdateText.setVisibility(View.GONE);
    }

    /**
     * Places FollowingFragment in the home container, so a back press returns to the home feed.
     */
    private void openPinnedInterests(){
        AppHelper.currentTab = "Main";
        FollowingFragment fragment = new FollowingFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.containerHome, fragment).addToBackStack("1")
                .commit();

    }

    @Override
    public boolean accepts(boolean permissionRequired) {
        storagePermissionPending = permissionRequired;
        if (!AppHelper.hasPermission(storagePermission, getActivity())) {
            requestStoragePermission(storagePermission);
            return false;
        }
        return true;
    }


    /**
     * Opens this app's details page in system settings by using a "package:" URI with its own
     * package name. NEW_TASK allows the launch from a context that is not an activity, and the
     * other two flags keep the page out of the back stack and the recents list.
     */
    private void openAppSettings(Context context) {
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setData(Uri.parse("package:" + context.getPackageName()));
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(myAppSettings);
    }
    /**
     * Offers a settings shortcut after a permanent denial. Both buttons dismiss the dialog, and
     * only the settings button also opens the app details page.
     */
    private void showPermissionDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_msz = (TextView) dialog.findViewById(R.id.txt_msz);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        RelativeLayout btn_not_now = (RelativeLayout) dialog.findViewById(R.id.btn_not_now);
        RelativeLayout btn_setting=(RelativeLayout) dialog.findViewById(R.id.btn_settings);

        txt_msz.setText(context.getResources().getString(R.string.permission_setting_msz));
        title.setText(context.getResources().getString(R.string.permission_req));

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings(context);
                dialog.dismiss();
            }
        });

        btn_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * thumbWidth = (width - width / 12) / 2 using integer division. For example, a width of 1080
     * gives 1080 - 90 = 990, and then 495.
     */
    private void computeLayoutWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        AppHelper.thumbWidth = width - width / 12;
        AppHelper.thumbWidth /= 2;
    }
    @BindView(R.id.homeClick)
    RelativeLayout homeClick;
}
