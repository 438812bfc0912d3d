/*
 * Holds the server endpoint paths as string constants, with a comment naming each one. Every value
 * is a relative path with no host, so it has to be joined to a base address before a request can
 * be made. Most paths have the form "Controller/action", with prefixes such as TradingPublic,
 * Index, Publish, User, Message and TradingAddress. The SHARE_ group instead starts with a
 * lowercase "index/" and ends in a slash, because a record id is appended to form a page path. The
 * class has only constants, and nothing here sets or checks a base address.
 */
package gjhl.com.horn.util;

/**
 * 接口的工具类
 */

public class Urls {

    public static final String START_AD = "Index/startAd";//启动页广告
    /**
     * YZM and RE_SEND_YZM are separate endpoints whose paths differ only by the trailing "2", so a
     * caller must choose one explicitly for a first send and a resend.
     */
    public static final String YZM = "TradingPublic/getMobileCode";//验证码
    public static final String REGISTER = "TradingPublic/register";//注册
    public static final String RE_SEND_YZM = "TradingPublic/getMobileCode2";//重发验证码
    public static final String REGISTER_RESET = "TradingPublic/checkVerify";//注册与重置密码的验证码验证
    public static final String INIT_ADDRESS = "TradingAddress/init_address";//获取省市三级分类
    public static final String SETPASSWORD = "TradingPublic/setPass";//注册设置密码
    public static final String LOGIN = "TradingPublic/login";//登录
    public static final String THIRD_LOGIN = "TradingPublic/snsLogin";//第三方登录
    public static final String PASSWORD_RESET = "TradingPublic/forget";//忘记密码
    public static final String INSTRUSTION = "Publish/payment";//说明
    public static final String CATES = "Index/cates";//筛选条件
    public static final String INDEX = "Index/index";//首页
    public static final String SEARCH = "Index/search";//搜索
    public static final String SAVE_COLLECT = "Index/addCollect";//收藏
    public static final String LOCATION = "Index/editPosition";//定位修改
    /**
     * PUBLISH_TRADE, PUBLISH_JOB, PUBLISH_EMPLOY, PUBLISH_INFORMATION and PUBLISH_ANSWER all sit
     * under the Publish controller, while PUBLISH_PERMISSION is a separate path under the same
     * prefix.
     */
    public static final String PUBLISH_TRADE = "Publish/addTrade";//转让出售

    public static final String CV_DETAIL="Index/jobDetail";//简历邀约详情
    public static final String COMMIT_LIST = "Index/getComment";//评论列表
    public static final String COMMIT_ADD = "Index/addComment";//评论发布
    public static final String NO_READ_MESSAGE = "Message/myMessage";//统计未读消息
    public static final String ARTICLE_MESSAGE = "Message/myArts";//文章消息
    public static final String QUESTION_MESSAGE = "Message/myQuestion";//问答消息
    public static final String SYSTEM_MESSAGE = "Message/systemMessage";//系统消息
    public static final String CLICK_APPLY = "User/clickSupply";//点击求购
    public static final String PUBLISH_PERMISSION = "Publish/publish";//获取发布资格
    public static final String PERSONAL_INFO_DATA="User/infoDetail";//获取基本信息
    public static final String PUBLISH_JOB="Publish/addJob";//发布简历
    public static final String PUBLISH_EMPLOY="Publish/addEmploy";//发布招聘
    public static final String PUBLISH_INFORMATION="Publish/information";//发布资讯
    public static final String PRAISE = "Index/praise";//点赞
    public static final String ADD_ANSWER = "Index/addAnswer";//新增回答
    public static final String FOLLOW = "Index/attention";//关注
    public static final String UPDATE_TOKEN = "User/update_rongyun_token";//融云token
    public static final String RECRUIT_JOB_LIST = "Index/jobLists";//企业招聘-职位
    public static final String RECRUIT_DETAIL="Index/employDetail";//职位信息详情
    public static final String CONSULT_DETAIL="Index/infoDetail";//资讯详情
    public static final String PUBLISH_ANSWER="Publish/addQuestion";//发布问答
    public static final String QUESTION_DETAIL="Index/answerDetail";//问答详情
    /**
     * The WeChat and Alipay payment paths are separate endpoints, and WX_QUERY_ORDER is a third
     * path under User.
     */
    public static final String WX_PARAMS="User/weixinpay";//微信支付
    public static final String TRANSFER_DETAIL="Index/tradeDetail";//转让出租详情
    public static final String ALI_PARAMS = "User/alipay";//支付宝支付
    public static final String WX_QUERY_ORDER="User/queryOrder";//微信查询充值结果
    public static final String COMPANY_AUTH = "User/companyInfo";//公司认证
    public static final String COMPANY_AUTH_APPLY = "User/addCompany";//提交公司认证
    public static final String COMPANY_AUTH_DATA = "User/companyIdentity";//认证信息回现
    public static final String PERSONAL_AUTH="User/personInfo";//个人认证情况
    public static final String PERSONAL_AUTH_DATA="User/personIdentity";//个人认证回现
    public static final String PERSONAL_AUTH_APPLY="User/addPerson";//提交个人认证
    public static final String PERSONAL_DATA="User/saveInfo";//保存个人信息
    /**
     * Each share path ends in "/id/" or "/question_id/" and expects the record id to be appended
     * directly. For example, SHARE_INFO_DETAIL + 42 gives "index/info_details/id/42". Adding
     * another slash before the id would change the resulting path.
     */
    public static final String SHARE_INFO_DETAIL = "index/info_details/id/";//资讯分享
    public static final String SHARE_REDU = "index/recru_details/id/";//招聘
    public static final String SHARE_QUESTION_DETAIL="index/ques_v_details/id/";//问答-查看详情
    /**
     * SHARE_QUESTION takes a question_id segment, while SHARE_QUESTION_DETAIL takes an id segment,
     * so each needs its own kind of identifier.
     */
    public static final String SHARE_QUESTION="index/ques_details/question_id/";//问答-回答
    public static final String SHARE_JOB="index/job_details/id/";//简历
    public static final String SHARE_TRADE="index/trade_details/id/";//转让出租
    public static final String OTHER_DATA="User/friendInfo";//他人信息
    public static final String OTHER_ARTICLE_LIST="User/friendArts";//他人文章列表

