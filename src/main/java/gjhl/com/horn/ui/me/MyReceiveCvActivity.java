/*
 * Shows two tabs of résumés for one recruitment post, received and collected. Each tab is a
 * MyCvFragment built with its own URL and the employ_id from the launching intent. The fragments
 * are created in onCreate, but the pager and tab strip are set up only after the MY_RECEIVE_NUM
 * request succeeds, because the tab titles carry the two counts from that response. A failed
 * request or a status of 0 or below leaves the screen with no tabs.
 */
package gjhl.com.horn.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.BasePagerAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.me.ReceiveEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

public class MyReceiveCvActivity extends ToolbarActivity implements HttpListener<String>{

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    List<Fragment> mFragmentList;//Fragment集合

    private final int MY_RECEIVE_NUM = 101;//我的收到的简历人数
    String employ_id;//招聘ID

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_receive_cv;
    }

    /**
     * employ_id travels as a string extra and is read back in onCreate. The same id then goes to
     * both fragments and to the count request.
     */
    public static Intent newIntent(Context context, String employ_id){
        Intent intent = new Intent(context,MyReceiveCvActivity.class);
        intent.putExtra("employ_id",employ_id);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar_title.setText("我的招聘");

        employ_id=getIntent().getStringExtra("employ_id");//招聘ID

        mFragmentList = new ArrayList<>();


        //初始化viewPager中的fragment
        mFragmentList.add(MyCvFragment.newInstance(Urls.MY_RECEIVE_CV, employ_id));
        // Order matters: the fragment at index 0 is paired with the first title in channels, and
        // the one at index 1 with the second.
        mFragmentList.add(MyCvFragment.newInstance(Urls.MY_COLLECT_CV, employ_id));

        //请求我的收到的简历人数和收藏人数
        Requester mRequester=new Requester();
        // The request sends both the user id and employ_id, so the counts are for this one post.
        mRequester.requesterServer(Urls.MY_RECEIVE_NUM,this,MY_RECEIVE_NUM,mRequester.employData(HornUtil.getUserId(mContext),employ_id));

    }
    @Override
    public void onSucceed(int what, Response<String> response) {
        if(what==MY_RECEIVE_NUM){
            BaseSingleEntity<ReceiveEntity> baseSingleEntity=JsonUtil.parseJsonToBaseSingleList(response.get(),ReceiveEntity.class);
            if(baseSingleEntity.getStatus()>0){

                // Titles follow the order of mFragmentList, received first and collected second.
                // For example, counts 3 and 1 give "我收到的简历(3)" and "我收藏的简历(1)".
                String[] channels = new String[]
                        {"我收到的简历(" + baseSingleEntity.getData().getReceive() + ")",
                                "我收藏的简历(" + baseSingleEntity.getData().getCollcet() + ")"};

                BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), channels,mFragmentList);
                viewPager.setAdapter(basePagerAdapter);
                // Linking comes after setAdapter, so TabLayout builds one tab per page from the
                // adapter just set.
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
