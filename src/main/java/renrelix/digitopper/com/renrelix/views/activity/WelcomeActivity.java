/*
 * Runs a one-time onboarding slider: a ViewPager shows three slide layouts, a row of bullet dots
 * marks the current slide, and either button leads on to SetInterest_Activity. onCreate asks
 * PrefManager about the first launch, wires views, adapter and listeners, and draws the first
 * dots. From then on the page listener redraws the dots and swaps which button is visible on each
 * page change. slideLayouts must be filled before updateDots or the adapter runs, since both read
 * its length.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.globals.PrefManager;

//--------------  Welcome / Slider Shown First Screen On App Open
public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private SlidePagerAdapter slideAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    /**
     * Layout ids of the slides in display order; its length drives the adapter count, the number
     * of dots and the last-page check.
     */
    private int[] slideLayouts;
    private Button skipButton, nextButton;
    private PrefManager prefManager;

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageSelected (int position) {
            updateDots(position);
            // With three slides the last index is 2: there only the next button shows, and its
            // click leaves the slider; on pages 0 and 1 only the skip button shows.
            if (position == (slideLayouts.length - 1)) { nextButton.setVisibility(View.VISIBLE);  skipButton.setVisibility(View.GONE); }
            else { nextButton.setText(getString(R.string.let_build_feed));  skipButton.setVisibility(View.VISIBLE); nextButton.setVisibility(View.GONE); }
        }
        @Override public void onPageScrollStateChanged (int state) { }

        @Override public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) { }
    };

    //-------------- Initializing Variable and Listener For Different Button;
    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the activity theme supplies an action bar; with none, getSupportActionBar()
        // returns null.
        getSupportActionBar().hide();
        prefManager = new PrefManager(this);
        // finish() only asks the activity to close; onCreate still runs to the end, so the views
        // below are built in both cases.
        if (!prefManager.isFirstTimeLaunch()) { finish(); }
        // On API 21 and up, lets the layout draw under the status bar while keeping insets stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); }
        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.view_pager); dotsLayout = findViewById(R.id.layoutDots); skipButton = findViewById(R.id.btn_skip); nextButton = findViewById(R.id.btn_next);
        // Matches the state onPageSelected sets for a non-last page, since the listener does not
        // fire for the initial page 0.
        skipButton.setVisibility(View.VISIBLE); nextButton.setVisibility(View.GONE);
        slideLayouts = new int[] { R.layout.welcome_slide1, R.layout.welcome_slide2,  R.layout.welcome_slide3 };
        updateDots(0);
        slideAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(slideAdapter);
        viewPager.addOnPageChangeListener(pageListener);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick (View view) {
                Intent nextIntent = new Intent(WelcomeActivity.this, SetInterest_Activity.class);
                // NEW_TASK with CLEAR_TASK clears the current task before the interest screen
                // starts, so Back does not return to this slider.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(nextIntent);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick (View view) {
                // Index of the page after the current one; from page 2 of 3 this gives 3, which
                // fails the bound check and opens the interest screen instead.
                int current = getRelativeItem(1);
                if (current < slideLayouts.length) { viewPager.setCurrentItem(current); }
                else { Intent nextIntent = new Intent(WelcomeActivity.this, SetInterest_Activity.class); nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK); startActivity(nextIntent); }
            }
        });
    }

    //-------------- Initializing Slide With Its Position
    public class SlidePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        /**
         * Inflates the slide without attaching it, adds it to the pager itself and returns the
         * view as the page key that isViewFromObject compares.
         */
        @Override public Object instantiateItem (ViewGroup viewGroup, int slideIndex) {
            inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            View layoutView = inflater.inflate(slideLayouts[slideIndex], viewGroup, false);
            viewGroup.addView(layoutView);
            return layoutView;
        }

        @Override public int getCount () { return slideLayouts.length; }
        @Override public void destroyItem (ViewGroup container, int position, Object object) { View view = (View) object; container.removeView(view); }
        @Override public boolean isViewFromObject (View view, Object object) { return view == object; }
    }

    //-------------- Initializing Slide Dots With Its Position
    private void updateDots (int slidePosition) {
        // Rebuilds every dot on each call: the old ones are cleared from the layout and one bullet
        // TextView per slide is added.
        dots = new TextView[slideLayouts.length];
        int[] allActiveDots = getResources().getIntArray(R.array.array_dot_active);
        int[] allInactiveDots = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // Every dot takes the inactive colour at the current slide's index, so both colour
            // arrays need at least as many entries as there are slides.
            dots[i].setTextColor(allInactiveDots[slidePosition]);
            dotsLayout.addView(dots[i]);
        }
        // Then the current dot takes the active colour at the same index; the length check covers
        // an empty slide list.
        if (dots.length > 0) { dots[slidePosition].setTextColor(allActiveDots[slidePosition]); }
    }

    /**
     * Offset from the pager's current page; callers pass 1 to get the next index, which may run
     * past the last page.
     */
    private int getRelativeItem (int position) { return viewPager.getCurrentItem() + position; }

}
