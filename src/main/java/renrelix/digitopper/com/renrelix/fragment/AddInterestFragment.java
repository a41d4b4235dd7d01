/*
 * Shows one category's interests from the server in a full-screen dialog and filters them as the
 * user types. newInstance stores the category in the arguments, onCreate reads it back, and
 * onCreateView builds the view, sets the search hint for that category, sends one request with
 * device, language and category, and attaches the search watcher. The response callback refills
 * the static searchResults list and builds a new InterestAdapter over it. The watcher acts only
 * once that adapter exists, so typing before the first good response does nothing. The back button
 * dismisses the dialog.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.InterestAdapter;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInterestFragment extends DialogFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    ArrayList<Fragment> fragments = new ArrayList<>();
    public static ArrayList<MultiViewInterest> cachedInterests = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and outlives the dialog; onResponse empties it and
     * adds the newest facts, and each new adapter is built over this same list object.
     */
    public static ArrayList<MultiViewInterest> searchResults = new ArrayList<>();

    private String[] tabTitles;
    private ImageView backButton;
    private Call<Facts_Interest> call;
    /**
     * Read from the "currentCat" argument in onCreate, so each instance, also one the system
     * recreates, keeps the category it was made for.
     */
    private String currentCategory;
    private InterestAdapter adapter;
    int page = 1;
    int pageSize = 5;
    /**
     * Set back to 1 only before the first request of an instance (while requested is false), then
     * raised by one after each non-empty successful response.
     */
    int nextPage = 1;
    boolean isRefreshing,hasMore,requested,pending;
    private RecyclerView interestList;
    private LinearLayoutManager layoutManager;
    private EditText searchBox;
    private Dialog dialog;
    private TabLayout tabs;
    private ViewPager viewPager;
    private Facts_Interest  lastResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Needs arguments set through newInstance; without them getArguments() returns null.
        currentCategory = getArguments().getString("currentCat");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists only after super.onStart(), so the size is set here;
        // getDialog() is null when the fragment is shown without a dialog. The dialog is kept in a
        // field for onClick.
        dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT in both directions stretches the window over the whole screen.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public static AddInterestFragment newInstance(String category) {
        AddInterestFragment fragment = new AddInterestFragment();
        Bundle args = new Bundle();
        // The category travels in the arguments Bundle, so a fragment the system rebuilds gets it
        // back in onCreate.
        args.putString("currentCat", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_interest_view, container);

        tabTitles = new String[]{
                getString(R.string.News),
                getString(R.string.Entertainment),
                getString(R.string.Knowledge),
        };

        backButton = (ImageView) view.findViewById(R.id.back_button);
        interestList = (RecyclerView) view.findViewById(R.id.followingList);
        searchBox = (EditText) view.findViewById(R.id.edit_text_live);
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);


        backButton.setOnClickListener(this);
        tabs.setOnTabSelectedListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        interestList.setLayoutManager(layoutManager);


        // Must run after searchBox is found, since it sets that view's hint.
        setHintForCategory(currentCategory);



        // The user ID is added inside fetchFollowing, so only device, language and category are
        // filled here.
        FollowInterestRequestNew requestNew =new FollowInterestRequestNew();
        requestNew.setDeviceid(AppHelper.deviceId);
        requestNew.setLanguage(AppHelper.language);
        requestNew.setCategory(currentCategory);

        fetchFollowing(requestNew);

        listenToSearch();

        return view;
    }

    /**
     * Compares the trimmed category with "1", "2" and "3"; for example " 2 " gets the
     * entertainment hint. Any other value keeps the hint from the layout.
     */
    private void setHintForCategory(String currentCategory) {
        if(currentCategory.trim().equalsIgnoreCase("1")){
            searchBox.setHint(R.string.hint_interest_search_news);
        } else if (currentCategory.trim().equalsIgnoreCase("2")){
            searchBox.setHint(R.string.hint_interest_search_ent);
        } else if (currentCategory.trim().equalsIgnoreCase("3")){
            searchBox.setHint(R.string.hint_interest_search_kno);
        }
    }

    private void listenToSearch() {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // adapter stays null until a 200 response with at least one fact, so earlier
                // keystrokes are dropped. Each change passes the whole current text, not just the
                // changed part.
                if (adapter != null) {
                    adapter.filterByCategory(currentCategory,String.valueOf(charSequence));
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Uses the dialog saved in onStart.
     */
    @Override
    public void onClick(View view) {
        // Only the back button is registered here
        dialog.dismiss();
    }



    /**
     * Cancels the call in flight first; with Retrofit a cancelled call reports to onFailure, which
     * is empty here, so only the newest request can refill the list.
     */
    public void fetchFollowing(FollowInterestRequestNew request) {

        if (call != null) {
            call.cancel();

        }

            if (!requested){
                nextPage = 1;
            }
            requested = true;
            pending = false;


            // The user ID is read from Prefs when each request is sent; with none stored it is the
            // empty string.
            request.setUserid(Prefs.getString("user_ID", ""));


        // Kept in a field so the next fetch can cancel it.
        call = ApiClient.getInstance().getApiServices().show_all_following(request);

        call.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {

                requested = true;
                try {

                    // Emptied on every response, before the status is checked.
                    if (!searchResults.isEmpty()) {
                        searchResults.clear();
                    }


                    // Only status 200 brings new data; any other status leaves the list empty and
                    // the adapter as it was.
                    if(response.code()==200){
                        lastResponse = response.body();
                        isRefreshing = false;
                        // With a non-empty list the facts are added, a fresh adapter replaces the
                        // old one and nextPage goes up by one, for example from 1 to 2. A null or
                        // empty list sets hasMore false and leaves nextPage alone.
                        if(lastResponse.getFacts()!=null && lastResponse.getFacts().size()>0){
                            if (lastResponse.getFacts().size()<10){
                                hasMore = false;
                            }
                            hasMore =true;
                            searchResults.addAll(lastResponse.getFacts());
                            // The watcher reads the adapter field at each keystroke, so it
                            // switches to this new adapter without being attached again.
                            adapter = new InterestAdapter(getActivity(), searchResults);
                            interestList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            nextPage= nextPage+1;

                        } else {
                            hasMore = false;
                        }


                    }

                } catch (Exception e) {
                    // Any exception while handling the response is printed and swallowed, and the
                    // list stays as it was when the exception was thrown.
                    e.printStackTrace();
                }

            }

            // Network errors and cancellations leave the list and adapter unchanged.
            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
            }
        });
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only tabs with a custom view are restyled: the selected label turns black and keeps
        // mixed case.
        View view = tab.getCustomView();
        if (view != null) {
            TextView tabLabel = (TextView) view.findViewById(R.id.categoryTV);
            tabLabel.setTextColor(Color.parseColor("#000000"));
            tabLabel.setAllCaps(false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        // Gives the unselected label the grey colour back, again only for tabs with a custom view.
        View view = tab.getCustomView();
        if (view != null) {
            TextView tabLabel = (TextView) view.findViewById(R.id.categoryTV);
            tabLabel.setTextColor(Color.parseColor("#6e6e6e"));
            tabLabel.setAllCaps(false);

        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
