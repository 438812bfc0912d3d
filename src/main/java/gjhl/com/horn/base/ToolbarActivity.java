package gjhl.com.horn.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import gjhl.com.horn.R;

/**
 * An activity whose layout holds the toolbar: back closes the screen, and a custom toolbar shows
 * its title in toolbar_title instead of the default one. beforeSetToolBar may set up mToolbar
 * before it becomes the action bar.
 */
public abstract class ToolbarActivity extends BaseActivity {

    protected Toolbar mToolbar;
    protected TextView toolbar_title;

    public boolean isCustomToolBar() {
        return false;
    }

    /**
     * Runs before mToolbar is set as the action bar; its title goes here.
     */
    public void beforeSetToolBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.toolbar);
        beforeSetToolBar();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(!isCustomToolBar());
        toolbar_title = findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
