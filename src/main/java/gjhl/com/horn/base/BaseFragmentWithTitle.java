package gjhl.com.horn.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import gjhl.com.horn.R;

/**
 * A fragment whose layout holds the toolbar (layout/toolbar): subclasses set their title on
 * toolbar_title, and the menu of onCreateOptionsMenu goes into this toolbar, its taps to
 * onOptionsItemSelected, whatever action bar the activity has.
 */
public abstract class BaseFragmentWithTitle extends BaseFragment {

    protected Toolbar mToolbar;
    protected TextView toolbar_title;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolbar = view.findViewById(R.id.toolbar);
        toolbar_title = view.findViewById(R.id.toolbar_title);
        onCreateOptionsMenu(mToolbar.getMenu(), _mActivity.getMenuInflater());
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
}
