/*
 * Hosts two authentication fragments, company and personal, in one panel and switches between them
 * with two header tabs. currentPosition (0 company, 1 personal) is the only state: each tab click
 * sets it, restyles both tabs through loadTv and shows the chosen fragment while hiding the other.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;

public class AuthActivity extends ToolbarActivity {
  @BindView(R.id.companyAuthTv) TextView companyAuthTv;
  @BindView(R.id.contentPanel) FrameLayout contentPanel;
  @BindView(R.id.personalAuthTv) TextView personalAuthTv;

  PersonalAuthFragment personalAuthFragment;
  CompanyAuthFragment companyAuthFragment;

  @Override
  public boolean isCustomToolBar() {return true;}

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_auth;
  }

  int currentPosition = 0;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    personalAuthFragment = new PersonalAuthFragment();
    companyAuthFragment = new CompanyAuthFragment();
    // Both fragments are added up front; index 0 shows companyAuthFragment first, matching the
    // starting currentPosition of 0.
    loadMultipleRootFragment(R.id.contentPanel,0,companyAuthFragment,personalAuthFragment);
    loadTv();
  }


  /**
   * The selected tab gets the accent text colour and its "one" background; the other gets white
   * text and its "two" background.
   */
  void loadTv(){
    companyAuthTv.setTextColor(currentPosition == 0 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.md_white_1000));
    personalAuthTv.setTextColor(currentPosition == 1 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.md_white_1000));
    companyAuthTv.setBackgroundResource(currentPosition == 0 ? R.drawable.p_auth_one : R.drawable.p_auth_two);
    personalAuthTv.setBackgroundResource(currentPosition == 1 ? R.drawable.c_auth_one :R.drawable.c_auth_two);
  }

  @OnClick({R.id.companyAuthTv, R.id.personalAuthTv}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.companyAuthTv:
        currentPosition = 0;
        loadTv();
        // showHideFragment shows its first argument and hides the second, so switching tabs does
        // not add or remove fragments.
        showHideFragment(companyAuthFragment,personalAuthFragment);
        break;
      case R.id.personalAuthTv:
        currentPosition = 1;
        loadTv();
        showHideFragment(personalAuthFragment,companyAuthFragment);
        break;
    }
  }
}
