/*
 * Builds the first-launch walkthrough as a full-screen pager with one BootFragment per drawable
 * id. Only the final page is flagged as last, so that page shows the category picker and entry
 * buttons instead of an image. The tab layout follows the pager as its page indicator.
 */
package gjhl.com.horn.ui.boot;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.boot.BootAdapter;
import gjhl.com.horn.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First-launch walkthrough. Each drawable in imageResIds becomes one swipeable page, and the tab
 * layout shows the page indicator.
 */
public class BootActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;
    /**
     * The array length sets the page count. Only the final entry is passed isLast=true, so its
     * drawable is hidden by BootFragment and never seen.
     */
    int[] imageResIds = {R.drawable.boot_1,R.drawable.boot_2,
            R.drawable.boot_3, R.drawable.boot_3};

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_cate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binding must happen before viewPager and tabLayout are used below, or both fields are
        // still null.
        ButterKnife.bind(this);
        List<BootFragment> imageFragments = new ArrayList<>();
        for (int i = 0; i < imageResIds.length; i++) {
            // With the four ids here, only i=3 satisfies i == length - 1, so only the fourth page
            // is the last page.
            BootFragment imageFragment = BootFragment.newInstance(imageResIds[i], i == imageResIds.length - 1);
            imageFragments.add(imageFragment);
        }
        BootAdapter bootAdapter = new BootAdapter(getSupportFragmentManager(), imageFragments);
        viewPager.setAdapter(bootAdapter);
        // The tab layout builds its indicators from the pager's adapter, so the adapter has to be
        // set before this call.
        tabLayout.setViewPager(viewPager);
    }
}
