/*
 * Holds the user check reply. All five values arrive as strings, including the new_user flag, so
 * callers compare text rather than booleans. There are no setters, so the values stay as parsed.
 */
package renrelix.digitopper.com.renrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User check response: user id, FCM id, device id, a data flag and whether the user is new.
 */
public class SettingsData {

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("fcmid")
    @Expose
    private String fcmid;

    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    @SerializedName("data")
    @Expose
    private String data;

    @SerializedName("new_user")
    @Expose
    private String new_user;

    public String getUserid() {
        return userid;
    }

    public String getFcmid() {
        return fcmid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getData() {
        return data;
    }

    public String getNew_user() {
        return new_user;
    }
}
