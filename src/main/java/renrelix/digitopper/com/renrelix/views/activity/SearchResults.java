/*
 * Shows the search results held in the static searchResultList as a vertical RecyclerView under a
 * fixed title, with the filter button hidden and the back arrow finishing the activity. The list
 * is handed to the adapter only once, in onCreate, so callers fill it before starting this screen.
 * The static isResumed flag records that the screen has resumed at least once. The three listener
 * callbacks do nothing, and accepts always returns false.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.host.OnStateChangedListener;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;

public class SearchResults extends AppCompatActivity implements OnFlagCheckListener, OnContentChangedListener, OnStateChangedListener {

    /**
     * Static and shared with other classes. It is passed to the adapter only in initRecyclerView,
     * so it must hold the results before onCreate runs.
     */
    public static ArrayList<MultiViewRequest> searchResultList = new ArrayList<>();

    private RecyclerView recyclerView;
    private MultiViewAdapter3 adapter;
    private LinearLayoutManager layoutManager;
    private ImageView filterButton,backButton;

    private TextView titleView;

    /**
     * Set to true on every resume. Nothing in this class sets it back to false.
     */
    public static boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_search_results);

        recyclerView  = (RecyclerView) findViewById(R.id.searchList);
        filterButton = (ImageView)findViewById(R.id.filter);
        titleView = (TextView)findViewById(R.id.title);
        backButton = (ImageView)findViewById(R.id.backPress);

        // The filter control from the shared header layout is hidden on this screen.
        filterButton.setVisibility(View.GONE);
        titleView.setText(getString(R.string.search_result));

        // Runs after findViewById, because initRecyclerView uses recyclerView.
        initRecyclerView();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout manager and animator are set before the adapter is attached. setHasFixedSize
     * tells RecyclerView that adapter changes do not alter the view's own size.
     */
    private void initRecyclerView(){
        adapter = new MultiViewAdapter3(this,searchResultList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onContentChanged(boolean state) {

    }

    /**
     * Never accepts, whatever flag is passed.
     */
    @Override
    public boolean accepts(boolean flagger) {
        return false;
    }

    @Override
    public void onStateChanged(boolean updated) {

    }
}
