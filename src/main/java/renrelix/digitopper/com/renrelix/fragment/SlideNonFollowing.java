/*
 * Shows the shared list of unfollowed interests in a grid, or a prompt and a button when that list
 * is empty. onCreateView wires the views and builds an InterestAdapter3 over
 * InterestFragment.unfollowedInterests. It passes this fragment to the adapter as its
 * OnActionListener, so the adapter can call onAction and have updateEmptyState swap the grid for
 * the prompt. The host activity must implement OnContentChangedListener and
 * OnResultReceivedListener, because both are cast from it. onResume reapplies the saved locale and
 * then refreshes the grid when it holds items.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.InterestAdapter3;
import renrelix.digitopper.com.renrelix.host.OnActionListener;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.host.OnStateChangedListener;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class SlideNonFollowing extends Fragment implements OnActionListener, OnStateChangedListener, OnResultReceivedListener {
    /**
     * Static, so this value and the two below are shared by every instance of the fragment and by
     * any class that reads them.
     */
    public static String selectedType = "1";
    public static int counter = 0;
    public static int columnWidth = 120;
    @BindView(R.id.buildFeed)
    Button buildFeed;
    Typeface typeface;
    private OnContentChangedListener hostCallbacks;
    private OnResultReceivedListener refreshCallback;
    private EditText searchEditText;
    private GridView gridView;
    private InterestAdapter3 followingAdapter;
    private TextView alertText;
    private ProgressBar progressBar;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    public TabLayout tabs;
    ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    int currentPage = 1;
    private FloatingActionButton addInterestButton;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needs an attached activity.
        this.preferences = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        // The editor is created once here and kept for the fragment's life; edits made through it
        // take effect only when a caller applies or commits it.
        this.preferencesEditor = this.preferences.edit();
        Log.e("onAttach", "SlideNonFollowing");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "FragmentFrag");
        // Runs before the refresh below, so resources read during that refresh use the saved
        // language.
        applyLocale();
        // With an empty adapter nothing is refreshed here, and the visibility set by onCreateView
        // or by the last onAction stays as it was.
        if (followingAdapter != null && followingAdapter.getCount() > 0) {
            followingAdapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onStop", "FragmentFrag");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart", "SlideNonFollowing");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sliding_followings, container, false);
        ButterKnife.bind(this, rootView);
        // Both casts throw ClassCastException unless the host activity implements these
        // interfaces.
        this.hostCallbacks = (OnContentChangedListener) this.getActivity();
        this.refreshCallback = (OnResultReceivedListener) this.getActivity();
        // The font file must be present in the app's assets, or createFromAsset throws.
        this.typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "robotoregular.ttf");
        tabs = (TabLayout)rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        addInterestButton = (FloatingActionButton) rootView.findViewById(R.id.addInterest);
        searchEditText = (EditText)rootView.findViewById(R.id.edit_text_front);
        searchEditText.setHint(getString(R.string.search_follwed));
        gridView = (GridView)rootView.findViewById(R.id.gridView);
        alertText = (TextView)rootView.findViewById(R.id.alertText);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progress);
        buildFeed.setText(getString(R.string.view_following));
        alertText.setText(getString(R.string.view_following_msz));

        // The adapter works on the shared static list itself, with tag "1", the alert label and
        // this fragment as its action listener.
        this.followingAdapter = new InterestAdapter3(getActivity(), InterestFragment.unfollowedInterests, "1", alertText,SlideNonFollowing.this);
        gridView.setAdapter(this.followingAdapter);
        followingAdapter.notifyDataSetChanged();

        if (!InterestFragment.unfollowedInterests.isEmpty() && followingAdapter != null) {
            followingAdapter.notifyDataSetChanged();
        }
        // Stored in the static field, so every instance sees the width from the most recent
        // measurement.
        this.columnWidth = this.computeColumnWidth();
        this.setClickListeners();
        // Same rule as updateEmptyState: a non-empty adapter shows the grid and hides the build
        // button and the alert, otherwise the reverse.
        if(followingAdapter!=null && followingAdapter.getCount()!=0)
        {
            followingAdapter.notifyDataSetChanged();
            gridView.setVisibility(View.VISIBLE);
            buildFeed.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
        }
        else
        {
            gridView.setVisibility(View.GONE);
            buildFeed.setVisibility(View.VISIBLE);
            alertText.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Called from onResume and onAction; the grid is always set opposite to the button and the
     * alert, so only one of grid or prompt is visible.
     */
    private void updateEmptyState() {
        if(followingAdapter!=null && followingAdapter.getCount()!=0)
        {
            followingAdapter.notifyDataSetChanged();
            gridView.setVisibility(View.VISIBLE);
            buildFeed.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
        }
        else
        {
            gridView.setVisibility(View.GONE);
            buildFeed.setVisibility(View.VISIBLE);
            alertText.setVisibility(View.VISIBLE);
        }
    }

    // Half of the screen width, less 20px of padding
    private int computeColumnWidth() {
        DisplayMetrics dm = new DisplayMetrics();

        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a display 1080 px wide gives (1080 - 20) / 2 = 530 px per column.
        int screenWidth = dm.widthPixels - 10 * 2;
        return (screenWidth) / 2;
    }

    private void setClickListeners() {
        this.buildFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the parent pager to its second page, at index 1.
                InterestFragment.interestPager.setCurrentItem(1);
            }
        });

        this.addInterestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the current tab in the shared helper state before the fragment swap below.
                AppHelper.currentTab = "SlideFollowing";
                FollowingFragment followingFragment = new FollowingFragment();
                // Replaces the contents of the SlidingFollowFrame container with a new
                // FollowingFragment and records the step on the back stack under the name "1", so
                // Back returns to the previous content.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.SlidingFollowFrame, followingFragment)
                        .addToBackStack("1").commit();
            }
        });
    }

    @Override
    public void onResultReceived(String result) {
        // The result is only logged; the screen does not change.
        Log.e("ReloadFrg=>", result);
    }

    // Applies the saved app locale to the base context's resources
    private boolean applyLocale() {
        // The language code comes from the "Current_Locale" preference and defaults to "en".
        Locale locale = new Locale(com.pixplicity.easyprefs.library.Prefs.getString("Current_Locale", "en"));
        // This changes the JVM-wide default locale, not only the locale for this screen.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the base context's resources in place with the new locale and the current
        // display metrics; the method always returns true.
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        return true;
    }

    @Override
    public void onAction() {
        // Called by the adapter after it changes the data, so the choice between grid and prompt
        // is checked again.
        this.updateEmptyState();
    }

    @Override
    public void onStateChanged(boolean enabled) {
    }
}
