/*
 * Shows an animated logo for three seconds, then opens one of three screens based on flags in the
 * "RenreLix" preferences file. While the logo plays, onCreate fills AppHelper.interests, either
 * from the saved following list or, if that list is empty, from a server request whose active
 * entries are saved back. It also starts an asynchronous Firebase token fetch and writes layout
 * sizes into MyApplication.cardHeight and AppHelper.thumbWidth for later screens. The delayed
 * navigation does not wait for the server request or the token fetch, so either may finish after
 * this activity has moved on.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.globals.MyApplication;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.SettingsData;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends AppCompatActivity {

    public static ArrayList<MultiViewRequest> requestList = new ArrayList<>();
    public static ArrayList<MultiViewInterest> interestList = new ArrayList<>();

    public static boolean initialized = false;
    private BroadcastReceiver notificationReceiver;
    private SharedPreferences prefs;
    private SharedPreferences. Editor prefsEditor;
    private Facts_Interest factsResponse;
    private Call<Facts_Interest> factsCall;
    public ArrayList<SettingsData> settingsList = new ArrayList<>();

    int pageIndex = 1, pageSize = 5;
    int currentPage = 1;
    boolean hasMorePages;
    /**
     * Set to true by every sendFollowRequest call and again in onResponse. While it is true, a new
     * request keeps currentPage as it is instead of resetting it to 1.
     */
    boolean requestInFlight;
    boolean requestCancelled;
    boolean factsFailed;

    @Override
    protected void onResume() {

        super.onResume();
        // Applies the locale stored under "Current_Locale" each time the activity returns to the
        // foreground, so resources follow the language chosen elsewhere.
        applyLocale();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Acts only on an ACTION_VIEW intent that carries data. It takes the last path segment of the
     * link (".../item/42" gives "42") and appends it as a path to a fixed content URI.
     */
    private void handleIntent(Intent intent) {

        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            String pageID = appLinkData.getLastPathSegment();
            Uri appData = Uri.parse("content://newsapp.example/sports/").buildUpon()
                    .appendPath(pageID)
                    .build();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);
        // Firebase must be initialised here, before fetchFirebaseToken calls FirebaseInstanceId
        // further down.
        FirebaseApp.initializeApp(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageViewLogo = (ImageView) findViewById(R.id.logo);
        // Mode 0 is Context.MODE_PRIVATE. The same "RenreLix" file holds the ID, flag and language
        // keys read below.
        prefs = getApplicationContext().getSharedPreferences("RenreLix", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // ANDROID_ID joined with AppHelper.deviceIdSuffix. openNextScreen builds it the same way, so
        // the two expressions must stay in sync.
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + AppHelper.deviceIdSuffix;
        // A non-empty saved list is used as it is, and only an empty one triggers a server
        // request. So onCreate makes at most one network call for interests.
        if (AppHelper.loadFollowingList().size() > 0) {

            AppHelper.interests = AppHelper.loadFollowingList();
        }
        else {

            AppHelper.interests.clear();
            // Passes "" as the user ID when none is stored, for example before first login.
            requestFollowing(deviceID, prefs.getString("user_ID", ""));
        }

        // Only builds the receiver and keeps it in notificationReceiver.
        createReceiver();
        fetchFirebaseToken();
        Glide.with(this)
                .asGif()
                .load(R.drawable.splash_lgo)
                .into(imageViewLogo);

        // Sets MyApplication.cardHeight to a third of the screen height as converted by
        // pixelsToDp.
        computeCardHeight();

        // Runs only while thumbWidth equals 180. After one computation it holds the derived value
        // instead.
        if (AppHelper.thumbWidth == 180)
            computeHalfWidth();

        // The Handler is created on the main thread here, so openNextScreen runs on the main
        // thread 3000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                openNextScreen();
            }
        }, 3000);
    }

    /**
     * Uses the default display's metrics. Integer division by 3 truncates the result, which is
     * stored in a static so other screens can read it without a Context.
     */
    public void computeCardHeight() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeightDp = pixelsToDp(displayMetrics.heightPixels);
        MyApplication.cardHeight = screenHeightDp / 3;
    }

    /**
     * xdpi is a float, so the division is done in floating point and Math.round brings it back to
     * an int.
     */
    public int pixelsToDp(int pixelValue) {

        // Scales by the horizontal physical dpi (xdpi), not by density. Example: 1920 px at xdpi
        // 480 gives 1920 / (480 / 160) = 640, so cardHeight becomes 213.
        return Math.round(pixelValue / (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Stores the device ID once, then picks the next screen. Auto_Login goes to MainViewSlider,
     * otherwise User_Verified goes to SetInterest_Activity, otherwise LanguageSelection. Each
     * route clears the task, so Back from the next screen does not return here.
     */
    private void openNextScreen() {

        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + AppHelper.deviceIdSuffix;
        // Writes only when the stored ID is empty or whitespace. An existing ID is never
        // overwritten, even if ANDROID_ID later changes.
        if (prefs.getString("Device_ID", "").trim().isEmpty()) {

            com.pixplicity.easyprefs.library.Prefs.putString("Device_ID", deviceID);
            prefsEditor.putString("Device_ID", deviceID);
            // commit writes synchronously, so the ID is on disk before the next screen starts.
            prefsEditor.commit();
        }


        if (prefs.getBoolean("Auto_Login", false)) {

            // applyLocale always returns true, so this branch is always taken once the locale has
            // been set.
            if (applyLocale()) {

                Intent intent = new Intent(Splash.this, MainViewSlider.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task and makes
                // the new one its root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
        else if (prefs.getBoolean("User_Verified", false)) {

            if (applyLocale()) {

                Intent intent = new Intent(Splash.this, SetInterest_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
        else {

            Intent intent = new Intent(Splash.this, LanguageSelection.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads the language from the easyprefs store, not from the "RenreLix" file. It sets both the
     * JVM default locale and the base context's resource configuration, then returns true
     * unconditionally.
     */
    private boolean applyLocale() {

        String lang = com.pixplicity.easyprefs.library.Prefs.getString("Current_Locale", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        return true;
    }

    /**
     * Fetches reg id from firebase
     */
    private void fetchFirebaseToken() {

        // Asynchronous. On success the result goes to AppHelper.fcmToken; on failure it is
        // only logged and fcmToken keeps its previous value.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        if (task.isSuccessful()) {

                            InstanceIdResult result = task.getResult();
                            AppHelper.fcmToken = result.getToken();

                            Log.e("Token", AppHelper.fcmToken);
                        }
                        else {

                            Log.w("Tester", "getInstanceId failed", task.getException());

                        }
                    }
                });
    }

    /**
     * Initialises the broadcast receiver
     */
    private void createReceiver() {

        // Handles two actions. "registrationComplete" subscribes to the "global" FCM topic, and
        // "NOTIFICATION" shows the "message" extra in a long Toast.
        notificationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("registrationComplete")) {

                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
                else if (intent.getAction().equals("NOTIFICATION")) {

                    String message = intent.getStringExtra("message");
                    // If the "message" extra is absent, string concatenation prints the word
                    // "null".
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Computes the thumb height for card
     */
    private void computeHalfWidth() {

        // Takes the screen width in pixels, removes a twelfth and halves the rest. For example,
        // 1080 gives 1080 - 90 = 990, then 495. Both steps use integer division.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        AppHelper.thumbWidth = (screenWidth - (screenWidth / 12));
        AppHelper.thumbWidth = AppHelper.thumbWidth / 2;
    }

    /**
     * Sends request to server for fetching following/interest
     */
    private void requestFollowing(String deviceID, String userId) {

        FollowInterestRequestNew followRequest = new FollowInterestRequestNew();
        followRequest.setDeviceid(deviceID);
        // If no language has been selected yet, "0" is sent.
        followRequest.setLanguage(prefs.getString("SELECTEDLANGUAGE", "0"));
        followRequest.setUserid(userId);
        sendFollowRequest(followRequest);
    }

    public void sendFollowRequest(FollowInterestRequestNew followInterestRequest) {

        // Cancelling the previous call makes its onFailure see isCanceled and return, so only the
        // newest request can change the shared list.
        if (factsCall != null)
            factsCall.cancel();
        if (!requestInFlight)
            currentPage = 1;
        requestInFlight = true;
        requestCancelled = false;
        // Retrofit runs the call asynchronously, and on Android its callbacks arrive on the main
        // thread.
        factsCall = ApiClient.getInstance()
                .getApiServices()
                .show_all_following(followInterestRequest);
        factsCall.enqueue(new Callback<Facts_Interest>() {

            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {

                requestInFlight = true;
                try {

                    // Only HTTP 200 is handled. Any other code leaves AppHelper.interests as
                    // onCreate left it, which is cleared.
                    if (response.code() == 200) {

                        factsResponse = response.body();
                        factsFailed = false;
                        if (!AppHelper.interests.isEmpty())
                            AppHelper.interests.clear();
                        // A 200 response with a null or empty facts list leaves
                        // AppHelper.interests empty and does not touch the saved list.
                        if (factsResponse.getFacts() != null && factsResponse.getFacts()
                                .size() > 0) {

                            if (factsResponse.getFacts()
                                    .size() < 10)
                                hasMorePages = false;
                            hasMorePages = true;
                            // AppHelper.interests now refers to this activity's filteredInterests
                            // list itself, so a later filterActiveInterests call clears and
                            // refills the same object.
                            AppHelper.interests = filterActiveInterests(factsResponse.getFacts());
                            AppHelper.saveFollowingList(AppHelper.interests);
                            hasMorePages = false;
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {

                if (call.isCanceled()) {

                    return;
                }
                else {

                }
            }
        });
    }

    private ArrayList<MultiViewInterest> filteredInterests = new ArrayList<>();

    /**
     * Keeps entries whose status equals "1", ignoring case, in their original order. For example,
     * statuses "1", "0", "1" keep the first and third entries. A null status throws inside the
     * loop.
     */
    private ArrayList<MultiViewInterest> filterActiveInterests(ArrayList<MultiViewInterest> interestList) {

        filteredInterests.clear();
        for (int i = 0; i < interestList.size(); i++) {

            if (interestList.get(i)
                    .getStatus()
                    .equalsIgnoreCase("1")) {

                filteredInterests.add(interestList.get(i));
            }
        }
        return filteredInterests;
    }
}
