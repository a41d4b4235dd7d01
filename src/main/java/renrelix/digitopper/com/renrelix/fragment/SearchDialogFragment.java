/*
 * Runs a full-screen search dialog with two panels: a live panel whose field fetches suggestions
 * as the user types, and a front panel that lists fact results for a keyword. Typing more than one
 * character calls searchLive, which rebuilds the suggestion list. The keyboard action, a tapped
 * suggestion, a preset search value or deep scrolling calls loadFacts, which appends a page of
 * results to frontItems and allFacts. Both request kinds share factsCall, so starting either
 * cancels whichever is still pending. factsPage counts result pages and catId narrows what is
 * shown and sent.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.CategoryHeadAdapter;
import renrelix.digitopper.com.renrelix.adapter.OnItemClickListener2;
import renrelix.digitopper.com.renrelix.adapter.PublisherAdapter;
import renrelix.digitopper.com.renrelix.adapter.SearchAdapter;
import renrelix.digitopper.com.renrelix.adapter.SearchSuggestionAdapter;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the back button through onClick; the UnfollowListener callback is implemented as a
 * no-op.
 */
public class SearchDialogFragment extends DialogFragment implements View.OnClickListener, PublisherAdapter.UnfollowListener {
private String [] categories;
    @BindView(R.id.loaderProgress)
    ProgressBar loaderProgress;
    @BindView(R.id.loaderMore)
    ProgressBar loaderMore;
    @BindView(R.id.no_result_View)
    LinearLayout no_result_View;
    RelativeLayout noResultLayout;
    /**
     * Suggestion page counter: panel switches reset it to 1, and each non-empty suggestion
     * response raises it by one.
     */
    int searchPage = 1;
    int pageSize=5;
    /**
     * Page number sent with scroll loads. A search asks for page 1, a non-empty reply makes it 2,
     * and the next scroll load asks for page 2.
     */
    int factsPage = 1;
    private EditText frontEditText;
    private EditText liveEditText;
    private LinearLayout frontLayout;
    private LinearLayout liveLayout;
    private LinearLayout frontList;
    private LinearLayout liveList;
    private LinearLayout mainLayout;
    private LinearLayout searchDataContainer;
    private RecyclerView frontRecyclerView;
    private RecyclerView liveRecyclerView;
    private RecyclerView horiRecyclerView;
    private LinearLayoutManager liveLayoutManager;
    private SearchAdapter frontAdapter;
    private SearchSuggestionAdapter liveAdapter;
    private LinearLayoutManager frontLayoutManager;
    /**
     * The results adapter shows this exact list, so a category filter can leave it narrower than
     * allFacts.
     */
    private ArrayList<MultiViewRequest> frontItems;
    private ArrayList<MultiViewRequest> liveItems;
    /**
     * Every page of the current search, unfiltered, so a category tap can rebuild the shown list
     * from it.
     */
    private ArrayList<MultiViewRequest> allFacts;
    private ImageView backButton;
    private Facts facts;
    public TabLayout tabLayout;
    /**
     * The single pending request of either kind; each new request cancels it before replacing it.
     */
    private Call<Facts> factsCall;
     boolean isLoading;
     boolean hasMore;
     boolean wasCancelled;
     boolean isRequesting;
    /**
     * "0" means All; otherwise it is the index of the tapped category row, sent as cat_id and used
     * to filter the results.
     */
    private String catId ="0";
    public static int scrollCountdown = 8;
    private Dialog dialog;
    String searchText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the theme to apply to it.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }


    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown embedded rather than as a dialog; the field
        // is kept for the back button.
        dialog = getDialog();


        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(width, height);
        }

    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Pass a non-null string: onCreateView reads it back under the same key and calls isEmpty on
     * it, and an empty value opens on the live panel with no request.
     */
    public static SearchDialogFragment newInstance(String searchValue) {
        SearchDialogFragment f = new SearchDialogFragment();
        Bundle args = new Bundle();
        args.putString("Search_Value", searchValue);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_frag, container);

        // Must run before anything touches loaderProgress, loaderMore or no_result_View, which
        // only this binding fills.
        ButterKnife.bind(this, rootView);

        // Row order matters: a row's index becomes catId, so All is 0, the next row is 1, and so
        // on.
        categories = new String[]{ getString(R.string.all),getString(R.string.News), getString(R.string.Entertainment), getString(R.string.Knowledge)};
        mainLayout = (LinearLayout)rootView.findViewById(R.id.mainLayout);
        noResultLayout = (RelativeLayout)rootView.findViewById(R.id.no_result);
        searchDataContainer = (LinearLayout)rootView.findViewById(R.id.searchDataContainer);
        backButton = (ImageView)rootView.findViewById(R.id.back_button);
        frontEditText = (EditText)rootView.findViewById(R.id.edit_text_front);
        liveEditText = (EditText)rootView.findViewById(R.id.edit_text_live);
        frontLayout = (LinearLayout)rootView.findViewById(R.id.frontLay);
        liveLayout = (LinearLayout)rootView.findViewById(R.id.liveLay);
        frontList = (LinearLayout)rootView.findViewById(R.id.frontList);
        liveList = (LinearLayout)rootView.findViewById(R.id.liveList);
        frontRecyclerView = (RecyclerView)rootView.findViewById(R.id.frontRecycler);
        liveRecyclerView= (RecyclerView)rootView.findViewById(R.id.liveRecycler);
        horiRecyclerView= (RecyclerView)rootView.findViewById(R.id.hori_recycler);
        searchText = getArguments().getString("Search_Value");

        tabLayout = (TabLayout)rootView.findViewById(R.id.tabsNew);


        // The editor listener and text watcher are attached further down, so the done action and
        // setText here start no second load and no suggestion search. The response arrives on a
        // later main-thread pass, after setupLists has created the lists it fills.
        if(!searchText.isEmpty()){
            factsPage=1;
            showLivePanel();
            liveEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            liveEditText.setText(searchText);
            AppHelper.hideKeyboard(getActivity());
            // showLivePanel has just hidden frontList; it is shown again so the results appear
            // under the live field.
            frontList.setVisibility(View.VISIBLE);
            SetInterestRequest interestRequest = new SetInterestRequest();
            interestRequest.setPage(String.valueOf(factsPage));
            interestRequest.setLanguage(AppHelper.language);
            interestRequest.setDeviceid(AppHelper.deviceId);
            interestRequest.setKeyword(searchText);
            interestRequest.setCat_id(catId);
            loaderProgress.setVisibility(View.VISIBLE);
            loadFacts(interestRequest);
        }
        else
            showLivePanel();



        backButton.setOnClickListener(this);

        // Touching the front field returns to the live panel for editing; returning false lets the
        // touch reach the field as usual.
        frontEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showLivePanel();
                frontEditText.setFocusable(false);
                frontEditText.setClickable(false);
                frontEditText.clearFocus();
                liveEditText.setClickable(true);
                liveEditText.findFocus();
                liveEditText.setFocusable(true);
                return false;
            }
        });

        liveEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // A new search starts at page 1 and empties both lists, so results replace the
                // previous search rather than append to it.
                factsPage = 1;
                frontItems.clear();
                allFacts.clear();
                AppHelper.hideKeyboard(getActivity());
                frontList.setVisibility(View.VISIBLE);
                SetInterestRequest interestRequest = new SetInterestRequest();
                interestRequest.setPage(String.valueOf(factsPage));
                interestRequest.setLanguage(AppHelper.language);
                interestRequest.setDeviceid(AppHelper.deviceId);
                interestRequest.setKeyword(liveEditText.getText().toString());
                interestRequest.setCat_id(catId);
                loaderProgress.setVisibility(View.VISIBLE);
                loadFacts(interestRequest);
                return false;
            }
        });
        liveEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change shows the live panel, which also resets factsPage to 1. A
                // one-character text sends nothing, while "ab" fires searchLive with keyword "ab".
                showLivePanel();
                if(charSequence.length()>1){
                    SetInterestRequest interestRequest = new SetInterestRequest();
                    interestRequest.setLanguage(AppHelper.language);
                    interestRequest.setDeviceid(AppHelper.deviceId);
                    interestRequest.setKeyword(String.valueOf(charSequence));
                    interestRequest.setPage(String.valueOf(factsPage));
                    interestRequest.setCat_id(catId);
                    searchLive(interestRequest);
                    no_result_View.setVisibility(View.GONE);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Runs last; the listeners above only touch the lists and adapters when they fire later.
        setupLists();
        return rootView;
    }



    @Override
    public void onDetach() {
        // Leaving also pops the back stack. An IllegalStateException, as fragment transactions
        // throw after state is saved, is ignored.
        super.onDetach();
        try {
            if(getFragmentManager()!=null){
                getFragmentManager().popBackStack();
            }
        } catch (IllegalStateException e) {}
    }




    /**
     * Creates the three lists, binds the results list to its adapter with a vertical layout, and
     * builds the horizontal category row whose taps refilter results.
     */
    private void setupLists() {
        frontItems = new ArrayList<MultiViewRequest>();
        liveItems = new ArrayList<MultiViewRequest>();
        allFacts = new ArrayList<MultiViewRequest>();
        frontAdapter = new SearchAdapter(getActivity(), frontItems);
        frontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        frontRecyclerView.setLayoutManager(frontLayoutManager);
        frontRecyclerView.setItemAnimator(new DefaultItemAnimator());
        frontRecyclerView.setHasFixedSize(true);
        frontRecyclerView.setAdapter(frontAdapter);
        LinearLayoutManager layManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        CategoryHeadAdapter categoryAdapter = new CategoryHeadAdapter(getActivity(), categories);
        horiRecyclerView.setAdapter(categoryAdapter);
        horiRecyclerView.setLayoutManager(layManager);
        horiRecyclerView.setItemAnimator(new DefaultItemAnimator());
        horiRecyclerView.setHasFixedSize(true);
        categoryAdapter.notifyDataSetChanged();
        // A category row filters the shown results by its position; "All" restores every result.
        categoryAdapter.setClickListener(new OnItemClickListener2() {
            @Override
            public void onClick(View view, int position) {
                catId = String.valueOf(position);
                frontAdapter.replaceItems(allFacts);
                if (position > 0) frontAdapter.filterItems(catId);
            }
        });


        frontRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // the next page is requested once the countdown of scroll state changes runs out
                if (frontAdapter.getItemCount() > 15) scrollCountdown--;

                // scrollCountdown is static, so the count is shared by every instance and survives
                // dismissal. It drops on each scroll state change while more than 15 items show,
                // and one gesture usually produces several. A load fires only once the count is
                // exactly 0 with more than 15 items. Starting from 8, the eighth such change
                // triggers the first load, and every fifteenth change after that.
                if ((frontAdapter.getItemCount() > 15) && (SearchDialogFragment.scrollCountdown == 0)) {

                    SearchDialogFragment.scrollCountdown = 15;
                    SetInterestRequest interestRequest = new SetInterestRequest();
                    interestRequest.setPage(String.valueOf(factsPage));
                    interestRequest.setLanguage(AppHelper.language);
                    interestRequest.setDeviceid(AppHelper.deviceId);
                    // loadFacts mirrors each searched keyword, also a tapped suggestion's, into the
                    // front field, so the next page is of the same search.
                    interestRequest.setKeyword(frontEditText.getText().toString());
                    interestRequest.setCat_id(catId);
                    // loaderMore, not loaderProgress, marks a page being appended below existing
                    // results.
                    loaderMore.setVisibility(View.VISIBLE);
                    loadFacts(interestRequest);
                }
            }
        });


            }
            /**
             * searchLive builds a new SearchSuggestionAdapter on each non-empty response, so this
             * listener is reattached each time; it needs liveAdapter to exist already.
             */
            private void setupLiveClick() {
        liveAdapter.setClickListener(new OnItemClickListener2() {
            @Override
            public void onClick(View view, int position) {
                showFrontPanel();
                AppHelper.hideKeyboard(getActivity());
                SetInterestRequest interestRequest = new SetInterestRequest();
                interestRequest.setLanguage(AppHelper.language);
                interestRequest.setDeviceid(AppHelper.deviceId);
                // The tapped suggestion's tag name, looked up in liveItems by position, becomes
                // the keyword.
                interestRequest.setKeyword(liveItems.get(position).getTagName());
                interestRequest.setCat_id(catId);
                // Both lists are emptied so the tapped keyword's results do not append to an
                // earlier search.
                if(!frontItems.isEmpty()){
                    frontItems.clear();
                }
                allFacts.clear();
                loaderProgress.setVisibility(View.VISIBLE);
                loadFacts(interestRequest);

                // Hides the keyboard a second way, using the window token of the fragment's root
                // view.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            }
        });
            }
    /**
     * Shows the results panel, hides the live one and restarts both page counters at 1.
     */
    private void showFrontPanel() {
        factsPage =1;
        searchPage = 1;
        frontLayout.setVisibility(View.VISIBLE);
        frontList.setVisibility(View.VISIBLE);
        liveList.setVisibility(View.GONE);
        liveLayout.setVisibility(View.GONE);
    }
    /**
     * Shows the live panel, focuses its field and raises the keyboard; onTextChanged also calls it
     * on every edit.
     */
    private void showLivePanel() {
        factsPage =1;
        searchPage = 1;
        frontLayout.setVisibility(View.GONE);
        frontList.setVisibility(View.GONE);
        liveList.setVisibility(View.VISIBLE);
        liveLayout.setVisibility(View.VISIBLE);
        liveEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    /**
     * Sends one results page request and, on a non-empty reply, appends it to frontItems and
     * allFacts, reapplies the category filter and advances factsPage. Callers set the page,
     * keyword and category; this adds the user id.
     */
    private void loadFacts(final SetInterestRequest interestRequest) {
        if( factsCall != null){
            factsCall.cancel();
        }
        // Keeps the front field equal to the searched keyword.
        frontEditText.setText(interestRequest.getKeyword());
        isRequesting = true;
        wasCancelled =false;
        // The stored user id, or an empty string when none is saved.
        interestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        factsCall = ApiClient.getInstance().getApiServices().newsfactsearch(interestRequest);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                isRequesting=true;
                try {
                    loaderProgress.setVisibility(View.GONE);
                    loaderMore.setVisibility(View.GONE);
                    // A non-200 reply only hides the loaders and leaves the lists as they were.
                    if (response.code() == 200) {
                    facts = response.body();
                    isLoading = false;
                    if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                        if (facts.getFacts().size() < 10) {
                            hasMore = false;
                        }

                        no_result_View.setVisibility(View.GONE);
                        hasMore = true;
                        // frontItems is the same list passed to SearchAdapter, so addAll plus
                        // notify is what updates the view. allFacts keeps every page of this
                        // search, for the "All" row.
                        frontItems.addAll(facts.getFacts());

                        allFacts.addAll(facts.getFacts());

                        frontAdapter.notifyDataSetChanged();

                        // The new page is narrowed to the chosen category unless All is selected.
                        // With catId "2", only category 2 items stay shown, while allFacts keeps
                        // the whole page.
                        if(!catId.equalsIgnoreCase("0")){
                            frontAdapter.filterItems(catId);
                        }

                        frontAdapter.notifyDataSetChanged();
                        // Advances only after a non-empty page, so a request that returns nothing
                        // is asked again at the same page.
                        factsPage++;
                    } else {

                        // An empty or null page shows the no-result view in the results area and
                        // hides the suggestions; pages already loaded stay in the lists.
                        hasMore = false;
                        frontList.setVisibility(View.VISIBLE);
                        liveList.setVisibility(View.GONE);
                        no_result_View.setVisibility(View.VISIBLE);
                    }
                }
                } catch (Exception e) {
                    // A null body throws at getFacts; the exception is printed and the update
                    // dropped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // Cancelling a call for a newer request also lands here. No toast is shown then,
                // nor once the fragment is detached and getActivity may be null.
                if(!call.isCanceled() && isAdded()){
                    loaderProgress.setVisibility(View.GONE);
                    loaderMore.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Fetches suggestions for the typed text and replaces the live list with them. It shares
     * factsCall with loadFacts, so typing cancels a pending results load.
     */
    private void searchLive(SetInterestRequest interestRequest){

        if( factsCall != null){
            factsCall.cancel();
        }
        no_result_View.setVisibility(View.GONE);
        if(!isRequesting) {
            searchPage=1;
        }
        isRequesting = true;
        wasCancelled =false;
        interestRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        factsCall = ApiClient.getInstance().getApiServices().newssearch(interestRequest);
        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                isRequesting=true;
                try {
                    // Any results list is emptied whenever a suggestion reply arrives.
                    if (!frontItems.isEmpty()) {
                        frontItems.clear();
                    }
                    if (response.code() == 200) {
                        facts = response.body();
                        isLoading = false;
                        liveItems.clear();
                        if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                            if (facts.getFacts().size() < 10) {
                                hasMore = false;
                            }
                            no_result_View.setVisibility(View.GONE);
                            hasMore = true;
                            liveItems.addAll(facts.getFacts());
                            // A new layout manager and adapter are built over the refreshed
                            // liveItems on every non-empty reply.
                            liveLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            liveAdapter = new SearchSuggestionAdapter(getActivity(), liveItems);
                            liveRecyclerView.setAdapter(liveAdapter);
                            liveRecyclerView.setLayoutManager(liveLayoutManager);
                            liveRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            liveRecyclerView.setHasFixedSize(true);
                            liveAdapter.notifyDataSetChanged();
                            // Narrows the shown suggestions to the typed text with surrounding
                            // spaces removed.
                            liveAdapter.filterItems(interestRequest.getKeyword().trim());
                            setupLiveClick();
                            searchPage++;
                        } else {
                            hasMore = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures, including cancellations by a newer request, are ignored here.
            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_button:
                AppHelper.hideKeyboard(getActivity());
                liveEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                // Dismisses, then cancels, the dialog obtained in onStart.
                dialog.dismiss();
                dialog.cancel();
                break;
        }
    }
    /**
     * A no-op; nothing here reacts to an unfollow.
     */
    @Override
    public void onUnfollowed() {
    }
}
