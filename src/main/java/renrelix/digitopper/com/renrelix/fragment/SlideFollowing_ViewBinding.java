/*
 * Binds SlideFollowing's buildFeed field to the Button with that id in the inflated view and sets
 * it to null on unbind; a second unbind throws because the first one clears target.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class SlideFollowing_ViewBinding implements Unbinder {
  private SlideFollowing target;

  public SlideFollowing_ViewBinding(SlideFollowing target, View source) {
    this.target = target;

    target.buildFeed = Utils.findRequiredViewAsType(source, R.id.buildFeed, "field 'buildFeed'", Button.class);
  }

  @Override
  public void unbind() {
    SlideFollowing target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buildFeed = null;
  }
}
