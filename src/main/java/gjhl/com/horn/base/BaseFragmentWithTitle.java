package gjhl.com.horn.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import gjhl.com.horn.R;

/**
 * A fragment whose layout includes layout/toolbar: toolbar_title shows its title, and the menu it
 * builds in onCreateOptionsMenu sits in its own toolbar, answered by onOptionsItemSelected.
 */
public abstract class BaseFragmentWithTitle extends BaseFragment {

    protected Toolbar mToolbar;
    protected TextView toolbar_title;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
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
