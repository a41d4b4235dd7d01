/*
 * Lets the user choose the content language for the feeds and saves the choice. On creation it
 * loads the saved code into AppHelper.language, mirrors it in the two radio buttons and builds a
 * list with an English row and a Hindi row. The save button reads those rows, not the radio
 * buttons, and maps them to a code. It writes the code to SharedPreferences and to Prefs under the
 * same key, then re-applies a locale and closes the screen.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.LanguageSettingsAdapter;
import renrelix.digitopper.com.renrelix.language.ToggleItem;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class LanguageSettings extends Fragment implements View.OnClickListener {
    public static String selectedLanguage = "";
    @BindView(R.id.language_en)
    RadioButton language_en;
    @BindView(R.id.language_hi)
    RadioButton language_hi;
    @BindView(R.id.lang_Button)
    Button lang_Button;
    @BindView(R.id.languageList)
    RecyclerView languageList;
    @BindView(R.id.toolTitle)
    TextView toolTitle;
    @BindView(R.id.backPress)
    RelativeLayout backPress;
    /**
     * Order matters here. Index 0 must be English and index 1 Hindi, because onClick reads the
     * rows by those positions.
     */
    private ArrayList<ToggleItem> languageItems = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * These are the resource array's entries, passed to the adapter alongside the rows.
     */
    private String[] localeNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lanuage_setting_frag, container, false);
        ButterKnife.bind(this, view);
        lang_Button.setOnClickListener(this);
        toolTitle.setText(getString(R.string.app_laguage));
        // Reads preferences file "RenreLix", key "SELECTEDLANGUAGE", defaulting to "0" when never
        // saved. It also overwrites AppHelper.language, which KnowledgeFragment sends as the
        // request language.
        preferences = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        localeNames = getResources().getStringArray(R.array.localeArray);
        AppHelper.language = preferences.getString("SELECTEDLANGUAGE", "0");
        // "1" selects Hindi, anything else English
        if (AppHelper.language.equalsIgnoreCase("1")) {
            language_en.setChecked(false);
            language_hi.setChecked(true);
        } else {
            language_en.setChecked(true);
            language_hi.setChecked(false);
        }
        setupLanguageList();
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private void setupLanguageList() {
        selectedLanguage = "";
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        languageList.setLayoutManager(mLayoutManager);
        // Both rows start off, whatever code is stored. Saving without turning any row on keeps
        // the stored code through the fallback in onClick.
        ToggleItem english = new ToggleItem(getString(R.string.english), false);
        ToggleItem hindi = new ToggleItem(getString(R.string.hindi), false);
        languageItems.add(english);
        languageItems.add(hindi);
        LanguageSettingsAdapter mLanguagesAdapter = new LanguageSettingsAdapter(getActivity(), localeNames, languageItems);
        languageList.setAdapter(mLanguagesAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lang_Button:
                // The rows chosen ("0" English, "1" Hindi, "0,1" both; none keeps the stored one)
                // are stored where the feed requests read the content language.
                boolean en = languageItems.get(0).getEnabled(), hi = languageItems.get(1).getEnabled();
                AppHelper.language = en && hi ? "0,1" : hi ? "1" : en ? "0" : AppHelper.language;
                // commit writes synchronously, so the code is on disk before the screen closes.
                preferences.edit().putString("SELECTEDLANGUAGE", AppHelper.language).commit();
                com.pixplicity.easyprefs.library.Prefs.putString("SELECTEDLANGUAGE", AppHelper.language);
                // applyLocale receives the current default locale's string, so the selection above
                // does not decide the interface locale.
                String language = Locale.getDefault().toString();
                applyLocale(language);
                break;
        }
    }

    /**
     * Sets the JVM default locale and pushes a configuration carrying it into the base context's
     * resources. It then shows the confirmation toast and goes back. The toast text is looked up
     * after the update.
     */
    private void applyLocale(String lang) {
        Locale locale = new Locale(lang.trim());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config,
                getActivity().getBaseContext().getResources().getDisplayMetrics());
        Toast.makeText(getActivity(), getString(R.string.language_updated), Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
    }
}
