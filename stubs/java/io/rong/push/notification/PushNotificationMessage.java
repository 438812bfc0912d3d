/* Stand-in for the Rong IM SDK push message (service not reachable here): the fields the app's
 * push receiver reads; the stand-in never delivers one, so they stay empty. */
package io.rong.push.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private String pushId, targetId, targetUserName, objectName, senderId, senderName, senderPortrait;
    private String pushContent, pushData, pushFlag;
    private Conversation.ConversationType conversationType;

    public String getPushId() { return pushId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public String getTargetUserName() { return targetUserName; }

    public String getObjectName() { return objectName; }

    public String getSenderId() { return senderId; }

    public String getSenderName() { return senderName; }

    public String getSenderPortrait() { return senderPortrait; }

    public String getPushContent() { return pushContent; }

    public String getPushData() { return pushData; }

    public String getPushFlag() { return pushFlag; }
}
