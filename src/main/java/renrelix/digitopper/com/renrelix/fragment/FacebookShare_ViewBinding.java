/*
 * Binds each FacebookShare view field to its view in an inflated layout and clears those fields
 * again. ButterKnife.bind finds this class by the target class name. The constructor does every
 * lookup in one pass and unbind nulls the same fields, so both lists must match the fields marked
 * @BindView in the fragment.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class FacebookShare_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. unbind sets it to null, which marks this binding as used.
     */
    private FacebookShare target;

    /**
     * Each lookup throws IllegalStateException at once if the id is missing from source or its
     * view is of another type. The quoted description names the field in that error, so a layout
     * change fails here rather than later in the fragment.
     */
    public FacebookShare_ViewBinding(FacebookShare target, View source) {
        this.target = target;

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
        target.facebook_web = Utils.findRequiredViewAsType(source, R.id.facebook_web, "field 'facebook_web'", WebView.class);
        target.related_stories = Utils.findRequiredViewAsType(source, R.id.related_stories, "field 'related_stories'", LinearLayout.class);
        target.Whatsapp_share = Utils.findRequiredViewAsType(source, R.id.Whatsapp_share, "field 'Whatsapp_share'", LinearLayout.class);
        target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", LinearLayout.class);
        target.bookmark_img = Utils.findRequiredViewAsType(source, R.id.bookmark_img, "field 'bookmark_img'", ImageView.class);
        // The field name does not follow the id here: bookmark_txt is bound to bookmark_txt_new,
        // as likeButton is to like and divider to view below.
        target.bookmark_txt = Utils.findRequiredViewAsType(source, R.id.bookmark_txt_new, "field 'bookmark_txt'", TextView.class);
        target.agegroup = Utils.findRequiredViewAsType(source, R.id.agegroup, "field 'agegroup'", TextView.class);
        // divider is bound with no type argument, so it stays a plain View.
        target.divider = Utils.findRequiredView(source, R.id.view, "field 'divider'");
        target.newsText = Utils.findRequiredViewAsType(source, R.id.newsText, "field 'newsText'", TextView.class);
        target.likeButton = Utils.findRequiredViewAsType(source, R.id.like, "field 'likeButton'", LinearLayout.class);
        target.like_txt_new = Utils.findRequiredViewAsType(source, R.id.like_txt_new, "field 'like_txt_new'", TextView.class);
        target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
    }

    /**
     * A second call throws, because target is already null after the first. Clearing the fields
     * drops the fragment's references to the views, so the fragment must not touch them
     * afterwards.
     */
    public void unbind() {
        FacebookShare target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.facebook_web = null;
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
