/*
 * Binds PolicyDetails' four view fields from an inflated layout and clears them again. The
 * constructor resolves each id in the source view and requires the right type, and unbind nulls
 * each of those fields after detaching the target.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class PolicyDetails_ViewBinding implements Unbinder {
  private PolicyDetails target;

  public PolicyDetails_ViewBinding(PolicyDetails target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain a WebView with the webview id.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", RelativeLayout.class);
    target.data = Utils.findRequiredViewAsType(source, R.id.data, "field 'data'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    PolicyDetails target = this.target;
    // A repeated unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolTitle = null;
    target.backPress = null;
    target.data = null;
    target.webview = null;
  }
}
