/*
 * One screen serves two purposes, chosen by the isFeedBack extra: sending general feedback, or
 * reporting the article given by reportId. onCreate reads the extras, sets the title and hint for
 * the chosen mode, and fetches a hotline number under HOT_LINE into phone. The submit button
 * checks that a contact and a text are filled in, then posts to the feedback or report endpoint
 * and closes the screen on a positive status. The menu item dials the hotline: it checks the
 * CALL_PHONE permission, requests it through AndPermission if needed, and call() asks for
 * confirmation before the call starts.
 */
package gjhl.com.horn.ui.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * 反馈界面
 */
public class FeedBackActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.feedEt)
    EditText feedEt;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.cleanTv)
    TextView cleanTv;

    /**
     * Set from the intent extras in onCreate. phone keeps its initial value until the HOT_LINE
     * reply replaces it.
     */
    boolean isFeedBack = true;
    String  reportId;
    String  phone  = "";
    /**
     * Request code for the hotline lookup. It shares the value 101 with the permission request
     * code, but the two are never compared with each other.
     */
    private final int HOT_LINE = 101;


    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_feed;
    }

    public static Intent newIntent(Context context, boolean isFeedBack) {
        // Passes an empty reportId, which only the report branch of onClick ever sends.
        return newIntent(context, isFeedBack, "");
    }

    public static Intent newIntent(Context context, boolean isFeedBack, String reportId) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("isFeedBack", isFeedBack);
        intent.putExtra("reportId", reportId);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feed, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean consume = true;
        // Only the feed item is handled here and reported as consumed; every other item goes to
        // the superclass, which decides the return value.
        switch (item.getItemId()) {
            // With CALL_PHONE already granted, the dialog opens at once. Otherwise request code
            // 101 ties the user's answer to getYes or getNo below.
            case R.id.feed:
                //拨打电话
                if (AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
                    call();
                } else {
                    // 申请权限。
                    // AndPermission 1.1 asks from its own PermissionActivity and answers the
                    // callback object's @PermissionYes/@PermissionNo methods.
                    AndPermission.with(this).permission(Manifest.permission.CALL_PHONE)
                            .requestCode(101).callback(this).send();
                }
                break;
            default:
                consume = super.onOptionsItemSelected(item);
        }
        return consume;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extra defaults to feedback mode. A missing reportId becomes null, because
        // getStringExtra returns null for keys that are absent.
        isFeedBack = getIntent().getBooleanExtra("isFeedBack", true);
        reportId = getIntent().getStringExtra("reportId");
        toolbar_title.setText(isFeedBack ? "问题反馈" : "文章举报");
        feedEt.setHint(isFeedBack ? "请填写您反馈的内容" : "请填写您举报的内容");
        Requester requester = new Requester();
        // Fetches the hotline with no parameters; only its reply sets phone.
        requester.requesterServer(Urls.HOT_LINE, this, HOT_LINE, null);
    }

    @OnClick({R.id.cleanTv, R.id.submitButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cleanTv:
                feedEt.setText("");
                break;
            case R.id.submitButton:
                // The contact field is checked before the text, so when both are empty only the
                // contact prompt shows.
                if (phoneEt.getText().toString().equals("")) {
                    ToastUtils.show(mContext, "请填写手机或邮箱");
                    return;
                }
                if (feedEt.getText().toString().equals("")) {
                    ToastUtils.show(mContext, isFeedBack ? "请填写反馈内容" : "请填写举报内容");
                    return;
                }
                if (isFeedBack) {
                    Requester requester = new Requester();
                    // Each branch uses its own anonymous listener with what 0, so these replies
                    // never reach the activity's onSucceed. The server's info is shown in either
                    // case, the screen closes only on a positive status, and a failure shows
                    // nothing.
                    requester.requesterServer(Urls.FEED_BACK, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    BaseEntity baseEntity = JsonUtil.parseJson(response.get(),
                                            BaseEntity
                                                    .class);
                                    ToastUtils.show(mContext, baseEntity.getInfo());
                                    if (baseEntity.getStatus() > 0) {
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailed(int what, Response<String> response) {

                                }
                            }, 0, requester.feedBack(HornUtil.getUserId(mContext), phoneEt.getText
                                    ()
                                    .toString(), feedEt.getText().toString()));
                } else {
                    Requester requester = new Requester();
                    requester.requesterServer(Urls.REPORT, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity
                                    .class);
                            ToastUtils.show(mContext, baseEntity.getInfo());
                            if (baseEntity.getStatus() > 0) {
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {

                        }
                    }, 0, requester.resport(HornUtil.getUserId(mContext), reportId, phoneEt.getText()
                            .toString(), feedEt.getText().toString()));
                }
                break;
        }
    }

    /**
     * Runs after the user grants CALL_PHONE in answer to the request sent with code 101.
     */
    @PermissionYes(101)
    private void getYes(List<String> grantedPermissions) {
        call();
    }

    // 失败回调的方法，用注解即可，里面的数字是请求时的requestCode。
    @PermissionNo(101)
    private void getNo(List<String> deniedPermissions) {
        // A dialog leading to the app settings opens, with request code 300, only when the user
        // chose never to be asked again; an ordinary denial does nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 300).show();
        }
    }

    void call() {
        // Confirmation comes first, and only the positive button starts ACTION_CALL, which places
        // the call directly instead of opening the dialer. The number is whatever phone holds at
        // the moment of the tap.
        new MaterialDialog.Builder(this)
                .title("是否要拨打该电话？")
                .content(phone)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        //拨打电话
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only the hotline reply is handled here; the submit replies go to their own listeners.
        if (what == HOT_LINE) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            phone = baseEntity.getHot_line();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
