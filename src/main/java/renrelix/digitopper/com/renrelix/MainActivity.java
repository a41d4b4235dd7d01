/*
 * Runs the app's main screen, which switches between a home area and a second container chosen
 * from the bottom navigation. The home area holds a tabbed pager over the followed interests and a
 * news list that loads more pages as it scrolls; the second container holds search, inbox,
 * settings and following fragments. Feed pages, interests and notifications are fetched
 * asynchronously through ApiClient's Retrofit services, and their callbacks update the list, the
 * pager tabs and an unread badge on bottom navigation item 3. Tabs come from three parallel
 * AppHelper lists, tabTitles, tags and fragments, which setupFeed resets and fetchInterests
 * extends. Notifications are requested only after Firebase returns an instance id token, and
 * fragments call back through the implemented listener interfaces to reload the feed, rebuild
 * tabs, recreate the activity or ask for the storage permission.
 */
package renrelix.digitopper.com.renrelix;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.adapter.HomePagerAdapter;
import renrelix.digitopper.com.renrelix.host.OnBookmarksClearedListener;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.host.OnStateChangedListener;
import renrelix.digitopper.com.renrelix.host.OnToggledListener;
import renrelix.digitopper.com.renrelix.fragment.FollowingFragment;
import renrelix.digitopper.com.renrelix.fragment.FollowingTabsFragment;
import renrelix.digitopper.com.renrelix.fragment.FullscreenVideo;
import renrelix.digitopper.com.renrelix.fragment.HomeFragment;
import renrelix.digitopper.com.renrelix.fragment.InboxFragment;
import renrelix.digitopper.com.renrelix.fragment.SearchFragment;
import renrelix.digitopper.com.renrelix.fragment.SettingsFragment;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SearchResults;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the tab listener for the TabLayout, the click listener for the buttons wired in
 * onCreate, and the host that its fragments call through the listener interfaces.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, OnFlagCheckListener, OnContentChangedListener, OnBookmarksClearedListener, OnStateChangedListener, OnResultReceivedListener, OnToggledListener {
    private TabLayout mainTabs;
    private ViewPager mainPager;
    BottomNavigationViewEx bottomNav;
    private HomePagerAdapter pagerAdapter;
    /**
     * Backing list shared with feedAdapter. requestNews appends each page to it and clears it only
     * when a refresh response succeeds.
     */
    private ArrayList<MultiViewRequest> newsItems;
    RecyclerView newsList;
    LinearLayoutManager layoutManager;
    private TextView tapUpdateText;
    private TextView updateText;
    private RelativeLayout updatingLayout;
    SwipeRefreshLayout swipeRefresh;
    private MultiViewAdapter3 feedAdapter;
    private FrameLayout homeContainer;
    private FrameLayout fragmentContainer;
    boolean notificationsDone;
    private ProgressBar loadingProgress;
    @BindView(R.id.shimmer_view_container) ShimmerFrameLayout mShimmerViewContainer;
    @BindView(R.id.mainView) LinearLayout mainView;
    @BindView(R.id.main_horizontal) LinearLayout main_horizontal;
    @BindView(R.id.horizontal_list) RecyclerView horizontal_list;
    @BindView(R.id.chooseTopics) Button chooseTopics;
    @BindView(R.id.filter) ImageView filter;
    @BindView(R.id.try_again) Button try_again;
    @BindView(R.id.pinInterest) RelativeLayout pinInterest;
    @BindView(R.id.no_Data_View) LinearLayout no_Data_View;
    @BindView(R.id.no_inernet) LinearLayout no_inernet;
    FragmentManager fragmentManager;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Call<Facts> notificationsCall;
    private BroadcastReceiver notificationReceiver;
    private Facts notificationsData;
    boolean interestsLoading;
    boolean hasMoreInterests;
    private Call<Facts_Interest> interestCall;
    private Facts_Interest interestData;
    /**
     * Badge layout inflated once in onCreate with no parent. updateBadge moves it in and out of
     * bottom navigation item 3.
     */
    private View badgeView;
    /**
     * Permission that accepts() checks and requests with request code 1.
     */
    String permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Static, so other classes can read it; onResume empties it each time the activity comes back.
     */
    public static String searchQuery = "";
    public static boolean fragmentShown;
    boolean notificationsLoading;
    boolean notificationsInFlight;
    /**
     * Page number sent with the next feed request. It starts at 1, goes up by one after each page
     * that returns items, and every refresh path sets it back to 1.
     */
    int pageNumber = 1;
    /**
     * Position of the last tab picked, written by onTabSelected and copied to
     * AppHelper.selectedPosition.
     */
    public static int selectedTab;
    private ArrayList<MultiViewInterest> interestList = new ArrayList<>();
    public boolean homeSelected = true;
    public boolean inHomeTab = true;
    public boolean showFeed = true;
    int interestPage = 1;
    boolean interestsInFlight;
    boolean interestsDone;
    /**
     * Set by each refresh path before requestNews. The next successful response clears newsItems
     * before adding its page, then resets this flag.
     */
    private boolean refreshRequested = false;
    private Fragment currentFragment = null;
    /**
     * Cleared when a feed request starts, so scroll events cannot start a second request for the
     * same page; requestNews sets it again from the result.
     */
    private boolean canLoadMore = true;
    /**
     * True during the 3000 ms after a first Back press on the home item; a second press in that
     * window finishes the activity.
     */
    boolean backPressedOnce = false;
    /**
     * Value last passed to accepts(). The settings dialog after a denied permission is shown only
     * while it is true.
     */
    public static boolean permissionPending = false;
    int pendingCount=1;
    /**
     * Clears the search state held in static fields each time the activity returns to the
     * foreground, then reapplies the locale from the stored language choice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SearchResults.isResumed=false;
        searchQuery = "";
        AppHelper.searchKeyword="";
        applyLanguage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens a tab directly when another screen has set one of the AppHelper flags before this
     * activity starts. If both flags are set, the inbox transaction is committed last, so its
     * fragment ends up in the container. openSettings is not cleared here; the navigation listener
     * sets it to "no" when the following, notification or home item is chosen.
     * overridePendingTransition(0,0) suppresses the transition animation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(AppHelper.openSettings.equalsIgnoreCase("yes")){
            setLocale(prefs.getString("Current_Locale", "en"));
            bottomNav.setCurrentItem(4);
            SettingsFragment fragment = new SettingsFragment();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            overridePendingTransition(0,0);
        }
        // openInbox is cleared first, so each time it is set the inbox tab opens only once.
        if(AppHelper.openInbox){
            AppHelper.openInbox=false;
            bottomNav.setCurrentItem(3);
            InboxFragment fragment = new InboxFragment();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        // The activity's own preferences file. Device_ID, Current_Locale, SELECTEDLANGUAGE and
        // user_ID are read from it, while AppHelper.language below comes from the Prefs library.
        prefs = getApplicationContext().getSharedPreferences("RenreLix", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initDeviceId();
        AppHelper.deviceId = prefs.getString("Device_ID","");
        // An empty Device_ID in prefs falls back to the value Prefs returns for the same key.
        if(AppHelper.deviceId.isEmpty()){
            AppHelper.deviceId = Prefs.getString("Device_ID", "");
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent so that updateBadge can attach it later to bottom navigation
        // item 3.
        badgeView = layoutInflater.inflate(R.layout.badge, null);
        badgeView.setVisibility(View.GONE);
        computeCardWidth();
        AppHelper.language= Prefs.getString("SELECTEDLANGUAGE", "0");
        Prefs.putBoolean("Auto_Login", true);
        bottomNav = (BottomNavigationViewEx) findViewById(R.id.bnve);
        bottomNav.enableAnimation(false);
        bottomNav.enableShiftingMode(false);
        bottomNav.enableItemShiftingMode(false);
        bottomNav.setTextVisibility(false);
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerViewContainer.stopShimmer();
        slideDownAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_up);

        newsItems = new ArrayList<>();
        newsList = findViewById(R.id.recycleViewReviewItem);
        swipeRefresh = findViewById(R.id.simpleSwipeRefreshLayout);
        homeContainer=findViewById(R.id.containerHome);
        fragmentContainer = findViewById(R.id.container);
        loadingProgress = findViewById(R.id.progressBarNeww);
        tapUpdateText = findViewById(R.id.tapUpdate);
        updateText = findViewById(R.id.update_txt);
        updatingLayout = findViewById(R.id.updating_layout);
        fragmentManager = getSupportFragmentManager();
        chooseTopics.setOnClickListener(this);
        try_again.setOnClickListener(this);
        tapUpdateText.setOnClickListener(this);
        filter.setOnClickListener(this);
        pinInterest.setOnClickListener(this);
        // Must run after newsList and swipeRefresh are found, since it uses both and fires the
        // first feed request.
        setupFeed();
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // SwipeRefreshLayout keeps a single refresh listener, so this one replaces the one
        // setupFeed set just before. It shows the updating banner at once, with the no-internet
        // text when offline.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updatingLayout.setVisibility(View.VISIBLE);
                if(!AppHelper.isNetworkAvailable(MainActivity.this)){
                    updateText.setText(getString(R.string.no_internet));
                }else {
                    updateText.setText(getString(R.string.update_feed));
                    updatingLayout.setVisibility(View.VISIBLE);
                }
                // After 1000 ms the feed restarts from page 1. The banner is hidden only when it
                // carries the update text, so a no-internet message stays visible. The request is
                // sent even when offline, and its failure path shows the no-internet view if the
                // list is empty.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        refreshRequested=true;
                        swipeRefresh.setRefreshing(false);
                        pageNumber=1;
                        if(updateText.getText().toString().trim().equalsIgnoreCase(getString(R.string.update_feed).trim())){
                            updatingLayout.setVisibility(View.GONE);
                        }
                        requestNews(AppHelper.deviceId,AppHelper.language);
                    }
                }, 1000);
            }
        });

        newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once the first visible row is within three of the end; with
                // 20 items that is position 17 or later. For an empty list the threshold is -3, so
                // even RecyclerView.NO_POSITION (-1) passes. canLoadMore blocks a second request
                // while one is pending or after an empty page.
                if (layoutManager.findFirstVisibleItemPosition() >= newsItems.size() - 3) {
                    tapUpdateText.setVisibility(View.GONE);
                    updatingLayout.setVisibility(View.GONE);
                    if (AppHelper.isNetworkAvailable(MainActivity.this)) {
                        loadingProgress.setVisibility(View.VISIBLE);
                        if(canLoadMore){
                            requestNews(AppHelper.deviceId,AppHelper.language);
                        }
                    } else{
                        // When offline no request is made; the banner shows the no-internet text
                        // instead.
                        updatingLayout.setVisibility(View.VISIBLE);
                        if(!AppHelper.isNetworkAvailable(MainActivity.this)){
                            updateText.setText(getString(R.string.no_internet));
                        }
                    }
                }
            }
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppHelper.updateScrollIndicator(layoutManager, tapUpdateText, loadingProgress, dx, dy);
            }
        });
        // Each item swaps which of the two containers is visible. Search, notification and
        // settings pop the back stack, put a new fragment into R.id.container and show that
        // container. Following does the same through showHomeFragment. Home only shows
        // homeContainer again, leaving the feed and pager as they were.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.search:{
                        AppHelper.currentTab = "Search";
                        // popBackStackImmediate removes the top entry at once and popBackStack
                        // queues one more, so up to two entries are removed before switching, such
                        // as a FollowingFragment added over containerHome.
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().popBackStack();
                        showFeed=true;
                        homeSelected=false;
                        inHomeTab=true;
                        currentFragment = new SearchFragment();
                        fragmentManager.beginTransaction().replace(R.id.container, currentFragment).commit();
                        fragmentShown=false;
                        homeContainer.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.following:{
                        AppHelper.openSettings = "no";
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().popBackStack();
                        AppHelper.isLoadingMore=false;
                        showHomeFragment();
                        break;
                    }
                    case R.id.notification:{
                        AppHelper.openSettings = "no";
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().popBackStack();
                        showFeed=true;
                        currentFragment = new InboxFragment();
                        fragmentManager.beginTransaction().replace(R.id.container, currentFragment).commit();
                        fragmentShown=false;
                        homeContainer.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.home:{
                        if(AppHelper.openSettings.equalsIgnoreCase("yes")){
                            AppHelper.openSettings = "no";
                            overridePendingTransition(0,0);
                        }
                        homeSelected=true;
                        inHomeTab=true;
                        showFeed=true;
                        fragmentContainer.setVisibility(View.GONE);
                        homeContainer.setVisibility(View.VISIBLE);
                        break;
                    }

                    case R.id.settings:{
                        getSupportFragmentManager().popBackStackImmediate();
                        getSupportFragmentManager().popBackStack();
                        // Settings is the only item that sets showFeed to false.
                        showFeed=false;
                        currentFragment = new SettingsFragment();
                        fragmentManager.beginTransaction().replace(R.id.container, currentFragment).commit();
                        fragmentShown=false;
                        homeContainer.setVisibility(View.GONE);
                        fragmentContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // Returning true lets the view mark the tapped item as selected.
                return true;
            }
        });

        createNotificationReceiver();
        registerFcmToken();
    }

    /**
     * Builds the followed-interests request from the device id and from the language and user id
     * stored in prefs, then hands it to fetchInterests.
     */
    private void requestInterests() {
        FollowInterestRequestNew request=new FollowInterestRequestNew();
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(prefs.getString("SELECTEDLANGUAGE", "0"));
        request.setUserid(prefs.getString("user_ID",""));
        fetchInterests(request);
    }

    /**
     * Cancels any earlier interests call, so only the newest call's callback handles results; a
     * cancelled call ends in onFailure, which does nothing. A 200 response replaces interestList
     * with the returned interests, appends one tab per interest after the AppHelper entries
     * already present, and rebuilds the pager. An empty or null list still rebuilds the pager with
     * the tabs already present. Non-200 codes and failures leave the tabs unchanged, and
     * exceptions in the callback are printed and swallowed.
     */
    public void fetchInterests(FollowInterestRequestNew request) {
        if (interestCall != null) {
            interestCall.cancel();
        }
        if (!interestsInFlight){
            interestPage = 1;
        }
        interestsInFlight = true;
        interestsDone = false;

        interestCall = ApiClient.getInstance().getApiServices().userinterest(request);
        interestCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                interestsInFlight = true;
                try {
                    if (response.code() == 200) {
                        interestData = response.body();
                        interestsLoading = false;

                        if (!interestList.isEmpty()) {
                            interestList.clear();
                        }
                        // AppHelper.interests is emptied here and not refilled. A later setupFeed
                        // therefore finds it empty and fetches interests again instead of building
                        // tabs from it.
                        if (!AppHelper.interests.isEmpty()) {
                            AppHelper.interests.clear();
                        }
                        if (interestData.getFacts() != null && interestData.getFacts().size() > 0) {
                            if (interestData.getFacts().size() < 10) {
                                hasMoreInterests = false;
                            }
                            hasMoreInterests = true;
                            interestList.addAll(interestData.getFacts());
                            // Each interest appends one label to tabTitles, one keyword to tags
                            // and one new HomeFragment to fragments. The three lists must stay the
                            // same length because the pager adapter and setupTabViews read them by
                            // the same index.
                            for (int i=0; i<interestList.size(); i++){
                                AppHelper.tabTitles.add(interestList.get(i).getCategory());
                                AppHelper.tags.add(interestList.get(i).getKeyword());
                                AppHelper.fragments.add(new HomeFragment());
                            }
                            setupViewPager();
                            interestPage = interestPage + 1;
                            if (interestList.isEmpty()) {
                                main_horizontal.setVisibility(View.GONE);
                                horizontal_list.setVisibility(View.GONE);
                            }
                        } else {
                            if (interestList.isEmpty()) {
                                main_horizontal.setVisibility(View.GONE);
                                horizontal_list.setVisibility(View.GONE);
                            }
                            hasMoreInterests = false;
                            // No followed interests: the pager still holds the Home tab
                            setupViewPager();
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


    // Builds a key from ANDROID_ID; the result is not used further.
    private void initDeviceId(){
        String uniqueId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID) + AppHelper.deviceIdSuffix;
    }

    /**
     * Used by the following item. It puts a new FollowingTabsFragment into R.id.container and
     * shows that container in place of homeContainer. In this class, this is the only path that
     * sets inHomeTab to false.
     */
    private void showHomeFragment() {
        showFeed=true;
        inHomeTab=false;
        homeSelected=true;
        currentFragment = new FollowingTabsFragment();
        fragmentManager.beginTransaction().replace(R.id.container, currentFragment).commit();
        fragmentShown=false;
        fragmentContainer.setVisibility(View.VISIBLE);
        homeContainer.setVisibility(View.GONE);
    }

    /**
     * Maps SELECTEDLANGUAGE "1" to the "hi" locale and any other value to "en", including a
     * missing key read as "0". It stores the code in Current_Locale and writes SELECTEDLANGUAGE
     * back, so the key exists afterward. It then sets the JVM default locale and updates the base
     * context's resources. commit writes synchronously. Both branches return true, and onResume
     * ignores the result.
     */
    private boolean applyLanguage() {
        if(prefs.getString("SELECTEDLANGUAGE", "0").trim().equalsIgnoreCase("1")){
            prefsEditor.putString("Current_Locale", "hi");
            prefsEditor.putString("SELECTEDLANGUAGE", prefs.getString("SELECTEDLANGUAGE", "0"));
            prefsEditor.commit();
            Locale myLocale = new Locale("hi");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            return true;
        }else {
            prefsEditor.putString("Current_Locale", "en");
            prefsEditor.putString("SELECTEDLANGUAGE", prefs.getString("SELECTEDLANGUAGE", "0"));
            prefsEditor.commit();
            Locale myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            return true;
        }
    }

    /**
     * Builds the tab pager and the news list. Tabs come from AppHelper.interests when it already
     * holds entries; otherwise the pager is left unset until requestInterests returns. The feed
     * adapter is attached before the first requestNews, since that callback calls
     * feedAdapter.notifyDataSetChanged.
     */
    private void setupFeed() {
        mainTabs = findViewById(R.id.Maintabs);
        mainPager = findViewById(R.id.MainviewPager);
        mainTabs.setOnTabSelectedListener(this);

        // The three parallel lists are filled anew, so a recreated screen does not repeat its
        // tabs. Index 0 is always the Home tab, with an empty tag. Interest tabs follow it.
        // setupTabViews relies on this when it reads getTabAt(0).
        AppHelper.tabTitles.clear();
        AppHelper.tags.clear();
        AppHelper.fragments.clear();
        AppHelper.tabTitles.add(getString(R.string.home));
        AppHelper.tags.add("");
        AppHelper.fragments.add(new HomeFragment());
        if(AppHelper.interests.size()>0){
            for (int i=0; i<AppHelper.interests.size(); i++){
                AppHelper.tabTitles.add(AppHelper.interests.get(i).getCategory());
                AppHelper.tags.add(AppHelper.interests.get(i).getKeyword());
                AppHelper.fragments.add(new HomeFragment());
            }
            setupViewPager();
        }else {
            requestInterests();
        }
        feedAdapter = new MultiViewAdapter3(MainActivity.this, newsItems);
        layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        newsList.setLayoutManager(layoutManager);
        newsList.setItemAnimator(new DefaultItemAnimator());
        newsList.setHasFixedSize(true);
        newsList.setAdapter(feedAdapter);
        requestNews(AppHelper.deviceId,
                AppHelper.language);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        swipeRefresh.setRefreshing(false);
                        refreshRequested=true;
                        pageNumber=1;
                        requestNews(AppHelper.deviceId,AppHelper.language);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Creates a new adapter over the shared AppHelper.fragments and tabTitles on each call, so the
     * pager shows the lists as they are now. setupWithViewPager recreates the tabs from the
     * adapter, which is why setupTabViews runs after it.
     */
    private void setupViewPager() {
        pagerAdapter = new HomePagerAdapter(MainActivity.this, getSupportFragmentManager(), AppHelper.fragments, AppHelper.tabTitles);
        mainPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one is
        // still kept.
        mainPager.setOffscreenPageLimit(0);
        mainTabs.setupWithViewPager(mainPager);
        setupTabViews();
    }

    /**
     * Gives every tab a custom TextView holding its title, read from tabTitles at the tab's own
     * index. The first tab's text is then given the same color that onTabSelected uses for a
     * picked tab.
     */
    private void setupTabViews() {
        for (int i = 0; i < AppHelper.tabTitles.size(); i++) {
            TextView categoryTV = (TextView) LayoutInflater.from(MainActivity.this)
                    .inflate(R.layout.categories_custom_tab_main, null);
            categoryTV.setText(AppHelper.tabTitles.get(i));

            // getTabAt returns null past the last tab, and the check skips such indexes.
            TabLayout.Tab tab = mainTabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(categoryTV);
            }
        }

        View firstTabView = mainTabs.getTabAt(0).getCustomView();
        if (firstTabView != null) {
            TextView firstCategoryTV = firstTabView.findViewById(R.id.categoryTV);
            firstCategoryTV.setTextColor(Color.parseColor("#000000"));
        }
    }



    /**
     * Fetches the feed page numbered by pageNumber, using the device id and the stored user id and
     * language. On a 200 response the list is first cleared if a refresh was requested. The page
     * is then appended and pageNumber advances only if the page had items; page 1 with ten items
     * leaves pageNumber at 2. An empty page leaves canLoadMore false, so scrolling stops asking
     * for more. A failure allows loading again and shows the no-internet view only when nothing is
     * displayed.
     */
    private void requestNews(final String deviceId, final String language) {
        NewsRequest newsRequest = new NewsRequest();
            newsRequest.setCat_id("0");
        newsRequest.setDeviceid(deviceId);
        newsRequest.setUserid(prefs.getString("user_ID", ""));
        newsRequest.setLanguage(prefs.getString("SELECTEDLANGUAGE", "0"));
        newsRequest.setPage(String.valueOf(pageNumber));
        // Set before the call so the scroll listener cannot enqueue the same page twice.
        canLoadMore = false;
        ApiClient.getInstance().getApiServices().factNewsList(newsRequest).enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                loadingProgress.setVisibility(View.GONE);
                if (response.code() != 200) return;
                // Clearing happens only here, after a successful response, so old items stay on
                // screen until the new first page arrives. A non-200 response returns earlier and
                // keeps refreshRequested set for the next response.
                if (refreshRequested) newsItems.clear();
                refreshRequested = false;
                canLoadMore = response.body().getFacts() != null && response.body().getFacts().size() > 0;
                if (canLoadMore) {
                    newsItems.addAll(response.body().getFacts());
                    pageNumber++;
                }
                feedAdapter.notifyDataSetChanged();
                no_inernet.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                loadingProgress.setVisibility(View.GONE);
                canLoadMore = true;
                if (newsItems.isEmpty()) no_inernet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by a fragment after the shared tab lists change. Notifying the adapter makes the
     * linked TabLayout rebuild its tabs, so the custom tab views are applied again.
     */
    @Override
    public void onResultReceived(String result) {
        pagerAdapter.notifyDataSetChanged();
        setupTabViews();
    }

    /**
     * A true value restarts the feed from page 1, clears it on the next successful response and
     * scrolls to the top; false does nothing.
     */
    @Override
    public void onContentChanged(boolean change) {
        if(change){
            tapUpdateText.setVisibility(View.GONE);
            refreshRequested=true;
            pageNumber=1;
            requestNews(AppHelper.deviceId,AppHelper.language);
            newsList.getLayoutManager().scrollToPosition(0);
            AppHelper.isLoading=change;
        }
    }


    /**
     * Request code 1 is the one onRequestPermissionsResult checks.
     */
    private void requestPermission(String permissionName){
        ActivityCompat.requestPermissions(MainActivity.this,new String[]{permissionName},1);
    }

    /**
     * Offers the app settings screen only when the permission was not granted, the system would
     * not show a rationale, and accepts() was last called with true. An empty grantResults array,
     * as when the request is interrupted, counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==1){
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && permissionPending){
                showPermissionDialog(MainActivity.this);
            }
        }
    }
    /**
     * Unregisters the receiver registered in onCreate, then deletes the app's cache directory. Any
     * exception from the cleanup is printed, not thrown.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onDestroy();
        try {
            System.gc();
            clearCache(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Deletes the cache directory with everything in it. A missing directory is skipped, and any
     * exception is swallowed.
     */
    public static void clearCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteRecursively(cacheDir);
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Deletes depth first, because File.delete removes only empty directories. For cache/a/b.txt
     * it deletes b.txt, then a, then cache. It stops at the first child that cannot be deleted and
     * returns false, leaving the rest in place. For a plain file it is a single delete.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Colors the picked tab's title and records its position in selectedTab and
     * AppHelper.selectedPosition. A tab without a custom view is ignored, and its position is not
     * recorded.
     */
    @Override public void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView categoryTV = tabView.findViewById(R.id.categoryTV);
            categoryTV.setTextColor(Color.parseColor("#000000"));
            selectedTab=tab.getPosition();
            AppHelper.selectedPosition=selectedTab;
        }
    }

    /**
     * Gives the title of the tab being left the unselected color.
     */
    @Override public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView categoryTV = tabView.findViewById(R.id.categoryTV);
            categoryTV.setTextColor(Color.parseColor("#9e9e9e"));
        }
    }

    @Override public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBookmarksCleared(boolean cleared) {
    }

    /**
     * Recreating the activity runs onCreate again. setupFeed then clears and rebuilds the tab
     * lists, so tabs are not duplicated.
     */
    @Override
    public void onToggled(boolean toggled) {
        recreate();
    }

    /**
     * On success the token is stored in AppHelper.fcmToken and sent as the fcm id to fetch
     * notifications. On failure it is only logged, and no notifications are requested.
     */
    private void registerFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("Tester", "getInstanceId failed", task.getException());
                    return;
                }
                AppHelper.fcmToken = task.getResult().getToken();
                NewsRequest notificationRequest = new NewsRequest();
                notificationRequest.setFcmid(AppHelper.fcmToken);
                fetchNotifications(notificationRequest);
            }
        });
    }

    /**
     * On a local registrationComplete broadcast, subscribes this device to the global messaging
     * topic.
     */
    private void createNotificationReceiver() {
        notificationReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };
        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("registrationComplete");
        filter.addAction("NOTIFICATION");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);
    }
    /**
     * The badge view is removed before it is added because addView throws if the view already has
     * a parent. A count of zero sets AppHelper.badgeHidden. While that flag is set,
     * fetchNotifications keeps the last unseenCount and onStateChanged leaves the badge alone.
     */
    private void updateBadge(int count) {
        TextView badge = badgeView.findViewById(R.id.notificationsBadgeTextView);
        badge.setText(count + "");
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            bottomNav.getBottomNavigationItemView(3).removeView(badgeView);
            bottomNav.getBottomNavigationItemView(3).addView(badgeView);
        } else {
            AppHelper.badgeHidden = true;
            badgeView.setVisibility(View.GONE);
            bottomNav.getBottomNavigationItemView(3).removeView(badgeView);
            bottomNav.getBottomNavigationItemView(3).removeView(bottomNav.getChildAt(0));
        }
    }

    /**
     * Any earlier notifications request is cancelled, so only the newest call delivers a response.
     * The user id comes from Prefs, not from prefs.
     */
    private void fetchNotifications(NewsRequest notificationRequest) {
        if (notificationsCall != null) {
            notificationsCall.cancel();
        }
        notificationsInFlight = true;
        notificationsDone = false;
        notificationRequest.setUserid(Prefs.getString("user_ID", ""));

        notificationsCall = ApiClient.getInstance().getApiServices().fetchnotifications(notificationRequest);
        notificationsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                notificationsInFlight = true;
                try {
                    if (response.code() == 200) {
                        notificationsData = response.body();
                        notificationsLoading = false;
                        // AppHelper.requests is replaced by each successful response. When the
                        // response has no facts the list stays empty, and the badge is left as it
                        // was.
                        if (!AppHelper.requests.isEmpty()) {
                            AppHelper.requests.clear();
                        }
                        if (notificationsData.getFacts() != null && notificationsData.getFacts().size() > 0) {
                            AppHelper.requests.addAll(notificationsData.getFacts());
                            if (!AppHelper.badgeHidden) {
                                AppHelper.unseenCount = AppHelper.countUnseen(AppHelper.requests);
                            }
                            updateBadge(AppHelper.unseenCount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Redraws the badge from the stored AppHelper.unseenCount without making a new request.
     */
    @Override public void onStateChanged(boolean errorIncreased) {
        if (!AppHelper.badgeHidden) {
            updateBadge(AppHelper.unseenCount);
        }
    }

    /**
     * The filter button forwards to pinInterest with performClick, so both open FollowingFragment
     * through openFollowing; chooseTopics does the same steps inline. tapUpdate and try_again both
     * restart the feed from page 1 and scroll to the top.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseTopics: {
                AppHelper.currentTab = "Main";
                FollowingFragment newFragment = new FollowingFragment();
                // Placed over containerHome and added to the back stack as "1", so Back or a
                // bottom navigation choice pops it.
                getSupportFragmentManager().beginTransaction().replace(R.id.containerHome, newFragment).addToBackStack("1").commit();
                break;
            }
            case R.id.tapUpdate: {
                reloadNews();
                break;
            }
            case R.id.try_again: {
                tapUpdateText.setVisibility(View.GONE);
                refreshRequested=true;
                pageNumber=1;
                requestNews(AppHelper.deviceId,AppHelper.language);
                newsList.getLayoutManager().scrollToPosition(0);
                break;
            }
            case R.id.filter: {
                pinInterest.performClick();
                break;
            }
            case R.id.pinInterest: {
                openFollowing();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Restarts the feed from page 1. The flag makes the next successful response clear the list,
     * and the scroll to position 0 brings the list back to the top.
     */
    private void reloadNews() {
        tapUpdateText.setVisibility(View.GONE);
        refreshRequested = true;
        pageNumber = 1;
        requestNews(AppHelper.deviceId, AppHelper.language);
        newsList.getLayoutManager().scrollToPosition(0);
        tapUpdateText.setVisibility(View.GONE);
    }


    /**
     * Sets AppHelper.currentTab to "Main" before the fragment starts, the same as the chooseTopics
     * click does.
     */
    private void openFollowing() {
        AppHelper.currentTab = "Main";
        FollowingFragment newFragment = new FollowingFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerHome, newFragment).addToBackStack("1").commit();
    }

    /**
     * Returns true only when the storage permission is already held. Otherwise it starts the
     * system request and returns false, so the caller has to try again after the result. The flag
     * is kept for onRequestPermissionsResult.
     */
    @Override
    public boolean accepts(boolean permission) {
        permissionPending = permission;
        if(!AppHelper.hasPermission(permissionName, this)){
            requestPermission(permissionName);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Opens this app's details page in system settings, addressed by a package: URI. NEW_TASK
     * allows starting from a context that is not an activity. NO_HISTORY and EXCLUDE_FROM_RECENTS
     * keep the settings screen out of the back stack and the recents list.
     */
    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Shows the permission dialog on a transparent window background, so only the layout's own
     * shape shows. Settings opens the app details page and dismisses; Not now only dismisses.
     */
    private void showPermissionDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_msz = dialog.findViewById(R.id.txt_msz);
        TextView title = dialog.findViewById(R.id.title);
        RelativeLayout btn_not_now = dialog.findViewById(R.id.btn_not_now);
        RelativeLayout btn_setting = dialog.findViewById(R.id.btn_settings);
        txt_msz.setText(context.getResources().getString(R.string.permission_setting_msz));
        title.setText(context.getResources().getString(R.string.permission_req));
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings(context);
                dialog.dismiss();
            }
        });
        btn_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Each press takes the first matching step. It leaves fullscreen video and returns to
     * portrait; else pops a back stack entry; else returns the bottom navigation to item 0; else,
     * on item 0 with nothing to pop, asks for a second press within 3000 ms before finishing. Any
     * exception is swallowed, so a failing step leaves the press unhandled.
     */
    @Override
    public void onBackPressed() {
        try {
            if (FullscreenVideo.player != null && FullscreenVideo.fullscreen) {
                FullscreenVideo.fullscreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                FullscreenVideo.player.setFullscreen(false);
            } else if (getSupportFragmentManager().popBackStackImmediate()) {
                getFragmentManager().popBackStack();
            } else if (bottomNav.getCurrentItem() != 0) {
                AppHelper.searchKeyword="";
                bottomNav.setCurrentItem(0);
                overridePendingTransition(0,0);
            } else {
                if(backPressedOnce){
                    super.onBackPressed();
                    return;
                }
                this.backPressedOnce = true;
                Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show();
                // The flag clears after 3000 ms, so a later single press shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        backPressedOnce=false;
                    }
                }, 3000);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Stores in AppHelper.thumbWidth half of the screen width less one twelfth, using integer
     * pixels. A 1080 px screen gives 1080 - 90 = 990, then 495; a 720 px screen gives 720 - 60 =
     * 660, then 330.
     */
    private void computeCardWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        AppHelper.thumbWidth=screenWidth-(screenWidth/12);
        AppHelper.thumbWidth=AppHelper.thumbWidth/2;
    }
    /**
     * Updates the current resources' configuration to the given language code. onStart passes
     * Current_Locale, which applyLanguage writes.
     */
    private void setLocale(String language) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
