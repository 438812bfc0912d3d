/*
 * Lets a user write and submit either a question (type "1") or an info article (any other type,
 * with a source section only for "2"), choosing categories and attaching photos. onCreate sets the
 * labels from the intent extras, builds the category grid and the photo grid, and asks the server
 * for categories. Every Requester call reports back to onSucceed or onFailed, and the request code
 * tells the category load (0) apart from a publish (PUBLISH_ANSWER). verifyForm checks the form,
 * then either opens a local preview or uploads the form with the chosen photo paths. The photo
 * grid handlers keep photoLists and imageItems in step.
 */
package gjhl.com.horn.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.AlbumAdapter;
import gjhl.com.horn.adapter.boot.CateAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.ImageItem;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.bean.home.AnswerEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.util.CameraPicUtils;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * Passes itself as the listener to every Requester call it makes, so all server responses arrive
 * in onSucceed or onFailed.
 */
public class AnswerPublishActivity extends ToolbarActivity implements HttpListener<String> {
    @BindView(R.id.titleEt)
    EditText titleEt;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CateAdapter cateAdapter;
    /**
     * Categories loaded from the server. The adapter is given this same list, so the isSelect
     * flags toggled in the grid are what isHasCate and getCategoryString later read.
     */
    List<CateEntity> cateEntities;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.anTv)
    TextView anTv;
    @BindView(R.id.imageRecyclerView)
    RecyclerView imageRecyclerView;
    @BindView(R.id.cleanTv)
    TextView cleanTv;

    /**
     * Always ends with one ImageItem.ADD tile; every item before it is an ImageItem.NORMAL one
     * matching photoLists at the same index.
     */
    List<ImageItem> imageItems;
    /**
     * Request code that onActivityResult matches to pick out results from the album picker.
     */
    private final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    /**
     * Local paths of the chosen photos, in grid order; they are sent as files on publish and
     * handed to the preview.
     */
    List<String> photoLists;
    AlbumAdapter albumAdapter;
    @BindView(R.id.srcLayout)
    LinearLayout srcLayout;
    @BindView(R.id.srcEd)
    EditText srcEd;
    @BindView(R.id.originalTv)
    TextView originalTv;
    @BindView(R.id.transportTv)
    TextView transportTv;
    /**
     * Used as the what tag for the publish request whichever URL is chosen, so question and
     * article responses share one branch in onSucceed.
     */
    private final int PUBLISH_ANSWER = 103;
    /**
     * True for an original article, false for a repost. It drives loadOriginTv, the source check
     * in verifyForm and the 1/2 flag passed to addConsult.
     */
    boolean isOrigin = true;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_answer_publish;
    }

    /**
     * Content kind from the intent extra. "1" is a question; "2" shows the source section; any
     * other value is labelled as an article but hides the source section.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        toolbar_title.setText("1".equals(type) ? "发布提问" : "发布资讯");
        // The cost line is built from the money extra as given and is shown only for questions.
        moneyTv.setText("发布一篇" + ("1".equals(type) ? "问答" : "资讯") + ",将花费" + getIntent().getStringExtra("money") + "同行币");
        moneyTv.setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
        srcLayout.setVisibility("2".equals(type) ? View.VISIBLE : View.GONE);
        anTv.setText("1".equals(type) ? "问题描述" : "资讯描述");
        contentEt.setHint("2".equals(type) ? "电脑上访问https://www.forum.example可获得更好的体验" : "填写正文(限500字)");
        cateEntities = new ArrayList<>();
        cateAdapter = new CateAdapter(cateEntities);
        recyclerView.setAdapter(cateAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only taps on the child view with id title count. Both branches flip the tapped
                // entry's selection, so several categories can be picked for either type.
                // setNewData redraws the grid from the same list.
                if (view.getId() == R.id.title) {
                    if ("2".equals(type)) {
                        cateEntities.get(position).setSelect(!cateEntities.get(position).isSelect());
                        cateAdapter.setNewData(cateEntities);
                    } else {
                        cateEntities.get(position).setSelect(!cateEntities.get(position).isSelect() ? true : false);
                        cateAdapter.setNewData(cateEntities);
                    }
                }
            }
        });
        initImageRecyclerView();
        // The category request uses what 0 and no parameters; onSucceed fills cateEntities from
        // the reply.
        new Requester().requesterServer(Urls.CATES, this, 0, null);
        // Applies the default original state: original highlighted and the source field hidden.
        loadOriginTv();
    }

    /**
     * Highlights whichever of the two buttons matches isOrigin and greys the other. The source
     * text field is visible only for a repost.
     */
    void loadOriginTv() {
        originalTv.setBackgroundResource(isOrigin ? R.drawable.hangye_yuanjiaojuxing : R.drawable.yuanjiaojuxin_huise);
        transportTv.setBackgroundResource(isOrigin ? R.drawable.yuanjiaojuxin_huise : R.drawable.hangye_yuanjiaojuxing);
        srcEd.setVisibility(isOrigin ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the launch intent. type picks question or article mode; money is only shown, as text,
     * in the cost line.
     */
    public static Intent newIntent(Context context, String type, String money) {
        Intent intent =
                new Intent(context, AnswerPublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("money", money);
        return intent;
    }

    /**
     * Starts the photo grid, four per row, with only the add tile.
     */
    void initImageRecyclerView() {
        imageItems = new ArrayList<>();
        photoLists = new ArrayList<>();
        imageItems.add(new ImageItem(ImageItem.ADD));
        albumAdapter = new AlbumAdapter(imageItems);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.setAdapter(albumAdapter);
        imageRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the last cell, the add tile, opens the picker. The limit is 10 -
                // imageItems.size(), which caps the grid at nine photos: with none chosen the size
                // is 1 and up to 9 may be picked; with 3 chosen the size is 4 and up to 6 more may
                // be picked.
                if (i == imageItems.size() - 1) {
                    Album.startAlbum(AnswerPublishActivity.this, ACTIVITY_REQUEST_SELECT_PHOTO,
                            10 - imageItems.size(),
                            ContextCompat.getColor(AnswerPublishActivity.this, R.color.colorAccent),
                            ContextCompat.getColor(AnswerPublishActivity.this, R.color.colorAccent));
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.deleteIv: {
                        // position can index photoLists directly because the normal tiles come
                        // first, in the same order. The whole tile list is then rebuilt from
                        // photoLists, which puts the add tile back at the end.
                        photoLists.remove(position);
                        imageItems.clear();
                        for (int i = 0; i < photoLists.size(); i++) {
                            ImageItem imageItem = new ImageItem(ImageItem.NORMAL);
                            imageItem.setUrl(photoLists.get(i));
                            imageItems.add(imageItem);
                        }
                        imageItems.add(new ImageItem(ImageItem.ADD));
                        albumAdapter.setNewData(imageItems);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 绑定Menu
        getMenuInflater().inflate(R.menu.menu_priview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The preview item runs the checks in preview mode. Any other item goes to the base class,
        // and its result is returned.
        boolean consume = true;
        switch (item.getItemId()) {
            case R.id.priView: {
                // A preview runs the same title, description and category checks as a submit, but
                // not the source check.
                verifyForm(true);
                break;
            }
            default:
                consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO && resultCode == RESULT_OK) {
            // A successful picker result is passed, with both lists and the adapter, to
            // CameraPicUtils.multiPic, which takes care of adding the new photos.
            CameraPicUtils.multiPic(photoLists, imageItems, data, albumAdapter, mContext);
        }
    }


    /**
     * Checks run in this order and stop at the first failure with a toast: empty title, empty
     * description, then no category selected. Only the exact empty string is rejected, so text
     * made only of spaces passes.
     */
    void verifyForm(boolean isPreview) {
        if (titleEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写标题");
        } else if (contentEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写描述");
        } else if (!isHasCate()) {
            ToastUtils.show(mContext, "至少选择一个行业");
        } else {
            if (isPreview) {
                // The preview is built from local data only (title, description and local photo
                // paths) and opens AnswerListActivity with the true flag; nothing is sent to the
                // server.
                AnswerEntity answerEntity = new AnswerEntity();
                answerEntity.setTitle(titleEt.getText().toString());
                answerEntity.setLocalImageList(photoLists);
                answerEntity.setDescribe(contentEt.getText().toString());
                startActivity(AnswerListActivity.newIntent(mContext, answerEntity, true));
            } else {
                // a reposted article needs its source
                if (!isOrigin && "".equals(srcEd.getText().toString())) {
                    ToastUtils.show(mContext, "请填写文章来源");
                    return;
                }
                // The dialog is closed in onSucceed for the PUBLISH_ANSWER response, or in
                // onFailed.
                showLoadDialog("正在发布中...");
                Requester requester = new Requester();
                // Questions go to Urls.PUBLISH_ANSWER with addAnswer parameters. Other types go to
                // PUBLISH_INFORMATION with addConsult, which also gets 1 for original or 2 for
                // repost plus the source text. In both cases the photo paths go through
                // getFileList.
                requester.requesterServer("1".equals(type) ? Urls.PUBLISH_ANSWER : Urls.PUBLISH_INFORMATION,
                        this, PUBLISH_ANSWER, "1".equals(type) ?
                                requester.addAnswer(HornUtil.getUserId(mContext), titleEt.getText().toString(), getCategoryString(), contentEt.getText().toString()) :
                                requester.addConsult(HornUtil.getUserId(mContext), titleEt.getText().toString(), getCategoryString(), contentEt.getText().toString(), isOrigin ? 1 : 2, srcEd.getText().toString())
                        , requester.getFileList(photoLists));
            }
        }
    }

    /**
     * Joins the ids of the selected categories with commas, in list order. With ids "3" and "7"
     * selected the result is "3,7"; with none it is the empty string, which verifyForm rules out
     * before publishing.
     */
    String getCategoryString() {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < cateEntities.size(); i++) {
            if (cateEntities.get(i).isSelect())
                ids.add(cateEntities.get(i).getId());
        }

        // The comma is left off after the last id, so there is no trailing separator.
        for (int i = 0; i < ids.size(); i++)
            stringBuilder.append(ids.get(i)).append(i == ids.size() - 1 ? "" : ",");
        return stringBuilder.toString();
    }

    @OnClick({R.id.cleanTv, R.id.submitButton,R.id.originalTv, R.id.transportTv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears only the description; the title and photos stay.
            case R.id.cleanTv: {
                contentEt.setText("");
                break;
            }
            case R.id.submitButton: {
                verifyForm(false);
                break;
            }
            case R.id.originalTv: {
                isOrigin=true;
                loadOriginTv();
                break;
            }
            case R.id.transportTv: {
                isOrigin=false;
                loadOriginTv();
                break;
            }
        }
    }

    /**
     * True when at least one category is selected; the loop scans every entry without stopping
     * early. Before the categories arrive the list is empty, so this returns false and both
     * preview and submit are blocked.
     */
    boolean isHasCate() {
        boolean isHasCate = false;
        for (int i = 0; i < cateEntities.size(); i++) {
            if (cateEntities.get(i).isSelect())
                isHasCate = true;
        }
        return isHasCate;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 0) {
            BaseEntity<CateEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), CateEntity.class);
            // The categories are replaced only when status is above 0. Otherwise the list stays as
            // it was, which is empty at startup.
            if (baseEntity.getStatus() > 0) {
                cateEntities.clear();
                cateEntities.addAll(baseEntity.getData());
                cateAdapter.setNewData(cateEntities);
            }
        } else if (what == PUBLISH_ANSWER) {
            // The loading dialog closes before the reply is parsed, so it is gone whatever the
            // outcome.
            closeDialog();
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            if (baseEntity.getStatus() > 0) {
                // For type "2" a success dialog is shown, and either button dismisses it and
                // finishes the screen; the negative button opens InstructionsActivity first. Other
                // types show a toast and finish at once.
                if ("2".equals(type)) {
                    new MaterialDialog.Builder(this)
                            .title("资讯发布成功\n通过官方审核即可上线")
                            .positiveText("确定")
                            .negativeText("稿酬说明")
                            //设置确定按钮点击监听
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    startActivity(new Intent(mContext, InstructionsActivity.class));
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                } else {
                    ToastUtils.show(mContext, "发布成功");
                    finish();
                }
            } else
                ToastUtils.show(mContext, baseEntity.getInfo());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Runs for either request code, so a failed category load also calls closeDialog and shows
        // the same failure toast.
        closeDialog();
        ToastUtils.show(mContext, "网络请求失败");
    }
}
