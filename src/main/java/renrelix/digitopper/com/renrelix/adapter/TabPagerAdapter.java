package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v4.app.g;
import android.support.v4.app.k;
import android.support.v4.app.q;

import java.util.ArrayList;

/**
 * Pages over the fragment list the caller passes in. The list is stored as given, not copied.
 */
public class TabPagerAdapter extends q {

    private Context context;
    ArrayList<g> fragments;

    public TabPagerAdapter(Context context, k fm, ArrayList<g> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        c();
    }

    @Override
    public g a(int position) {
        // position must be within the fragment list.
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    /**
     * Only positions 0 to 2 have titles. Any later fragment gets a null title.
     */
    @Override
    public CharSequence c(int position) {
        switch (position){
            case 0:
                return "News";
            case 1:
                return "Entertainment";
            case 2:
                return "Knowledge";
            default:
                return null;
        }
    }
}