    public static final String MY_COLLECT_SEARCH="User/searchCollect";//搜索收藏
    public static final String MY_PUBLISH_SEARCH="User/searchArts";//搜索我的发布
    public static final String MY_COLLECT_CV="User/collectJob";//收藏的简历
    public static final String MY_RECEIVE_CV="User/receiveJob";//收到的简历
    public static final String CV_LIST="User/myJob";//我的简历
    public static final String CV_APPLY_LIST="User/myApply";//我的申请
    public static final String MY_RECEIVE_NUM="User/employData";//获取收到的简历数量
    public static final String MY_RECRUIT_LIST="User/myEmploy";//招聘管理列表
    public static final String MY_COLLECT="User/myCollect";//我的收藏
    public static final String PROTOCOL = "Index/protocol";//用户协议
    public static final String BIND_PHONE = "TradingPublic/bindPhone";//绑定新手机
    public static final String CHANGE_BIND = "TradingPublic/editBind";//变更绑定
    public static final String MY_WALLET="User/myWallet";//我的钱包
    public static final String RECRUIT_APPLY_JOB="Index/apply";//提交简历
    public static final String MONEY_RECORD="User/moneyRecord";//收入记录
    public static final String CHANGE_PASSWORD = "User/editPassword";//保存新密码
    public static final String RECHARGE="User/recharge";//充值信息
    public static final String MY_PUBLISH="User/myArts";//我的发布
    public static final String CHECK_ART="Message/checkArt";//详细的系统消息
    public static final String HOT_LINE="User/returnLine";//热线服务电话
    public static final String FEED_BACK="User/feedback";//意见反馈
    public static final String READ_PUSH="Message/readPush";//查看系统消息
    public static final String REPORT = "Index/report";//举报
    public static final String APPLY_DELETE="User/delApply";//删除求购申请
    public static final String ARTICLE_DELETE="User/delArt";//删除文章
    public static final String ANSWER_LIST_DETAIL= "Index/answerLists";//回答列表
    public static final String ANSWER_DETAIL="Index/questionDetail";//回答详情
    /**
     * The cancel paths COLLECT_CANCEL and FOLLOW_CANCEL are separate from the Index actions
     * SAVE_COLLECT and FOLLOW that add a collection or follow, and they live under User rather
     * than Index.
     */
    public static final String COLLECT_CANCEL="User/cancelCollect";//取消收藏
    public static final String FOLLOW_CANCEL="User/cancelAttention";//取消关注
    public static final String FOLLOW_NUM="User/attentionCount";//关注数量
    public static final String FOLLOW_LIST="User/myAttention";//关注列表
    public static final String FOLLOW_SEARCH="User/searchAttention";//关注搜索
    /**
     * PUSH_DETAIL, PUSH_CHANGE and PUSH_CHECK all sit under User, each with its own action name.
     */
    public static final String PUSH_DETAIL="User/showSet";//推送信息
    public static final String PUSH_CHANGE="User/editSet";//修改推送设置
    public static final String PUSH_CHECK="User/checkSet";//查看推送的设置状态
}
