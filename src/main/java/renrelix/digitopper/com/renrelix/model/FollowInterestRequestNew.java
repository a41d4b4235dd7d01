/*
 * Holds six text fields of a follow-interest request. Gson writes them as JSON under the keys
 * given in each SerializedName, and Android passes the object between components as a Parcelable.
 * Callers build it with the no-arg constructor and setters. writeToParcel and the protected Parcel
 * constructor copy the fields in one shared order, and CREATOR is how the platform calls that
 * constructor.
 */
package renrelix.digitopper.com.renrelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowInterestRequestNew implements Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them; swapping two lines here would,
     * for example, put the category text into cat_id. readValue gives back null for a field that
     * was null when written.
     */
    protected FollowInterestRequestNew(Parcel in) {
        cat_id = (String) in.readValue(String.class.getClassLoader());
        category = (String) in.readValue(String.class.getClassLoader());
        deviceid = (String) in.readValue(String.class.getClassLoader());
        language = (String) in.readValue(String.class.getClassLoader());
        userid = (String) in.readValue(String.class.getClassLoader());
        keyword = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel, so it
     * must stay public, static and named as it is.
     */
    public static final Parcelable.Creator<FollowInterestRequestNew> CREATOR = new Parcelable.Creator<FollowInterestRequestNew>() {
        @Override
        public FollowInterestRequestNew createFromParcel(Parcel in) {
            return new FollowInterestRequestNew(in);
        }

        @Override
        public FollowInterestRequestNew[] newArray(int size) {
            return new FollowInterestRequestNew[size];
        }
    };

    /**
     * Lets Gson and callers create an empty request. Fields left unset stay null, and with Gson's
     * default settings null fields are left out of the JSON.
     */
    public FollowInterestRequestNew() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    @SerializedName("language")
    @Expose
    private String language;


    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }


    @SerializedName("cat_id")
    @Expose
    private String cat_id;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    @SerializedName("category")
    @Expose
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @SerializedName("userid")
    @Expose
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @SerializedName("keyword")
    @Expose
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Uses writeValue, which records a type tag before each value, so null fields survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cat_id);
        dest.writeValue(category);
        dest.writeValue(deviceid);
        dest.writeValue(language);
        dest.writeValue(userid);
        dest.writeValue(keyword);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
