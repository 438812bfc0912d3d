package gjhl.com.horn.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.boot.CateAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.bean.home.AcceptOfferEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.AddTextActivity;
import gjhl.com.horn.ui.common.ChooseListActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.location.ChooseAddressActivity;
import gjhl.com.horn.util.CameraPicUtils;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * CV form, the job-seeker's side of RecruitPublishActivity, with one photo of the applicant: the menu
 * item previews the CV through CvDetailActivity, and the submit button sends it to Publish/addJob.
 */
public class CvPublishActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.photoIv)
    SimpleDraweeView photoIv;
    @BindView(R.id.nameEt)
    EditText nameEt;
    @BindView(R.id.manCb)
    AppCompatRadioButton manCb;
    @BindView(R.id.womanCb)
    AppCompatRadioButton womanCb;
    @BindView(R.id.birthEt)
    EditText birthEt;
    @BindView(R.id.positionEt)
    EditText positionEt;
    @BindView(R.id.salaryTv)
    TextView salaryTv;
    @BindView(R.id.workSpaceTv)
    TextView workSpaceTv;
    @BindView(R.id.workYearTv)
    TextView workYearTv;
    @BindView(R.id.educationalTv)
    TextView educationalTv;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.evaluateTv)
    TextView evaluateTv;
    @BindView(R.id.allJobCb)
    AppCompatRadioButton allJobCb;
    @BindView(R.id.partJobCb)
    AppCompatRadioButton partJobCb;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.submitButton)
    Button submitButton;

    ArrayList<String> salaryList;
    ArrayList<String> workYearList;
    ArrayList<String> educationList;

    List<CateEntity> cateEntities;
    CateAdapter cateAdapter;

    /**
     * The same choices as RecruitPublishActivity offers; the chosen text is what gets sent.
     */
    String[] salaryStrings = {"面议", "计件", "1000元以下", "1000-2000元", "2000-3000元", "3000-5000元",
            "5000-8000元", "8000-12000元", "12000-20000元", "20000元以上"};
    String[] workYearStrings = {"不限", "1年以下", "1-2年", "3-5年", "6-7年", "8-10年", "10年以上"};
    String[] educationStrings = {"不限", "高中以下", "高中", "中专/技校", "大专", "本科", "硕士", "博士"};

    /**
     * Request codes for onActivityResult; PUBLISH_JOB is a network `what`, the categories use 0.
     */
    private final int EVALUATE_CODE = 101;
    private final int SALARY_CODE = 102;
    private final int WORK_SPACE_CODE = 103;
    private final int EDUCATION_CODE = 104;
    private final int WORK_YEAR_CODE = 105;
    private final int PUBLISH_JOB = 106;
    private final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;

    /**
     * The applicant's photo, compressed as the other forms' photos are; null until one is picked.
     */
    String photoPath;

    /**
     * Set from the work-space picker result, null until then.
     */
    String provinceId;
    String cityId;
    String districtId;

    public static Intent newIntent(Context context, String money) {
        Intent intent = new Intent(context, CvPublishActivity.class);
        intent.putExtra("money", money);
        return intent;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_cv_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("发布简历");
        moneyTv.setText("发布一篇简历,将花费" + getIntent().getStringExtra("money") + "同行币");

        salaryList = new ArrayList<>();
        workYearList = new ArrayList<>();
        educationList = new ArrayList<>();
        Collections.addAll(salaryList, salaryStrings);
        Collections.addAll(workYearList, workYearStrings);
        Collections.addAll(educationList, educationStrings);

        // Each pair of buttons is kept exclusive by hand, as in RecruitPublishActivity.
        manCb.setChecked(true);
        womanCb.setChecked(false);
        allJobCb.setChecked(true);
        partJobCb.setChecked(false);

        cateEntities = new ArrayList<>();
        cateAdapter = new CateAdapter(cateEntities);
        recyclerView.setAdapter(cateAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A tap on a category selects that one only.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.title) {
                    for (int j = 0; j < cateEntities.size(); j++) {
                        cateEntities.get(j).setSelect(i == j);
                    }
                    cateAdapter.setNewData(cateEntities);
                }
            }
        });

        new Requester().requesterServer("Index/cates", this, 0, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_priview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.priView:
                verifyForm(true);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO) {
            List<String> photos = Album.parseResult(data);
            if (resultCode == RESULT_OK && !photos.isEmpty()) {
                photoPath = CameraPicUtils.compressJudgeImageSize(mContext, photos.get(0), 1024 * 1024);
                FrescoUtil.loadFile(photoIv, photoPath);
            }
        } else if (data != null) {
            if (requestCode == WORK_SPACE_CODE) {
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                districtId = data.getStringExtra("districtId");
                setBlackTextColor(workSpaceTv, data.getStringExtra("addressName"));
            } else {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    switch (requestCode) {
                        case EVALUATE_CODE:
                            setBlackTextColor(evaluateTv, result);
                            break;
                        case SALARY_CODE:
                            setBlackTextColor(salaryTv, result);
                            break;
                        case EDUCATION_CODE:
                            setBlackTextColor(educationalTv, result);
                            break;
                        case WORK_YEAR_CODE:
                            setBlackTextColor(workYearTv, result);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Black text marks a picker field as filled; verifyForm takes grey text as unset.
     */
    void setBlackTextColor(TextView tv, String message) {
        tv.setText(message);
        tv.setTextColor(getResources().getColor(R.color.black));
    }

    @OnClick({R.id.submitButton, R.id.photoIv, R.id.manCb, R.id.womanCb, R.id.allJobCb, R.id.partJobCb, R.id.salaryTv,
            R.id.workSpaceTv, R.id.workYearTv, R.id.educationalTv, R.id.evaluateTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                verifyForm(false);
                break;
            case R.id.photoIv:
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO, 1, ContextCompat.getColor(this,
                        R.color.colorAccent), ContextCompat.getColor(this, R.color.colorAccent));
                break;
            case R.id.manCb:
                manCb.setChecked(true);
                womanCb.setChecked(false);
                break;
            case R.id.womanCb:
                manCb.setChecked(false);
                womanCb.setChecked(true);
                break;
            case R.id.allJobCb:
                allJobCb.setChecked(true);
                partJobCb.setChecked(false);
                break;
            case R.id.partJobCb:
                allJobCb.setChecked(false);
                partJobCb.setChecked(true);
                break;
            case R.id.salaryTv:
                startActivityForResult(ChooseListActivity.newIntent(mContext, "期望薪资", salaryList), SALARY_CODE);
                break;
            case R.id.workSpaceTv:
                startActivityForResult(new Intent(mContext, ChooseAddressActivity.class), WORK_SPACE_CODE);
                break;
            case R.id.workYearTv:
                startActivityForResult(ChooseListActivity.newIntent(mContext, "工作年限", workYearList), WORK_YEAR_CODE);
                break;
            case R.id.educationalTv:
                startActivityForResult(ChooseListActivity.newIntent(mContext, "学历", educationList), EDUCATION_CODE);
                break;
            case R.id.evaluateTv:
                startActivityForResult(AddTextActivity.newIntent(mContext, "自我评价",
                        HornUtil.getInputText(evaluateTv, mContext)), EVALUATE_CODE);
                break;
        }
    }

    /**
     * Reports the first field left empty, else previews the CV or sends it.
     */
    private void verifyForm(boolean isPreview) {
        int grey = getResources().getColor(R.color.grey);
        if (nameEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写姓名");
        } else if (birthEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写年龄");
        } else if (positionEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写应聘职位");
        } else if (salaryTv.getCurrentTextColor() == grey) {
            ToastUtils.show(mContext, "请选择期望薪资");
        } else if (workSpaceTv.getCurrentTextColor() == grey) {
            ToastUtils.show(mContext, "请选择求职区域");
        } else if (workYearTv.getCurrentTextColor() == grey) {
            ToastUtils.show(mContext, "请选择工作年限");
        } else if (educationalTv.getCurrentTextColor() == grey) {
            ToastUtils.show(mContext, "请选择学历");
        } else if (phoneEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写联系电话");
        } else if (evaluateTv.getCurrentTextColor() == grey) {
            ToastUtils.show(mContext, "请填写自我评价");
        } else if (TextUtils.isEmpty(getCategoryString())) {
            ToastUtils.show(mContext, "请选择行业");
        } else {
            String sex = manCb.isChecked() ? "1" : "2";
            String type = allJobCb.isChecked() ? "1" : "0";
            if (isPreview) {
                AcceptOfferEntity acceptOfferEntity = new AcceptOfferEntity();
                acceptOfferEntity.setName(nameEt.getText().toString());
                acceptOfferEntity.setSex(sex);
                acceptOfferEntity.setBirth(birthEt.getText().toString());
                acceptOfferEntity.setPosition(positionEt.getText().toString());
                acceptOfferEntity.setSalary(salaryTv.getText().toString());
                acceptOfferEntity.setAddress(workSpaceTv.getText().toString());
                acceptOfferEntity.setYears(workYearTv.getText().toString());
                acceptOfferEntity.setEducation(educationalTv.getText().toString());
                acceptOfferEntity.setPhone(phoneEt.getText().toString());
                acceptOfferEntity.setEvaluate(evaluateTv.getText().toString());
                acceptOfferEntity.setType(type);
                acceptOfferEntity.setLocalPath(photoPath);
                startActivity(CvDetailActivity.newIntent(mContext, acceptOfferEntity, true));
            } else {
                showLoadDialog("正在发布中...");
                Requester requester = new Requester();
                requester.requesterServer("Publish/addJob", this, PUBLISH_JOB,
                        requester.addJob(HornUtil.getUserId(mContext), nameEt.getText().toString(), sex,
                                birthEt.getText().toString(), salaryTv.getText().toString(), provinceId, cityId,
                                districtId, positionEt.getText().toString(), workYearTv.getText().toString(),
                                phoneEt.getText().toString(), educationalTv.getText().toString(),
                                evaluateTv.getText().toString(), type, getCategoryString()),
                        photoPath == null ? null : requester.getFileSingle(photoPath));
            }
        }
    }

    /**
     * The ids of the selected categories joined with commas, "" when none is selected.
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
                cateEntities.clear();
                cateEntities.addAll(baseEntity.getData());
                cateAdapter.setNewData(cateEntities);
            }
        } else if (what == PUBLISH_JOB) {
            closeDialog();
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            if (baseEntity.getStatus() > 0) {
                ToastUtils.show(mContext, "发布成功");
                finish();
            } else {
                ToastUtils.show(mContext, baseEntity.getInfo());
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        closeDialog();
    }
}
