/*
 * Shows a list of strings and returns the one the user taps as an activity result. newIntent packs
 * a toolbar title and the options into the Intent. onCreate reads them back, feeds the list to a
 * ChooseListAdapter in a vertical RecyclerView, and closes the screen once a row is tapped,
 * putting the chosen string under RESULT with RESULT_OK.
 */
package gjhl.com.horn.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.publish.ChooseListAdapter;
import gjhl.com.horn.base.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseListActivity extends ToolbarActivity {
    public static final String TITLE="title";
    public static final String TITLES="titles";
    public static final String RESULT="result";
    String title;
    List<String> titles;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_choose_list;
    }

    /**
     * The options travel as a string ArrayList extra, so callers must pass an ArrayList rather
     * than any List.
     */
    public static Intent newIntent(Context context, String title, ArrayList<String> titles){
        Intent intent = new Intent(context, ChooseListActivity.class);
        intent.putExtra(TITLE,title);
        intent.putStringArrayListExtra(TITLES,titles);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        title=getIntent().getStringExtra(TITLE);
        titles= getIntent().getStringArrayListExtra(TITLES);
        toolbar_title.setText(title);
        ChooseListAdapter chooseListAdapter=new ChooseListAdapter(titles);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(chooseListAdapter);
        // The tapped position indexes titles directly, so the adapter must keep the list's order;
        // tapping the third row, position 2, returns titles.get(2).
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT, titles.get(position));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
}
