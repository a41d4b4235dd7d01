/*
 * ButterKnife binding for RelatedStories. The constructor finds the four bound views in the given
 * root and assigns them to the activity's fields, failing if an id is missing or has another type.
 * unbind nulls those fields and may run only once.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class RelatedStories_ViewBinding implements Unbinder {
  private RelatedStories target;

  public RelatedStories_ViewBinding(RelatedStories target, View source) {
    this.target = target;

    target.relatedStories = Utils.findRequiredViewAsType(source, R.id.relatedStories, "field 'relatedStories'", RecyclerView.class);
    target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", ImageView.class);
    target.shareLink = Utils.findRequiredViewAsType(source, R.id.shareLink, "field 'shareLink'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    RelatedStories target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relatedStories = null;
    target.backPress = null;
    target.shareLink = null;
    target.title = null;
  }
}
