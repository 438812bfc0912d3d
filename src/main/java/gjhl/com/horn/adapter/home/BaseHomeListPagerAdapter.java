package gjhl.com.horn.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gjhl.com.horn.ui.home.HomeListBaseFragment;

import java.util.List;

/**
 * The home feed's pages: the list fragments in order, each titled by the title at the same index.
 */
public class BaseHomeListPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<HomeListBaseFragment> fragments;

    public BaseHomeListPagerAdapter(FragmentManager fm, String[] titles, List<HomeListBaseFragment> fragments) {
        super(fm);
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
