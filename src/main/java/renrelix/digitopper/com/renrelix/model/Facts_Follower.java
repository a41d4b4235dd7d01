/*
 * Follower response model. Gson maps two string fields from the "facts" and "count" JSON keys. The
 * class also carries a MultiViewRequest list and a page number, neither of which has a
 * serialized-name annotation.
 */
package renrelix.digitopper.com.renrelix.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Facts_Follower {

    @Expose
    @SerializedName("facts")
    public String factsData;
    @Expose
    @SerializedName("count")
    public String follower_count;
    ArrayList<MultiViewRequest> data;
    private int curr_page;

    public String getFactsData() {
        return factsData;
    }

    public void setFactsData(String factsData) {
        this.factsData = factsData;
    }

    public String getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(String follower_count) {
        this.follower_count = follower_count;
    }

    public int getCurr_page() {
        return curr_page;
    }

    public void setCurr_page(int curr_page) {
        this.curr_page = curr_page;
    }

    public ArrayList<MultiViewRequest> getFacts() {
        return data;
    }

    public void setFacts(ArrayList<MultiViewRequest> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each call to toString also logs the list at error level. The returned text wraps the
        // list in two closing braces.
        Log.e("DataArray=>",String.valueOf(data));
        return "{facts{" +
                "facts=" + data +
                '}'
                +'}';
    }
}
