/*
 * Connects the activity's view fields to their layout views and disconnects them again. The
 * constructor looks up each id in the source view and assigns it, cast to the field's type, and
 * fails at once if a view is missing. unbind nulls the same fields and throws on a second call,
 * since the first call clears target.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class AppLanguageSettings_ViewBinding implements Unbinder {
  private AppLanguageSettings target;

  public AppLanguageSettings_ViewBinding(AppLanguageSettings target, View source) {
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
    AppLanguageSettings target = this.target;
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
