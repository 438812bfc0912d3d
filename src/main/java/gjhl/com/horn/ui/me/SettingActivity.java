/*
 * Settings screen whose items each start one action from a single click handler. Clearing the
 * image cache and logging out ask first in a confirm dialog and act only on the positive button.
 * Push settings and the protocol page open other activities. The update item sets two Bugly Beta
 * toast texts and starts an upgrade check. onStop resets those two texts, so they are set only
 * while this screen is in use.
 */
package gjhl.com.horn.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.tencent.bugly.beta.Beta;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.ui.boot.Protocol;
import gjhl.com.horn.util.HornUtil;

import io.rong.imkit.RongIM;

public class SettingActivity extends ToolbarActivity {


    @BindView(R.id.cleanTv)
    TextView cleanTv;
    @BindView(R.id.pushTv)
    TextView pushTv;
    @BindView(R.id.protocolTv)
    TextView protocolTv;
    @BindView(R.id.updateBtn)
    TextView updateBtn;
    @BindView(R.id.logOutButton)
    Button logOutButton;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound after super.onCreate so the views from provideContentViewId exist, and before
        // toolbar_title is used.
        ButterKnife.bind(this);
        toolbar_title.setText("设置");
    }


    @OnClick({R.id.cleanTv, R.id.pushTv, R.id.protocolTv, R.id.updateBtn,R.id.logOutButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cleanTv:
                new MaterialDialog.Builder(this)
                        .title("是否要清除缓存？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Clears memory caches and then disk caches of the Fresco
                                // pipeline, and finally calls clearCaches; nothing here runs
                                // unless the user confirms.
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.clearMemoryCaches();
                                imagePipeline.clearDiskCaches();
                                imagePipeline.clearCaches();
                            }
                        })
                        .show();
                break;
            case R.id.pushTv:
                startActivity(new Intent(mContext, PushSettingActivity.class));
                break;
            case R.id.protocolTv:
                startActivity(new Intent(mContext, Protocol.class));
                break;
            case R.id.updateBtn:
                // 检查升级
                Beta.strToastCheckingUpgrade ="正在检查，请稍候...";
                // Both texts are assigned before checkUpgrade so the toasts shown during this
                // manual check use them.
                Beta.strToastYourAreTheLatestVersion ="你已经是最新版了";

                Beta.checkUpgrade();
                break;
            case R.id.logOutButton:
                new MaterialDialog.Builder(this)
                        .title("确定要退出登录？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Order is stored user info first, then the RongIM session, then
                                // closing this screen; a cancel on the dialog does none of it.
                                HornUtil.clearUserInfo(mContext);
                                RongIM.getInstance().logout();
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Undoes the two assignments made in the update case before the activity stops.
        Beta.strToastCheckingUpgrade ="";
        Beta.strToastYourAreTheLatestVersion ="";
        super.onStop();
    }
}
