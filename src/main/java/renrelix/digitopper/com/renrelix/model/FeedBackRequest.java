/*
 * Request body for feedback and contact submissions. It has fifteen string fields, each sent under
 * the JSON key named in its @SerializedName, with plain getters and setters. It is also
 * Parcelable, so it can travel in a Bundle or Intent. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, called through CREATOR, reads them back in that same order.
 */
package renrelix.digitopper.com.renrelix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBackRequest implements Parcelable {


    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR.
     * createFromParcel uses the Parcel constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<FeedBackRequest> CREATOR = new Parcelable.Creator<FeedBackRequest>() {
        @Override
        public FeedBackRequest createFromParcel(Parcel source) {
            return new FeedBackRequest(source);
        }

        @Override
        public FeedBackRequest[] newArray(int size) {
            return new FeedBackRequest[size];
        }
    };
    @Expose
    @SerializedName("deviceid")
    private String deviceid;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("type_of_feedback")
    private String type_of_feedback;
    @Expose
    @SerializedName("feedback_content")
    private String feedback_content;
    @Expose
    @SerializedName("type_of_contact")
    private String type_of_contact;
    @Expose
    @SerializedName("contact_content")
    private String contact_content;
    /**
     * Sent under its own key, separately from deviceid. The two values are independent.
     */
    @Expose
    @SerializedName("customer_entered_device_id")
    private String customer_entered_device_id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("publisher_name")
    private String publisher_name;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("opt_out_reason")
    private String opt_out_reason;
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("code")
    private String code;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both methods together, or every later value lands in the
     * wrong field.
     */
    protected FeedBackRequest(Parcel in) {
        // readValue returns null for a value written as null, because writeValue records the null
        // as its own type tag.
        this.deviceid = (String) in.readValue(String.class.getClassLoader());
        this.language = (String) in.readValue(String.class.getClassLoader());

        this.type_of_feedback = (String) in.readValue(String.class.getClassLoader());
        this.feedback_content = (String) in.readValue(String.class.getClassLoader());
        this.type_of_contact = (String) in.readValue(String.class.getClassLoader());
        this.contact_content = (String) in.readValue(String.class.getClassLoader());

        this.customer_entered_device_id = (String) in.readValue(String.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.email = (String) in.readValue(String.class.getClassLoader());
        this.phone = (String) in.readValue(String.class.getClassLoader());
        this.publisher_name = (String) in.readValue(String.class.getClassLoader());
        this.designation = (String) in.readValue(String.class.getClassLoader());
        this.opt_out_reason = (String) in.readValue(String.class.getClassLoader());
        this.userid = (String) in.readValue(String.class.getClassLoader());
        this.code = (String) in.readValue(String.class.getClassLoader());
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

    public String getType_of_feedback() {
        return type_of_feedback;
    }

    public void setType_of_feedback(String type_of_feedback) {
        this.type_of_feedback = type_of_feedback;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public void setFeedback_content(String feedback_content) {
        this.feedback_content = feedback_content;
    }

    public String getType_of_contact() {
        return type_of_contact;
    }

    public void setType_of_contact(String type_of_contact) {
        this.type_of_contact = type_of_contact;
    }

    public String getContact_content() {
        return contact_content;
    }

    public void setContact_content(String contact_content) {
        this.contact_content = contact_content;
    }

    /**
     * Used by callers that fill the fields through setters, and by Gson when it builds instances.
     */
    public FeedBackRequest() {
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getOpt_out_reason() {
        return opt_out_reason;
    }

    public void setOpt_out_reason(String opt_out_reason) {
        this.opt_out_reason = opt_out_reason;
    }

    public String getCustomer_entered_device_id() {
        return customer_entered_device_id;
    }

    public void setCustomer_entered_device_id(String customer_entered_device_id) {
        this.customer_entered_device_id = customer_entered_device_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeValue tags each entry with its type, so null fields survive the round trip. The
        // order here must stay matched to the Parcel constructor.
        dest.writeValue(this.deviceid);
        dest.writeValue(this.language);
        dest.writeValue(this.type_of_feedback);
        dest.writeValue(this.feedback_content);
        dest.writeValue(this.type_of_contact);
        dest.writeValue(this.contact_content);
        dest.writeValue(this.customer_entered_device_id);
        dest.writeValue(this.name);
        dest.writeValue(this.email);
        dest.writeValue(this.phone);
        dest.writeValue(this.publisher_name);
        dest.writeValue(this.designation);
        dest.writeValue(this.opt_out_reason);
        dest.writeValue(this.userid);
        dest.writeValue(this.code);
    }


}
