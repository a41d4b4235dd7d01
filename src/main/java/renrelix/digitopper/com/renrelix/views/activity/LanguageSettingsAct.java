/*
 * Shows the language settings screen by placing the LanguageSettings fragment in R.id.container
 * with the action bar hidden. The Marker interface it implements holds no methods shown here.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.LanguageSettings;
import renrelix.digitopper.com.renrelix.host.Marker;

/**
 * Hosts the LanguageSettings fragment; implements Marker because LanguageSettingsAdapter casts its
 * context to it.
 */
public class LanguageSettingsAct extends AppCompatActivity implements Marker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_language_settings);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier one, and a replace here would throw it away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new LanguageSettings()).commit();
        }
    }
}
