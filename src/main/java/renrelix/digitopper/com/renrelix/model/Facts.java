/*
 * Holds a page of MultiViewRequest items and the current page number. getFacts and setFacts read
 * and write the list, and toString prints only the list.
 */
package renrelix.digitopper.com.renrelix.model;

import java.util.ArrayList;

public class Facts {
    ArrayList<MultiViewRequest> data;
    private int curr_page;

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
        return "Facts{" +
                "facts=" + data +
                '}';
    }
}
