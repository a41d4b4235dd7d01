/*
 * Holds the fields of a request about a user's interests: three interest strings, device and user
 * ids, language, several category ids and a category name, a keyword, paging and show-all values,
 * a messaging id, and two status values. Gson turns it to and from JSON using the @SerializedName
 * keys, which here always equal the field names. It also implements Parcelable, so it can be put
 * in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the same 17 fields
 * in the same order.
 */
package renrelix.digitopper.com.renrelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, numbers such as page included, so callers must format and parse them.
 * Any field never set stays null.
 */
public class SetInterestRequest implements Parcelable {

    @SerializedName("newsint")
    @Expose
    private String newsint;

    @SerializedName("entinterest")
    @Expose
    private String entinterest;

    @SerializedName("knointerest")
    @Expose
    private String knointerest;

    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("cat_id1")
    @Expose
    private String cat_id1;

    @SerializedName("cat_id2")
    @Expose
    private String cat_id2;

    @SerializedName("cat_id3")
    @Expose
    private String cat_id3;


    @SerializedName("keyword")
    @Expose
    private String keyword;

    @SerializedName("cat_id")
    @Expose
    private String cat_id;

    @SerializedName("catname")
    @Expose
    private String catname;

    @SerializedName("page")
    @Expose
    private String page;

    @SerializedName("fcmid")
    @Expose
    private String fcmid;

    @SerializedName("show_all")
    @Expose
    private String show_all;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("status")
    @Expose
    private String status;
    
    @SerializedName("luckydraw_status")
    @Expose
    private String luckydraw_status;

    /**
     * Accessors store and return values as given, with no checks, so null or empty strings pass
     * straight through to the JSON.
     */
    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getNewsint() {
        return newsint;
    }

    public void setNewsint(String newsint) {
        this.newsint = newsint;
    }

    public String getEntinterest() {
        return entinterest;
    }

    public void setEntinterest(String entinterest) {
        this.entinterest = entinterest;
    }

    public String getKnointerest() {
        return knointerest;
    }

    public void setKnointerest(String knointerest) {
        this.knointerest = knointerest;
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


    public String getCat_id1() {
        return cat_id1;
    }

    public void setCat_id1(String cat_id1) {
        this.cat_id1 = cat_id1;
    }

    public String getCat_id2() {
        return cat_id2;
    }

    public void setCat_id2(String cat_id2) {
        this.cat_id2 = cat_id2;
    }

    public String getCat_id3() {
        return cat_id3;
    }

    public void setCat_id3(String cat_id3) {
        this.cat_id3 = cat_id3;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getFcmid() {
        return fcmid;
    }

    public void setFcmid(String fcmid) {
        this.fcmid = fcmid;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLuckydraw_status() {
        return luckydraw_status;
    }

    public void setLuckydraw_status(String luckydraw_status) {
        this.luckydraw_status = luckydraw_status;
    }

    /**
     * readValue reads a type tag before each value, so a field written as null comes back as null
     * rather than failing. Positional order is the contract: for example, catname is the eleventh
     * value. Inserting a field in only one of the two methods would shift every later field into
     * the wrong slot.
     */
    protected SetInterestRequest(Parcel in) {
        newsint = (String) in.readValue(String.class.getClassLoader());
        entinterest = (String) in.readValue(String.class.getClassLoader());
        knointerest = (String) in.readValue(String.class.getClassLoader());
        deviceid = (String) in.readValue(String.class.getClassLoader());
        language = (String) in.readValue(String.class.getClassLoader());
        cat_id1 = (String) in.readValue(String.class.getClassLoader());
        cat_id2 = (String) in.readValue(String.class.getClassLoader());
        cat_id3 = (String) in.readValue(String.class.getClassLoader());
        keyword = (String) in.readValue(String.class.getClassLoader());
        cat_id = (String) in.readValue(String.class.getClassLoader());
        catname = (String) in.readValue(String.class.getClassLoader());
        page = (String) in.readValue(String.class.getClassLoader());
        fcmid = (String) in.readValue(String.class.getClassLoader());
        show_all = (String) in.readValue(String.class.getClassLoader());
        userid = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        luckydraw_status = (String) in.readValue(String.class.getClassLoader());

    }

    /**
     * Leaves all 17 fields null, so callers fill in only the ones a given request needs.
     */
    public SetInterestRequest() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeString so each entry carries the type tag that the
        // constructor's readValue expects; this order must match the constructor.
        dest.writeValue(newsint);
        dest.writeValue(entinterest);
        dest.writeValue(knointerest);
        dest.writeValue(deviceid);
        dest.writeValue(language);
        dest.writeValue(cat_id1);
        dest.writeValue(cat_id2);
        dest.writeValue(cat_id3);
        dest.writeValue(keyword);
        dest.writeValue(cat_id);
        dest.writeValue(catname);
        dest.writeValue(page);
        dest.writeValue(fcmid);
        dest.writeValue(show_all);
        dest.writeValue(userid);
        dest.writeValue(status);
        dest.writeValue(luckydraw_status);

    }

    /**
     * Android finds this public static CREATOR field by name when rebuilding the object.
     * createFromParcel hands the parcel to the protected constructor, and newArray allocates a
     * typed array of nulls.
     */
    public static final Creator<SetInterestRequest> CREATOR = new Creator<SetInterestRequest>() {
        @Override
        public SetInterestRequest createFromParcel(Parcel in) {
            return new SetInterestRequest(in);
        }

        @Override
        public SetInterestRequest[] newArray(int size) {
            return new SetInterestRequest[size];
        }
    };
}
