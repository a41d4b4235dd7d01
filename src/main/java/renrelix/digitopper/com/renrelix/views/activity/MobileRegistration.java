/*
 * Lets a user identify themselves by phone number, Google account or Facebook account, then
 * registers the device with the backend. onCreate wires the buttons and builds the tappable
 * privacy and terms text. It also asks the Credentials API for a phone-number hint and fills
 * AppHelper's FCM token and device id. Phone numbers, typed or picked from the hint, go to
 * OtpFragment. Google and Facebook results, and strings handed back through onTextSelected, all go
 * through registerDevice into checkUser. A 200 reply stores the user id in two preference stores
 * and opens either SetInterest_Activity or MainViewSlider in a cleared task.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rilixtech.CountryCodePicker;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.OnTextSelectedListener;
import renrelix.digitopper.com.renrelix.fragment.OtpFragment;
import renrelix.digitopper.com.renrelix.fragment.PolicyDetailFragment;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.model.SettingsData;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileRegistration extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, OnTextSelectedListener {
    /**
     * Read once in onCreate from the "SELECTEDLANGUAGE" preference, defaulting to "0", and sent as
     * the language on every registration from this screen; being static, it keeps the last value
     * read by any instance.
     */
    public static String selectedLanguage;
    public static final String TAG = "MobileRegistration";
    /**
     * Created in setupFacebookLogin; onActivityResult forwards every request code other than the
     * hint and Google codes here, so it must exist before a Facebook login result comes back.
     */
    CallbackManager callbackManager;
    Button nextButton;
    GoogleApiClient apiClient;
    CountryCodePicker countryCodePicker;
    AppCompatEditText phoneNumberField;
    GoogleSignInClient googleSignInClient;
    /**
     * Private "RenreLix" store; the editor below is shared by both branches of a successful check
     * and committed after each write group.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * ANDROID_ID with AppHelper.deviceIdSuffix appended; also copied into AppHelper.deviceId,
     * which registration requests read.
     */
    String deviceId;
    private FirebaseAuth firebaseAuth;
    private BroadcastReceiver registrationReceiver;
    private LinearLayout facebookButton, googleButton;
    private TextView privacyPolicyView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_registration);
        getSupportActionBar().hide();
        // The Facebook SDK is initialised before setupGoogleSignIn, which goes on to touch
        // LoginManager.
        FacebookSdk.sdkInitialize(this);
        firebaseAuth = FirebaseAuth.getInstance();
        prefs = getApplicationContext().getSharedPreferences("RenreLix", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Language is captured here only, so a change to the preference after the screen opens is
        // not seen until the activity is recreated.
        selectedLanguage = prefs.getString("SELECTEDLANGUAGE", "0");
        countryCodePicker = findViewById(R.id.ccp);
        nextButton = findViewById(R.id.next_button);
        facebookButton = findViewById(R.id.facebook_button);
        googleButton = findViewById(R.id.google_button);
        phoneNumberField = findViewById(R.id.phone_number_edt);
        privacyPolicyView = findViewById(R.id.privacyPolicy);
        // Must run after privacyPolicyView is looked up, since it sets text and a movement method
        // on that view.
        applyPrivacyLinks(privacyPolicyView);
        nextButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        // This client exists only to build the phone-number hint picker intent, so it has to be
        // created before requestPhoneHint.
        apiClient = new GoogleApiClient.Builder(this).addApi(Auth.CREDENTIALS_API).build();
        // The picker is launched on every creation; if it cannot be started, the exception is only
        // printed and the user can still type a number.
        try {
            requestPhoneHint();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
        createRegistrationReceiver();
        // Token fetch completes asynchronously into AppHelper.fcmToken, while setDeviceId below
        // fills AppHelper.deviceId synchronously before any sign-in button can be tapped.
        fetchFcmToken();
        setDeviceId();

        setupGoogleSignIn();
    }

    /**
     * Requests an ID token and the email scope; the email is what later becomes the user id.
     * Facebook setup is chained from here, so both providers are ready once onCreate ends.
     */
    private void setupGoogleSignIn() {
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().build());
        setupFacebookLogin();
    }

    /**
     * Request code 100 is the one onActivityResult matches for the Google branch.
     */
    private void startGoogleSignIn() {
        Intent googleSignInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(googleSignInIntent, 100);
    }

    /**
     * Picker results come back under this code; it must differ from 100 and from Facebook's codes,
     * or the result would be routed to the wrong branch.
     */
    private final int hintRequestCode = 500;
    private final int maxNumberLength = 100;

    /**
     * The hint request is limited to phone-number identifiers, so the returned Credential id is a
     * phone number in international form.
     */
    private void requestPhoneHint() throws IntentSender.SendIntentException {
        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
        startIntentSenderForResult(intent.getIntentSender(), hintRequestCode, null, 0, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == hintRequestCode) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNo = credential.getId();
                // Drops "+" plus the picker's selected country code. For example, id
                // "+441234567890" with code "44" becomes "1234567890". If the picker's country
                // differs from the number's, the prefix stays in place.
                phoneNo = phoneNo.replace("+" + countryCodePicker.getSelectedCountryCode(), "");
                // A picked number goes straight to the OTP step, without the 10-character check
                // that the Next button applies.
                showOtpFragment(phoneNo);
                phoneNumberField.setText(phoneNo);
            }
        } else if (requestCode == 100) {
            try {
                GoogleSignIn.getSignedInAccountFromIntent(data);
                // Parses the Google result from the returned intent; on a cancelled or failed
                // sign-in, isSuccess is false and nothing happens.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    // Signed in successfully, show authenticated UI.
                    GoogleSignInAccount account = result.getSignInAccount();
                    // The display name goes to the easyprefs "user_name" key and the account email
                    // is used as the user id. The local Google session is then signed out, because
                    // registration needs only that email.
                    com.pixplicity.easyprefs.library.Prefs.putString("user_name", account.getDisplayName());
                    registerDevice(account.getEmail(), selectedLanguage, AppHelper.fcmToken, AppHelper.deviceId);
                    signOutGoogle();
                }
            } catch (Exception e) {
                // Any failure while reading the result, for example a null intent, is shown to the
                // user as a toast instead of crashing the activity.
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every other request code is handed to Facebook's CallbackManager, which triggers the
            // callback registered in setupFacebookLogin; any exception it raises is swallowed.
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }
    }

    private void signOutGoogle() {
        // The completion listener is empty, so the result of signing out is not checked.
        googleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Builds "<static> <policy> <and> <terms>" with two tappable spans. If the static text has S
     * chars and the policy label P, the first link covers indices S+1 to S+1+P. The colour span
     * then runs from S to the end of the " and " text. The terms link covers the last chars of its
     * label. Each link opens PolicyDetailFragment with its own label as the argument.
     */
    private void applyPrivacyLinks(TextView privacyPolicyView) {

        SpannableStringBuilder spannedString = new SpannableStringBuilder(getResources().getString(R.string.privacy_policy_static));
        spannedString.append(" " + getResources().getString(R.string.privacy_policy_only));
        // Span bounds are taken from the builder's length just after the label is appended, so
        // this must stay directly after the append above it.
        spannedString.setSpan(new ClickableSpan() {
                                  @Override
                                  public void onClick(View widget) {
                                      android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                                      PolicyDetailFragment policyFragment = PolicyDetailFragment.newInstance(getResources().getString(R.string.privacy_policy_only));
                                      policyFragment.show(fm, "fragment_edit_name");
                                  }

                                  @Override
                                  public void updateDrawState(TextPaint ds) {
                                      // super keeps the default link styling, such as the
                                      // underline, and then overrides the text colour and
                                      // background.
                                      super.updateDrawState(ds);
                                      ds.setColor(getResources().getColor(R.color.textColor));
                                      ds.bgColor = getResources().getColor(R.color.whiteColor);
                                  }
                              }

                , spannedString.length() - getResources().getString(R.string.privacy_policy_only).length()
                , spannedString.length(), 0);
        spannedString.append(" " + getResources().getString(R.string.and) + " ");
        // Starts at the end of the static text, so the space before the policy link, the link
        // itself and " and " are all drawn in textColor.
        spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textColor)), getResources().getString(R.string.privacy_policy_static).length()
                , spannedString.length(), 0);
        spannedString.append(getResources().getString(R.string.privacy_policy_term));
        spannedString.setSpan(new ClickableSpan() {
                                  @Override
                                  public void onClick(View widget) {
                                      android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
                                      PolicyDetailFragment policyFragment = PolicyDetailFragment.newInstance(getResources().getString(R.string.privacy_policy_term));
                                      policyFragment.show(fm, "fragment_edit_name");
                                  }

                                  @Override
                                  public void updateDrawState(TextPaint ds) {
                                      super.updateDrawState(ds);
                                      ds.setColor(getResources().getColor(R.color.textColor));
                                      ds.bgColor = getResources().getColor(R.color.whiteColor);
                                  }
                              }

                , spannedString.length() - getResources().getString(R.string.privacy_policy_term).length()
                , spannedString.length(), 0);

        // Without LinkMovementMethod, taps on a ClickableSpan are not delivered to its onClick.
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyView.setText(spannedString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                String mobileNumber = phoneNumberField.getText().toString().trim();
                // Only length is checked after trimming: any 10 or more characters are accepted,
                // digits or not, and passed on without the country code.
                if (mobileNumber.length() >= 10) {
                    showOtpFragment(mobileNumber);
                } else {
                    Toast.makeText(this, "Enter Valid number", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.google_button:
                startGoogleSignIn();
                break;
            case R.id.facebook_button:
                // Asks for the "email", "public_profile" and "basic_info" permissions; the result
                // reaches the callback through onActivityResult and callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "basic_info"));
                break;
        }
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        // Registered once per activity instance. Success goes on to the profile request, while
        // cancel and error only show a toast.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Success", "Login");

                AccessToken token = loginResult.getAccessToken();
                requestFacebookProfile(token);
            }

            @Override
            public void onCancel() {
                Toast.makeText(MobileRegistration.this, "Login Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(MobileRegistration.this, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the Graph API for the listed fields of the logged-in user. The first name is stored as
     * "user_name" and the Facebook "id" becomes the user id. If either field is missing, the
     * JSONException is printed and no registration is made. The Facebook session is logged out in
     * both cases.
     */
    private void requestFacebookProfile(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.e("Response==>", "" + object.toString());
                try {
                    com.pixplicity.easyprefs.library.Prefs.putString("user_name", object.getString("first_name"));
                    registerDevice(object.getString("id"), selectedLanguage, AppHelper.fcmToken, AppHelper.deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoginManager.getInstance().logOut();
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name, last_name,gender, birthday, location");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Passes the picker's country code and the number separately. The fragment replaces the
     * OTPBLOCK container and is added to the back stack, so Back returns to this form.
     */
    private void showOtpFragment(String mobileNo) {
        Bundle bundle = new Bundle();
        bundle.putString("CountryCode", countryCodePicker.getSelectedCountryCode());
        bundle.putString("MobileNo", mobileNo);
        android.support.v4.app.Fragment otpFragment = new OtpFragment();
        otpFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.OTPBLOCK, otpFragment).addToBackStack("1").commit();
    }

    private void setDeviceId() {
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + AppHelper.deviceIdSuffix;
        AppHelper.deviceId = deviceId;
    }

    /**
     * Common entry for all sign-in routes: packs the four values into a SetInterestRequest and
     * hands it to checkUser.
     */
    private void registerDevice(String userId, String language, String firebaseId, String deviceId) {
        SetInterestRequest request = new SetInterestRequest();
        request.setFcmid(firebaseId);
        request.setDeviceid(deviceId);
        request.setLanguage(language);
        request.setUserid(userId);
        checkUser(request);
    }

    /**
     * Holds the in-flight check so a newer one can cancel it before starting.
     */
    private Call<SettingsData> checkUserCall;

    private void createRegistrationReceiver() {
        // Action "registrationComplete" subscribes this install to the "global" topic, and
        // "NOTIFICATION" toasts the "message" extra. Other actions are ignored.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (intent.getAction().equals("NOTIFICATION")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the error is logged and AppHelper.fcmToken keeps whatever
                        // value it already had.
                        if (!task.isSuccessful()) {
                            Log.w("TokenDebug", "getInstanceId failed", task.getException());

                            return;
                        }

                        AppHelper.fcmToken = task.getResult().getToken();

                        Log.e("Token", "Instance ID token received");
                    }
                });
    }

    /**
     * requestInProgress controls whether checkUser restarts retryCount at 1.
     */
    boolean requestInProgress, pendingCancel;
    int retryCount = 1, retryLimit = 5;

    private void checkUser(SetInterestRequest request) {

        // Cancelling the earlier call sends it to the empty onFailure, so only the latest request
        // can save a user id or change screens.
        if (checkUserCall != null) {
            checkUserCall.cancel();
        }

        if (!requestInProgress) {
            retryCount = 1;
        }
        requestInProgress = true;
        pendingCancel = false;

        checkUserCall = ApiClient.getInstance().getApiServices().checkpatahaiuser(request);

        checkUserCall.enqueue(new Callback<SettingsData>() {
            @Override
            public void onResponse(Call<SettingsData> call, Response<SettingsData> response) {
                requestInProgress = true;
                try {
                    // Only code 200 is acted on; any other status leaves the user on this screen
                    // with nothing shown.
                    if (response.code() == 200) {
                        String userId = response.body().getUserid();
                        // The server's fcmid and deviceid overwrite the AppHelper values sent with
                        // the request.
                        AppHelper.fcmToken = response.body().getFcmid();
                        AppHelper.deviceId = response.body().getDeviceid();
                        String data = response.body().getData();
                        String new_user = response.body().getNew_user();
                        // The user id is written to both the easyprefs store and the "RenreLix"
                        // store, which is also marked User_Verified.
                        com.pixplicity.easyprefs.library.Prefs.putString("user_ID", userId);
                        prefsEditor.putString("user_ID", userId);
                        prefsEditor.putBoolean("User_Verified", true);
                        prefsEditor.commit();
                        // data "0" (trimmed, any case) together with new_user "1" marks a new
                        // user, who is sent to SetInterest_Activity. Any other pair turns on
                        // Auto_Login and clears Check_Device_ID before opening MainViewSlider. A
                        // null body or null field throws, and that exception is only printed.
                        if (data.trim().equalsIgnoreCase("0") && new_user.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(MobileRegistration.this, SetInterest_Activity.class);
                            // NEW_TASK with CLEAR_TASK removes this screen from the task, so Back
                            // cannot return to registration.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            MobileRegistration.this.startActivity(intent);
                            finish();
                        } else {
                            com.pixplicity.easyprefs.library.Prefs.putBoolean("Check_Device_ID", false);
                            prefsEditor.putBoolean("Auto_Login", true);
                            prefsEditor.putBoolean("Check_Device_ID", false);
                            prefsEditor.commit();
                            Intent intent = new Intent(MobileRegistration.this, MainViewSlider.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            MobileRegistration.this.startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SettingsData> call, Throwable t) {
            }
        });
    }

    /**
     * Treats the received string both as the display name and as the user id, then registers it
     * like the social sign-in results.
     */
    @Override
    public void onTextSelected(String data) {
        com.pixplicity.easyprefs.library.Prefs.putString("user_name", data);
        registerDevice(data, selectedLanguage, AppHelper.fcmToken, AppHelper.deviceId);

    }
}
