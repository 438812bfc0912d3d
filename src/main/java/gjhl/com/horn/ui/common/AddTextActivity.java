/*
 * Lets the user edit one piece of text and returns it to the caller as an activity result. A
 * caller builds the launch Intent with newIntent, passing a label and optional starting text.
 * onCreate reads both back, uses the label as toolbar title, field label and hint, and pre-fills
 * the field. Submitting an empty field shows a toast and keeps the screen open; otherwise the text
 * goes back under RESULT with RESULT_OK.
 */
package gjhl.com.horn.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;

import miaoyongjun.autil.utils.ToastUtils;

public class AddTextActivity extends ToolbarActivity {
    /**
     * Extra keys shared with callers, who read the returned text under RESULT.
     */
    public static final String TITLE="title";
    public static final String CONTENT="content";
    public static final String RESULT = "result";
    String title,content;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.cleanTv)
    TextView cleanTv;

    public static Intent newIntent(Context context, String title, String content){
        Intent intent = new Intent(context, AddTextActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENT,content);
        return intent;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before any of the bound views are used below.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra(TITLE);
        content= getIntent().getStringExtra(CONTENT);
        contentEt.setHint("请填写"+title);
        toolbar_title.setText(title);
        titleTv.setText(title);
        // A null or empty content leaves the field blank, so the hint shows instead.
        if(!TextUtils.isEmpty(content)){
            contentEt.setText(content);
        }
    }

    @OnClick({R.id.submitButton, R.id.cleanTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                // Only an exactly empty string is refused, so text made only of spaces is accepted
                // and returned.
                if(contentEt.getText().toString().equals("")){
                    ToastUtils.show(mContext,"请填写"+title);
                }else{
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(RESULT, contentEt.getText().toString());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
            case R.id.cleanTv:
                // Clears the field only; the screen stays open and no result is set.
                contentEt.setText("");
                break;
        }
    }
}
