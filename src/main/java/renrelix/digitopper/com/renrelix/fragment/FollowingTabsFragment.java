/*
 * Shows the interests the user follows in a grid, with a button that opens FollowingFragment for
 * adding more. onAttach opens the "RenreLix" preferences and applies the saved language before any
 * view is built. onCreateView finds the views, fills the displayed list from a static cache, works
 * out the grid item size and loads the interests, and onResume loads them again each time the
 * fragment returns. fetchInterests cancels the previous call; on success it replaces the cache and
 * the displayed list with the response, installs a new InterestAdapter4 and shows either the grid
 * or the alert text. The tab callbacks only restyle custom tab labels.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.InterestAdapter4;
import renrelix.digitopper.com.renrelix.adapter.TabPagerAdapter;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.host.OnStateChangedListener;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener, OnStateChangedListener,OnResultReceivedListener {


    public static String defaultTabKey = "1";
    /**
     * Static and shared; onCreateView overwrites it with half the screen width minus a margin.
     */
    public static int gridItemSize =120;
    public static ArrayList<MultiViewInterest> latestInterests = new ArrayList<>();
    /**
     * Static, so it survives the view and the fragment instance; the next onCreateView copies it
     * into displayedInterests to show something before the network answers.
     */
    public static ArrayList<MultiViewInterest> cachedInterests = new ArrayList<>();

    ArrayList<Fragment> fragments = new ArrayList<>();

    String[] tabTitles;
    int pageNumber = 1;
    private TabPagerAdapter pagerAdapter;
    private FloatingActionButton addInterestButton;
    /**
     * Belongs to this instance and is the list each new grid adapter is built over; fetchInterests
     * fills it with the same facts as cachedInterests.
     */
    ArrayList<MultiViewInterest> displayedInterests = new ArrayList<>();
    private ProgressBar progressBar;
    private Call<Facts_Interest> call;
    private Facts_Interest interestResponse;
    private InterestAdapter4 gridAdapter;
    boolean hasMore, requested, endReached, cancelled;
    private GridView gridView;
    private SwitchCompat newsSwitch, entSwitch, knowSwitch;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    Typeface typeface;
    private OnContentChangedListener activityListener;
    private OnResultReceivedListener visibilityListener;
    private ViewPager viewPager;
    private TextView alertText;
    public TabLayout tabLayout;
    private EditText searchBox;
    public static int currentTab;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Preferences are opened here because onAttach runs before onCreateView and onResume,
        // which read the language and user ID from them.
        preferences = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Runs before onCreateView, so the getString calls there already use the chosen locale.
        applyLanguage();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume","FragmentFrag");

        // On first display onCreateView has just called this too; the second request cancels the
        // first inside fetchInterests.
        loadUserInterests();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop","FragmentFrag");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart","FragmentFrag");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.following_frag, container, false);
        ButterKnife.bind(this, view);
        // The host activity must implement OnContentChangedListener and OnResultReceivedListener,
        // or these casts throw ClassCastException.
        activityListener = (OnContentChangedListener) getActivity();
        visibilityListener = (OnResultReceivedListener) getActivity();

        // Loaded once per view; the tab callbacks apply it to each label they restyle.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "robotoregular.ttf");
        tabTitles = new String[]{
                getString(R.string.News),
                getString(R.string.Entertainment),
                getString(R.string.Knowledge),
        };

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        newsSwitch = (SwitchCompat) view.findViewById(R.id.newsSwitch);
        entSwitch = (SwitchCompat) view.findViewById(R.id.entSwitch);
        knowSwitch = (SwitchCompat) view.findViewById(R.id.knowSwitch);

        addInterestButton = (FloatingActionButton) view.findViewById(R.id.addInterest);
        searchBox = (EditText) view.findViewById(R.id.edit_text_front);
        searchBox.setHint(getString(R.string.search_follwed));
        gridView = (GridView) view.findViewById(R.id.gridView);
        alertText = (TextView) view.findViewById(R.id.alertText);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);


        // When an earlier load filled the static cache, its items go straight into the displayed
        // list; otherwise the spinner shows until the first response.
        if (!cachedInterests.isEmpty()) {
            displayedInterests.addAll(cachedInterests);
            if(gridAdapter != null){
                gridAdapter.notifyDataSetChanged();
            }



        } else {
            progressBar.setVisibility(View.VISIBLE);
        }



        // Must come after the activity is attached, since computeColumnWidth reads the display
        // through getActivity().
        gridItemSize = computeColumnWidth();


        loadUserInterests();



        setupAddButton();
        return view;
    }

    /**
     * Takes the screen width in pixels, removes 20 and halves it, using integer division; for
     * example 1080 gives (1080 - 20) / 2 = 530.
     */
    private int computeColumnWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels-20;
        return width/2;



    }

    /**
     * Shows the spinner and builds a new request each time: device ID from AppHelper, language
     * from SELECTEDLANGUAGE (default "0") and user ID from user_ID (default empty).
     */
    private void loadUserInterests() {
        progressBar.setVisibility(View.VISIBLE);
        FollowInterestRequestNew request = new FollowInterestRequestNew();
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(preferences.getString("SELECTEDLANGUAGE","0"));
        request.setUserid(preferences.getString("user_ID",""));
        fetchInterests(request);
    }

    /**
     * A tap sets AppHelper.currentTab to "Following" and puts a new FollowingFragment in
     * R.id.container; the transaction is added to the back stack under the name "1", so Back
     * returns here.
     */
    private void setupAddButton() {
        addInterestButton.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     AppHelper.currentTab = "Following";
                                                     FollowingFragment followingFragment = new FollowingFragment();
                                                     getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, followingFragment).addToBackStack("1").commit();
                                                 }
                                             }
        );


    }

            /**
             * Colours the selected tab's label black and applies the Roboto face; tabs without a
             * custom view are left alone.
             */
            @Override
        public void onTabSelected (TabLayout.Tab tab){
            View view = tab.getCustomView();
            if (view != null) {
                TextView tabLabel = (TextView) view.findViewById(R.id.categoryTV);
                tabLabel.setTextColor(Color.parseColor("#000000"));
                tabLabel.setTypeface(typeface);
                tabLabel.setAllCaps(false);
            }
        }

        @Override
        public void onTabUnselected (TabLayout.Tab tab){

            View view = tab.getCustomView();
            if (view != null) {
                TextView tabLabel = (TextView) view.findViewById(R.id.categoryTV);
                tabLabel.setTextColor(Color.parseColor("#6e6e6e"));
                tabLabel.setTypeface(typeface);
                tabLabel.setAllCaps(false);

            }
        }

        @Override
        public void onTabReselected (TabLayout.Tab tab){
        }

        @Override
        public void onStateChanged ( boolean hasStarted){

    }

    /**
     * Cancels the call in flight, so only the newest request's onResponse runs and a cancelled one
     * reaches onFailure. pageNumber goes back to 1 only before the first request of this instance.
     */
    public void fetchInterests(FollowInterestRequestNew request) {

        if (call != null) {
            call.cancel();
        }

        if (!requested) {
            pageNumber = 1;
        }
        requested = true;
        cancelled = false;


        call = ApiClient.getInstance().getApiServices().userinterest(request);

        call.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {

                requested = true;
                // Hidden on any response, whatever the status. onFailure hides it too, unless a
                // newer request cancelled the call.
                progressBar.setVisibility(View.GONE);

                try {

                    // Clearing depends on the static cache: if it holds items, both lists are
                    // emptied whatever the response status; if it is empty, displayedInterests is
                    // kept as it is.
                    if (!cachedInterests.isEmpty()) {
                        cachedInterests.clear();
                        displayedInterests.clear();
                    }

                    // Only status 200 is processed; any other status leaves the lists as they were
                    // after the clearing step.
                    if (response.code() == 200) {
                        interestResponse = response.body();
                        endReached = false;
                        if (interestResponse.getFacts() != null && interestResponse.getFacts().size() > 0) {
                            if (interestResponse.getFacts().size() < 10) {
                                hasMore = false;
                            }
                            hasMore = true;
                            // Both lists get the same facts: the static one for the next view, the
                            // instance one as the data behind the adapter.
                            cachedInterests.addAll(interestResponse.getFacts()); // caching for later use
                            displayedInterests.addAll(interestResponse.getFacts());


                            // A new adapter is made for each successful response, with the
                            // category key "1" and the alert text view.
                            gridAdapter = new InterestAdapter4(getActivity(), displayedInterests,"1",alertText);
                            gridView.setAdapter(gridAdapter);
                            gridAdapter.notifyDataSetChanged();
                            // Goes up by one for each non-empty response, for example from 1 to 2.
                            pageNumber = pageNumber + 1;

                            // displayedInterests has just had a non-empty list added, so this
                            // check always takes the else branch: grid shown, alert hidden.
                            if (displayedInterests.isEmpty()) {
                                gridView.setVisibility(View.GONE);
                                alertText.setVisibility(View.VISIBLE);
                            } else {
                                gridView.setVisibility(View.VISIBLE);
                                alertText.setVisibility(View.GONE);
                            }

                        } else {

                            // With no facts the alert shows only if nothing is left to display,
                            // for example after the clearing step emptied both lists.
                            if (displayedInterests.isEmpty()) {
                                gridView.setVisibility(View.GONE);
                                alertText.setVisibility(View.VISIBLE);
                            } else {
                                gridView.setVisibility(View.VISIBLE);
                                alertText.setVisibility(View.GONE);
                            }

                            hasMore = false;
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
                // A call cancelled by a newer fetch shows neither change; isAdded() keeps
                // getActivity() from being used once the fragment is detached.
                if (!call.isCanceled() && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResultReceived(String response) {
        Log.e("ReloadFrg=>",response);
        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
    }


    /**
     * A trimmed SELECTEDLANGUAGE of "1" (case ignored) picks Hindi ("hi"); anything else,
     * including the default "0", picks English ("en"). Both branches write Current_Locale, write
     * SELECTEDLANGUAGE back unchanged, commit at once, set the JVM default locale and update the
     * base context's resources. Both return true.
     */
    private boolean applyLanguage () {
        if (preferences.getString("SELECTEDLANGUAGE", "0").trim().equalsIgnoreCase("1")) { //Hindi
            preferencesEditor.putString("Current_Locale", "hi");
            preferencesEditor.putString("SELECTEDLANGUAGE", preferences.getString("SELECTEDLANGUAGE", "0"));
            preferencesEditor.commit();
            Locale locale = new Locale("hi");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            return true;

        } else {
            preferencesEditor.putString("Current_Locale", "en");
            preferencesEditor.putString("SELECTEDLANGUAGE", preferences.getString("SELECTEDLANGUAGE", "0"));
            preferencesEditor.commit();
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            return true;
        }
    }

}
