/*
 * Response body for the interest list. getFacts returns the MultiViewInterest list, which is null
 * or empty when the server sends no items. curr_page carries the page number.
 */
package renrelix.digitopper.com.renrelix.model;

import java.util.ArrayList;

public class Facts_Interest {
    ArrayList<MultiViewInterest> data;
    private int curr_page;

    public int getCurr_page() {
        return curr_page;
    }

    public void setCurr_page(int curr_page) {
        this.curr_page = curr_page;
    }

    public ArrayList<MultiViewInterest> getFacts() {
        return data;
    }

    public void setFacts(ArrayList<MultiViewInterest> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Facts{" +
                "facts=" + data +
                '}';
    }
}
