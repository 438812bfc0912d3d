/*
 * Lists the user's system messages page by page and turns a tap on a message's action or detail
 * control into one of three outcomes: dialing the hot line, opening a user's profile, or asking
 * the server to check the article before opening the matching screen. The item listener sets
 * currentArtId, art_type and currentType, and requestSuccess reads those same fields when the
 * check reply comes back, so they carry state from tap to reply. Replies are routed by request
 * code: 201 for list pages, which also refresh hotLine, and CHECK_ART for the article check.
 * CHECK_ART also serves as the phone permission request code, which ties callPhone to getYes and
 * getNo.
 */
package gjhl.com.horn.ui.message;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.message.SystemMessageAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.message.SystemMessageEntity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

public class SystemMessageActivity extends RefreshActivity<SystemMessageEntity, SystemMessageAdapter> {
    /**
     * Number shown in the call dialog and dialed; it is replaced with the value from each list
     * page reply.
     */
    String hotLine;
    /**
     * Article id of the message last tapped; requestSuccess uses it to open the target screen once
     * the check succeeds.
     */
    String currentArtId;

    /**
     * Request code shared by the article check request and by the call permission request and its
     * annotated handlers.
     */
    private final int CHECK_ART = 101;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initAdapter() {
        toolbar_title.setText("系统消息");
        adapter = new SystemMessageAdapter(tList);
        // Only child clicks are acted on; a tap on the row itself does nothing.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Messages without an article id are ignored entirely, including those whose type
                // would dial the hot line.
                if (tList.get(position).getArt_id() != null) {
                    currentArtId = tList.get(position).getArt_id();
                    // Each tap starts from the initial values, so a type the switches below leave
                    // out acts on nothing from an earlier tap.
                    art_type = 1;
                    currentType = -1;
                    if (view.getId() == R.id.doTv) {
                        // The type string is parsed as an int, so a non-numeric type throws here.
                        // Example: type 5 sets art_type 2 and currentType 3, so the server check
                        // runs and a passing check opens the CV detail screen; types 2 and 4 dial,
                        // and type 3 opens the profile.
                        switch (Integer.valueOf(tList.get(position).getType())) {
                            case 0:
                                art_type = 3;
                                currentType = 0;
                                break;
                            case 1:
                                art_type = 1;
                                currentType = 1;
                                break;
                            case 2:
                                art_type = -1;
                                break;
                            case 3:
                                art_type = -2;
                                break;
                            case 4:
                                art_type = -1;
                                break;
                            case 5:
                                art_type = 2;
                                currentType = 3;
                                break;
                        }
                    } else if (view.getId() == R.id.detailTv) {
                        // art_type stays 1 for every type, so each detail tap goes to the server
                        // check; only types 1 and 4 get currentType 1, and the rest check with -1,
                        // which on success opens nothing.
                        switch (Integer.valueOf(tList.get(position).getType())) {
                            case 1:
                            case 4:
                                art_type = 1;
                                currentType = 1;
                                break;
                        }
                    }
                    // -1: call the hot line, -2: open the user's page, otherwise check the article on the server
                    if (art_type == -1) {
                        callPhone();
                    } else if (art_type == -2) {
                        startActivity(OtherPersonActivity.newIntent(mContext, tList.get(position).getArt_id()));
                    } else {
                        // The reply arrives in requestSuccess under CHECK_ART and is read against
                        // the currentType set above.
                        mRequester.requesterServer(Urls.CHECK_ART, SystemMessageActivity.this, CHECK_ART, mRequester.checkArt(art_type, currentType, tList.get(position).getArt_id()));
                    }


                }
            }
        });
    }

    @Override
    protected void requestData() {
        // pageIndex is kept by the base class; request code 201 routes the reply to the list
        // branch of requestSuccess.
        mRequester.requesterServer(Urls.SYSTEM_MESSAGE, SystemMessageActivity.this, 201, mRequester.addUserIdAndPage(HornUtil.getUserId(mContext), pageIndex));
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        if (what == 201) {
            // The body is parsed once here only to read the hot line, before loadMoreEnd parses
            // the same body into list items.
            BaseEntity<SystemMessageEntity> baseListEntity = JsonUtil.parseJsonToBaseList(response.get(), SystemMessageEntity.class);
            hotLine = baseListEntity.getHot_line();
            loadMoreEnd(response.get(), SystemMessageEntity.class);
        } else if (what == CHECK_ART) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            // A positive status means the check passed: currentType 0 opens the answer list, 1 the
            // consultation, 3 the CV detail, and -1 opens nothing.
            if (baseEntity.getStatus() > 0) {
                if (currentType != -1) {
                    switch (currentType) {
                        case 0:
                            startActivity(AnswerListActivity.newIntent(mContext, currentArtId));
                            break;
                        case 1:
                            startActivity(ConsultActivity.newIntent(mContext, currentArtId));
                            break;
                        case 3:
                            startActivity(CvDetailActivity.newIntent(mContext, currentArtId));
                            break;
                    }
                }
            } else {
                // On a failed check a consultation tap still opens the consultation screen, with
                // "-1" in place of an article id; every other type shows the server's info text.
                if (currentType == 1){
                    startActivity(ConsultActivity.newIntent(mContext, "-1"));
                } else {
                    ToastUtils.show(mContext, baseEntity.getInfo());
                }
            }
        }
    }

    /**
     * These starting values match the reset done at the start of each tap.
     */
    int art_type = 1;
    int currentType = -1;

    void callPhone() {
        // With the permission already held the dialog shows at once; otherwise the answer comes
        // back through getYes or getNo by the shared request code.
        if (AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
            call();
        } else {
            AndPermission.with(this).permission(Manifest.permission.CALL_PHONE).requestCode(CHECK_ART).callback(this).send();
        }

    }

    @PermissionYes(CHECK_ART)
    private void getYes(List<String> grantedPermissions) {
        call();
    }

    @PermissionNo(CHECK_ART)
    private void getNo(List<String> deniedPermissions) {
        // A denial that is not permanent does nothing, so the next dial tap asks again; a
        // permanent one offers the system settings dialog.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 300).show();
        }
    }


    void call() {
        // The dialog asks before dialing, because ACTION_CALL places the call directly rather than
        // opening the dialer, which is also why CALL_PHONE must be granted first.
        new MaterialDialog.Builder(this)
                .title("是否要拨打该电话？")
                .content(hotLine)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent
                                .ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + hotLine));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
