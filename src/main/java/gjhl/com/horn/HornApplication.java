package gjhl.com.horn;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.nohttp.NoHttp;

import gjhl.com.horn.base.AppConfig;
import gjhl.com.horn.util.HornConstant;

import io.rong.imkit.RongIM;

import miaoyongjun.autil.utils.SPUtils;

/**
 * Starts what the screens call: NoHttp, Fresco, the IM, push, share and Bugly (crash reports and
 * Beta upgrade checks). The push registration id is kept under jpush_token, which login and
 * register send as device_token.
 */
public class HornApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NoHttp.initialize(this);
        Fresco.initialize(this);
        AppConfig.init(this);
        RongIM.init(this);
        JPushInterface.init(this);
        SPUtils.put(this, HornConstant.JPUSH_TOKEN, JPushInterface.getRegistrationID(this));
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "horn", UMConfigure.DEVICE_TYPE_PHONE, "");
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
