/*
 * Fetches the user's interests from the server and shows them in a two-tab pager: interests not
 * yet followed, and interests already followed. onAttach opens the "RenreLix" preferences, and
 * onCreateView uses them to build a request and send it. A successful, non-empty response fills
 * the static lists unfollowedInterests and followedInterests. Only after that are the pager, its
 * two child pages and the custom tab labels built. Selecting a tab recolors its label, and the
 * goMainPage layout asks the host activity to switch to page 1.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.TitledPagerAdapter;
import renrelix.digitopper.com.renrelix.host.OnCountChangedListener;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    /**
     * Pages given to the pager adapter, in tab order. setupViewPager rebuilds this list.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    boolean isLoading;
    boolean hasMore;
    /**
     * Once true, later calls to loadFollowingInterests keep the current pageNumber instead of
     * resetting it to 1.
     */
    boolean requested;
    boolean errored;
    /**
     * Starts at 1 and goes up by one after each response that has at least one interest.
     */
    int pageNumber = 1;
    public OnCountChangedListener navigator;
    /**
     * Static handle to the pager, set in onCreateView. It points at the pager of the most recently
     * created view.
     */
    public static ViewPager interestPager;
    private String[] tabTitles;
    private TitledPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager slidePager;
    /**
     * The request in flight. A new load cancels it before starting another, so an older request
     * does not compete with the newer one.
     */
    private Call<Facts_Interest> interestCall;
    private Facts_Interest interestResponse;
    private ArrayList<MultiViewInterest> allInterests = new ArrayList<MultiViewInterest>();
    /**
     * Static and shared by every instance. populateUnfollowed clears it and refills it in place.
     */
    public static ArrayList<MultiViewInterest> unfollowedInterests = new ArrayList<MultiViewInterest>();
    private ArrayList<MultiViewInterest> followedList = new ArrayList<MultiViewInterest>();
    /**
     * Static and reassigned on each good response, either to the stored list or to followedList
     * itself. In the second case a later filterFollowed call clears and refills the same object.
     */
    public static ArrayList<MultiViewInterest> followedInterests = new ArrayList<MultiViewInterest>();
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private RelativeLayout goMainPageLayout;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the stored locale again each time the fragment resumes, so its strings follow
        // the saved language.
        applyLocale();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This must run before onCreateView, which reads the language and user id from this store.
        prefs = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_interest, container, false);
        // The host activity must implement OnCountChangedListener, or this cast throws
        // ClassCastException.
        navigator = (OnCountChangedListener)getActivity();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        slidePager = (ViewPager) view.findViewById(R.id.slider);
        goMainPageLayout = (RelativeLayout) view.findViewById(R.id.goMainPage);
        interestPager = slidePager;
        FollowInterestRequestNew followInterestRequest = new FollowInterestRequestNew();
        followInterestRequest.setDeviceid(AppHelper.deviceId);
        // If nothing is stored, language falls back to "0" and the user id to an empty string.
        // Category is fixed at "1".
        followInterestRequest.setLanguage(prefs.getString("SELECTEDLANGUAGE", "0"));
        followInterestRequest.setUserid(prefs.getString("user_ID", ""));
        followInterestRequest.setCategory("1");
        // The pager is not built here. The response callback builds it once data arrives.
        loadFollowingInterests(followInterestRequest);
        tabLayout.setOnTabSelectedListener(this);
        setupGoMainButton();
        return view;
    }

    private void setupGoMainButton() {
        goMainPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.onCountChanged(1);
            }
        });
    }

    private void setupViewPager() {
        // Title order must match the fragment order below: index 0 is the not-followed page and
        // index 1 is the following page.
        tabTitles = new String[]{getString(R.string.new_follw),
                getString(R.string.following)};
        // fragments is cleared first, so each call leaves the same two pages in the list.
        fragments.clear();
        fragments.add(new SlideNonFollowing());
        fragments.add(new SlideFollowing());
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new TitledPagerAdapter(getActivity(), getChildFragmentManager(), fragments, tabTitles);
        slidePager.setAdapter(pagerAdapter);
        slidePager.setOffscreenPageLimit(0);
        // setupWithViewPager creates the tabs from the adapter. setupTabs must run after it, or
        // the custom views would be set on tabs that are then replaced.
        tabLayout.setupWithViewPager(slidePager);
        setupTabs();
    }

    // Replaces each tab with a custom text view and highlights the first one
    private void setupTabs() {
        for(int i = 0; i < tabTitles.length; i++){
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The view is inflated with no parent, so the tab sizes it when it is attached.
            TextView customTab = (TextView) inflater.inflate(R.layout.categories_custom_tab, null);
            customTab.setText(tabTitles[i]);
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem != null)
                tabItem.setCustomView(customTab);
        }
        // Tab 0 is the page shown first, so its label gets the selected color here. getTabAt(0) is
        // assumed to exist because the titles array has two entries.
        View view = tabLayout.getTabAt(0).getCustomView();
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.categoryTV);
            tv.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.categoryTV);
            // A selected tab's label turns black. onTabUnselected sets a gray, so the two
            // callbacks switch the colors between tabs.
            tv.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.categoryTV);
            tv.setTextColor(Color.parseColor("#9e9e9e"));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void loadFollowingInterests(FollowInterestRequestNew followInterestRequest) {
        // Cancels the earlier call, so repeated loads do not leave several requests running.
        if(interestCall != null){
            interestCall.cancel();
        }
        // pageNumber resets only before the first request. After that, requested stays true.
        if(!requested)
            pageNumber = 1;
        requested = true;
        errored = false;
        interestCall = ApiClient.getInstance().getApiServices()
                .show_all_following(followInterestRequest);
        interestCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                requested=true;
                try {
                    // Only HTTP 200 is handled. Any other code leaves the lists and the pager as
                    // they were.
                    if (response.code() == 200) {
                        // A null body makes the next line throw. The catch below swallows that,
                        // and no pager is built.
                        interestResponse = response.body();
                        isLoading = false;
                        // A missing or empty facts list leaves the current pager in place.
                        if (interestResponse.getFacts()!=null && interestResponse.getFacts().size() > 0) {
                            if (interestResponse.getFacts().size() < 10) {
                                hasMore = false;
                            }
                            hasMore = true;
                            // allInterests is replaced, so each response shows its own interests
                            // once.
                            allInterests.clear();
                            allInterests.addAll(interestResponse.getFacts());
                            // The static unfollowed list is rebuilt from this response before the
                            // pager is built.
                            populateUnfollowed(allInterests);
                            // A stored following list takes precedence over the server's statuses
                            if (AppHelper.loadFollowingList().size() > 0) {
                                followedInterests = AppHelper.loadFollowingList();
                            } else {
                                // When nothing is stored, the followed list is taken from status
                                // "1" items and then saved through AppHelper.saveFollowingList.
                                followedInterests = filterFollowed(allInterests);
                                AppHelper.saveFollowingList(followedInterests);
                            }
                            // The pager is rebuilt on every successful response, with new page
                            // fragments each time.
                            setupViewPager();
                            pageNumber++;
                        } else {
                            hasMore = false;
                        }

                    }

                } catch (Exception e1) {
                    // Any exception, including a null status in populateUnfollowed, is printed and
                    // swallowed, so the screen simply stays as it was.
                    e1.printStackTrace();
                }
            }

            // Network failures and cancelled calls do nothing, so the pager stays unbuilt if the
            // first request fails.
            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
            }
        });

    }

    // Status "0" marks interests that are not followed
    private void populateUnfollowed(ArrayList<MultiViewInterest> interests) {
        unfollowedInterests.clear();
        for (int index=0; index < interests.size(); index++)
                if (interests.get(index).getStatus().equalsIgnoreCase("0"))
                    unfollowedInterests.add(interests.get(index));
    }

    // Status "1" marks interests that are followed
    private ArrayList<MultiViewInterest> filterFollowed(ArrayList<MultiViewInterest> interests) {
        // followedList is cleared and then returned itself, not a copy, so callers share this
        // object.
        followedList.clear();
        for (int index=0; index < interests.size(); index++)
            if (interests.get(index).getStatus().equalsIgnoreCase("1"))
                followedList.add(interests.get(index));

        return followedList;
    }

    private boolean applyLocale()
    {
        // This reads the Prefs store. MyApplication reads the same key from the "RenreLix" file,
        // and the two stores are written separately.
        String language = Prefs.getString("Current_Locale", "en");
        // The language code defaults to "en" when no locale is stored.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the activity's base-context resources, so strings loaded after this use the new
        // locale.
        getActivity().getBaseContext().getResources().updateConfiguration(config,
                getActivity().getBaseContext().getResources().getDisplayMetrics());
        return true;
    }
}
