/*
 * Opens a single post, usually from a notification's extras, and shows it in a share fragment.
 * onCreate takes a post id from the extras and starts two requests: loadFacts fetches the post and
 * puts a fragment chosen by the post's flashcard type into shareBlock, and markNotificationViewed
 * reports the view. Each request field is cancelled before it is replaced, so a superseded call
 * ends silently. Back navigation goes to MainViewSlider when the screen was opened from a
 * notification. accepts checks the write-storage permission and requests it if needed; if the user
 * has blocked the request, a dialog links to the app's settings page.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Set;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.FacebookShare;
import renrelix.digitopper.com.renrelix.fragment.ImageShare;
import renrelix.digitopper.com.renrelix.fragment.InstagramShare;
import renrelix.digitopper.com.renrelix.fragment.TextShare;
import renrelix.digitopper.com.renrelix.fragment.TweetShare;
import renrelix.digitopper.com.renrelix.fragment.VideoShare;
import renrelix.digitopper.com.renrelix.host.OnFlagCheckListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchShareAct extends AppCompatActivity implements OnFlagCheckListener {

    ImageView backButton;
    private SharedPreferences prefs;
    /**
     * Rebuilt from scratch on each facts response.
     */
    private ArrayList<MultiViewRequest> facts;
    /**
     * Kept so a later loadFacts can cancel this call before starting a new one.
     */
    private Call<Facts> factsCall;
    private Facts factsResponse;
    /**
     * An empty placeholder until a response arrives, then the first post returned.
     */
    MultiViewRequest currentRequest;

    FragmentManager fragmentManager;
    private int flashcardType;
    /**
     * Kept so a later markNotificationViewed can cancel the earlier report.
     */
    private Call<Facts> viewCall;
    private ProgressBar progressBar;
    boolean hasFacts;
    boolean hasError;
    boolean requestPending, requestDone;

    /**
     * Stays false unless the launching intent has extras.
     */
    private boolean fromNotification = false;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait on every resume, not only on first creation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_search_share);
        // The "RenreLix" preferences file is also where SetInterest_Activity reads user_ID, which
        // onBackPressed reads as well.
        prefs = getApplicationContext().getSharedPreferences("RenreLix", MODE_PRIVATE);
        fragmentManager = getSupportFragmentManager();

        backButton = (ImageView)findViewById(R.id.backPress);
        progressBar = (ProgressBar)findViewById(R.id.processbar);
        currentRequest = new MultiViewRequest();

        Intent intent = getIntent();
        // Nothing is fetched without extras, and fromNotification then stays false.
        if (intent != null) {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                Set<String> keys = bundle.keySet();
                String postID = "";
                // A missing "FromNotification" extra counts as true, so a launch without it
                // behaves like a launch from a notification. AppHelper.openInbox gets the same
                // value.
                AppHelper.openInbox = intent.getBooleanExtra("FromNotification", true);
                fromNotification = intent.getBooleanExtra("FromNotification", true);
                // Every extra is turned into a string. If that string contains "{id=", the wrapper
                // is stripped, so a value printing as {id=42} gives post id "42". Otherwise any
                // key whose name contains "id" makes the post id come from the "id" extra, not
                // from that key. Later matches overwrite earlier ones.
                for (String key : keys) {
                    String value = bundle.get(key).toString();
                    if (value.contains("{id=")) {
                        value = value.replace("{id=", "");
                        value = value.replace("}", "");
                        postID = value;
                    } else if (key.contains("id")) {
                        postID = bundle.getString("id");
                    }
                }

                // Uses the "RenreLix" file first, then the Prefs library store. If both are empty,
                // the device id sent is "".
                String deviceId = prefs.getString("Device_ID","");
                // The stored preference wins. Prefs.getString is consulted only when the preference is
                // empty.
                deviceId = deviceId.isEmpty()?Prefs.getString("Device_ID",""):deviceId;
                NewsRequest newsRequest = new NewsRequest();
                newsRequest.setDeviceid(deviceId);
                newsRequest.setPostid(postID);
                // loadFacts adds the user id before sending.
                loadFacts(newsRequest);

                // Both requests use the same postID and are sent back to back. The view report
                // carries whatever AppHelper.fcmToken holds at this moment.
                NewsRequest viewRequest = new NewsRequest();
                viewRequest.setFcmid(AppHelper.fcmToken);
                viewRequest.setPostid(postID);
                markNotificationViewed(viewRequest);
            }
        }

        // Unlike onBackPressed, this button goes to the main screen from a notification without
        // checking for a stored user_ID.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(fromNotification)
                    openMainActivity();
                else
                    finish();
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the new intent. The post shown does not change, because onCreate's extraction
        // is not run again.
        Log.e("Marlo",intent.toString());
    }

    @Override
    public void onBackPressed() {

        // From a notification, the main screen opens only when a user_ID is stored. Without one,
        // and for normal launches, the default back behaviour applies.
        if(fromNotification)
        {
            String userId = prefs.getString("user_ID","");
            if(!userId.isEmpty())
                openMainActivity();
            else
                super.onBackPressed();
        }
        else
            super.onBackPressed();
    }

    /**
     * CLEAR_TOP brings an existing MainViewSlider in this task to the front and drops the
     * activities above it. The fromNotification value is passed on, then this screen closes.
     */
    private void openMainActivity(){
        Intent intent = new Intent(SearchShareAct.this,MainViewSlider.class);
        intent.putExtra("FromNotification",fromNotification);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Cancelling the previous call makes its onFailure see isCanceled and return without a toast.
     * The user id comes from the Prefs library store, not from the "RenreLix" file.
     */
    private void loadFacts(NewsRequest request) {
        if (factsCall != null) {
            factsCall.cancel();
        }
        requestPending = true;
        requestDone = false;

        String userId = Prefs.getString("user_ID","");
        request.setUserid(userId);
        factsCall = ApiClient.getInstance().getApiServices().factNewsList(request);

        factsCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                facts = new ArrayList<>();
                requestPending = true;

                try {
                    // The progress bar is hidden when a response arrives, and in onFailure.
                    progressBar.setVisibility(View.GONE);
                    // With a non-200 code, nothing is shown and no toast appears. The progress bar
                    // is still hidden.
                    if (response.code() == HttpURLConnection.HTTP_OK) {

                        factsResponse = response.body();

                        hasError = false;

                        // Only the first post is displayed. The fragment receives it as a
                        // Serializable under the key "MySearchData".
                        if (factsResponse.getFacts() != null && factsResponse.getFacts().size() > 0) {
                            hasFacts = true;
                            facts.addAll(factsResponse.getFacts());
                            currentRequest = facts.get(0);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("MySearchData",facts.get(0));
                            flashcardType = facts.get(0).getFlashcard();
                            // the flashcard type selects the share fragment
                            switch (flashcardType) {

                                case 2:

                                    VideoShare videoShare = new VideoShare();
                                    videoShare.setArguments(bundle);
                                    fragmentManager.beginTransaction().replace(R.id.shareBlock, videoShare).commit();
                                    break;
                                case 3:
                                    TextShare textShare = new TextShare();
                                    textShare.setArguments(bundle);
                                    fragmentManager.beginTransaction().replace(R.id.shareBlock, textShare).commit();
                                    break;
                                case 1:
                                    ImageShare imageShare = new ImageShare();
                                    imageShare.setArguments(bundle);
                                    fragmentManager.beginTransaction().replace(R.id.shareBlock, imageShare).commit();
                                    break;
                                case 4:
                                    InstagramShare instagramShare = new InstagramShare();
                                    instagramShare.setArguments(bundle);
                                    fragmentManager.beginTransaction().replace(R.id.shareBlock, instagramShare).commit();
                                    break;
                                case 5:
                                    FacebookShare facebookShare = new FacebookShare();
                                    facebookShare.setArguments(bundle);
                                    fragmentManager.beginTransaction().replace(R.id.shareBlock, facebookShare).commit();
                                    break;
                                case 6:
                                    TweetShare tweetShare = new TweetShare();
                                    tweetShare.setArguments(bundle);
                                    fragmentManager.beginTransaction().replace(R.id.shareBlock, tweetShare).commit();
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // A cancelled call means a newer request replaced it, so no error is shown.
                if (call.isCanceled()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SearchShareAct.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports the view without using the result. The response code is checked, but nothing follows
     * from it, and failures show nothing.
     */
    private void markNotificationViewed(NewsRequest request) {
        if (viewCall != null) {
            viewCall.cancel();
        }

        String userId = Prefs.getString("user_ID","");
        request.setUserid(userId);
        viewCall = ApiClient.getInstance().getApiServices().viewnotification(request);

        viewCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {

                try {

                    if (response.code() == HttpURLConnection.HTTP_OK) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
            }
        });
    }

    /**
     * Stores the flag in the static rationaleRequested for the permission callback. It returns
     * true only when the permission is already granted. Otherwise it starts a request and returns
     * false, and the grant is not passed back to the caller, so the caller has to ask again later.
     */
    @Override
    public boolean accepts(boolean rationaleRequested) {
        this.rationaleRequested = rationaleRequested;
        if (AppHelper.hasPermission(writeStoragePermission, this)) {
            return true;
        }else{
            requestStoragePermission(writeStoragePermission);
            return false;
        }
    }

    /**
     * A field initialiser, so it is set when the instance is constructed, before accepts can run.
     */
    String writeStoragePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private void requestStoragePermission(String permission) {
        // Request code 1 matches the only case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(SearchShareAct.this, new String[]{permission}, 1);
    }

    /**
     * Static, so the value written by accepts outlives this instance.
     */
    public static boolean rationaleRequested = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant only logs. A denial can lead to the settings dialog.
            case 1:
                Log.e("Test_Denying=>",""+-1);
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e("Test_Denying=>",""+-1);

                } else {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again. Together with rationaleRequested, this sends the user
                    // to settings, since a new request would not show a prompt.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SearchShareAct.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && rationaleRequested){
                        showPermissionDialog(SearchShareAct.this);
                    }
                }
                break;
        }
    }

    /**
     * The dialog uses the custom_dialog layout with a transparent window background. "Settings"
     * opens the app details page and then dismisses the dialog; "Not now" only dismisses it.
     */
    private void showPermissionDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_msz = (TextView) dialog.findViewById(R.id.txt_msz);
        RelativeLayout btn_not_now = (RelativeLayout) dialog.findViewById(R.id.btn_not_now);
        RelativeLayout btn_setting = (RelativeLayout) dialog.findViewById(R.id.btn_settings);

        txt_msz.setText(context.getResources().getString(R.string.permission_setting_msz));

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings(context);
                dialog.dismiss();
            }
        });

        btn_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Opens the system details page for this package, built as a "package:" URI. NO_HISTORY and
     * EXCLUDE_FROM_RECENTS keep that page out of the back stack and the recents list.
     */
    private void openAppSettings(Context context) {
        Intent AppInfoIntent = new Intent();
        AppInfoIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        AppInfoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        AppInfoIntent.setData(uri);
        AppInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        AppInfoIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(AppInfoIntent);
    }
}
