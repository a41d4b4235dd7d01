package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v4.app.g;
import android.support.v4.app.k;
import android.support.v4.app.q;

import java.util.ArrayList;

/**
 * Fragments and titles are paired by index.
 */
public class TitledPagerAdapter extends q {

    private Context context;
    ArrayList<g> fragments;
    String[] titles;

    public TitledPagerAdapter(Context context, k fm, ArrayList<g> fragments, String[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public g a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        // titles needs at least as many entries as fragments. A shorter array throws
        // ArrayIndexOutOfBoundsException for the later pages.
        return titles[position];
    }
}
