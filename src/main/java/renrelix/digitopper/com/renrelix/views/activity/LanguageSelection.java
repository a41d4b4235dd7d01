/*
 * Builds ToggleItems from the parallel localeArray and languageArray resources, all starting
 * unselected. On the button click it turns the first two toggles into a language code, stores it,
 * switches the app locale and moves on to MobileRegistration. onClick reads items 0 and 1
 * directly, so both arrays must have at least two entries in the same order.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.LanguageAdapter2;
import renrelix.digitopper.com.renrelix.language.ToggleItem;
import renrelix.digitopper.com.renrelix.util.AppHelper;

/**
 * First-start language choice on the app language layout. Item 0 is English ("0"), item 1 Hindi
 * ("1"); both give "0,1". The choice is stored as AppLanguageSettings stores it, then
 * MobileRegistration opens.
 */
public class LanguageSelection extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<ToggleItem> languageItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_app_language);
        findViewById(R.id.backPress).setVisibility(View.GONE);
        ((View) findViewById(R.id.language_en).getParent()).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolTitle)).setText(getString(R.string.app_laguage));
        Button lang_Button = findViewById(R.id.lang_Button);
        lang_Button.setOnClickListener(this);
        String[] localeCodes = getResources().getStringArray(R.array.localeArray);
        String[] localeNames = getResources().getStringArray(R.array.languageArray);
        for (int i = 0; i < localeCodes.length; i++) {
            // Every item starts unselected, so the button only shows the toast until a language is
            // picked.
            languageItems.add(new ToggleItem(localeNames[i], false));
        }
        RecyclerView languageList = findViewById(R.id.languageList);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(new LanguageAdapter2(this, languageItems, localeCodes, lang_Button));
    }

    @Override
    public void onClick(View v) {
        boolean english = languageItems.get(0).getEnabled();
        boolean hindi = languageItems.get(1).getEnabled();
        if (!english && !hindi) {
            Toast.makeText(this, getString(R.string.choose_language), Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, English and Hindi both on gives "0,1", English alone gives "0", and Hindi
        // alone gives "1".
        String selected = english && hindi ? "0,1" : english ? "0" : "1";
        // Hindi becomes the locale only when English is off; with both on, the interface uses
        // "en".
        String localeCode = english ? "en" : "hi";
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        // commit writes synchronously, and the same two keys also go to Prefs, so code reading
        // either store sees the choice.
        prefs.edit().putString("SELECTEDLANGUAGE", selected).putString("Current_Locale", localeCode).commit();
        Prefs.putString("SELECTEDLANGUAGE", selected);
        Prefs.putString("Current_Locale", localeCode);
        // The in-memory copy is the one HomeFragment sends as the language of every NewsRequest.
        AppHelper.language = selected;

        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Applies the locale to the base context's resources, so screens opened after this load
        // their strings in that language.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        startActivity(new Intent(LanguageSelection.this, MobileRegistration.class));
        // finish removes this screen, so Back from registration does not return to the language
        // choice.
        finish();
    }
}
