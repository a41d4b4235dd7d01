/*
 * Shows the settings screen: a privacy list, the user name, a notification switch, rows that open
 * other settings screens, and a sign-out button. When the view is built, fetchNotificationStatus
 * asks the server for the notification status. That reply, and every later update, writes the
 * Prefs flag under AppHelper.notificationSettingsKey and sets entSwitch to match, with status "0"
 * meaning on. Turning the switch on sends status "0" at once, while turning it off waits for a
 * confirmation dialog before sending "1". fetchNotificationStatus and updateNotificationStatus
 * share statusCall, so starting either one cancels a request that is still pending.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.PrivacyAdapter;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.AppLanguageSettings;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSelection;
import renrelix.digitopper.com.renrelix.views.activity.LanguageSettingsAct;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.privacyList)
    RecyclerView privacyList;

    @BindView(R.id.toolTitle)
    TextView toolTitle;

    @BindView(R.id.languageSettings)
    LinearLayout languageSettings;

    @BindView(R.id.feedback)
    LinearLayout feedback;

    @BindView(R.id.luckydraw)
    LinearLayout luckydraw;

    @BindView(R.id.profile)
    LinearLayout profile;

    @BindView(R.id.appLanguage)
    LinearLayout appLanguage;

    @BindView(R.id.entSwitch)
    SwitchCompat entSwitch;

    @BindView(R.id.signOut)
    Button signOut;

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.luckydraw_border)
    View luckydraw_border;


    /**
     * Inflated settings layout, kept so onCreateView can return it after binding and looking up
     * extra views.
     */
    View rootView;
    /**
     * Labels loaded from R.array.privacy_array in onCreateView and handed to PrivacyAdapter.
     */
    private String[] privacyItems;
    /**
     * The "RenreLix" store, opened in onAttach; sign-out clears it entirely.
     */
    private SharedPreferences preferences;
    /**
     * Editor created once in onAttach; sign-out uses it to write OneTimeAlert back after the store
     * is cleared.
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Latest status request from fetchNotificationStatus or updateNotificationStatus; each cancels
     * it before replacing it, so at most one such request is pending at a time.
     */
    private Call<FollowInterestRequest> statusCall;

    /**
     * Looked up by id in onCreateView rather than bound, so unbinding does not clear it.
     */
    LinearLayout notificationHelpLayout;
    public SettingsFragment() {
        // Required empty public constructor
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        Log.e("Testing =>", "Resume");
        super.onResume();
    }
    /**
     * Opens the preference store and applies the saved locale before onCreateView runs, so the
     * getString calls there use the chosen language.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        preferences = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        updateLocale();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_frag, container, false);
        // Binding must come first: every @BindView field is null until this call fills it.
        ButterKnife.bind(this, rootView);
        notificationHelpLayout=(LinearLayout)rootView.findViewById(R.id.notification_help);
        toolTitle.setText(getString(R.string.settings));
        languageSettings.setOnClickListener(this);
        feedback.setOnClickListener(this);
        luckydraw.setOnClickListener(this);
        appLanguage.setOnClickListener(this);
        profile.setOnClickListener(this);
        signOut.setOnClickListener(this);
        notificationHelpLayout.setOnClickListener(this);
        // Only the device id is set here; fetchNotificationStatus adds the user id before sending.
        FollowInterestRequest requestbody=new FollowInterestRequest();
        requestbody.setDeviceid(AppHelper.deviceId);
        fetchNotificationStatus(requestbody);
        privacyItems = getActivity().getResources().getStringArray(R.array.privacy_array);
        PrivacyAdapter mAdapter = new PrivacyAdapter(getActivity(), privacyItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        privacyList.setLayoutManager(mLayoutManager);
        privacyList.setItemAnimator(new DefaultItemAnimator());
        privacyList.setHasFixedSize(true);
        privacyList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        privacyList.setAdapter(mAdapter);
        // An empty name is shown when user_name was never stored.
        userName.setText(Prefs.getString("user_name",""));
        // Shows the locally stored state first, and on when nothing is stored, until the server
        // reply from fetchNotificationStatus overwrites it.
        if (Prefs.getBoolean(AppHelper.notificationSettingsKey,true)) {
            entSwitch.setChecked(true);
        }else {
            entSwitch.setChecked(false);
        }
        // The listener is a click listener, so the setChecked calls above and in the response
        // handlers do not fire it; only a user tap does.
        setupSwitchListener();
        // The lucky draw row and its divider show only when View_LuckyDraw_Status, trimmed and
        // compared ignoring case, is "0"; a missing value defaults to "0", so they show.
        if(Prefs.getString("View_LuckyDraw_Status","0").trim().equalsIgnoreCase("0")){
            luckydraw_border.setVisibility(View.VISIBLE);
            luckydraw.setVisibility(View.VISIBLE);
        }else{
            luckydraw_border.setVisibility(View.GONE);
            luckydraw.setVisibility(View.GONE);
        }
        return rootView;
    }
    /**
     * By the time onClick runs, the switch has already toggled, so isChecked reports the state the
     * user asked for. Unchecked means a request to turn notifications off.
     */
    private void setupSwitchListener() {
        entSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!entSwitch.isChecked()) {
                    // Turning off needs confirmation; the dialog puts the switch back to the
                    // stored state until the user confirms.
                    showUnfollowDialog("Testing", getContext(), entSwitch);
                } else {
                    FollowInterestRequest requestbody=new FollowInterestRequest();
                    requestbody.setDeviceid(AppHelper.deviceId);
                    // Status "0" asks for notifications on, the same value the response handlers
                    // map to true.
                    requestbody.setStatus("0");
                    requestbody.setUserid(Prefs.getString("user_ID",""));
                    updateNotificationStatus(requestbody);
                    // The flag is stored before the server replies; on HTTP 200 the response
                    // handler sets it again from the returned status.
                    Prefs.putBoolean(AppHelper.notificationSettingsKey, true);
                }
            }
        });
    }
    /**
     * Confirms turning notifications off. The switch is first reset to the stored flag, which is
     * still on, so it stays on while the dialog is open. Only the confirm button sends status "1"
     * and stores false. Cancel restores the stored value again.
     */
    private void showUnfollowDialog(final String name, final Context context, final SwitchCompat switchCompat) {
        switchCompat.setChecked(Prefs.getBoolean(AppHelper.notificationSettingsKey, true));
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alertdialogueunfollow);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView unfollow = (TextView) dialog.findViewById(R.id.unfollow);
        TextView textTitle = (TextView) dialog.findViewById(R.id.title);
        TextView textCancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        textTitle.setText(context.getResources().getString(R.string.noti_title));
        String message = context.getResources().getString(R.string.noti_msz);
        unfollow.setText(context.getResources().getString(R.string.turn_of));
        messageText.setText(message);
        dialog.show();
        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Same request as turning on, with status "1"; the local flag and switch change
                // right away rather than waiting for the reply.
                FollowInterestRequest requestbody=new FollowInterestRequest();
                requestbody.setDeviceid(AppHelper.deviceId);
                requestbody.setStatus("1");
                requestbody.setUserid(Prefs.getString("user_ID",""));
                updateNotificationStatus(requestbody);
                Prefs.putBoolean(AppHelper.notificationSettingsKey, false);
                switchCompat.setChecked(false);
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switchCompat.setChecked(Prefs.getBoolean(AppHelper.notificationSettingsKey, true));
            }
        });


    }
    /**
     * Handles clicks from the rows and the sign-out button registered in onCreateView. Both
     * language rows start activities. The other rows replace the content of R.id.settingFrame and
     * add the transaction to the back stack, so Back returns to this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.languageSettings:
                startActivity(new Intent(getActivity(), LanguageSettingsAct.class));
                break;
            case R.id.feedback:
                // Every child screen opened from here sets backPressState to 5 first.
                AppHelper.backPressState = 5;
                FeedBack feedBack = new FeedBack();
                getActivity().getSupportFragmentManager()
                        .beginTransaction().replace(R.id.settingFrame, feedBack).addToBackStack("1").commit();
                break;
            case R.id.notification_help:
                AppHelper.backPressState = 5;
                Bundle bundle = new Bundle();
                bundle.putString("headTitle", getString(R.string.notification_help));
                NotificationHelp notificationHelp = new NotificationHelp();
                notificationHelp.setArguments(bundle);
                getActivity().getSupportFragmentManager()
                        .beginTransaction().replace(R.id.settingFrame, notificationHelp).addToBackStack("1").commit();
                break;
            case R.id.luckydraw:
                AppHelper.backPressState = 5;
                LuckyDraw luckyDraw = new LuckyDraw();
                getActivity().getSupportFragmentManager()
                        .beginTransaction().replace(R.id.settingFrame, luckyDraw).addToBackStack("1").commit();
                break;
            case R.id.profile:
                AppHelper.backPressState = 5;
                Bundle bundle1 = new Bundle();
                bundle1.putString("headTitle", getString(R.string.profile));
                ProfileManagement profileManagement = new ProfileManagement();
                profileManagement.setArguments(bundle1);
                getActivity().getSupportFragmentManager()
                        .beginTransaction().replace(R.id.settingFrame, profileManagement).addToBackStack("1").commit();
                break;
            case R.id.appLanguage:
                startActivity(new Intent(getActivity(), AppLanguageSettings.class));
                break;
            // Sign-out is not done here; the dialog's confirm button does it.
            case R.id.signOut:
                showSignOutDialog(getActivity());
                break;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("Test", "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("Test", "onDestroyView");
    }
    /**
     * Asks the server for this device and user's notification status and copies it into the Prefs
     * flag and the switch. "0", trimmed and compared ignoring case, means on; any other value
     * means off. Only HTTP 200 is acted on. Other codes and onFailure leave the local state
     * unchanged. Exceptions while reading the body, such as one from a null body, are caught and
     * printed.
     */
    private void fetchNotificationStatus(FollowInterestRequest requestbody) {

        // Cancelling keeps a late reply from an earlier fetch or update from overwriting this one;
        // Retrofit then reports the cancelled call through its onFailure, which does nothing.
        if (statusCall != null)
            statusCall.cancel();

        // The user id is an empty string when user_ID was never stored.
        requestbody.setUserid(Prefs.getString("user_ID",""));
        statusCall = ApiClient.getInstance().getApiServices().chknotificationstatus(requestbody);
        statusCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {
                    if (response.code() == 200) {
                        Log.e("SettingsStatus=>", response.body().getStatus().trim());
                        if (response.body().getStatus().trim().equalsIgnoreCase("0")) {
                            Prefs.putBoolean(AppHelper.notificationSettingsKey, true);
                            entSwitch.setChecked(true);
                        } else {
                            Prefs.putBoolean(AppHelper.notificationSettingsKey, false);
                            entSwitch.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable t) {

            }
        });
    }
    /**
     * Sends a status the caller has fully filled in with device id, user id and status. On HTTP
     * 200 it shows a toast and applies the status the server returns, using the same rule as
     * fetchNotificationStatus: "0" means on. On failure, the switch and flag keep the value the
     * caller already set.
     */
    private void updateNotificationStatus(FollowInterestRequest requestbody) {

        if (statusCall != null)
            statusCall.cancel();

        statusCall = ApiClient.getInstance().getApiServices().usernotification(requestbody);
        statusCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {
                    if (response.code() == 200) {
                        Toast.makeText(getActivity(), R.string.settings_updated, Toast.LENGTH_SHORT).show();
                        if (response.body().getStatus().trim().equalsIgnoreCase("0")) {
                            Prefs.putBoolean(AppHelper.notificationSettingsKey, true);
                            entSwitch.setChecked(true);
                        } else {
                            Prefs.putBoolean(AppHelper.notificationSettingsKey, false);
                            entSwitch.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable t) {

            }
        });
    }
    /**
     * Builds a two-button dialog from custom_dialog, using its not_now views as the sign-out
     * button and its settings views as cancel.
     */
    private void showSignOutDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView msz = (TextView) dialog.findViewById(R.id.txt_msz);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView signOutText = (TextView) dialog.findViewById(R.id.not_now);
        TextView cancelText = (TextView) dialog.findViewById(R.id._settings);
        RelativeLayout signOutButton = (RelativeLayout) dialog.findViewById(R.id.btn_not_now);
        RelativeLayout cancelButton = (RelativeLayout) dialog.findViewById(R.id.btn_settings);

        msz.setText(context.getResources().getString(R.string.sign_out_msz));
        title.setText(context.getResources().getString(R.string.sign_out));
        signOutText.setText(context.getResources().getString(R.string.sign_out));
        cancelText.setText(context.getResources().getString(R.string.cancel));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears in-memory state and both preference stores before navigating.
                // OneTimeAlert is written after the clears, so it is the only value that survives
                // in the RenreLix store.
                AppHelper.openSettings = "";
                AppHelper.interests.clear();
                preferences.edit().clear().commit();
                Prefs.clear();
                preferencesEditor.putBoolean("OneTimeAlert", true).commit();
                Intent intent = new Intent(getActivity(), LanguageSelection.class);
                // NEW_TASK with CLEAR_TASK clears the current task before LanguageSelection
                // starts, so Back cannot return to the signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sets the JVM default locale and the base context's resource configuration to the language
     * code stored under Current_Locale, or "en" when none is stored. It always returns true.
     */
    private boolean updateLocale() {
        String current = Prefs.getString("Current_Locale", "en");
        Locale locale = new Locale(current);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(configuration,
                getActivity().getBaseContext().getResources().getDisplayMetrics());
        return true;
    }


}
