/*
 * Hosts the four main tabs in a pager and starts the user-level background work. onCreate builds
 * the fragments and tab views by position, connects to Rong IM when a token is stored, saves the
 * server's push setting for HornNotificationReceiver, and runs a Bugly upgrade check. The message
 * tab's unread dot is kept in a field so MessageEvent posts can toggle it. Back presses go through
 * a double-press exit helper.
 */
package gjhl.com.horn.ui;

import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.BasePagerAdapter;
import gjhl.com.horn.base.BaseActivity;
import gjhl.com.horn.bean.PushCheckEntity;
import gjhl.com.horn.bean.TokenEntity;
import gjhl.com.horn.event.MessageEvent;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.home.HomeFragment;
import gjhl.com.horn.ui.me.MeFragment;
import gjhl.com.horn.ui.message.MessageFragment;
import gjhl.com.horn.ui.publish.PublishFragment;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;
import gjhl.com.horn.view.InterceptNoScrollerViewPager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.DoubleClickExitHelper;
import miaoyongjun.autil.utils.SPUtils;
import miaoyongjun.autil.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {


    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;
    @BindView(R.id.viewPager)
    InterceptNoScrollerViewPager viewPager;
    DoubleClickExitHelper mDoubleClickExitHelper;

    /**
     * The names, default icons and pressed icons share the tab position index, and the fragments
     * below must be added in the same order; index 2 is the message tab.
     */
    String[] itemNames = {"首页", "发布", "消息", "我的"};
    int[] defaultIcons = {R.drawable.home, R.drawable.publich, R.drawable.message, R.drawable.me};
    int[] pressIcons = {R.drawable.shouye_shouyexuanzhong, R.drawable.shouye_fabuxuanzhong, R.drawable.shouye_xiaoxixuanzhong,
            R.drawable.shouye_wodexuanzhong,};

    /**
     * Answers true to the base activity's event-bus query; getNewMessage depends on the activity
     * receiving MessageEvent posts.
     */
    @Override
    public boolean canUseEventBus() {
        return true;
    }
    /**
     * Stays null until the tab provider builds position 2.
     */
    View messageNoReadView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        ButterKnife.bind(this);
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);

        // A limit equal to the tab count keeps all four fragments loaded, so switching tabs does
        // not recreate one.
        viewPager.setOffscreenPageLimit(itemNames.length);
        List<Fragment> mFragmentList = new ArrayList<Fragment>();
        Fragment homeFragment = new HomeFragment();
        Fragment publishFragment = new PublishFragment();
        Fragment messageFragment = new MessageFragment();
        Fragment meFragment = new MeFragment();
        mFragmentList.add(homeFragment);
        mFragmentList.add(publishFragment);
        mFragmentList.add(messageFragment);
        mFragmentList.add(meFragment);
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), itemNames, mFragmentList);
        viewPager.setAdapter(basePagerAdapter);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.main_custom_tab, container, false);
                ImageView imageView = view.findViewById(R.id.icon);

                View noReadView = view.findViewById(R.id.noReadView);
                noReadView.setVisibility(View.GONE);
                // Only the message tab's dot is kept for later toggling; the other dots stay
                // hidden.
                if (position == 2) {
                    messageNoReadView = noReadView;
                    messageNoReadView.setVisibility(View.GONE);
                }
                // The selected state must come before the empty state set, because an empty set
                // matches every state and StateListDrawable takes the first match; in the reverse
                // order the pressed icon would never show.
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{
                                android.R.attr.state_selected
                        },
                        getResources().getDrawable(pressIcons[position]));
                stateListDrawable.addState(new int[]{}, getResources().getDrawable(defaultIcons[position]));
                imageView.setImageDrawable(stateListDrawable);
                TextView textView = view.findViewById(R.id.title);
                textView.setText(itemNames[position]);
                return view;
            }
        });
        tabLayout.setViewPager(viewPager);

            // A connection is attempted only when a token is already stored.
            if(!TextUtils.isEmpty(HornUtil.getToken(mContext))){
                connectWithToken(HornUtil.getToken(mContext));
            }
        Requester requester = new Requester();
        // On success, "2" is stored when talk_status is null and "1" otherwise. On failure, any
        // previously stored value is kept.
        requester.requesterServer(Urls.PUSH_CHECK,new HttpListener<String>(){

            @Override
            public void onSucceed(int what, Response<String> response) {
                PushCheckEntity pushCheckEntity = JsonUtil.parseJson(response.get(),PushCheckEntity.class);
                SPUtils.put(mContext, HornConstant.PUSH_STATUS, pushCheckEntity.getTalk_status() == null?"2":"1");
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        },0,requester.addUserId(HornUtil.getUserId(mContext)));
        /**检查更新*/
        Beta.checkUpgrade();


    }

    /**
     * Repeats the upgrade check whenever the activity returns from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        /**检查更新*/
        Beta.checkUpgrade();
    }

    /**
     * Runs on the main thread because it changes view visibility; 1 shows the dot and any other
     * value hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewMessage(MessageEvent messageEvent) {
        if (messageEvent.message == 1) {
            messageNoReadView.setVisibility(View.VISIBLE);
        } else {
            messageNoReadView.setVisibility(View.GONE);
        }
    }

    /**
     * If Rong reports the token as incorrect, a new token is requested with the stored user id,
     * name and portrait. A status of 1 calls this method again with the new token; any other
     * status shows the server's info text.
     */
    private void connectWithToken(String token) {

        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Requester requester = new Requester();
                requester.requesterServer(Urls.UPDATE_TOKEN, new HttpListener<String>() {

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        TokenEntity tokenEntity = JsonUtil.parseJson(response.get(), TokenEntity.class);
                        if (tokenEntity.getStatus() == 1)
                            connectWithToken(tokenEntity.getToken());
                        else ToastUtils.show(mContext, tokenEntity.getInfo());
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                    }
                }, 0, requester.updateToken(HornUtil.getUserId(mContext), HornUtil.getUserName(mContext), HornUtil.getPortrait(mContext)));
            }


            /**
             * 连接融云成功
             * @param userid 当前用户 id。
             */
            @Override
            public void onSuccess(String userid) {
                // Seeds Rong's user cache with the locally stored name and portrait for the
                // connected user id.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userid, HornUtil.getUserName(mContext), Uri.parse(HornUtil.getPortrait(mContext))));

            }

            /**
             * 连接融云失败
             * @param errorCode 错误码。
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is decided entirely by the exit helper and its result returned; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return mDoubleClickExitHelper.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * ButterKnife.bind in onCreate expects this layout to contain the tabLayout and viewPager ids.
     */
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }
}
