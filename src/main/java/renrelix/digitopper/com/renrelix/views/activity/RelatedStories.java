/*
 * Lists a story passed in the "MySearchData" extra, followed by stories related to it. onCreate
 * places that story first in storyList and requests one page of related facts keyed by the story
 * id. It then binds the list to a MultiViewAdapter3. When the reply arrives, its facts are
 * appended to that same list and the adapter is refreshed. The page counter moves on only after a
 * non-empty page.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.MultiViewAdapter3;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelatedStories extends AppCompatActivity implements View.OnClickListener, OnContentChangedListener, OnFlagCheckListener {

    FragmentManager fragmentManager;
    /**
     * The story given by the caller; it must be present in the intent, since its flashcard value
     * and id are read without a null check.
     */
    MultiViewRequest searchData;
    boolean hasNoContent;
    /**
     * Page number sent as a string, starting at 1; requestFacts increments it only after a page
     * with at least one fact.
     */
    int page = 1;
    boolean hasMore;
    boolean loadingFacts;
    boolean requestCanceled;
    private MultiViewAdapter3 adapter;
    private LinearLayoutManager layoutManager;
    private int flashcard;
    private Call<Facts> factsCall;
    private Facts facts;
    private ArrayList<MultiViewRequest> storyList;

    @BindView(R.id.relatedStories)
    RecyclerView relatedStories;
    @BindView(R.id.backPress)
    ImageView backPress;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.shareLink)
    ImageView shareLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_related_stories);
        ButterKnife.bind(this);
        title.setText(getString(R.string.related_stories));
        shareLink.setVisibility(View.GONE);
        backPress.setOnClickListener(this);
        storyList = new ArrayList<>();
        // The original story becomes item 0, so related stories always appear below it.
        searchData = (MultiViewRequest) getIntent().getSerializableExtra("MySearchData");
        storyList.add(searchData);
        fragmentManager = getSupportFragmentManager();
        flashcard = searchData.getFlashcard();
        // Starting the request before the adapter is set works because Retrofit delivers callbacks
        // on the main thread after onCreate has returned.
        loadRelatedFacts(AppHelper.deviceId, AppHelper.language, String.valueOf(searchData.getId()));
        adapter = new MultiViewAdapter3(this, storyList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        relatedStories.setLayoutManager(layoutManager);
        relatedStories.setItemAnimator(new DefaultItemAnimator());
        relatedStories.setHasFixedSize(true);
        relatedStories.setAdapter(adapter);
    }

    private void loadRelatedFacts(String deviceId, String language, String parent_id) {
        NewsRequest request = new NewsRequest();
        request.setParent_id(parent_id);
        request.setDeviceid(deviceId);
        request.setLanguage(language);
        request.setPage(String.valueOf(page));
        requestFacts(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backPress:
                finish();
                break;
        }
    }

    @Override
    public void onContentChanged(boolean isEmpty) {

    }

    /**
     * The argument is ignored; the answer is only whether write-external-storage permission is
     * currently granted.
     */
    @Override
    public boolean accepts(boolean value) {
        return AppHelper.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    /**
     * Cancels any earlier facts call so its reply cannot append stale items. The user id is read
     * from the easyprefs "user_ID" key, with "" when none is stored.
     */
    private void requestFacts(NewsRequest requestData) {

        if (factsCall != null) {
            factsCall.cancel();
        }
        loadingFacts = true;
        requestCanceled = false;
        requestData.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        factsCall = ApiClient.getInstance().getApiServices().relatedfacts(requestData);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                loadingFacts = true;
                try {
                    if (response.code() == 200) {
                        facts = response.body();
                        hasNoContent = false;
                        // A null or empty list leaves the story list and page unchanged. For
                        // example, page 1 returning 10 facts grows the list from 1 to 11 items and
                        // sets page to 2.
                        if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                            if (facts.getFacts().size() < 10) {
                                hasMore = false;
                            }
                            hasMore = true;
                            storyList.addAll(facts.getFacts());
                            adapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
            }
        });
    }
}
