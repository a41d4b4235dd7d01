/*
 * Binds the followingList RecyclerView under the given root to the recyclerView field of
 * Ent_Following and nulls it on unbind; a missing or mistyped view throws during construction, and
 * a second unbind throws IllegalStateException.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class Ent_Following_ViewBinding implements Unbinder {
  private Ent_Following target;

  public Ent_Following_ViewBinding(Ent_Following target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.followingList, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Ent_Following target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    
  }
}
