/*
 * Connects FullscreenVideo's fullVedo frame to the view with that id on bind and clears it on
 * unbind; calling unbind a second time throws.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class FullscreenVideo_ViewBinding implements Unbinder {
  private FullscreenVideo target;

  public FullscreenVideo_ViewBinding(FullscreenVideo target, View source) {
    this.target = target;

    // Throws if the layout has no FrameLayout with id fullVedo.
    target.fullVedo = Utils.findRequiredViewAsType(source, R.id.fullVedo, "field \'fullVedo\'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FullscreenVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullVedo = null;
  }
}
