/*
 * Connects SettingsFragment's @BindView fields to the views in its inflated layout and clears them
 * again. The constructor looks up each field's view by id under the given root and assigns it to
 * the fragment. unbind sets every one of those fields back to null. notificationHelpLayout is not
 * handled here because SettingsFragment finds it itself.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each findRequiredViewAsType call looks up the id under source and checks the view's type; the
   * quoted field name is used in the error raised when a view is missing or of another type.
   */
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.privacyList = Utils.findRequiredViewAsType(source, R.id.privacyList, "field 'privacyList'", RecyclerView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.languageSettings = Utils.findRequiredViewAsType(source, R.id.languageSettings, "field 'languageSettings'", LinearLayout.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", LinearLayout.class);
    target.luckydraw = Utils.findRequiredViewAsType(source, R.id.luckydraw, "field 'luckydraw'", LinearLayout.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", LinearLayout.class);
    target.appLanguage = Utils.findRequiredViewAsType(source, R.id.appLanguage, "field 'appLanguage'", LinearLayout.class);
    target.entSwitch = Utils.findRequiredViewAsType(source, R.id.entSwitch, "field 'entSwitch'", SwitchCompat.class);
    target.signOut = Utils.findRequiredViewAsType(source, R.id.signOut, "field 'signOut'", Button.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    // luckydraw_border is only shown or hidden, so it is looked up as a plain View with no type
    // check.
    target.luckydraw_border = Utils.findRequiredView(source, R.id.luckydraw_border, "field 'luckydraw_border'");
  }

  /**
   * Nulls each bound field so the fragment no longer holds references to the views.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyList = null;
    target.toolTitle = null;
    target.languageSettings = null;
    target.feedback = null;
    target.luckydraw = null;
    target.profile = null;
    target.appLanguage = null;
    target.entSwitch = null;
    target.signOut = null;
    target.userName = null;
    target.luckydraw_border = null;
  }
}
