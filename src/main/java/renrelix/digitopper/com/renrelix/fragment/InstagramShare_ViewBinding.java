/*
 * Assigns InstagramShare's bound view fields from its inflated layout. ButterKnife.bind in
 * onCreateView constructs it, so every field below is set before onCreateView reads any of them.
 * Each lookup takes the id, a description used in the error message and the expected class; a
 * missing id or a view of another type throws IllegalStateException and the fragment's view is not
 * created.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import renrelix.digitopper.com.renrelix.R;

public class InstagramShare_ViewBinding implements Unbinder {
  private InstagramShare target;

  public InstagramShare_ViewBinding(InstagramShare target, View source) {
    this.target = target;

    // Each lookup is independent of the others, so their order has no effect; the fields are
    // package-private so this class in the same package can write them.
    target.flash_card_IV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flash_card_IV, "field 'flash_card_IV'", ImageView.class);
    target.publisher_icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.publisher_icon, "field 'publisher_icon'", ImageView.class);
    target.hashName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hashName, "field 'hashName'", TextView.class);
    target.heading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    target.content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.publisher_Name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.publisher_Name, "field 'publisher_Name'", TextView.class);
    target.publish_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'publish_time'", TextView.class);
    target.comment_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.ReadMore = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ReadMore, "field 'ReadMore'", LinearLayout.class);
    target.shareLay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shareLay, "field 'shareLay'", LinearLayout.class);
    target.bottomOptions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottomOptions, "field 'bottomOptions'", ImageView.class);
    target.source_logo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.source_logo, "field 'source_logo'", ImageView.class);
    target.insta_web = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.insta_web, "field 'insta_web'", WebView.class);
    target.btnPlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
    target.related_stories = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.related_stories, "field 'related_stories'", LinearLayout.class);
    target.Whatsapp_share = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.Whatsapp_share, "field 'Whatsapp_share'", LinearLayout.class);
    target.bookmark = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", LinearLayout.class);
    target.bookmark_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bookmark_img, "field 'bookmark_img'", ImageView.class);
    // Field name and id differ: bookmark_txt is found under bookmark_txt_new, and the error
    // description names the field, not the id.
    target.bookmark_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bookmark_txt_new, "field 'bookmark_txt'", TextView.class);
    target.agegroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.agegroup, "field 'agegroup'", TextView.class);
    // divider is declared as a plain View, so the untyped lookup is used and no type check is made.
    target.divider = butterknife.internal.Utils.findRequiredView(source, R.id.view, "field 'divider'");
    target.newsText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.newsText, "field 'newsText'", TextView.class);
    // likeButton comes from R.id.like; this id must match the one on likeButton's @BindView in
    // InstagramShare.
    target.likeButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.like, "field 'likeButton'", LinearLayout.class);
    target.like_txt_new = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.like_txt_new, "field 'like_txt_new'", TextView.class);
    target.like_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Only this binding's reference is cleared; the fragment's fields keep their views.
    // InstagramShare does not keep the Unbinder, so it never calls this.
    this.target = null;
  }
}
