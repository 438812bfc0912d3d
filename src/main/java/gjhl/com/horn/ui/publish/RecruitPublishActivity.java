/*
 * Collects a job posting, checks every required field, then either previews it in
 * RecruitDetailActivity or sends it to the server tagged PUBLISH_EMPLOY. Most pick fields are
 * filled by child activities started for a result, each with its own request code, and
 * onActivityResult writes the returned text back into the matching view. Validation relies on text
 * colour: a pick field still shown in R.color.grey counts as unfilled, so it passes only once its
 * colour has changed. verifyForm overrides the parent's method, while provinceId, cityId,
 * districtId, getCategoryString and the helper setters come from PublishFormActivity.
 */
package gjhl.com.horn.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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


import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.RecruitEntity;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.AddTextActivity;
import gjhl.com.horn.ui.common.ChooseListActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.location.ChooseAddressActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.Collections;

import miaoyongjun.autil.utils.ToastUtils;

public class RecruitPublishActivity extends PublishFormActivity {


    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.workSpaceTv)
    TextView workSpaceTv;
    @BindView(R.id.allJobCb)
    AppCompatRadioButton allJobCb;
    @BindView(R.id.partJobCb)
    AppCompatRadioButton partJobCb;
    @BindView(R.id.jobDescribeTv)
    TextView jobDescribeTv;
    @BindView(R.id.salaryTv)
    TextView salaryTv;
    @BindView(R.id.educationalTv)
    TextView educationalTv;
    @BindView(R.id.companyNameTv)
    EditText companyNameTv;
    @BindView(R.id.jobNameEt)
    EditText jobNameEt;
    @BindView(R.id.numEt)
    EditText numEt;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleEt)
    EditText titleEt;
    @BindView(R.id.linkManEt)
    EditText linkManEt;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.workYearTv)
    TextView workYearTv;
    @BindView(R.id.submitButton)
    Button submitButton;

    /**
     * Choice lists handed to ChooseListActivity. They are filled from the static arrays in
     * onCreate.
     */
    ArrayList<String> salaryList;
    ArrayList<String> workYearList;
    ArrayList<String> educationList;

    /**
     * The chosen label itself is shown and later submitted, not its position in the array.
     */
    static String[] salaryStrings = {"面议", "计件", "1000元以下", "1000-2000元", "2000-3000元", "3000-5000元",
            "5000-8000元", "8000-12000元", "12000-20000元", "20000元以上"};
    static String[] workYearStrings = {"不限", "1年以下", "1-2年", "3-5年", "6-7年", "8-10年", "10年以上"};
    static String[] educationStrings = {"不限", "高中以下", "高中", "中专/技校", "大专", "本科", "硕士", "博士"};


    /**
     * Request codes for the child activities. onActivityResult routes each result by its code, so
     * the codes must stay distinct from one another.
     */
    private final int ADDRESS_CODE = 101;
    private final int JOB_DESCRIBE_CODE = 102;
    private final int SALARY_CODE = 103;
    private final int WORK_SPACE_CODE = 104;
    private final int EDUCATION_CODE = 105;
    private final int WORK_YEAR_CODE = 106;
    /**
     * Used as the network request tag passed to requesterServer, not as an activity request code.
     */
    private final int PUBLISH_EMPLOY = 107;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recruit_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("发布招聘");
        // The money extra comes from newIntent, which PublishFragment fills from the permission
        // reply.
        moneyTv.setText("发布一篇招聘,将花费" + getIntent().getStringExtra("money") + "同行币");

        salaryList = new ArrayList<>();
        workYearList = new ArrayList<>();
        educationList = new ArrayList<>();

        Collections.addAll(salaryList, salaryStrings);
        Collections.addAll(workYearList, workYearStrings);
        Collections.addAll(educationList, educationStrings);

        // Full-time is the default job type.
        allJobCb.setChecked(true);
        partJobCb.setChecked(false);

        // Gives recyclerView to the parent for the industry choice that getCategoryString reports
        // during validation.
        initCategories(recyclerView);

    }

    /**
     * The money is stored as a string extra and is used only for the cost text in onCreate.
     */
    public static Intent newIntent(Context context, String money) {
        Intent intent = new Intent(context, RecruitPublishActivity.class);
        intent.putExtra("money", money);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example when a child activity closes without setting a result, leaves
        // every field unchanged.
        if (data != null) {
            // The work area picker's whole Intent goes to setWorkSpace, without reading the result
            // extra.
            if (requestCode == WORK_SPACE_CODE) {
                setWorkSpace(workSpaceTv, data);
            } else {
                String editTextResult = data.getStringExtra("result");
                // An empty result keeps the previous text and colour, so a field still in grey
                // stays unfilled.
                if (!TextUtils.isEmpty(editTextResult)) {
                    switch (requestCode) {
                        case ADDRESS_CODE:
                            setBlackTextColor(addressTv, editTextResult);
                            break;
                        case JOB_DESCRIBE_CODE:
                            setBlackTextColor(jobDescribeTv, editTextResult);
                            break;
                        case SALARY_CODE:
                            setBlackTextColor(salaryTv, editTextResult);
                            break;
                        case EDUCATION_CODE:
                            setBlackTextColor(educationalTv, editTextResult);
                            break;
                        case WORK_YEAR_CODE:
                            setBlackTextColor(workYearTv, editTextResult);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Only the views listed here reach onClick. The title, job name, count, contact, phone and
     * company fields are typed in directly.
     */
    @OnClick({R.id.submitButton, R.id.addressTv, R.id.allJobCb, R.id.partJobCb,
            R.id.workSpaceTv, R.id.workYearTv, R.id.salaryTv, R.id.educationalTv, R.id.jobDescribeTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                // The submit button passes false, so a valid form is sent to the server rather
                // than previewed.
                verifyForm(false);
                break;
            case R.id.addressTv:
                // The current text is passed in so the editor opens with whatever was entered
                // before.
                startActivityForResult(AddTextActivity.newIntent(mContext, "详细地址",
                        HornUtil.getInputText(addressTv, mContext)), ADDRESS_CODE);
                break;
            case R.id.salaryTv:
                startActivityForResult(ChooseListActivity.newIntent(mContext, "薪资水平", salaryList), SALARY_CODE);

                break;
            case R.id.educationalTv:
                startActivityForResult(ChooseListActivity.newIntent(mContext, "学历", educationList), EDUCATION_CODE);
                break;
            case R.id.jobDescribeTv:
                startActivityForResult(AddTextActivity.newIntent(mContext, "职位描述",
                        HornUtil.getInputText(jobDescribeTv, mContext)), JOB_DESCRIBE_CODE);
                break;
            // Ticking one job type clears the other, so exactly one of the two stays checked.
            case R.id.allJobCb:
                allJobCb.setChecked(true);
                partJobCb.setChecked(false);
                break;
            case R.id.partJobCb:
                allJobCb.setChecked(false);
                partJobCb.setChecked(true);
                break;
            case R.id.workSpaceTv:
                startActivityForResult(new Intent(mContext, ChooseAddressActivity.class), WORK_SPACE_CODE);
                break;
            case R.id.workYearTv:
                startActivityForResult(ChooseListActivity.newIntent(mContext, "工作年限", workYearList), WORK_YEAR_CODE);
                break;
        }
    }

    @Override
    void verifyForm(boolean isPreview) {
        if (titleEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写标题");
        } else if (salaryTv.getCurrentTextColor() == getResources().getColor(R.color.grey)) {
            ToastUtils.show(mContext, "请选择薪资水平");

        } else if (workSpaceTv.getCurrentTextColor() == getResources().getColor(R.color.grey)) {
            ToastUtils.show(mContext, "请选择工作区域");

        } else if (addressTv.getCurrentTextColor() == getResources().getColor(R.color.grey)) {
            ToastUtils.show(mContext, "请填写详细地址");

        } else if (workYearTv.getCurrentTextColor() == getResources().getColor(R.color.grey)) {
            ToastUtils.show(mContext, "请选择工作年限");

        } else if (jobNameEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写职位名称");

        } else if (jobDescribeTv.getCurrentTextColor() == getResources().getColor(R.color.grey)) {
            ToastUtils.show(mContext, "请填写职位描述");

        } else if (linkManEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写联系人");

        } else if (educationalTv.getCurrentTextColor() == getResources().getColor(R.color.grey)) {
            ToastUtils.show(mContext, "请选择学历要求");

        } else if (companyNameTv.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写公司名称");

        } else if (numEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请填写招聘人数");

        } else if (TextUtils.isEmpty(getCategoryString())) {
            ToastUtils.show(mContext, "请选择行业");

        } else {
            // Preview builds a local RecruitEntity and sends nothing to the server.
            if (isPreview) {
                RecruitEntity recruitEntity = new RecruitEntity();
                recruitEntity.setTitle(titleEt.getText().toString());
                recruitEntity.setSalary(salaryTv.getText().toString());


                // Values that exist only after publishing get placeholders: an empty creation
                // time, and zero views and applications.
                recruitEntity.setCreatetime("");
                recruitEntity.setView("0");
                recruitEntity.setApply("0");

                recruitEntity.setPosition(jobNameEt.getText().toString());
                recruitEntity.setNumber(numEt.getText().toString());
                recruitEntity.setEducation(educationalTv.getText().toString());
                recruitEntity.setYears(workYearTv.getText().toString());
                recruitEntity.setAddress(addressTv.getText().toString());
                recruitEntity.setDescribe(jobDescribeTv.getText().toString());
                recruitEntity.setCompany(companyNameTv.getText().toString());
                // Job type is encoded as 1 for full-time and 0 for part-time, the same encoding
                // sent in addEmploy.
                recruitEntity.setType(allJobCb.isChecked() ? "1" : "0");
                // This preview branch is the only place here that opens RecruitDetailActivity with
                // true as its third argument.
                startActivity(RecruitDetailActivity.newIntent(mContext, recruitEntity,true));
            } else {
                // Closed in onSucceed once the PUBLISH_EMPLOY reply arrives, or in onFailed.
                showLoadDialog("正在发布中...");
                // Each value sent is the field's displayed text. A pick field therefore submits
                // its chosen label, such as "3000-5000元", not an index, and the job type goes as
                // "1" or "0".
                Requester requester = new Requester();
                requester.requesterServer(Urls.PUBLISH_EMPLOY, this, PUBLISH_EMPLOY,
                        requester.addEmploy(HornUtil.getUserId(mContext), titleEt.getText().toString(),
                                salaryTv.getText().toString(), provinceId, cityId, districtId,
                                addressTv.getText().toString(), jobNameEt.getText().toString(),
                                workYearTv.getText().toString(), jobDescribeTv.getText().toString(),
                                linkManEt.getText().toString(), phoneEt.getText().toString(),
                                educationalTv.getText().toString(), companyNameTv.getText().toString(),
                                numEt.getText().toString(), allJobCb.isChecked()?"1":"0", getCategoryString()));
            }
        }
    }
}
