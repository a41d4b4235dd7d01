/*
 * Supplies the home pager's pages: each position gets a new HomeFragment whose arguments carry
 * that position under "SelectedTab", while the page count comes from the size of the fragments
 * list. instantiateItem records, by position, the tag of whichever fragment the FragmentManager
 * attaches, so pages already created can later be found by tag.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import renrelix.digitopper.com.renrelix.fragment.HomeFragment;

public class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    ArrayList<android.support.v4.app.Fragment> fragments;
    ArrayList<String> titles;
    private Context context;
    private android.support.v4.app.FragmentManager fragmentManager;
    private Map<Integer, String> fragmentTags;

    public HomePagerAdapter(Context context, android.support.v4.app.FragmentManager fragmentManager, ArrayList<android.support.v4.app.Fragment> fragments, ArrayList<String> titles) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        fragmentTags = new HashMap<Integer, String>();
        notifyDataSetChanged();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when no fragment is stored under this position's
        // tag, so the fragments list is never used for the page itself.
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SelectedTab", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    // POSITION_NONE, so existing pages are always rebuilt
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The superclass either reattaches the fragment already stored under this position's tag
        // or adds the one from getItem, so the tag is read afterwards to match what the manager
        // holds.
        Object item = super.instantiateItem(viewGroup, i);
        if (item instanceof android.support.v4.app.Fragment) {
            String tag = ((android.support.v4.app.Fragment) item).getTag();
            fragmentTags.put(i, tag);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Every page reports a null title; the stored titles list is not consulted.
        return null;
    }

}
