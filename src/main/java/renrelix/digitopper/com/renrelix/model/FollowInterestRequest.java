/*
 * Request body for following or looking up interests, topics and sources. It has twelve string
 * fields, each sent under the JSON key named in its @SerializedName, with plain getters and
 * setters. As a Parcelable, writeToParcel writes the fields in declaration order and the Parcel
 * constructor, called through CREATOR, reads them back in that same order.
 */
package renrelix.digitopper.com.renrelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowInterestRequest implements Parcelable {


    /**
     * The CREATOR field Android uses to rebuild instances. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<FollowInterestRequest> CREATOR = new Parcelable.Creator<FollowInterestRequest>() {
        @Override
        public FollowInterestRequest createFromParcel(Parcel source) {
            return new FollowInterestRequest(source);
        }

        @Override
        public FollowInterestRequest[] newArray(int size) {
            return new FollowInterestRequest[size];
        }
    };
    @Expose
    @SerializedName("cat_id")
    private String cat_id;
    @Expose
    @SerializedName("topic_id")
    private String topic_id;
    @Expose
    @SerializedName("deviceid")
    private String deviceid;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("source")
    private String source;
    @Expose
    @SerializedName("logo")
    private String logo;
    /**
     * follow and status are separate fields, each sent under its own key.
     */
    @Expose
    @SerializedName("follow")
    private String follow;
    @Expose
    @SerializedName("sourceid")
    private String sourceid;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("keyword")
    private String keyword;

    /**
     * Read order must match writeToParcel field for field. A mismatch shifts every later value
     * into the wrong field.
     */
    protected FollowInterestRequest(Parcel in) {
        this.cat_id = (String) in.readValue(String.class.getClassLoader());
        this.topic_id = (String) in.readValue(String.class.getClassLoader());
        this.deviceid = (String) in.readValue(String.class.getClassLoader());
        this.language = (String) in.readValue(String.class.getClassLoader());
        this.category = (String) in.readValue(String.class.getClassLoader());
        this.source = (String) in.readValue(String.class.getClassLoader());
        this.logo = (String) in.readValue(String.class.getClassLoader());
        this.follow = (String) in.readValue(String.class.getClassLoader());
        this.sourceid = (String) in.readValue(String.class.getClassLoader());
        this.status = (String) in.readValue(String.class.getClassLoader());
        this.userid = (String) in.readValue(String.class.getClassLoader());
        this.keyword = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by callers that fill only the fields a given request needs. Fields left unset stay
     * null.
     */
    public FollowInterestRequest() {
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written with a type tag, so null fields are restored as null. The order is
        // the reverse contract of the Parcel constructor.
        dest.writeValue(this.cat_id);
        dest.writeValue(this.topic_id);
        dest.writeValue(this.deviceid);
        dest.writeValue(this.language);
        dest.writeValue(this.category);
        dest.writeValue(this.source);
        dest.writeValue(this.logo);
        dest.writeValue(this.follow);
        dest.writeValue(this.sourceid);
        dest.writeValue(this.status);
        dest.writeValue(this.userid);
        dest.writeValue(this.keyword);
    }
}
