/*
 * Finds each view that ImageShare marks with @BindView in the inflated root and assigns it to the
 * fragment's field, then nulls all those fields on unbind. ButterKnife.bind(this, rootView) in
 * ImageShare uses this class. Each lookup fails at once when a required view is absent or of the
 * wrong class.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class ImageShare_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; nulled by unbind, so a second unbind can be detected.
   */
  private ImageShare target;

  public ImageShare_ViewBinding(ImageShare target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, using the field description in its message.
    target.flash_card_IV = Utils.findRequiredViewAsType(source, R.id.flash_card_IV, "field 'flash_card_IV'", ImageView.class);
    target.publisher_icon = Utils.findRequiredViewAsType(source, R.id.publisher_icon, "field 'publisher_icon'", ImageView.class);
    target.hashName = Utils.findRequiredViewAsType(source, R.id.hashName, "field 'hashName'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.publisher_Name = Utils.findRequiredViewAsType(source, R.id.publisher_Name, "field 'publisher_Name'", TextView.class);
    target.publish_time = Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'publish_time'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.ReadMore = Utils.findRequiredViewAsType(source, R.id.ReadMore, "field 'ReadMore'", LinearLayout.class);
    target.shareLay = Utils.findRequiredViewAsType(source, R.id.shareLay, "field 'shareLay'", LinearLayout.class);
    target.bottomOptions = Utils.findRequiredViewAsType(source, R.id.bottomOptions, "field 'bottomOptions'", ImageView.class);
    target.source_logo = Utils.findRequiredViewAsType(source, R.id.source_logo, "field 'source_logo'", ImageView.class);
    target.related_stories = Utils.findRequiredViewAsType(source, R.id.related_stories, "field 'related_stories'", LinearLayout.class);
    target.Whatsapp_share = Utils.findRequiredViewAsType(source, R.id.Whatsapp_share, "field 'Whatsapp_share'", LinearLayout.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", LinearLayout.class);
    target.bookmark_img = Utils.findRequiredViewAsType(source, R.id.bookmark_img, "field 'bookmark_img'", ImageView.class);
    // The field bookmark_txt is bound to the id bookmark_txt_new; the field name and the id
    // differ.
    target.bookmark_txt = Utils.findRequiredViewAsType(source, R.id.bookmark_txt_new, "field 'bookmark_txt'", TextView.class);
    target.agegroup = Utils.findRequiredViewAsType(source, R.id.agegroup, "field 'agegroup'", TextView.class);
    // divider is a plain View, so no class check or cast is needed.
    target.divider = Utils.findRequiredView(source, R.id.view, "field 'divider'");
    target.newsText = Utils.findRequiredViewAsType(source, R.id.newsText, "field 'newsText'", TextView.class);
    // likeButton is bound to the id "like".
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like, "field 'likeButton'", LinearLayout.class);
    target.like_txt_new = Utils.findRequiredViewAsType(source, R.id.like_txt_new, "field 'like_txt_new'", TextView.class);
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageShare target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every bound view, so those views can be collected after
    // the fragment's view is gone.
    target.flash_card_IV = null;
    target.publisher_icon = null;
    target.hashName = null;
    target.heading = null;
    target.content = null;
    target.publisher_Name = null;
    target.publish_time = null;
    target.comment_count = null;
    target.ReadMore = null;
    target.shareLay = null;
    target.bottomOptions = null;
    target.source_logo = null;
    target.related_stories = null;
    target.Whatsapp_share = null;
    target.bookmark = null;
    target.bookmark_img = null;
    target.bookmark_txt = null;
    target.agegroup = null;
    target.divider = null;
    target.newsText = null;
    target.likeButton = null;
    target.like_txt_new = null;
    target.like_img = null;
  }
}
