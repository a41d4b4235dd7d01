/*
 * Serves a stored list of fragments to a view pager, titling each page from a parallel array.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TitledPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    ArrayList<Fragment> fragments;
    String[] titles;

    public TitledPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least getCount() entries; asking for position 3 with a
        // three-entry array throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
