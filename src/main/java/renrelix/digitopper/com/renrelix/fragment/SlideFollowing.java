/*
 * Shows the interests the user follows in a two-column grid backed directly by the static
 * InterestFragment.followedInterests list. The host activity must implement
 * OnContentChangedListener, OnResultReceivedListener and OnCountChangedListener, because
 * onCreateView casts it to each of them. updateEmptyState shows either the grid or a build-feed
 * button with alert text; it runs on create, on resume when the list has entries, and whenever the
 * adapter calls onAction. Selecting an item moves it to the front of the list, reorders
 * AppHelper's tab lists to match, and saves the list.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.InterestAdapter2;
import renrelix.digitopper.com.renrelix.host.OnActionListener;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnCountChangedListener;
import renrelix.digitopper.com.renrelix.host.OnItemSelectedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.host.OnStateChangedListener;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class SlideFollowing extends Fragment implements OnActionListener, OnStateChangedListener, OnResultReceivedListener, OnItemSelectedListener {

    public static String defaultTag = "1";
    /**
     * Overwritten by computeCardWidth in each onCreateView; the 120 is only the value before the
     * first view is built.
     */
    public static int cardWidth = 120;
    public static ArrayList<MultiViewInterest> interestList = new ArrayList<>();
    public static int tabCount;
    @BindView(R.id.buildFeed)
    Button buildFeed;
    GridLayoutManager gridLayoutManager;
    /**
     * The host activity, told onCountChanged(1) when the goMainPage layout is tapped.
     */
    public OnCountChangedListener navigationListener;
    public TabLayout tabLayout;
    String[] tabTitles;
    Typeface typeface;
    private ViewPager viewPager;
    private FloatingActionButton addInterestButton;
    private EditText searchField;
    private RecyclerView recyclerView;
    private InterestAdapter2 interestAdapter;
    private TextView alertTextView;
    private ProgressBar progressBar;
    private OnContentChangedListener interestListener;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
     ArrayList<Fragment> fragments = new ArrayList<>();
    private OnResultReceivedListener followListener;

    int currentPage = 1;

     RelativeLayout mainPageLayout;

    /**
     * Opens the RenreLix preference store and an editor for it as soon as the fragment is
     * attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        preferences = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    /**
     * Reapplies the saved locale and, when the list has entries, refreshes the grid so changes
     * made to InterestFragment.followedInterests while away appear. An empty list keeps the
     * visibility set by the last updateEmptyState call.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLocale();
        if (interestAdapter != null && interestAdapter.getItemCount() > 0) {
            interestAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Applies the language code stored under Current_Locale, or "en" when none is stored, as both
     * the JVM default locale and the base context's resource locale.
     */
    private boolean updateLocale() {
        String current = Prefs.getString("Current_Locale", "en");
        Locale locale = new Locale(current);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration,
                getActivity().getBaseContext().getResources().getDisplayMetrics());
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sliding_followings, container, false);
        ButterKnife.bind(this, view);
        // These casts throw ClassCastException when the host activity lacks any of the three
        // interfaces.
        interestListener = (OnContentChangedListener) getActivity();
        followListener = (OnResultReceivedListener)getActivity();
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "robotoregular.ttf");
        tabTitles = new String[]{getString(R.string.News), getString(R.string.Entertainment), getString(R.string.Knowledge)};
        navigationListener = (OnCountChangedListener) getActivity();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        addInterestButton = (FloatingActionButton) view.findViewById(R.id.addInterest);
        searchField = (EditText) view.findViewById(R.id.edit_text_front);
        mainPageLayout=(RelativeLayout)view.findViewById(R.id.goMainPage);
        searchField.setHint(getString(R.string.search_follwed));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        alertTextView = (TextView) view.findViewById(R.id.alertText);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Two columns, matching computeCardWidth, which splits the screen width in half.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter reads InterestFragment.followedInterests directly, so changes to that list appear
        // after notifyDataSetChanged.
        interestAdapter = new InterestAdapter2(getActivity(), InterestFragment.followedInterests, "1", alertTextView, this, this);
        recyclerView.setAdapter(interestAdapter);
        interestAdapter.notifyDataSetChanged();
        if (!InterestFragment.followedInterests.isEmpty() && interestAdapter != null)
            interestAdapter.notifyDataSetChanged();
        // Computed after the adapter is set; the value is only stored in the static field here.
        cardWidth = computeCardWidth();
        // Must follow setAdapter, since it reads the adapter's item count to choose between the
        // grid and the empty-state views.
        updateEmptyState();
        setupClickListeners();
        return view;
    }

    /**
     * Half the screen width after 20 pixels are taken off; a 1080-pixel-wide screen gives (1080 -
     * 20) / 2 = 530. Integer division drops any remainder.
     */
    private int computeCardWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return (width - 20) / 2;
    }

    private void setupClickListeners() {
        buildFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps InterestFragment's shared pager back to its first page.
                InterestFragment.interestPager.setCurrentItem(0);
            }
        });

        addInterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the current tab before FollowingFragment replaces the content of
                // SlidingFollowFrame; the back stack entry lets Back return here.
                AppHelper.currentTab = "SlideFollowing";
                FollowingFragment followingFragment = new FollowingFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.SlidingFollowFrame, followingFragment).addToBackStack("1").commit();
            }
        });
        mainPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationListener.onCountChanged(1);
            }
        });
    }

    private void updateEmptyState() {
        // A null adapter counts as empty, so the build-feed button and alert text show and the
        // grid hides.
        if (interestAdapter == null || interestAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            buildFeed.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.VISIBLE);
        } else {
            // The grid is refreshed before it is made visible, so it never shows stale rows.
            interestAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            buildFeed.setVisibility(View.GONE);
            alertTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs the result; nothing on screen changes.
     */
    @Override
    public void onResultReceived(String result) {
        Log.e("ReloadFrg=>", result);
    }

    /**
     * Reruns updateEmptyState each time this fires, so the grid gives way to the build-feed button
     * once the list has no entries.
     */
    @Override
    public void onAction() {
        updateEmptyState();
    }

    @Override
    public void onStateChanged(boolean state) {
    }

    /**
     * Moves the selected interest to the front. With [A, B, C, D] and position 3, D is removed and
     * re-inserted, giving [D, A, B, C]. Position 0 is already first, so nothing changes or is
     * saved.
     */
    @Override
    public void onItemSelected(int position, MultiViewInterest entity) {
        if (position != 0) {
            // entity is inserted in place of the removed entry, so the list keeps the same
            // contents only when entity is the item at position.
            InterestFragment.followedInterests.remove(position);
            InterestFragment.followedInterests.add(0, entity);
            interestAdapter.notifyDataSetChanged();
            bringTabToFront(position);
            // Saved after the tab lists are reordered, so the stored order matches the new
            // front-first order.
            AppHelper.saveFollowingList(InterestFragment.followedInterests);
        }
    }

    /**
     * Keeps AppHelper's tabTitles, tags and fragments in step with followedInterests. These lists
     * carry one extra entry at the front: interest i sits at index i + 1, and index 0 never moves.
     * For example, position 2 moves entry 3 to index 1 and shifts entries 1 and 2 down by one.
     * Each list must hold more than position + 1 entries.
     */
    private void bringTabToFront(int position) {
        position = position + 1;
        String title = AppHelper.tabTitles.get(position);
        AppHelper.tabTitles.remove(position);
        AppHelper.tabTitles.add(1, title);
        String tag = AppHelper.tags.get(position);
        AppHelper.tags.remove(position);
        AppHelper.tags.add(1, tag);
        // Fragments move the same way as titles and tags, so each index in all three lists still
        // refers to the same tab.
        Fragment fragment = AppHelper.fragments.get(position);
        AppHelper.fragments.remove(position);
        AppHelper.fragments.add(1, fragment);
    }

}
