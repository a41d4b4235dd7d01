/*
 * Holds twelve text parameters of a news-feed request, among them a page, category and source ids,
 * a post id and a user id. Gson writes them as JSON under the SerializedName keys, and Android
 * carries the object between components as a Parcelable. Callers fill it with the no-arg
 * constructor and setters. Every value, page included, is a String, so numeric values are sent as
 * text.
 */
package renrelix.digitopper.com.renrelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsRequest implements Parcelable {

    /**
     * Reads the twelve values in the same order writeToParcel writes them, starting with cat_id
     * and ending with userid. The declaration order of the fields below is different and does not
     * matter here. Adding a field means adding it at the same position in both methods.
     */
    protected NewsRequest(Parcel in) {
        cat_id = (String) in.readValue(String.class.getClassLoader());
        deviceid = (String) in.readValue(String.class.getClassLoader());
        language = (String) in.readValue(String.class.getClassLoader());
        sourceid = (String) in.readValue(String.class.getClassLoader());
        catname = (String) in.readValue(String.class.getClassLoader());
        page = (String) in.readValue(String.class.getClassLoader());
        parent_id = (String) in.readValue(String.class.getClassLoader());
        postid = (String) in.readValue(String.class.getClassLoader());
        fcmid = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        show_all = (String) in.readValue(String.class.getClassLoader());
        userid = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * The platform finds this by the name CREATOR; newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Creator<NewsRequest> CREATOR = new Creator<NewsRequest>() {
        @Override
        public NewsRequest createFromParcel(Parcel in) {
            return new NewsRequest(in);
        }

        @Override
        public NewsRequest[] newArray(int size) {
            return new NewsRequest[size];
        }
    };

    /**
     * Needed by Gson and by callers that set only the fields a given request uses. Fields left
     * unset stay null and, with Gson's default settings, are left out of the JSON.
     */
    public NewsRequest() {
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Held as text, for example "2"; nothing in this class checks that it is numeric.
     */
    @SerializedName("page")
    @Expose
    private String page;

    @SerializedName("cat_id")
    @Expose
    private String cat_id;

    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("sourceid")
    @Expose
    private String sourceid;

    @SerializedName("catname")
    @Expose
    private String catname;

    @SerializedName("parent_id")
    @Expose
    private String parent_id;

    @SerializedName("postid")
    @Expose
    private String postid;

    @SerializedName("fcmid")
    @Expose
    private String fcmid;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Also text rather than boolean, so whatever string the caller sets is sent as it is.
     */
    @SerializedName("show_all")
    @Expose
    private String show_all;

    @SerializedName("userid")
    @Expose
    private String userid;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }


    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getFcmid() {
        return fcmid;
    }

    public void setFcmid(String fcmid) {
        this.fcmid = fcmid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShow_all() {
        return show_all;
    }

    public void setShow_all(String show_all) {
        this.show_all = show_all;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * writeValue tags each value with its type, so null fields are written as null and read back
     * as null by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeValue(cat_id);
        dest.writeValue(deviceid);
        dest.writeValue(language);
        dest.writeValue(sourceid);
        dest.writeValue(catname);
        dest.writeValue(page);
        dest.writeValue(parent_id);
        dest.writeValue(postid);
        dest.writeValue(fcmid);
        dest.writeValue(status);
        dest.writeValue(show_all);
        dest.writeValue(userid);
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
