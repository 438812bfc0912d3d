/*
 * Lets a user file a company verification request made of five text fields and one or more photos,
 * or shows a request that is already under review. onCreate binds the views, asks the server for
 * the user's current record with code COMPANY_AUTH and builds the photo grid. onSucceed then
 * either leaves the form editable, or fills it, locks every input and swaps the grid to the
 * server's images. While the form is editable, photos come from the Album picker through
 * onActivityResult and can be deleted from the grid. onClick validates the form and uploads
 * everything with code COMPANY_AUTH_APPLY; photoLists and imageItems are shared by the grid
 * listener, the picker result and the submit step.
 */
package gjhl.com.horn.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.AlbumAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.ImageItem;
import gjhl.com.horn.bean.me.CompanyAuthEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.CameraPicUtils;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

public class CompanyAuthApplyActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.imageRecyclerView)
    RecyclerView imageRecyclerView;
    @BindView(R.id.companyNameTv)
    EditText       companyNameTv;
    @BindView(R.id.addressTv)
    EditText       addressTv;
    @BindView(R.id.nameTv)
    EditText       nameTv;
    @BindView(R.id.idTv)
    EditText       idTv;
    @BindView(R.id.yingyeTv)
    EditText       yingyeTv;

    /**
     * Request codes passed to requesterServer. onSucceed and onFailed compare the returned what
     * against them to tell the status lookup (101) from the submission (102, below).
     */
    private final int COMPANY_AUTH = 101;
    AlbumAdapter        albumAdapter;
    List<ImageItem>     imageItems;
    List<String>        photoLists;
    /**
     * Request code for the Album picker; onActivityResult acts only on results that carry it.
     */
    private final int   ACTIVITY_REQUEST_SELECT_PHOTO     = 100;
    private final int COMPANY_AUTH_APPLY = 102;


    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_company_auth_apply;
    }

    /**
     * Set once the server reports a request under review. From then on grid taps are ignored,
     * because the last online image would sit where the ADD tile was and would otherwise open the
     * picker.
     */
    boolean isShowOnlineImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("企业认证申请");
        Requester requester = new Requester();
        // Sends the status lookup with the user id and 2; the reply is handled under COMPANY_AUTH
        // in onSucceed.
        requester.requesterServer(Urls.COMPANY_AUTH, this, COMPANY_AUTH, requester.authInfo
                (HornUtil.getUserId(mContext), 2));
        initImageRecyclerView();
    }

    void initImageRecyclerView() {
        // While editing, imageItems holds one tile per entry of photoLists, in the same order,
        // followed by one ADD tile. So its size is photoLists.size() + 1.
        imageItems = new ArrayList<>();
        photoLists = new ArrayList<>();
        imageItems.add(new ImageItem(ImageItem.ADD));
        albumAdapter = new AlbumAdapter(imageItems);
        // Four tiles per row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.setAdapter(albumAdapter);
        imageRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (isShowOnlineImage) {
                    return;
                }
                // Only the last tile, the ADD tile, opens the picker; taps on photo tiles do
                // nothing. The limit 10 - imageItems.size() caps the total at nine photos: with no
                // photos the size is 1 and nine may be picked, and with three photos the size is 4
                // and six more may be picked.
                if (i == imageItems.size() - 1) {
                    Album.startAlbum(CompanyAuthApplyActivity.this,
                            ACTIVITY_REQUEST_SELECT_PHOTO, 10 - imageItems.size(), ContextCompat
                                    .getColor(CompanyAuthApplyActivity.this, R.color
                                            .colorAccent), ContextCompat.getColor
                                    (CompanyAuthApplyActivity.this, R.color.colorAccent));
                    return;
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.deleteIv:
                        // position can index photoLists directly because every photo tile comes
                        // before the ADD tile, in the same order. The tiles are then rebuilt from
                        // the shortened list, so both lists stay aligned and the ADD tile stays
                        // last.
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
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes. A picked set is handed to
        // CameraPicUtils.multiPic together with both lists and the adapter.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO && resultCode == RESULT_OK) {
            CameraPicUtils.multiPic(photoLists, imageItems, data, albumAdapter, mContext);
        }
    }


    @Override
    public void onSucceed(int what, Response<String> response) {
        // Closes the loading dialog first, whichever request this reply belongs to.
        closeDialog();
        if (what == COMPANY_AUTH) {
            BaseSingleEntity<CompanyAuthEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList
                    (response
                            .get(), CompanyAuthEntity.class);
            // Only a positive status with a non-null record whose type is 2 switches to the review
            // view; any other reply leaves the empty form editable.
            if (baseSingleEntity.getStatus() > 0 && baseSingleEntity.getData() != null &&
                    baseSingleEntity.getData().getType() == 2) {
                isShowOnlineImage = true;
                submitButton.setText("审核中");
                submitButton.setEnabled(false);
                companyNameTv.setEnabled(false);
                addressTv.setEnabled(false);
                nameTv.setEnabled(false);
                idTv.setEnabled(false);
                yingyeTv.setEnabled(false);
                companyNameTv.setText(baseSingleEntity.getData().getCompany());
                addressTv.setText(baseSingleEntity.getData().getAddress());
                nameTv.setText(baseSingleEntity.getData().getCompany_truename());
                idTv.setText(baseSingleEntity.getData().getCompany_card());
                yingyeTv.setText(baseSingleEntity.getData().getLicence());

                // Replaces all tiles, the ADD tile included, with the server's images set through
                // setOnLineUrl, so no tile is left that could start the picker; photoLists is not
                // touched.
                imageItems.clear();
                if (baseSingleEntity.getData().getPics() != null) {
                    for (int i = 0; i < baseSingleEntity.getData().getPics().size(); i++) {
                        ImageItem imageItem = new ImageItem(ImageItem.NORMAL);
                        imageItem.setOnLineUrl(baseSingleEntity.getData().getPics().get(i));
                        imageItems.add(imageItem);
                    }
                    albumAdapter.setNewData(imageItems);
                }

            }
        }
        else if (what == COMPANY_AUTH_APPLY) {
            // A submission shows the server's info text in either case and closes the screen only
            // when the status is positive.
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                finish();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        closeDialog();
        // Only a failed submission shows the network error toast; a failed status lookup just
        // leaves the form editable.
        if (what == COMPANY_AUTH_APPLY) {
            ToastUtils.show(mContext, "网络请求失败");
        }
    }

    @OnClick({R.id.submitButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                // In the editable state imageItems ends with the ADD tile, so a size below 2 means
                // no photo has been chosen.
                if (imageItems.size() < 2) {
                    ToastUtils.show(mContext, "请上传至少一张图片");
                    return;
                }
                // All five fields must be non-empty before anything is sent.
                if (companyNameTv.getText().toString().equals("") || addressTv.getText().toString()
                        .equals
                                ("") || nameTv.getText().toString().equals("") || idTv.getText()
                        .toString().equals("") || yingyeTv.getText().toString().equals("")) {
                    ToastUtils.show(mContext, "请完整填写资料");
                    return;
                }
                // The loading dialog is closed in onSucceed or onFailed.
                showLoadDialog();
                Requester requester = new Requester();
                // Sends the five field values with the user id and 2 as the form, plus the picked
                // photo paths turned into upload files by getFileList; the reply arrives under
                // COMPANY_AUTH_APPLY.
                requester.requesterServer(Urls.COMPANY_AUTH_APPLY, this, COMPANY_AUTH_APPLY, requester
                                .addCompanyAuth(HornUtil.getUserId(mContext), companyNameTv.getText()
                                        .toString(), addressTv.getText().toString(), nameTv.getText
                                        ().toString(), idTv.getText()
                                        .toString(), yingyeTv.getText().toString(), 2),
                        requester.getFileList(photoLists));
                break;
        }
    }
}
