/*
 * Connects each @BindView field of VideoShare to its view in an inflated layout, and later clears
 * those fields. The constructor looks up every id under source and casts it to the field's type,
 * throwing IllegalStateException that names the field when the view is missing or of another type.
 * unbind nulls the same fields and may run only once.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class VideoShare_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private VideoShare target;

  /**
   * Reached when ButterKnife.bind(this, v) runs in VideoShare.onCreateView. Lookups run in this
   * order, so the first missing id throws and every field after it stays unset.
   */
  public VideoShare_ViewBinding(VideoShare target, View source) {
    this.target = target;

    // Each lookup searches the subtree of source; the quoted description appears only in the
    // exception message.
    target.flash_card_IV = Utils.findRequiredViewAsType(
            source, R.id.flash_card_IV, "field 'flash_card_IV'", ImageView.class);
    target.publisher_icon = Utils.findRequiredViewAsType(
            source, R.id.publisher_icon, "field 'publisher_icon'", ImageView.class);
    target.hashName = Utils.findRequiredViewAsType(source, R.id.hashName, "field 'hashName'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.publisher_Name = Utils.findRequiredViewAsType(
            source, R.id.publisher_Name, "field 'publisher_Name'", TextView.class);
    target.publish_time = Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'publish_time'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.ReadMore = Utils.findRequiredViewAsType(source, R.id.ReadMore, "field 'ReadMore'", LinearLayout.class);
    target.shareLay = Utils.findRequiredViewAsType(source, R.id.shareLay, "field 'shareLay'", LinearLayout.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    target.imageViewItem = Utils.findRequiredViewAsType(source, R.id.imageViewItem, "field 'imageViewItem'", ImageView.class);
    target.mainVideo = Utils.findRequiredViewAsType(source, R.id.mainVideo, "field 'mainVideo'", FrameLayout.class);
    target.bottomOptions = Utils.findRequiredViewAsType(source, R.id.bottomOptions, "field 'bottomOptions'", ImageView.class);
    target.source_logo = Utils.findRequiredViewAsType(source, R.id.source_logo, "field 'source_logo'", ImageView.class);
    target.related_stories = Utils.findRequiredViewAsType(source, R.id.related_stories, "field 'related_stories'", LinearLayout.class);
    target.Whatsapp_share = Utils.findRequiredViewAsType(source, R.id.Whatsapp_share, "field 'Whatsapp_share'", LinearLayout.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", LinearLayout.class);
    target.bookmark_img = Utils.findRequiredViewAsType(source, R.id.bookmark_img, "field 'bookmark_img'", ImageView.class);
    // Field and id names differ here: bookmark_txt is bound to bookmark_txt_new, and likeButton
    // below is bound to like.
    target.bookmark_txt = Utils.findRequiredViewAsType(source, R.id.bookmark_txt_new, "field 'bookmark_txt'", TextView.class);
    target.agegroup = Utils.findRequiredViewAsType(source, R.id.agegroup, "field 'agegroup'", TextView.class);
    // divider is a plain View field, so the untyped lookup is used; it throws IllegalStateException
    // naming the field if the id is missing from the layout.
    target.divider = Utils.findRequiredView(source, R.id.view, "field 'divider'");
    target.newsText = Utils.findRequiredViewAsType(source, R.id.newsText, "field 'newsText'", TextView.class);
    target.video_container = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'video_container'", FrameLayout.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like, "field 'likeButton'", LinearLayout.class);
    target.like_txt_new = Utils.findRequiredViewAsType(source, R.id.like_txt_new, "field 'like_txt_new'", TextView.class);
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
  }

  /**
   * After this returns, every bound field in VideoShare reads null, so fragment code must not
   * touch them again.
   */
  @Override
  public void unbind() {
    VideoShare target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound, one assignment for each @BindView
    // field.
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
    target.btnPlay = null;
    target.imageViewItem = null;
    target.mainVideo = null;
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
    target.video_container = null;
    target.likeButton = null;
    target.like_txt_new = null;
    target.like_img = null;
  }
}
