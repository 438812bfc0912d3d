/*
 * Runs the launch splash. A bundled ad image is shown full screen while a three-second animation
 * acts as a timer. At the same time, the server is asked for a start-up ad whose picture replaces
 * the bundled one if it arrives. When the timer ends, MainActivity opens if the isFirst preference
 * is 1; otherwise the walkthrough opens. Tapping the image after ad data has loaded cancels the
 * timer, opens the same next screen plus a web page for the ad, and finishes. The isClick flag
 * stops the timer's end handler from navigating a second time.
 */
package gjhl.com.horn.ui.boot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseActivity;
import gjhl.com.horn.bean.boot.AdEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.MainActivity;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.SPUtils;

public class SplashActivity extends BaseActivity implements HttpListener<String> {

    private SimpleDraweeView imageView;
    AlphaAnimation mAnimation;
    /**
     * Cancelling the animation can still deliver onAnimationEnd, so this flag keeps that handler
     * from starting the next screen again.
     */
    boolean isClick = false;
    /**
     * Stays null until onSucceed parses a response; taps do nothing while it is null or has no
     * lists.
     */
    AdEntity adEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageView = findViewById(R.id.imageView);
        // The placeholder stays visible if the server ad never loads or has no picture.
        FrescoUtil.loadRes(imageView, R.drawable.ad);
        playAnimation();
        Requester requester = new Requester();
        requester.requesterServer(Urls.START_AD,this,0,null);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        if(adEntity!=null&&adEntity.getLists()!=null){
            isClick = true;
            mAnimation.cancel();
            // The default 0 applies when the key was never saved; BootFragment writes 1 once the
            // user leaves the walkthrough.
            int isFirst = (int) SPUtils.get(SplashActivity.this, "isFirst", 0);
            startActivity(new Intent(SplashActivity.this, (isFirst==1) ? MainActivity.class : BootActivity.class));
            // Passes the ad's URL and title from the parsed response, with FLAG_ACTIVITY_NEW_TASK
            // as the launch flag.
            WebActivity.newIntent(mContext,adEntity.getLists().getUrl(),adEntity.getLists().getTitle(),
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
        }
            }
        });
    }



    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }
    private void playAnimation() {
        // Opacity goes from 1.0 to 1.0, so nothing visibly changes; the animation is used only for
        // its 3000 ms duration and end callback.
        mAnimation = new AlphaAnimation(1.0f, 1.0f);
        mAnimation.setDuration(3000);//设置持续时间
        imageView.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When a tap has already navigated, this end event is ignored.
                if(!isClick){
                    int isFirst = (int) SPUtils.get(SplashActivity.this, "isFirst", 0);
                    startActivity(new Intent(SplashActivity.this, (isFirst==1) ? MainActivity.class : BootActivity.class));
                    finish();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // 在这里不做任何事情，这样就点击不了Back键了
                return true;
        }
        // Keys other than Back and Home get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if(what==0){
            // The response is kept even without a picture, so a tap still works whenever lists is
            // present.
            adEntity = JsonUtil.parseJson(response.get(),AdEntity.class);
            if(adEntity!=null&&adEntity.getLists()!=null&&adEntity.getLists().getPic()!=null){
                FrescoUtil.loadImage(adEntity.getLists().getPic(),imageView);
            }

        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
