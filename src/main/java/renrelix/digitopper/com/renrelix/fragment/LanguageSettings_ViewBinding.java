/*
 * Connects LanguageSettings' six annotated view fields to the views in its inflated layout, and
 * releases them again. The constructor looks each id up in the source view and assigns the result
 * to the fragment. unbind clears those fields.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class LanguageSettings_ViewBinding implements Unbinder {
    private LanguageSettings target;

    /**
     * Each lookup fails if the id is missing from source or the view's type does not match the
     * field's type.
     */
    public LanguageSettings_ViewBinding(LanguageSettings target, View source) {
        this.target = target;

        target.languageList = Utils.findRequiredViewAsType(source, R.id.languageList, "field 'languageList'", RecyclerView.class);
        target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
        target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", RelativeLayout.class);
        target.language_en = Utils.findRequiredViewAsType(source, R.id.language_en, "field 'language_en'", RadioButton.class);
        target.language_hi = Utils.findRequiredViewAsType(source, R.id.language_hi, "field 'language_hi'", RadioButton.class);
        target.lang_Button = Utils.findRequiredViewAsType(source, R.id.lang_Button, "field 'lang_Button'", Button.class);
    }

    @Override
    public void unbind() {
        LanguageSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.languageList = null;
        target.toolTitle = null;
        target.backPress = null;
        target.language_en = null;
        target.language_hi = null;
        target.lang_Button = null;
    }
}
