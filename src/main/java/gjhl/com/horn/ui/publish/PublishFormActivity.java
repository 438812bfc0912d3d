package gjhl.com.horn.ui.publish;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.boot.CateAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * What the job ad, CV and buy/supply forms share: the industry grid where one industry is chosen,
 * the work-space picker's result, the preview menu item, and the answer or failure of the publish
 * request. The categories answer under `what` 0 and the publish request under any other.
 */
public abstract class PublishFormActivity extends ToolbarActivity implements HttpListener<String> {

    List<CateEntity> cateEntities;
    CateAdapter cateAdapter;

    /**
     * Set only from the work-space picker result and null until then. They are sent as-is with the
     * form.
     */
    String provinceId;
    String cityId;
    String districtId;

    /**
     * Checks the form and reports the first field left empty, else previews the form or sends it.
     */
    abstract void verifyForm(boolean isPreview);

    /**
     * Fills this grid with the categories, loaded once under `what` 0. If the status is not
     * positive the list stays empty, and the form can never pass the category check.
     */
    void initCategories(RecyclerView recyclerView) {
        cateEntities = new ArrayList<>();

        cateAdapter = new CateAdapter(cateEntities);
        recyclerView.setAdapter(cateAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        // A tap on a category title selects that one and clears all others, so at most one
        // category is selected.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.title) {
                    for (int j = 0; j < cateEntities.size(); j++) {
                        cateEntities.get(j).setSelect(i == j);
                    }
                    // The same list instance is handed back to refresh the grid.
                    cateAdapter.setNewData(cateEntities);
                }
            }
        });

        new Requester().requesterServer(Urls.CATES, this, 0, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_priview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        switch (item.getItemId()) {
            case R.id.priView:
                verifyForm(true);
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    /**
     * Keeps the ids of the work-space picker's result and shows its name as filled.
     */
    void setWorkSpace(TextView workSpaceTv, Intent data) {
        provinceId = data.getStringExtra("provinceId");
        cityId = data.getStringExtra("cityId");
        districtId = data.getStringExtra("districtId");
        setBlackTextColor(workSpaceTv, data.getStringExtra("addressName"));
    }

    /**
     * Turning the text black is what marks a picker field as filled. verifyForm treats grey text
     * as unset, so changing either color breaks validation.
     */
    void setBlackTextColor(TextView tv, String message) {
        tv.setText(message);
        tv.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Joins the ids of the selected categories with commas. For example, selected ids 3 and 7 give
     * "3,7", and no selection gives "", which verifyForm rejects.
     */
    String getCategoryString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cateEntities.size(); i++) {
            if (cateEntities.get(i).isSelect()) {
                stringBuilder.append(stringBuilder.length() == 0 ? "" : ",").append(cateEntities.get(i).getId());
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 0) {
            BaseEntity<CateEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), CateEntity.class);
            if (baseEntity.getStatus() > 0) {
                // The list is refilled in place because the adapter and the selection handler both
                // hold this same instance.
                cateEntities.clear();
                cateEntities.addAll(baseEntity.getData());
                cateAdapter.setNewData(cateEntities);
            }
        } else {
            closeDialog();
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            // On success the screen closes. Otherwise the server's message is shown and the form
            // stays filled.
            if (baseEntity.getStatus() > 0) {
                ToastUtils.show(mContext, "发布成功");
                finish();
            } else {
                ToastUtils.show(mContext, baseEntity.getInfo());
            }
        }
    }

    /**
     * A request that could not be sent closes the loading dialog and says so; the form stays filled.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        closeDialog();
        ToastUtils.show(mContext, "网络请求失败");
    }
}
