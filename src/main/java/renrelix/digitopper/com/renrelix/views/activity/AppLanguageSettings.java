/*
 * Lets the user pick English, Hindi or both as content languages, stores the choice, switches the
 * app locale and restarts the main screen. The choice is kept as a code string ("0" English, "1"
 * Hindi, "0,1" both) in the "RenreLix" SharedPreferences and in the Prefs library store. It is
 * also mirrored into static fields of AppHelper and LanguageSettings that other screens read. On
 * confirm, onClick collects the toggles, saves them, and runs applySelectedLanguages and
 * applyLocale, which each reset the locale and start MainViewSlider in a cleared task. It then
 * posts the choice to the server.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import com.pixplicity.easyprefs.library.Prefs;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.LanguageAdapter;
import renrelix.digitopper.com.renrelix.fragment.FollowingTabsFragment;
import renrelix.digitopper.com.renrelix.fragment.LanguageSettings;
import renrelix.digitopper.com.renrelix.host.Marker;
import renrelix.digitopper.com.renrelix.host.OnPositionSelectedListener;
import renrelix.digitopper.com.renrelix.language.ToggleItem;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.model.SettingsData;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLanguageSettings extends AppCompatActivity
        implements View.OnClickListener, OnPositionSelectedListener, Marker {


    LinearLayoutManager layoutManager;
    @BindView(R.id.languageList)
    RecyclerView languageList;
    @BindView(R.id.toolTitle)
    TextView toolTitle;
    @BindView(R.id.backPress)
    RelativeLayout backPress;
    @BindView(R.id.language_en)
    RadioButton language_en;
    @BindView(R.id.language_hi)
    RadioButton language_hi;
    /**
     * Locale codes from R.array.localeArray; this field, not the local copy in
     * populateLanguageList, is what the adapter receives.
     */
    private String[] localeCodes;

    /**
     * One toggle per locale in array order. Index 0 is treated as English and index 1 as Hindi
     * throughout, so the arrays need at least two entries.
     */
    private ArrayList<ToggleItem> languageItems = new ArrayList<>();
    /**
     * In applyLocale, 0 selects English and any other value Hindi; it is set only in
     * populateLanguageList from the stored code.
     */
    private int selectedIndex;
    /**
     * Code string built by collectSelectedLanguages: "0", "1", "0,1", or empty when nothing is
     * enabled.
     */
    private String selectedLanguages = "0";

    boolean requestFailed;
    /**
     * Set true on each send and again on a response; nothing here sets it false.
     */
    boolean requestPending;
    int attemptCount = 1;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Most recent language update call, kept so the next send can cancel it.
     */
    private Call<SettingsData> settingsCall;

    @BindView(R.id.lang_Button)
    Button lang_Button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_app_language);

        ButterKnife.bind(this);

        // The editor is reused by every save in this class and written with commit, which blocks
        // until the values are stored.
        prefs = getApplicationContext().getSharedPreferences(
                "RenreLix", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        lang_Button.setOnClickListener(this);
        toolTitle.setText(getString(R.string.app_laguage));
        // Must be assigned before populateLanguageList runs, since that method passes this field
        // to the adapter; calling it earlier would hand the adapter null.
        localeCodes = getResources().getStringArray(R.array.localeArray);


        AppHelper.language = prefs.getString("SELECTEDLANGUAGE", "0");

        populateLanguageList();

        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds one disabled toggle per locale code, labelled from R.array.languageArray at the same
     * index, then enables the ones named in the stored code. The "1" check runs before the "0"
     * check, so for "0,1" both toggles and both radio buttons are set and selectedIndex ends at 0.
     * Items are appended without clearing, so this is meant to run once per activity.
     */
    private void populateLanguageList() {
        AppHelper.language = prefs.getString("SELECTEDLANGUAGE", "0");

        String[] localeCodes = getResources().getStringArray(R.array.localeArray);
        String[] localeNames = getResources().getStringArray(R.array.languageArray);
        for (int i = 0; i < localeCodes.length; i++) {

            // languageArray needs at least as many entries as localeArray, or this lookup throws.
            ToggleItem item = new ToggleItem(localeNames[i], false);
            languageItems.add(item);

        }
        layoutManager = new LinearLayoutManager(this);
        languageList.setLayoutManager(layoutManager);

        if (AppHelper.language.contains("1")) {
            selectedIndex = 1;
            language_hi.setChecked(true);
            languageItems.get(1).setEnabled(true);
        }
        if (AppHelper.language.contains("0")) {
            language_en.setChecked(true);
            languageItems.get(0).setEnabled(true);
            selectedIndex = 0;
        }

        LanguageAdapter languageAdapter = new LanguageAdapter(this, this.localeCodes, languageItems);
        languageList.setAdapter(languageAdapter);

    }

    @Override
    public void onClick(View v) {


        if ((v.getId() == R.id.lang_Button)) {


            // Only the first two toggles are examined; with neither enabled the user is prompted
            // and nothing is saved.
            if (!languageItems.get(0).getEnabled() && !languageItems.get(1).getEnabled()) {
                Toast.makeText(this, getString(R.string.choose_language),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (FollowingTabsFragment.cachedInterests != null) {
                    FollowingTabsFragment.cachedInterests.clear();

                }
                collectSelectedLanguages(languageItems);
                // Saved to both the Prefs store and the local preferences; applySelectedLanguages
                // and applyLocale may overwrite the local value afterwards.
                Prefs.putString("SELECTEDLANGUAGE", selectedLanguages);
                prefsEditor.putString("SELECTEDLANGUAGE", selectedLanguages);
                prefsEditor.commit();
                // Both calls below start MainViewSlider and call finish, but finish does not
                // return early, so execution continues through applyLocale and the server update.
                applySelectedLanguages(languageItems);
                applyLocale(selectedIndex);
                // The user ID comes from the Prefs store, falling back to the local preferences
                // and then to an empty string.
                String userId = Prefs.getString("user_ID", prefs.getString("user_ID", ""));

                updateUserLanguage(userId, selectedLanguages);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the default locale and this context's resource configuration to "en" for index 0, or to
     * "hi" for any other value, and records the matching codes in AppHelper and LanguageSettings.
     * It then restarts MainViewSlider as the only activity in a new task and finishes this one.
     */
    private void applyLocale(int index) {

        if (index == 0) {
            AppHelper.language = "0";
            LanguageSettings.selectedLanguage = "en";
            prefsEditor.putString("SELECTEDLANGUAGE", selectedLanguages);
            prefsEditor.commit();
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } else {

            AppHelper.language = "1";
            LanguageSettings.selectedLanguage = "hi";
            prefsEditor.putString("SELECTEDLANGUAGE", selectedLanguages);
            prefsEditor.commit();

            Locale locale = new Locale("hi");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

        }
        AppHelper.openSettings = "yes";

        // Zero animation resources suppress the transition, here and after starting the new
        // activity.
        overridePendingTransition(0, 0);

        Toast.makeText(AppLanguageSettings.this, getString(R.string.language_updated),
                Toast.LENGTH_SHORT).show();

        Intent backIntent = new Intent(AppLanguageSettings.this, MainViewSlider.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so no
        // screen created under the old locale stays on the back stack.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backIntent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Chooses the locale from which toggles are enabled and whether their labels match
     * R.string.english and R.string.hindi, compared after trimming and ignoring case. Both
     * enabled, or English only, gives "en"; Hindi only gives "hi". If no branch matches, the
     * locale is left alone, but the AppHelper collections are still cleared and the main screen is
     * still restarted.
     */
    private void applySelectedLanguages(ArrayList<ToggleItem> selectedLanguages) {
        ToggleItem englishItem = selectedLanguages.get(0);
        ToggleItem hindiItem = selectedLanguages.get(1);


        if (englishItem.getEnabled() && englishItem.getLabel().trim().toLowerCase()
                .equalsIgnoreCase(getString(R.string.english).trim()) &&
                hindiItem.getEnabled() && hindiItem.getLabel().trim().toLowerCase()
                        .equalsIgnoreCase(getString(R.string.hindi).trim())) {
            Prefs.putString("SELECTEDLANGUAGE", this.selectedLanguages);
            // Current_Locale goes to the local preferences only. This branch leaves
            // SELECTEDLANGUAGE as onClick saved it, so "0,1" stays.
            prefsEditor.putString("Current_Locale", "en");
            prefsEditor.commit();

            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

        } else if (englishItem.getEnabled() && englishItem.getLabel().trim().toLowerCase()
                .equalsIgnoreCase(getString(R.string.english).trim())) {

            Prefs.putString("SELECTEDLANGUAGE", this.selectedLanguages);
            prefsEditor.putString("Current_Locale", "en");
            prefsEditor.putString("SELECTEDLANGUAGE", "0");
            prefsEditor.commit();


            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());


        } else if (hindiItem.getEnabled() && hindiItem.getLabel().trim().toLowerCase()
                .equalsIgnoreCase(getString(R.string.hindi).trim())) {
            Prefs.putString("SELECTEDLANGUAGE", this.selectedLanguages);
            prefsEditor.putString("Current_Locale", "hi");
            prefsEditor.putString("SELECTEDLANGUAGE", "1");
            prefsEditor.commit();

            Locale locale = new Locale("hi");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());


        }
        AppHelper.openSettings = "yes";
        AppHelper.autoPlay = false;


        Toast.makeText(AppLanguageSettings.this, getString(R.string.language_updated),
                Toast.LENGTH_SHORT).show();
        // Empties the shared tag, tab title, fragment and interest collections before
        // MainViewSlider is started again.
        AppHelper.tags.clear();
        AppHelper.tabTitles.clear();
        AppHelper.fragments.clear();
        AppHelper.interests.clear();
        Intent backIntent = new Intent(AppLanguageSettings.this, MainViewSlider.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backIntent);
        overridePendingTransition(0, 0);
        finish();


    }

    /**
     * Builds the code string from the first two toggles, each later check overwriting the earlier
     * one. English only gives "0" and returns 1; Hindi only gives "1" and returns 1; both give
     * "0,1" and return 3, because the combined case adds a third increment; neither gives "" and
     * returns 0. onClick ignores the count.
     */
    private int collectSelectedLanguages(ArrayList<ToggleItem> selectedLanguages) {
        int i = 0;
        this.selectedLanguages = "";
        if (selectedLanguages.get(0).getEnabled() == true) {
            this.selectedLanguages = "0";
            i++;
        }
        if (selectedLanguages.get(1).getEnabled() == true) {
            this.selectedLanguages = "1";
            i++;
        }
        if (selectedLanguages.get(0).getEnabled() == true && selectedLanguages.get(1).getEnabled() == true) {
            this.selectedLanguages = "0,1";
            i++;
        }
        return i;
    }

    /**
     * Wraps the code string and the user ID in a SetInterestRequest; the ID is empty when neither
     * store held one.
     */
    private void updateUserLanguage(String userId, String selectedLanguage) {

        SetInterestRequest setLanguageRequest = new SetInterestRequest();
        setLanguageRequest.setLanguage(selectedLanguage);
        setLanguageRequest.setUserid(userId);
        sendLanguageRequest(setLanguageRequest);
    }

    /**
     * Keeps one update in flight at a time by cancelling any earlier call before enqueuing the new
     * one. The response body and any failure are ignored.
     */
    private void sendLanguageRequest(SetInterestRequest setInterestRequest) {


        // cancel existing request, if any
        if (settingsCall != null) {
            settingsCall.cancel();

        }
        // requestPending is never cleared in this class, so attemptCount is reset only on the
        // first send.
        if (!requestPending) {


            attemptCount = 1;
        }

        requestPending = true;
        requestFailed = false;

        settingsCall = ApiClient.getInstance().getApiServices().updatelanguage(setInterestRequest);

        settingsCall.enqueue(new Callback<SettingsData>() {
            @Override
            public void onResponse(Call<SettingsData> call, Response<SettingsData> response) {


                requestPending = true;
            }

            @Override
            public void onFailure(Call<SettingsData> call, Throwable t) {
            }
        });


    }

    /**
     * Applies the locale saved under Current_Locale in the Prefs store (default "en") without
     * changing the stored language code. It then clears the AppHelper collections and restarts
     * MainViewSlider the same way applySelectedLanguages does.
     */
    @Override
    public void onPositionSelected(int pos) {

        String localeCode = Prefs.getString("Current_Locale", "en");
        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());


        AppHelper.openSettings = "yes";
        AppHelper.autoPlay = false;


        Toast.makeText(AppLanguageSettings.this, getString(R.string.language_updated),
                Toast.LENGTH_SHORT).show();

        AppHelper.tags.clear();
        AppHelper.tabTitles.clear();
        AppHelper.fragments.clear();
        AppHelper.interests.clear();
        Intent backIntent = new Intent(AppLanguageSettings.this, MainViewSlider.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backIntent);
        overridePendingTransition(0, 0);
        finish();


    }


}
