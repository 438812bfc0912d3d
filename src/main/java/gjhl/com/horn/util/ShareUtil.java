/*
 * Shows a share dialog with four targets and sends the chosen link to that platform. QQ, WeChat
 * and WeChat Moments go through goToShare, which builds a Umeng web card whose results reach
 * umShareListener. Weibo goes through sendMessage and sendMultiMessage, which build a Weibo
 * message and hand it to shareHandler; Weibo results arrive through the three WbShareCallback
 * methods, which show toasts. share must run before any Weibo send, because share is the only
 * place that creates shareHandler. Both paths use the same default link when the url is empty.
 */
package gjhl.com.horn.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import gjhl.com.horn.R;
import gjhl.com.horn.SinaLoginConstants;

import java.util.ArrayList;

import miaoyongjun.autil.utils.LogUtils;
import miaoyongjun.autil.utils.ToastUtils;

public class ShareUtil implements WbShareCallback{
    /**
     * Holds the dialog built by the latest share call; each button handler closes it right after
     * starting its share, so the user sees one platform screen at a time.
     */
    MaterialDialog materialDialog;
    private Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the card for the Umeng platforms. The card title is always the app's fixed name, and
     * the caller's title only becomes the description. A null or empty url falls back to the
     * default download page, and an empty title falls back to a fixed description, so
     * goToShare(null, null, QQ) still shares a complete card.
     */
    private void goToShare(String title, String url,SHARE_MEDIA sMedia){
        UMImage image = new UMImage(activity, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(TextUtils.isEmpty(url)? "https://share.example/index.php?s=/Home/index/down":url);
        web.setTitle("同行喇叭");//标题
        web.setThumb(image);  //缩略图
        web.setDescription(TextUtils.isEmpty(title)?"同行喇叭!":title);//描述
        // The share call returns at once, and the outcome is reported later to umShareListener
        // rather than returned here.
        new ShareAction(activity).withMedia(web)
                .setPlatform(sMedia)
                .setCallback(umShareListener).share();
    }

    /**
     * Each call inflates a new dialog, sets up Weibo, wires the four buttons and shows the dialog.
     * The title and url parameters are captured by the click handlers, so a click uses the values
     * from the share call that built that dialog.
     */
    public void share(String title, String url){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.share_dialog, null);
        TextView qqTv = ButterKnife.findById(contentView,R.id.qqTv);
        TextView weixinTv = ButterKnife.findById(contentView,R.id.weixinTv);
        TextView pengyouTv = ButterKnife.findById(contentView,R.id.pengyouTv);
        TextView weiboTv = ButterKnife.findById(contentView,R.id.weiboTv);
        // 初始化微博 SDK 并注册分享
        WbSdk.install(activity,
                new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", SinaLoginConstants.REDIRECT_URL,
                SinaLoginConstants.SCOPE));
        // The SDK is installed before the handler is created and registered. Each share call
        // replaces shareHandler, so later Weibo sends use the handler from the newest dialog.
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        // The QQ, WeChat and Moments handlers differ only in the SHARE_MEDIA value they pass to
        // goToShare.
        qqTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShare(title,url, SHARE_MEDIA.QQ);
                if(materialDialog!=null){
                    materialDialog.dismiss();
                }
            }
        });
        weixinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShare(title,url, SHARE_MEDIA.WEIXIN);
                if(materialDialog!=null){
                    materialDialog.dismiss();
                }
            }
        });
        pengyouTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShare(title,url, SHARE_MEDIA.WEIXIN_CIRCLE);
                if(materialDialog!=null){
                    materialDialog.dismiss();
                }
            }
        });
        // Weibo is the one target that bypasses goToShare and uses the Weibo SDK handler set up
        // above.
        weiboTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(title,url);
                if(materialDialog!=null){
                    materialDialog.dismiss();
                }
            }
        });
        // The dialog is assigned only after every listener is set; show() both displays it and
        // returns it, so materialDialog refers to the visible dialog.
        materialDialog = new MaterialDialog.Builder(activity)
                .customView(contentView,true).title("分享").titleGravity(GravityEnum.CENTER).show();
    }


    //微博相关
    /**
     * 微博分享的实例
     */
    private WbShareHandler shareHandler;

    /**
     * Precondition: shareHandler must already be set by share, or the send in sendMultiMessage has
     * no handler to call.
     */
    private void sendMessage(String title,String url) {
        sendMultiMessage(title,url);  // 发送微博多媒体消息
    }


    //==========================新浪微博分享部分===========================

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendMultiMessage(String title,String url) {
        // Repeats goToShare's fallback to the default download page, so an empty url gives the
        // same link on Weibo as on the Umeng platforms. The message carries both a webpage object
        // and a text object built from the title.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = getWebpageObj(title,TextUtils.isEmpty(url)?
                "https://share.example/index.php?s=/Home/index/down":url);
        weiboMessage.textObject = getTextObj(title);
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String title) {
        // Only the text field comes from the caller; the other fields are fixed values.
        TextObject textObject = new TextObject();
        textObject.text = title;
        textObject.title = "123";
        textObject.actionUrl = "http://www.baidu.com";
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String title,String url) {
        WebpageObject mediaObject = new WebpageObject();
        // Each webpage object gets a fresh GUID, so repeated shares of the same url still carry
        // different identifiers.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "同行喇叭";
        mediaObject.description = title;
        // The launcher icon is decoded into a new Bitmap on every call and used as the thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        // 设置 Bitmap 类型的缩略图
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "";
        return mediaObject;
    }

    /**
     * 创建多图消息对象
     *
     * @return 多媒体消息对象
     */
    private MultiImageObject getMultiImageObject() {
        MultiImageObject multiImageObject = new MultiImageObject();
        ArrayList<Uri> pathList = new ArrayList<>();
        multiImageObject.setImageList(pathList);
        return multiImageObject;
    }

    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    private VideoSourceObject getVideoObject() {
        VideoSourceObject videoSourceObject = new VideoSourceObject();
        return videoSourceObject;
    }

    /********************
     * 微博分享结果回调
     ********************/
    @Override
    public void onWbShareSuccess() {
        // The three Weibo result callbacks only show a toast on the activity; none of them touches
        // the dialog or the handler.
        ToastUtils.show(activity, "分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.show(activity, "取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.show(activity, "分享失败");
    }

    /**
     * Only the Umeng platforms report here, and each result is only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        // Nothing is done when a Umeng share starts.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e("分享失败");
            // The throwable is checked before its message is read, so an error reported without a
            // cause is still logged.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.e("分享关闭");
        }
    };
}
