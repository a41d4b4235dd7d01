/*
 * Copies six views of the LuckyDraw layout onto that screen's fields from the root view given to
 * the constructor, and sets them back to null in unbind. Each lookup throws if its id is missing
 * or the view has another class, so the layout must contain every id with the type given here. A
 * binding is meant to be unbound once.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class LuckyDraw_ViewBinding implements Unbinder {
  private LuckyDraw target;

  public LuckyDraw_ViewBinding(LuckyDraw target, View source) {
    this.target = target;

    target.submit_code = Utils.findRequiredViewAsType(source, R.id.submit_code, "field 'submit_code'", Button.class);
    target.mobileValue = Utils.findRequiredViewAsType(source, R.id.mobileValue, "field 'mobileValue'", EditText.class);
    target.mainProgress = Utils.findRequiredViewAsType(source, R.id.mainProgress, "field 'mainProgress'", ProgressBar.class);
    target.code_Value = Utils.findRequiredViewAsType(source, R.id.code_Value, "field 'code_Value'", TextView.class);
    target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", RelativeLayout.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LuckyDraw target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the null check above instead of
    // touching a screen that is already torn down.
    this.target = null;

    target.submit_code = null;
    target.mobileValue = null;
    target.mainProgress = null;
    target.code_Value = null;
    target.backPress = null;
    target.toolTitle = null;
  }
}
