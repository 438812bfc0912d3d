package gjhl.com.horn;

/**
 * Weibo OAuth settings passed together into AuthInfo by TestActivity and ShareUtil; SCOPE must
 * stay a single comma-separated string.
 */
public interface SinaLoginConstants {
    /**
     * 授权回调页
     */
    String REDIRECT_URL = "https://sns.whalecloud.com/sina2/callback";

    /**
     * 授权时申请的权限，用逗号分隔。
     */
    String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * 微博开放平台 App Key
     */
    String APP_KEY      = "YOUR_APP_KEY";

}
