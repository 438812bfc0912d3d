/*
 * Handles Rong push notifications. When a notification arrives, it logs every field and picks the
 * callback's return value from the PUSH_STATUS preference that MainActivity writes. Clicks always
 * return false.
 */
package gjhl.com.horn.service;

import android.content.Context;
import android.text.TextUtils;

import gjhl.com.horn.util.HornConstant;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import miaoyongjun.autil.utils.LogUtils;
import miaoyongjun.autil.utils.SPUtils;

/**
 * 融云推送服务
 */
public class HornNotificationReceiver extends PushMessageReceiver {

    /**
     * 推送通知消息( Push Notification Message ) 到达客户端会回调这个方法。
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {

        // The log is for debugging only, and the returned value uses none of these fields.
        LogUtils.d("Message Arrived" + "\n" + "获取标识该推送消息的唯一 Id: " + pushNotificationMessage.getPushId() + "\n" + "获取该推送消息所属的会话类型: " + pushNotificationMessage.getConversationType() + "\n" +
                "获取该推送消息的目标 Id : " + pushNotificationMessage.getTargetId() + "\n" +
                "获取该推送消息的目标名称: " + pushNotificationMessage.getTargetUserName() + "\n" +
                "获取该推送消息的消息类型 : " + pushNotificationMessage.getObjectName() + "\n" +
                "获取该推送消息的发送者 Id: " + pushNotificationMessage.getSenderId() + "\n" +
                "获取该推送消息的发送者名称: " + pushNotificationMessage.getSenderName() + "\n" +
                "获取该推送消息的发送者头像: " + pushNotificationMessage.getSenderPortrait() + "\n" +
                "获取推送通知的显示内容 : " + pushNotificationMessage.getPushContent() + "\n" +
                "获取推送消息携带的附加信息: " + pushNotificationMessage.getPushData() + "\n" +
                ( "标识该消息是推送消息还是后台消息" + pushNotificationMessage.getPushFlag()));

        // An empty string is the default when nothing has been stored yet.
        String result = (String) SPUtils.get(context, HornConstant.PUSH_STATUS, "");

        // An empty value or "1" gives false; any other value, such as the "2" stored when
        // talk_status is null, gives true.
        if (TextUtils.isEmpty(result))
           return false;
        else return result.equals("1") ? false : true;
    }

    /**
     * 当通知栏出现推送消息后，用户点击了通知栏上的消息后，会触发此方法。
     */

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
