/*
 * A form for buy or supply posts, built on PublishFormActivity's industry grid, work-space picker
 * and handling of the upload answer. The type extra sets the title, the cost text and the type
 * that is sent. Photos live in two matching lists: imageItems drives the grid and ends with an add
 * tile, and photoLists holds the paths to upload. The album result and the delete tap must both
 * keep these lists in step. verifyForm checks the fields in order, then opens
 * TransferDetailActivity as a preview or sends the post and its photos.
 */
package gjhl.com.horn.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.album.Album;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.AlbumAdapter;
import gjhl.com.horn.bean.ImageItem;
import gjhl.com.horn.bean.home.BuySupplyEntity;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.home.TransferDetailActivity;
import gjhl.com.horn.ui.location.ChooseAddressActivity;
import gjhl.com.horn.util.CameraPicUtils;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * Buy (type 5) or supply (type 6) post form, the form of what Publish/addTrade takes, with up to 9
 * photos: the menu item previews the post through TransferDetailActivity, the submit button sends it.
 */
public class TransferPublishActivity extends PublishFormActivity {

    @BindView(R.id.titleEt)
    EditText titleEt;
    @BindView(R.id.workSpaceTv)
    TextView workSpaceTv;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.linkManEt)
    EditText linkManEt;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imageRecyclerView)
    RecyclerView imageRecyclerView;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.submitButton)
    Button submitButton;

    /**
     * As in AnswerPublishActivity: photos followed by one ImageItem.ADD tile, photoLists the
     * paths to upload at the same indexes.
     */
    List<ImageItem> imageItems;
    List<String> photoLists;
    /**
     * Shows imageItems; both the add and delete paths refresh the grid through it.
     */
    AlbumAdapter albumAdapter;

    /**
     * Request codes for onActivityResult; PUBLISH_TRADE is a network `what`, the categories use 0.
     */
    private final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    private final int WORK_SPACE_CODE = 101;
    /**
     * Sent as the request's `what`; being non-zero, its answer is handled as the publish result by
     * the base onSucceed.
     */
    private final int PUBLISH_TRADE = 102;

    int type; // 5：求购  6：供应

    /**
     * The type passed here becomes the "type" field of the upload; money is only displayed.
     */
    public static Intent newIntent(Context context, int type, String money) {
        Intent intent = new Intent(context, TransferPublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("money", money);
        return intent;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_transfer_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extra means 5. Any value other than 5 gets the supply title but is sent as it
        // is; for example, 7 shows "发布供应" and sends "7".
        type = getIntent().getIntExtra("type", 5);
        toolbar_title.setText(type == 5 ? "发布求购" : "发布供应");
        moneyTv.setText("发布一篇" + (type == 5 ? "求购" : "供应") + ",将花费" + getIntent().getStringExtra("money") + "同行币");

        // Both grids need the bound views; the image grid is set up first so its lists exist
        // before any album result can arrive.
        initImageRecyclerView();
        initCategories(recyclerView);
    }

    void initImageRecyclerView() {
        imageItems = new ArrayList<>();
        photoLists = new ArrayList<>();
        // The list starts with only the add tile, so a size of 1 means no photos yet.
        imageItems.add(new ImageItem(ImageItem.ADD));
        albumAdapter = new AlbumAdapter(imageItems);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.setAdapter(albumAdapter);
        imageRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The add tile is last; 10 minus the list size (tile included) keeps the total at 9.
                if (i == imageItems.size() - 1) {
                    // Example: with 3 photos, imageItems holds 4 entries and the album allows 10 -
                    // 4 = 6 more.
                    Album.startAlbum(TransferPublishActivity.this, ACTIVITY_REQUEST_SELECT_PHOTO,
                            10 - imageItems.size(),
                            ContextCompat.getColor(TransferPublishActivity.this, R.color.colorAccent),
                            ContextCompat.getColor(TransferPublishActivity.this, R.color.colorAccent));
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // photoLists and the photo tiles share indexes because the photos come first, so
                // the tapped position also indexes photoLists.
                if (view.getId() == R.id.deleteIv) {
                    // Rebuilds imageItems from photoLists so both stay aligned, the tile last.
                    photoLists.remove(position);
                    imageItems.clear();
                    for (int i = 0; i < photoLists.size(); i++) {
                        ImageItem imageItem = new ImageItem(ImageItem.NORMAL);
                        imageItem.setUrl(photoLists.get(i));
                        imageItems.add(imageItem);
                    }
                    imageItems.add(new ImageItem(ImageItem.ADD));
                    // The same list instance is handed back, since the adapter and the click
                    // handler both keep it.
                    albumAdapter.setNewData(imageItems);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // multiPic is given both lists and the adapter together; the delete handler relies on them
        // staying aligned, with the add tile last.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO && resultCode == RESULT_OK) {
            CameraPicUtils.multiPic(photoLists, imageItems, data, albumAdapter, mContext);
        } else if (requestCode == WORK_SPACE_CODE && data != null) {
            setWorkSpace(workSpaceTv, data);
        }
    }

    /**
     * Only these two views are wired; the photo grid and the industry grid handle their own taps.
     */
    @OnClick({R.id.submitButton, R.id.workSpaceTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                verifyForm(false);
                break;
            case R.id.workSpaceTv:
                startActivityForResult(new Intent(mContext, ChooseAddressActivity.class), WORK_SPACE_CODE);
                break;
        }
    }

    @Override
    void verifyForm(boolean isPreview) {
        // Checks stop at the first empty field, so one toast appears at a time; photos are
        // optional.
        if (titleEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写标题");
        } else if (workSpaceTv.getCurrentTextColor() == getResources().getColor(R.color.grey)) {
            ToastUtils.show(mContext, "请选择所在地区");
        } else if (contentEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写描述");
        } else if (linkManEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写联系人");
        } else if (phoneEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写联系电话");
        } else if (TextUtils.isEmpty(getCategoryString())) {
            ToastUtils.show(mContext, "请选择行业");
        } else {
            if (isPreview) {
                // The preview gets the displayed area name and the local photo paths instead of
                // the ids, and createtime is empty. type goes to newIntent separately, and nothing
                // is sent.
                BuySupplyEntity buySupplyEntity = new BuySupplyEntity();
                buySupplyEntity.setTitle(titleEt.getText().toString());
                buySupplyEntity.setAddress(workSpaceTv.getText().toString());
                buySupplyEntity.setDescribe(contentEt.getText().toString());
                buySupplyEntity.setLocalImageList(photoLists);
                buySupplyEntity.setLinkman(linkManEt.getText().toString());
                buySupplyEntity.setLinkphone(phoneEt.getText().toString());
                buySupplyEntity.setCreatetime("");
                startActivity(TransferDetailActivity.newIntent(mContext, buySupplyEntity, true, type));
            } else {
                showLoadDialog("正在发布中...");
                Requester requester = new Requester();
                // type is sent as its decimal string, the industries as the comma-joined ids, and
                // every path in photoLists as a file.
                requester.requesterServer(Urls.PUBLISH_TRADE, this, PUBLISH_TRADE,
                        requester.addTrade(HornUtil.getUserId(mContext), titleEt.getText().toString(), provinceId,
                                cityId, districtId, getCategoryString(), contentEt.getText().toString(),
                                linkManEt.getText().toString(), phoneEt.getText().toString(), String.valueOf(type)),
                        requester.getFileList(photoLists));
            }
        }
    }
}
