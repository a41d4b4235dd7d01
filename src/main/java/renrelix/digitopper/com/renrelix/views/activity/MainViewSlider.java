/*
 * Hosts a two-page swipe view, interests on page 0 and the main feed on page 1, and starts on page
 * 1. On creation it registers a local broadcast receiver and requests the Firebase instance token.
 * A successful token triggers the notifications request, and a non-empty answer updates the badge
 * on bottom item 3 and then runs the lucky-draw check. Other components drive it through the
 * listener methods: storage permission checks, adapter refreshes and page switches. Much of its
 * state is shared through static fields of AppHelper and MainFragment, and the locale from Prefs
 * is reapplied on every resume.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.TabPagerAdapter;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.fragment.MainFragment;
import renrelix.digitopper.com.renrelix.host.OnBookmarksClearedListener;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnCountChangedListener;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.host.OnStateChangedListener;
import renrelix.digitopper.com.renrelix.host.OnToggledListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.FeedBackRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The listener methods are the entry points for callers that hold this activity as one of these
 * interfaces. onContentChanged, onStateChanged and onToggled have empty bodies.
 */
public class MainViewSlider extends AppCompatActivity implements OnFlagCheckListener,
OnContentChangedListener, OnBookmarksClearedListener, OnCountChangedListener,
OnStateChangedListener, OnResultReceivedListener, OnToggledListener {
    /**
     * Index 0 holds the InterestFragment and index 1 the MainFragment, following the list order
     * built in onCreate.
     */
    private ViewPager viewPager;

    private TabLayout tabLayout;
    /**
     * Re-notified in onResultReceived so the pages are rebuilt after results arrive.
     */
    TabPagerAdapter pagerAdapter;
    /**
     * SharedPreferences to save and retrieve key/value pairs of information
     */
    private SharedPreferences preferences;

    /**
     * Editor for the above preference instance
     */
    private SharedPreferences.Editor preferencesEditor;

    /**
     * BroadcastReceiver for the registration and push notification broadcasts
     */
    private BroadcastReceiver notificationReceiver;

    /**
     * Kept so that a new notifications fetch can cancel the one still pending.
     */
    private Call<Facts> factsCall;
    /**
     * Kept so that a new lucky-draw check can cancel the one still pending.
     */
    private Call<SetInterestRequest> luckyDrawCall;
    /**
     * Body of the last notifications response that had status 200.
     */
    private Facts facts;

    /**
     * Inflated once in onCreate and starts as GONE. updateBadge attaches it to bottom item 3 and
     * detaches it again.
     */
    View badgeView;
    /**
     * Static flag set by accepts. After a denial, onRequestPermissionsResult shows the settings
     * dialog only while this is true.
     */
    public static boolean pendingStoragePermission;
    String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * This class reads it in updateBadge and in the tab-reset branch of handleBackPress but never
     * assigns it. It must hold a view before either of those runs.
     */
    public static BottomNavigationViewEx bottomNavigation;

    boolean factsStale;
    boolean fetchInProgress;
    boolean fetchCancelled;
    /**
     * True for 3 seconds after the first exit-level back press. A second press in that window
     * finishes the activity.
     */
    boolean backPressedOnce = false;

    private FragmentManager fragmentManager;
    private boolean backStackCleared = false;
    int startPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a locale saved in Prefs while the activity was away is applied
        // to the base context's resources when it returns.
        applyLocale();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view_slider);
        getSupportActionBar().hide();

        // Private preferences file "RenreLix", readable only by this app.
        preferences = getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Registered before the token fetch starts, so a registrationComplete broadcast sent
        // during startup can still be received.
        registerReceiver();
        // Asynchronous. The notifications request is sent only from its completion callback.
        fetchFcmToken();
        viewPager = findViewById(R.id.mainSlider);
        tabLayout = findViewById(R.id.tabInit);
        fragmentManager = getSupportFragmentManager();
        // The list order sets the page order: the first entry is page 0 and the second is page 1.
        ArrayList<Fragment> fragList = new ArrayList<>();
        InterestFragment fragOne = new InterestFragment();
        MainFragment fragmentTwo = new MainFragment();
        fragList.add(fragOne);
        fragList.add(fragmentTwo);
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the MainFragment page. Page 0 is reached by swiping or through onResultReceived
        // and onCountChanged.
        viewPager.setCurrentItem(1);
        // All three callbacks are empty, so tab switching comes only from setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so updateBadge can later add it to a bottom navigation item
        // view.
        badgeView = li.inflate(R.layout.badge, null);
        badgeView.setVisibility(View.GONE);
    }

    @Override
    public boolean accepts(boolean value) {
        pendingStoragePermission = value;
        if (!AppHelper.hasPermission(storagePermission, this)) {
            requestStoragePermission(storagePermission);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBookmarksCleared(boolean cleared) {
        if(!AppHelper.badgeHidden && badgeView!=null){
            updateBadge(AppHelper.unseenCount);
        }
    }

    @Override
    public void onResultReceived(String result) {
        pagerAdapter.notifyDataSetChanged();
        if(MainFragment.sharedPagerAdapter!=null){
            MainFragment.sharedPagerAdapter.notifyDataSetChanged();
        }
        if(MainFragment.sharedTabLayout!=null){
            highlightSelectedTab();
        }
        if(!result.trim().equalsIgnoreCase("NoNeed")) {
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate runs first on every press, whatever the page. On page 1 a
        // successful pop still falls through to handleBackPress, so one press can both pop a
        // fragment and advance the ladder.
        if (getSupportFragmentManager().popBackStackImmediate() && viewPager.getCurrentItem()==0) {
            getFragmentManager().popBackStack();
        }else if(viewPager.getCurrentItem() == 0){
            viewPager.setCurrentItem(1);
        }
        else {
            // go back in fragments until finished
            handleBackPress();
        }
    }

    /**
     * Back-press ladder, keyed on the fragment count and AppHelper.backPressState. More than three
     * fragments pops one and sets backPressState to 5. Exactly three with backPressState 5 or 0 pops once
     * more and moves it to 7. Exactly three with backPressState 7 and a non-zero
     * MainFragment.currentTab resets the tab and category instead of leaving. Anything else needs
     * two presses to exit. Any exception is swallowed, so a failed step leaves the press
     * unhandled.
     */
    private void handleBackPress(){
        try {
        // Counts every fragment the support manager holds, the two pager pages included.
        int count = fragmentManager.getFragments().size();

        // pop the back stack, reset the category, or exit on a second press
        if (count > 3) {
            AppHelper.backPressState = 5;
            this.backStackCleared = false;
            getFragmentManager().popBackStack();
        } else if (count == 3 && AppHelper.backPressState == 5){
            AppHelper.backPressState = 7;
            getFragmentManager().popBackStack();
        } else if (count == 3 && AppHelper.backPressState == 0){
            AppHelper.backPressState = 7;
            getFragmentManager().popBackStack();
        } else if (count == 3 && MainFragment.currentTab!= 0 && AppHelper.backPressState == 7) {
            MainFragment.currentTab = 0;
            // Clearing the keyword together with the tab returns the main page to its unfiltered
            // first category.
            AppHelper.searchKeyword = "";
            bottomNavigation.setCurrentItem(0);

        } else if (backPressedOnce) {
            // The shared AppHelper lists are emptied before finishing, so a later launch in the
            // same process starts from empty lists.
            this.clearAppState();
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there after 3000 ms. A
            // second press after that point only shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 3000);
        }
        } catch (Exception e) {

        }
    }

    private void clearAppState() {
        // Empties the four static AppHelper collections that are shared with other screens.
        AppHelper.interests.clear();
        AppHelper.tabTitles.clear();
        AppHelper.tags.clear();
        AppHelper.fragments.clear();
    }

    @Override
    public void onCountChanged(int position) {
        if(viewPager!=null){
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The count is shown as text. Only a count above zero makes the badge visible on bottom item
     * 3 (Notification).
     */
    private void updateBadge(int count) {
        ((TextView) this.badgeView.findViewById(R.id.notificationsBadgeTextView))
                .setText("" + count);
        // Example: a count of 3 shows "3" and attaches the badge. A count of 0 hides it and sets
        // the sticky badgeHidden flag.
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            // Removing the view before adding it keeps the badge attached only once. addView
            // throws if the view is still a child there.
            bottomNavigation.getBottomNavigationItemView(3).removeView(badgeView);
            bottomNavigation.getBottomNavigationItemView(3).addView(badgeView);
        } else {
            // A count of zero or less sets badgeHidden. While it is true, onBookmarksCleared and
            // fetchNotifications no longer recompute the count, and nothing in this class sets it
            // back.
            AppHelper.badgeHidden = true;
            badgeView.setVisibility(View.GONE);
            bottomNavigation.getBottomNavigationItemView(3).removeView(badgeView);
            bottomNavigation.getBottomNavigationItemView(3).removeView(bottomNavigation.getChildAt(0));
        }
    }

    /**
     * Fetch the FCM token, keep it and fetch the notifications with it
     */
    private void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the token is not stored and no notifications request is sent
                        // while this activity lives.
                        if (!task.isSuccessful()) {
                            Log.w("Tarun",
                                    "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        // The token is kept in AppHelper.fcmToken and also sent as fcmid with
                        // the notification request.
                        AppHelper.fcmToken = token;
                        NewsRequest newsRequest = new NewsRequest();
                        newsRequest.setFcmid(token);
                        // The notifications fetch depends on the token and is started only from
                        // here.
                        fetchNotifications(newsRequest);
                    }
                });
    }

    /**
     * Create and register the BroadcastReceiver for the registration and push notification
     * broadcasts; onDestroy unregisters it.
     */
    private void registerReceiver() {
        this.notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // New token is available
                if (intent.getAction().equals("registrationComplete")) {
                    // Subscribe to the public topic so that broadcasts are received
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };
        IntentFilter filter = new IntentFilter("registrationComplete");
        filter.addAction("NOTIFICATION");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    /**
     * Fetch the notifications for the user, update the badge and check the lucky draw
     *
     * @param newsRequest
     */
    private void fetchNotifications(final NewsRequest newsRequest) {

        // Cancelling keeps a single notifications request in flight. Retrofit reports a cancelled
        // call to its onFailure, which does nothing here.
        if (factsCall != null)
            factsCall.cancel();
        fetchInProgress = true;
        fetchCancelled = false;
        // The user id comes from Prefs under "user_ID" and is an empty string if it was never
        // saved.
        newsRequest.setUserid(Prefs.getString("user_ID", ""));
        factsCall = ApiClient.getInstance().getApiServices().fetchnotifications(newsRequest);
        factsCall.enqueue(new retrofit2.Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                fetchInProgress = true;

                try {
                    int statusCode = response.code();
                    // Any other status leaves the stored requests, the badge and the lucky-draw
                    // values unchanged.
                    if (statusCode == 200) {
                        facts = response.body();
                        factsStale = false;
                        // The shared request list is replaced rather than appended to. Example:
                        // after a response with 5 facts it holds exactly those 5.
                        if (!AppHelper.requests.isEmpty() ) {
                            AppHelper.requests.clear();
                        }
                        // A null or empty list leaves the requests cleared, while the badge and
                        // the lucky-draw check stay untouched.
                        if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                            AppHelper.requests.addAll(facts.getFacts());
                            if(!AppHelper.badgeHidden){
                                // While the badge is hidden the count is not recomputed, and the
                                // previous unseenCount is passed to updateBadge.
                                AppHelper.unseenCount = AppHelper.countUnseen(AppHelper.requests);
                            }
                            updateBadge(AppHelper.unseenCount);
                            // The lucky-draw check runs only after a non-empty notifications list,
                            // and it uses the same user id.
                            checkLuckyDraw(newsRequest.getUserid());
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
     * Callers must make sure MainFragment.sharedTabLayout is not null. onResultReceived checks
     * this before calling.
     */
    private void highlightSelectedTab() {
        // One custom title view is made per tabTitles entry. Entries beyond the existing tabs get
        // no tab, because getTabAt returns null.
        for (int i = 0; i < AppHelper.tabTitles.size(); i++) {
            TextView rowView = (TextView) LayoutInflater.from(this).inflate(R.layout.categories_custom_tab_main, null);
            rowView.setText(AppHelper.tabTitles.get(i));
            TabLayout.Tab tab = MainFragment.sharedTabLayout.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(rowView);
            }
        }
        View view;
        // If 0 < pageIndex < tabPosition, the tab before tabPosition is selected and pageIndex is
        // reset (pageIndex 2, tabPosition 4 selects tab 3). Otherwise tabPosition is used while it
        // is inside tabTitles, else the first tab.
        if(AppHelper.pageIndex < AppHelper.tabPosition && AppHelper.pageIndex>0) {
            view = MainFragment.sharedTabLayout.getTabAt(AppHelper.tabPosition-1).getCustomView();
            MainFragment.sharedTabLayout.getTabAt(AppHelper.tabPosition-1).select();
            AppHelper.pageIndex=0;
        } else if(AppHelper.tabTitles.size() > AppHelper.tabPosition){
            view = MainFragment.sharedTabLayout.getTabAt(AppHelper.tabPosition).getCustomView();
            MainFragment.sharedTabLayout.getTabAt(AppHelper.tabPosition).select();
        }else {
            view = MainFragment.sharedTabLayout.getTabAt(0).getCustomView();
            MainFragment.sharedTabLayout.getTabAt(0).select();
        }
        if(view!=null) {
            TextView categoryTabTitle = (TextView) view.findViewById(R.id.categoryTV);
            // The title of the selected category tab is drawn in black.
            categoryTabTitle.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * On status 200 it stores the two status strings from the response in Prefs under
     * LuckyDraw_Status and View_LuckyDraw_Status.
     */
    private void checkLuckyDraw(String userId) {
        FeedBackRequest luckyDrawRequest = new FeedBackRequest();
        luckyDrawRequest.setUserid(userId);
        if (luckyDrawCall != null)
            luckyDrawCall.cancel();
        luckyDrawCall = ApiClient.getInstance().getApiServices().checkluckydraw(luckyDrawRequest);
        luckyDrawCall.enqueue(new retrofit2.Callback<SetInterestRequest>() {
            @Override
            public void onResponse(Call<SetInterestRequest> call, Response<SetInterestRequest> response) {
                try {
                    Log.e("Test=>", "Reaching");
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        // A null body throws here and is caught below, which leaves both Prefs
                        // values unchanged.
                        Prefs.putString("LuckyDraw_Status", response.body().getStatus());
                        Prefs.putString("View_LuckyDraw_Status", response.body().getLuckydraw_status());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SetInterestRequest> call, Throwable t) {

            }
        });
    }

    private void requestStoragePermission(String permission) {
        // Request code 1 is the code that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(MainViewSlider.this,
                new String[]{permission},
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array occurs when the request is interrupted, and it is handled the
            // same as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale result means the system will not show the
                // prompt again, so the dialog sends the user to Settings instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MainViewSlider.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && pendingStoragePermission) {
                    showPermissionDialog(MainViewSlider.this);
                }
            }
        }
    }

    private void showPermissionDialog(final Context context) {
        // The dialog has two buttons: Not now only dismisses it, and Settings opens the app
        // details page and then dismisses it.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_msz = (TextView) dialog.findViewById(R.id.txt_msz);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        RelativeLayout btn_not_now = (RelativeLayout) dialog.findViewById(R.id.btn_not_now);
        RelativeLayout btn_settings = (RelativeLayout) dialog.findViewById(R.id.btn_settings);
        txt_msz.setText(context.getResources().getString(R.string.permission_setting_msz));
        title.setText(context.getResources().getString(R.string.permission_req));

        btn_settings.setOnClickListener(new View.OnClickListener() {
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
     * Opens the system details page for this package. NEW_TASK lets a non-activity context start
     * it, and NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out of the back stack and the
     * recents list.
     */
    private void openAppSettings(final Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private boolean applyLocale() {
        // The language code comes from Prefs under "Current_Locale" and defaults to "en". The
        // method always returns true.
        Locale locale = new Locale(Prefs.getString("Current_Locale", "en"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the base context's resources in place. Views that are already inflated keep
        // their text until they are inflated again.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        return true;
    }

    @Override
    public void onContentChanged(boolean hasError) {

    }

    @Override
    public void onStateChanged(boolean state) {

    }

    @Override
    public void onToggled(boolean state) {

    }
}
