/*
 * Holds one interest, whether a category or a publisher, as ten strings read from JSON, plus a
 * selected flag kept on the device. Being Serializable, a whole object can be put into a Bundle or
 * an Intent extra. Only status, follow and selected have setters, so a screen can change those
 * three after a server call or a tap, while every other value stays as it was parsed.
 */
package renrelix.digitopper.com.renrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Interest (category or publisher) that Gson fills from the JSON keys below; selected is local only.
 */
public class MultiViewInterest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("cat_id")
    @Expose
    private String cat_id;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("keyword")
    @Expose
    private String keyword;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("sourceid")
    @Expose
    private String sourceid;

    /**
     * A string, not a boolean, so callers compare text values.
     */
    @SerializedName("follow")
    @Expose
    private String follow;

    /**
     * Has no annotation and therefore no JSON key of its own; it is false on each parsed object
     * until setSelected is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory() {
        return category;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public String getSource() {
        return source;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getFollow() {
        return follow;
    }

    /**
     * Lets a screen show a new follow state locally without parsing the interest again.
     */
    public void setFollow(String follow) {
        this.follow = follow;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
