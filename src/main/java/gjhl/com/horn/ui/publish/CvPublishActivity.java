/*
 * Collects a job-seeker's CV on top of PublishFormActivity's industry grid, its picker helpers and
 * its handling of the upload answer. Typed fields are read straight from their EditTexts. Salary,
 * work years, education, work space and self-evaluation are filled by child screens whose results
 * come back through onActivityResult by request code, and black text marks them as filled. Taps
 * reach onClick, which calls verifyForm(false) for submit, while the inherited menu item calls
 * verifyForm(true). verifyForm stops at the first gap, then either opens a preview or sends a
 * request whose answer returns to the base class's onSucceed.
 */
package gjhl.com.horn.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.album.Album;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.AcceptOfferEntity;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.AddTextActivity;
import gjhl.com.horn.ui.common.ChooseListActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.location.ChooseAddressActivity;
import gjhl.com.horn.util.CameraPicUtils;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * CV form, the job-seeker's side of RecruitPublishActivity, with one photo of the applicant: the menu
 * item previews the CV through CvDetailActivity, and the submit button sends it to Publish/addJob.
 */
public class CvPublishActivity extends PublishFormActivity {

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

    /**
     * Option lists handed to ChooseListActivity, filled once in onCreate; the picked string comes
     * back as text and is sent unchanged.
     */
    ArrayList<String> salaryList;
    ArrayList<String> workYearList;
    ArrayList<String> educationList;

    /**
     * Request codes for onActivityResult; PUBLISH_JOB is a network `what`, the categories use 0.
     */
    private final int EVALUATE_CODE = 101;
    private final int SALARY_CODE = 102;
    private final int WORK_SPACE_CODE = 103;
    private final int EDUCATION_CODE = 104;
    private final int WORK_YEAR_CODE = 105;
    /**
     * PUBLISH_JOB goes to the server as the request's `what`; because it is not 0, the base
     * onSucceed reads its answer as the publish result and not as the category list.
     */
    private final int PUBLISH_JOB = 106;
    private final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;

    /**
     * The applicant's photo, compressed as the other forms' photos are; null until one is picked.
     */
    String photoPath;

    /**
     * The money extra is only shown in moneyTv as the cost and is never sent; if it is missing,
     * getStringExtra returns null and the sentence shows "null".
     */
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
        // Binding has to come before anything below touches moneyTv, the radio buttons or
        // recyclerView, which are null until then.
        ButterKnife.bind(this);
        toolbar_title.setText("发布简历");
        moneyTv.setText("发布一篇简历,将花费" + getIntent().getStringExtra("money") + "同行币");

        salaryList = new ArrayList<>();
        workYearList = new ArrayList<>();
        educationList = new ArrayList<>();
        // The same choices as RecruitPublishActivity offers; the chosen text is what gets sent.
        Collections.addAll(salaryList, RecruitPublishActivity.salaryStrings);
        Collections.addAll(workYearList, RecruitPublishActivity.workYearStrings);
        Collections.addAll(educationList, RecruitPublishActivity.educationStrings);

        // Each pair of buttons is kept exclusive by hand, as in RecruitPublishActivity.
        manCb.setChecked(true);
        womanCb.setChecked(false);
        allJobCb.setChecked(true);
        partJobCb.setChecked(false);

        // Needs the bound recyclerView; it also starts the category request, whose answer comes
        // back under `what` 0.
        initCategories(recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo result is checked before the data-null guard below. Only an OK result with at
        // least one path replaces photoPath, so a cancelled pick keeps the earlier photo.
        if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO) {
            List<String> photos = Album.parseResult(data);
            if (resultCode == RESULT_OK && !photos.isEmpty()) {
                // The compressed path, not the picked one, becomes photoPath, so preview and
                // upload use the same file; 1024 * 1024 is 1,048,576, the limit given to the
                // helper.
                photoPath = CameraPicUtils.compressJudgeImageSize(mContext, photos.get(0), 1024 * 1024);
                FrescoUtil.loadFile(photoIv, photoPath);
            }
        } else if (data != null) {
            // The work-space picker returns ids and a name rather than one "result" string, so it
            // has its own path that keeps the ids for the upload.
            if (requestCode == WORK_SPACE_CODE) {
                setWorkSpace(workSpaceTv, data);
            } else {
                String result = data.getStringExtra("result");
                // A missing or empty result leaves the field grey, so verifyForm still reports it
                // as unset.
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
     * All taps go through one handler. Each radio pair is set on both buttons at every tap, so
     * exactly one of each pair is checked at any time.
     */
    @OnClick({R.id.submitButton, R.id.photoIv, R.id.manCb, R.id.womanCb, R.id.allJobCb, R.id.partJobCb, R.id.salaryTv,
            R.id.workSpaceTv, R.id.workYearTv, R.id.educationalTv, R.id.evaluateTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                verifyForm(false);
                break;
            case R.id.photoIv:
                // A count of 1 lets one photo be picked; picking again replaces the old photo in
                // onActivityResult.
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
                // The current self-evaluation, as HornUtil.getInputText reads it, is passed in so
                // the editor opens with what was already written.
                startActivityForResult(AddTextActivity.newIntent(mContext, "自我评价",
                        HornUtil.getInputText(evaluateTv, mContext)), EVALUATE_CODE);
                break;
        }
    }

    @Override
    void verifyForm(boolean isPreview) {
        // Picker fields keep this grey until setBlackTextColor runs, so matching it means "not
        // chosen yet".
        int grey = getResources().getColor(R.color.grey);
        // Checks run in screen order and stop at the first failure, so only one toast shows; with
        // both name and phone empty, only "请填写姓名" appears.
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
            // manCb gives "1", else "2"; allJobCb gives "1", else "0". Since each pair is
            // exclusive, the else branch means the other button is checked.
            String sex = manCb.isChecked() ? "1" : "2";
            String type = allJobCb.isChecked() ? "1" : "0";
            if (isPreview) {
                // The preview carries the shown texts and the local photo path, not the area ids
                // or the categories, and sends nothing.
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
                // This dialog is closed by the base class's onSucceed or onFailed, whichever
                // answers the request.
                showLoadDialog("正在发布中...");
                Requester requester = new Requester();
                // The area ids come from setWorkSpace. When no photo was picked, photoPath is null
                // and no file goes with the form.
                requester.requesterServer(Urls.PUBLISH_JOB, this, PUBLISH_JOB,
                        requester.addJob(HornUtil.getUserId(mContext), nameEt.getText().toString(), sex,
                                birthEt.getText().toString(), salaryTv.getText().toString(), provinceId, cityId,
                                districtId, positionEt.getText().toString(), workYearTv.getText().toString(),
                                phoneEt.getText().toString(), educationalTv.getText().toString(),
                                evaluateTv.getText().toString(), type, getCategoryString()),
                        photoPath == null ? null : requester.getFileSingle(photoPath));
            }
        }
    }
}
