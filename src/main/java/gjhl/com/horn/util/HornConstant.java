/*
 * Holds the shared server addresses, the preference keys and the page size used across the app.
 */
package gjhl.com.horn.util;

public class HornConstant {
    /**
     * The system property horn.realm points the app at another host, such as the API server
     * stand-in on this machine.
     */
    public static final String RELAM = System.getProperty("horn.realm", "https://www.app-host.example");
    /**
     * DOMAIN and SHARE_DOMAIN append fixed query paths to RELAM, so they follow the horn.realm
     * override too. All three are fixed when the class first loads.
     */
    public static final String DOMAIN = RELAM + "/index.php?s=/Api/";
    public static final String SHARE_DOMAIN = RELAM + "/index.php?s=/home/";

    /**
     * Keys that HornUtil passes to SPUtils and JsonUtil for stored values.
     */
    public static final String USER_INFO = "userInfo";
    public static final String HISTORY_LIST = "myHistoryList";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String ADDRESS_LIST = "addressList";
    public static final String LOCATION_ADDRESS_LIST = "location_addressList";
    public static final String LOCATION_HISTORY = "locationHistoryList";
    public static final String CATE_LIST = "cateList";
    public static final String CURRENT_CATE = "currentCate";
    public static final String CURRENT_CITY = "currentCity";
    public static final String MESSAGE = "message";


    public static final int PAGE_SIZE = 20;

    /**
     * HornUtil stores the user list under CONTRACT_ENTITY and reads the push token under
     * JPUSH_TOKEN.
     */
    public static final String CONTRACT_ENTITY = "contractEntity";
    public static final String ENTITY = "entity";
    public static final String JPUSH_TOKEN ="jpush_token";
    public static final String PUSH_STATUS ="pushStatus";

    /**
     * "historyList" is a separate key from HISTORY_LIST ("myHistoryList"), which HornUtil uses for
     * saved history.
     */
    public static final String SEARCH_HISTORY = "historyList";
}
