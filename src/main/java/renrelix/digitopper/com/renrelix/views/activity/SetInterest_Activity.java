/*
 * Runs the interest-picking screen that completes onboarding. onCreate requests the categories for
 * the stored language and user. A non-empty answer fills the static selectedInterests, shows
 * Tagfrag_News in allInterest, builds a broadcast receiver and fetches the FCM token into
 * AppHelper.fcmToken. The continue button acts only when its label matches enjoy_ur_feed_txt. It
 * then joins the keywords from AppHelper.selectedInterests, stores per-section switches and sends
 * everything through storeinterest. Both the response and the failure path set Auto_Login and move
 * to MainViewSlider, clearing the task.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.HashTagAdapter;
import renrelix.digitopper.com.renrelix.fragment.Tagfrag_News;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetInterest_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TabLayout interestTabs;
    private ViewPager viewPager;
    private Call<Facts_Interest> categoryCall;
    private Facts_Interest categoryResponse;
    private FrameLayout newsFrame;
    private BroadcastReceiver notificationReceiver;
    private Button continueButton;
    boolean hasMoreFacts;
    boolean isRefreshing;
    private String newsInterests, entertainmentInterests, knowledgeInterests;
    private Call<SetInterestRequest> storeInterestCall;
    private FirebaseAnalytics analytics;

    /**
     * Static and never assigned in this class. onResume refreshes it when it has been set.
     */
    public static HashTagAdapter adapter;
    /**
     * Static. It holds the categories from the latest maincategory response, not the user's picks,
     * which are read from AppHelper.selectedInterests.
     */
    public static ArrayList<MultiViewInterest> selectedInterests = new ArrayList<>();

    /**
     * initialLoadDone lets pageNumber be reset to 1 only before the first load. pageNumber grows
     * by one after each non-empty response.
     */
    boolean initialLoadDone, loadInProgress;
    int pageNumber = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the shared adapter when the user returns to this screen.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getSupportActionBar().hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_interest_);

        prefs = getApplicationContext().getSharedPreferences("RenreLix", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        bindViews();
        // AppHelper.selectedInterests is static, so picks from an earlier visit would otherwise be
        // sent again.
        AppHelper.selectedInterests.clear();
        analytics = FirebaseAnalytics.getInstance(this);

        // "0" is used when no language has been stored. The same value goes to both the category
        // and the interest requests.
        AppHelper.language = prefs.getString("SELECTEDLANGUAGE", "0");

        SetInterestRequest request = new SetInterestRequest();
        request.setLanguage(AppHelper.language);
        request.setUserid(Prefs.getString("user_ID",""));
        loadCategories(request);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is compared after trimming and ignoring case. Any other label shows
                // the select_1_tags toast and sends nothing.
                if(continueButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.enjoy_ur_feed_txt))) {
                    // The device id is ANDROID_ID followed by AppHelper.deviceIdSuffix. It is kept in
                    // AppHelper.deviceId and sent as deviceid.
                    AppHelper.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + AppHelper.deviceIdSuffix;
                    buildKeywordString(AppHelper.selectedInterests);
                    // If all three strings are empty, nothing is sent and no message is shown.
                    if (!newsInterests.isEmpty() || !entertainmentInterests.isEmpty() || !knowledgeInterests.isEmpty()) {

                        // The switches are written before the request is sent, whatever the server
                        // later returns.
                        saveInterestSwitches(newsInterests, entertainmentInterests, knowledgeInterests);

                        SetInterestRequest setInterestRequest = new SetInterestRequest();
                        setInterestRequest.setNewsint(newsInterests);
                        setInterestRequest.setEntinterest(entertainmentInterests);
                        setInterestRequest.setKnointerest(knowledgeInterests);

                        setInterestRequest.setDeviceid(AppHelper.deviceId);
                        setInterestRequest.setLanguage(AppHelper.language);
                        // registerFcmToken fills fcmToken asynchronously. If the token task
                        // has not finished, the earlier value is sent.
                        setInterestRequest.setFcmid(AppHelper.fcmToken);

                        setInterestRequest.setUserid(prefs.getString("user_ID",""));
                        storeInterests(setInterestRequest);
                        // Logged as soon as the request is queued, before any response.
                        logInterestEvent(analytics,prefs.getString("user_ID",""));
                    }
                }
                else
                    Toast.makeText(SetInterest_Activity.this,getString(R.string.select_1_tags),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each switch is true only when its string has content after trimming. For example, news "a,b"
     * with the other two empty gives NEWSSWITCH true, ENTSWITCH false and KNOWSWITCH false.
     */
    private void saveInterestSwitches(String newsInterests, String entertainmentInterests, String knowledgeInterests) {

        if(!newsInterests.trim().isEmpty())
            Prefs.putBoolean("NEWSSWITCH", true);
        else
            Prefs.putBoolean("NEWSSWITCH", false);

        if(!entertainmentInterests.trim().isEmpty())
            Prefs.putBoolean("ENTSWITCH", true);
        else
            Prefs.putBoolean("ENTSWITCH", false);

        if(!knowledgeInterests.trim().isEmpty())
            Prefs.putBoolean("KNOWSWITCH", true);
        else
            Prefs.putBoolean("KNOWSWITCH", false);
    }

    /**
     * Joins getKeyword of each item, in list order, with commas into newsInterests. Keywords
     * "sports" and "music" give "sports,music". entertainmentInterests and knowledgeInterests stay
     * "".
     */
    private void buildKeywordString(ArrayList <MultiViewInterest> selectedInterests) {
        newsInterests = "";
        entertainmentInterests = "";
        knowledgeInterests = "";

        for(int i=0; i<selectedInterests.size(); i++) {
            if(newsInterests.isEmpty()) {
                newsInterests = selectedInterests.get(i).getKeyword();
            } else {
                newsInterests = newsInterests + "," + selectedInterests.get(i).getKeyword();
            }
        }
    }

    /**
     * Replaces any fragment already in allInterest, so a repeated load does not stack copies.
     */
    private void showCategoryFragment() {
        Tagfrag_News news = new Tagfrag_News();
        getSupportFragmentManager().beginTransaction().replace(R.id.allInterest, news).commit();
    }

    /**
     * Must run after setContentView, because it looks up views in that layout.
     */
    private void bindViews()
    {
        interestTabs = findViewById(R.id.IntTabs);
        viewPager = findViewById(R.id.IntviewPager);
        interestTabs.setOnTabSelectedListener(this);
        newsFrame = findViewById(R.id.NewsFrame);
        continueButton = findViewById(R.id.con_button);
    }

    /**
     * An earlier category call is cancelled first, so its onFailure returns quietly.
     */
    private void loadCategories(SetInterestRequest request) {
        if (categoryCall != null) {
            categoryCall.cancel();
        }

        if (!initialLoadDone) {
            pageNumber = 1;
        }

        initialLoadDone = true;
        loadInProgress = false;
        categoryCall = ApiClient.getInstance().getApiServices().maincategory(request);

        categoryCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {
                initialLoadDone = true;

                try {
                    // The static list is cleared on every response before the code is checked, so
                    // a non-200 answer leaves it empty.
                    if (!selectedInterests.isEmpty()) {
                        selectedInterests.clear();
                    }
                    if (response.code() == HttpURLConnection.HTTP_OK) {

                        categoryResponse = response.body();

                        isRefreshing = false;

                        if (categoryResponse.getFacts() != null && categoryResponse.getFacts().size() > 0) {

                            if (categoryResponse.getFacts().size() < 10) {
                                hasMoreFacts = false;
                            }

                            hasMoreFacts = true;
                            // The list is filled before the fragment is created.
                            selectedInterests.addAll(categoryResponse.getFacts());
                            showCategoryFragment();
                            // The receiver and the token fetch are set up only after a non-empty
                            // category response.
                            createNotificationReceiver();
                            registerFcmToken();
                            pageNumber = pageNumber + 1;
                        } else {
                            hasMoreFacts = false;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {
                // A failed category load shows nothing to the user.
                if (call.isCanceled()) {
                    return;
                }

            }
        });
    }

    private void storeInterests(SetInterestRequest request) {
        if (storeInterestCall != null) {
            storeInterestCall.cancel();
        }

        storeInterestCall = ApiClient.getInstance().getApiServices().storeinterest(request);

        storeInterestCall.enqueue(new Callback<SetInterestRequest>() {
            @Override
            public void onResponse(Call<SetInterestRequest> call, Response<SetInterestRequest> response) {

                try {
                    // Check_Device_ID is written both to the Prefs library store and to the
                    // "RenreLix" file.
                    Prefs.putBoolean("Check_Device_ID", false);
                    //Storing item in Pref
                    prefsEditor.putBoolean("Auto_Login", true);
                    prefsEditor.putBoolean("Check_Device_ID", false);
                    //Save the changes in Editor
                    prefsEditor.commit();

                    Intent intent = new Intent(SetInterest_Activity.this, MainViewSlider.class);
                    // NEW_TASK with CLEAR_TASK removes this screen and the rest of the task, so
                    // back does not return to interest selection.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    Log.e("Test=>","Reaching");

                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        Log.e("Test=>",response.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SetInterestRequest> call, Throwable t) {
                                    // Mirrors onResponse, so the user reaches the main screen even
                                    // when the request fails.
                                    Log.e("Testfail=>","Reaching");

                                    Prefs.putBoolean("Check_Device_ID", false);
                                    //Storing item in Pref
                                    prefsEditor.putBoolean("Auto_Login", true);
                                    prefsEditor.putBoolean("Check_Device_ID", false);
                                    //Save the changes in Editor
                                    prefsEditor.commit();

                                    Intent intent = new Intent(SetInterest_Activity.this, MainViewSlider.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only logs. The continue button has its own listener set in onCreate.
        Log.e("Testfail=>","ShowMore");
    }

    /**
     * Only tabs with a custom view are restyled: their categoryTV label gets the selected_tab
     * background and white text.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView label = view.findViewById(R.id.categoryTV);
            label.setBackgroundResource(R.drawable.selected_tab);
            label.setTextColor(Color.parseColor("#ffffff"));

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Reverts the label to the unselected_tab background and grey text.
        View view = tab.getCustomView();
        if (view != null) {
            TextView label = view.findViewById(R.id.categoryTV);
            label.setBackgroundResource(R.drawable.unselected_tab);
            label.setTextColor(Color.parseColor("#9e9e9e"));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * On success the token is stored in AppHelper.fcmToken. On failure it is only logged and
     * the previous value stays.
     */
    private void registerFcmToken() {
        // On success the token goes into AppHelper.fcmToken. On failure it is only logged and the
        // previous value stays.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("Marlo", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token

                String fcmToken = task.getResult().getToken();
                AppHelper.fcmToken = fcmToken;
                Log.d("MarloToken", fcmToken);
            }
        });
    }

    private void createNotificationReceiver() {
        // Builds a new receiver object on each call. "registrationComplete" subscribes to the
        // "global" topic, and "NOTIFICATION" shows the message extra in a long toast.
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {

                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("NOTIFICATION")) {
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Logs "FirstTimeMakeInterest" with the user id in CREATIVE_NAME and fixed ITEM_NAME and
     * CONTENT_TYPE values.
     */
    private void logInterestEvent(FirebaseAnalytics firebaseAnalytics, String userId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CREATIVE_NAME, userId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "MakeInterest");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TEXT");
        firebaseAnalytics.logEvent("FirstTimeMakeInterest", params);
    }
}
