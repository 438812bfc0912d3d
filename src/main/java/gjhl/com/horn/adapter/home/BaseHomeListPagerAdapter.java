package gjhl.com.horn.adapter.home;

import android.support.v4.app.FragmentManager;

import gjhl.com.horn.adapter.BasePagerAdapter;
import gjhl.com.horn.ui.home.HomeListBaseFragment;

import java.util.List;

/**
 * The home feed's pages: the list fragments in order, each titled by the title at the same index.
 */
public class BaseHomeListPagerAdapter extends BasePagerAdapter {

    public BaseHomeListPagerAdapter(FragmentManager fm, String[] titles, List<HomeListBaseFragment> fragments) {
        super(fm, titles, fragments);
    }
}
