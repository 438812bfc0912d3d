/*
 * Serves a ViewPager from a fragment list the caller builds: the pager asks getCount for the page
 * total and getItem for each index, both read straight from that list.
 */
package gjhl.com.horn.adapter.boot;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gjhl.com.horn.ui.boot.BootFragment;

import java.util.List;

/**
 * The boot pages in order, one BootFragment each.
 */
public class BootAdapter extends FragmentPagerAdapter {

    private List<BootFragment> fragments;

    /**
     * Keeps the caller's list itself.
     */
    public BootAdapter(FragmentManager fm, List<BootFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
