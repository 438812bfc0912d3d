package gjhl.com.horn.ui.message;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;

/**
 * The private conversation that rong://<package>/conversation/private?targetId=...&title=... opens:
 * the other user's name as the title, and above the messages the post it is about (topTitle,
 * subTitle and jz_type, when the link carries them). The messages are the IM service's, which is a
 * stand-in here: nothing is sent or received.
 */
public class ConversationActivity extends ToolbarActivity {

    @BindView(R.id.headerLayout)
    LinearLayout headerLayout;
    @BindView(R.id.topTitleTv)
    TextView topTitleTv;
    @BindView(R.id.subTitleTv)
    TextView subTitleTv;
    @BindView(R.id.jzTypeTv)
    TextView jzTypeTv;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Uri uri = getIntent().getData();
        toolbar_title.setText(uri.getQueryParameter("title"));
        String topTitle = uri.getQueryParameter("topTitle");
        String jzType = uri.getQueryParameter("jz_type");
        headerLayout.setVisibility(TextUtils.isEmpty(topTitle) ? View.GONE : View.VISIBLE);
        topTitleTv.setText(topTitle);
        subTitleTv.setText(uri.getQueryParameter("subTitle"));
        jzTypeTv.setVisibility(TextUtils.isEmpty(jzType) ? View.GONE : View.VISIBLE);
        jzTypeTv.setText(jzType);
    }
}
