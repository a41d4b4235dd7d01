/*
 * Serves a stored list of fragments to a view pager and names the first three pages with fixed
 * English titles.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    ArrayList<Fragment> fragments;

    public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so each time the pager asks for a page it gets the same
        // fragment object for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are tied to positions, not to the fragments; any position past 2, such as a
        // fourth fragment, gets a null title.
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
