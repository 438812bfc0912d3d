/*
 * Shows one news article with its author, HTML body, image list, embedded video, advert,
 * recommended articles and a paged comment list, and lets a logged-in user like, collect, follow,
 * share, report and post comments or replies. onCreate wires the views and sends the first detail
 * and comment requests. Every shared-listener response comes back through onSucceed, which picks
 * its branch by the integer request code and writes into consultEntity, advertEntity and the lists
 * the adapters hold. Posting a comment uses its own listener instead. The fields pid and pageIndex
 * carry the reply target and the comment page between the click, scroll, refresh and send
 * handlers.
 */
package gjhl.com.horn.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.yanzhenjie.nohttp.rest.Response;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.CommitReplayAdapter;
import gjhl.com.horn.adapter.VogueDetailImageAdapter;
import gjhl.com.horn.adapter.home.ConsultAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.CommitEntity;
import gjhl.com.horn.bean.home.ConsultBaseEntity;
import gjhl.com.horn.bean.home.ConsultEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.ui.common.ImageBrowseActivity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.ui.me.FeedBackActivity;
import gjhl.com.horn.util.DarkStatusBarUtil;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.ShareUtil;
import gjhl.com.horn.util.Urls;
import gjhl.com.horn.view.CommonPopupWindow;
import gjhl.com.horn.view.VideoWebChromeClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miaoyongjun.autil.utils.SystemUtils;
import miaoyongjun.autil.utils.ToastUtils;

/**
 * Acts as its own HttpListener for most requests and as the editor-action listener of the comment
 * box.
 */
public class ConsultActivity extends ToolbarActivity implements HttpListener<String>,TextView.OnEditorActionListener{

    /**
     * Request codes passed as the "what" argument and matched in onSucceed. Each is distinct, so
     * one listener can tell the responses apart. Comment posting sends 0 because it uses its own
     * listener.
     */
    private final int CONSULT_DETAIL = 101;
    private final int PRAISE = 102;
    private final int SAVE_COLLECT = 103;
    private final int FOLLOW = 104;
    private final int FOLLOW_CANCEL = 107;
    private final int CANCEL_COLLECT = 105;
    private final int COMMIT_LIST = 106;

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.profileImageView)
    SimpleDraweeView profileImageView;
    @BindView(R.id.followTv)
    TextView followTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.consultRecyclerView)
    RecyclerView consultRecyclerView;
    @BindView(R.id.imageRecyclerView)
    RecyclerView imageRecyclerView;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.giveGoodTv)
    TextView giveGoodTv;
    @BindView(R.id.giveGoodIv)
    ImageView giveGoodIv;
    @BindView(R.id.giveGoodLayout)
    LinearLayout giveGoodLayout;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.collectIv)
    ImageView collectIv;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.inputLayout)
    RelativeLayout inputLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.answerEdit)
    EditText answerEdit;
    @BindView(R.id.answerTv)
    TextView answerTv;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.video_container)
    FrameLayout mWebViewContainer;
    @BindView(R.id.videoFullScreen_container)
    FrameLayout mFullScreenContainer;
    @BindView(R.id.commitNumTv)
    TextView commitNumTv;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.contentPanel)
    LinearLayout contentPanel;
    @BindView(R.id.commitIv)
    ImageView commitIv;
    @BindView(R.id.commitLayout)
    FrameLayout commitLayout;
    @BindView(R.id.advertProfileImageView)
    SimpleDraweeView advertProfileImageView;
    @BindView(R.id.advertCloseIv)
    ImageView advertCloseIv;
    @BindView(R.id.advertLayout)
    LinearLayout advertLayout;
    @BindView(R.id.noIv)
    ImageView noIv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The adapters hold the lists created in onCreate, so code that changes those lists and then
     * calls setNewData shows the new rows.
     */
    CommitReplayAdapter commitReplayAdapter;
    VogueDetailImageAdapter vogueDetailImageAdapter;
    ConsultAdapter consultAdapter;
    WebView mWebView;

    Requester mRequester;

    /**
     * Both stay null until the first detail response with a positive status. The click handlers
     * check for null to ignore taps made before then.
     */
    ConsultEntity consultEntity;
    ConsultEntity advertEntity;
    /**
     * Article id taken from the "id" extra. It is sent with the detail, comment list, comment post
     * and share requests.
     */
    String id;

    List<CommitEntity> commitEntities;
    List<ConsultEntity> consultEntityList;
    ArrayList<String> contentImageList;

    /**
     * Comment page number, starting at 1. Refresh resets it to 1 and load-more adds one, so after
     * two load-mores page 3 is requested.
     */
    int pageIndex = 1;
    /**
     * "0" posts a top-level comment. Tapping a comment's reply button sets it to that comment's
     * id, and a scroll or a successful post resets it to "0".
     */
    String pid = "0";

    @Override
    protected boolean isPortrait(){
        return false;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_consult_detail;
    }

    /**
     * WebView.pauseTimers pauses timers for every WebView in the process, not only this one, so
     * onResume must call resumeTimers to undo it. Both methods need mWebView, which loadWebView
     * creates during onCreate.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    /**
     * The WebView is destroyed and the field cleared before super.onDestroy. The mWebView null
     * check in loadDetailData therefore skips loading video for a detail response that arrives
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        mWebView.destroy();
        mWebView = null;
        RichText.recycle();
        super.onDestroy();
    }

    /**
     * The only extra is "id". An id of "-1" makes onCreate show the empty placeholder instead of
     * the article.
     */
    public static Intent newIntent(Context context,String id) {
        Intent intent = new Intent(context,ConsultActivity.class);
        intent.putExtra("id",id);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the report menu appear in the toolbar.
        getMenuInflater().inflate(R.menu.menu_report,menu);
        return true;
    }

    /**
     * The report item opens the popup anchored to the toolbar. The popup comes from iniwindow,
     * which onCreate calls before any menu can be selected. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()){
            case R.id.report:
                window.showBashOfAnchor(toolbar,layoutGravity,0,0);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private CommonPopupWindow window;
    private CommonPopupWindow.LayoutGravity layoutGravity;

    /**
     * Builds the report popup once. Its only active control opens the feedback screen for the
     * current article.
     */
    void iniwindow(){
        window = new CommonPopupWindow(this, R.layout.popup_gravity, 160, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            protected void initView() {
                TextView report = getContentView().findViewById(R.id.report_tv);
                report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The report screen opens only for a logged-in user once the article has
                        // loaded, and is given its id.
                        if(consultEntity != null && HornUtil.isLogin(ConsultActivity.this.mContext)){
                            startActivity(FeedBackActivity.newIntent(ConsultActivity.this.mContext,false,consultEntity.getId()));
                        }
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };

        layoutGravity = new CommonPopupWindow.LayoutGravity(132);
    }

    /**
     * The order of steps matters. ButterKnife must bind the fields before any view is used, and
     * the popup must exist before the menu can be tapped. loadWebView must also run before
     * onResume dereferences mWebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        iniwindow();
        DarkStatusBarUtil.transparencyBar(this);
        DarkStatusBarUtil.StatusBarLightMode(this);
        id = getIntent().getStringExtra("id");
        // The placeholder hides the content and bottom bar, but the detail and comment requests
        // below are still sent with this id.
        if("-1".equals(id)){
            noIv.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            contentPanel.setVisibility(View.GONE);
        }else{
            noIv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.VISIBLE);
        }
        mRequester = new Requester();
        toolbar_title.setText("资讯详情");
        answerEdit.setOnEditorActionListener(this);

        // Each list is created before its adapter, and the handlers below read the same list
        // instances by position.
        consultEntityList = new ArrayList<>();
        consultAdapter = new ConsultAdapter(consultEntityList);
        consultRecyclerView.setAdapter(consultAdapter);
        consultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        commitEntities = new ArrayList<>();
        commitReplayAdapter = new CommitReplayAdapter(commitEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(commitReplayAdapter);

        contentImageList = new ArrayList<>();
        vogueDetailImageAdapter = new VogueDetailImageAdapter(contentImageList);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        imageRecyclerView.setAdapter(vogueDetailImageAdapter);
        // A tap on a content image opens the full-screen browser over the whole list, starting at
        // the tapped position.
        imageRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(ImageBrowseActivity.newIntent(mContext,contentImageList,position));
            }
        });

        loadWebView();

        // The detail and first comment page are requested together, and their responses may arrive
        // in either order.
        mRequester.requesterServer(Urls.CONSULT_DETAIL,this, CONSULT_DETAIL,mRequester.addIdAndUserId(id,HornUtil.getUserId(mContext)));
        requestCommit();
        refreshLayout.setHeaderView(new BezierLayout(mContext));
        // A pull-down clears the comments and restarts at page 1, then reloads both the detail and
        // the comments. The detail response ends the refresh animation.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                commitEntities.clear();
                mRequester.requesterServer(Urls.CONSULT_DETAIL,ConsultActivity.this, CONSULT_DETAIL,mRequester.addIdAndUserId(id,HornUtil.getUserId(mContext)));
                requestCommit();
            }

            // A pull-up requests the next page. The COMMIT_LIST branch appends its rows and ends
            // the load-more animation.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                requestCommit();
            }
        });
        // The reply button targets that comment through pid and shows "@nickname" as the hint. It
        // then swaps the input bar for the edit box and opens the keyboard. Tapping the avatar
        // opens the commenter's profile.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.replayTv){
                    pid = commitEntities.get(position).getId();
                    answerEdit.setHint("@" + commitEntities.get(position).getNickname());
                    inputLayout.setVisibility(View.GONE);
                    answerEdit.setVisibility(View.VISIBLE);
                    SystemUtils.showSoftInputMethod(mContext,answerEdit);
                }else if(view.getId() == R.id.profileImageView){
                    startActivity(OtherPersonActivity.newIntent(mContext,commitEntities.get(position).getUser_id()));
                }
            }
        });

        // A recommended article opens in a new instance of this activity.
        consultRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(ConsultActivity.newIntent(mContext,consultEntityList.get(position).getId()));
            }
        });

        // Any scroll while the edit box is open closes it and hides the keyboard. It also clears
        // the text, restores the default hint and resets pid, so a reply target is dropped.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(inputLayout.getVisibility() == View.GONE){
                    inputLayout.setVisibility(View.VISIBLE);
                    answerEdit.setVisibility(View.GONE);
                    SystemUtils.closeSoftInputMethod(ConsultActivity.this,answerEdit);
                    answerEdit.setText("");
                    answerEdit.setHint("写评论");
                    pid = "0";
                }
            }
        });
    }

    /**
     * Always asks for the current pageIndex with type "1". The response is appended in onSucceed,
     * so the caller must clear commitEntities first when starting over at page 1.
     */
    void requestCommit(){
        mRequester.requesterServer(Urls.COMMIT_LIST,this,COMMIT_LIST,mRequester.getCommentList(id,"1",pageIndex));
    }

    /**
     * The WebView is built in code and added to the container. VideoWebChromeClient gets both
     * containers so a video can move into the full-screen container.
     */
    void loadWebView() {
        VideoWebChromeClient webChromeClient = new VideoWebChromeClient(mWebViewContainer, mFullScreenContainer, this);
        webChromeClient.setOnToggledFullscreen(new VideoWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean isFullScreen) {
                // Going full screen hides everything but the video and forces landscape. Leaving
                // restores the panels and portrait.
                if (isFullScreen) {
                    //视屏充满全屏
                    contentPanel.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横向
                } else {
                    //结束视屏全屏
                    contentPanel.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // setFlags changes only the bits in the mask, which is FLAG_FULLSCREEN here,
                    // so this call clears full screen.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        mWebView = new WebView(this);
        mWebView.setWebChromeClient(webChromeClient);
        mWebViewContainer.addView(mWebView);
    }

    /**
     * Copies consultEntity into the views and does nothing while it is null. It runs again on each
     * successful detail response, so every view is set on each call.
     */
    void loadDetailData(){
        if(consultEntity != null){
            nameTv.setText(consultEntity.getNickname());
            FrescoUtil.loadImage(consultEntity.getFace(),profileImageView);
            titleTv.setText(consultEntity.getTitle());
            // A null flag counts as not liked. Only the string "1" gets the filled icon and accent
            // colour, and any other value gets the plain state.
            if(consultEntity.getIs_praise() == null){
                giveGoodIv.setImageResource(R.drawable.zixun_dianzan);
                giveGoodTv.setTextColor(getResources().getColor(R.color.grey));
            }else{
                giveGoodIv.setImageResource(consultEntity.getIs_praise().equals("1") ? R.drawable.zixun_yidianzan:R.drawable.zixun_dianzan);
                giveGoodTv.setTextColor(consultEntity.getIs_praise().equals("1")?getResources().getColor(R.color.colorAccent):getResources().getColor(R.color.grey));
            }
            if(consultEntity.getIs_collect() == null){
                collectIv.setImageResource(R.drawable.zixun_shoucang);
            }else{
                collectIv.setImageResource(consultEntity.getIs_collect().equals("1")?R.drawable.zixun_yishoucang:R.drawable.zixun_shoucang);
            }

            // The label reads followed only for "1". The follow click uses the same field to
            // choose between follow and unfollow.
            if(consultEntity.getIs_attention() == null){
                followTv.setText("关注");
            }else{
                followTv.setText(consultEntity.getIs_attention().equals("1")?"已关注":"关注");
            }
            timeTv.setText(consultEntity.getCreatetime());
            // The follow control's visibility is set only when the author id is non-empty.
            if(!TextUtils.isEmpty(consultEntity.getUser_id())){
                HornUtil.setFollowVisible(mContext,followTv,consultEntity.getUser_id());
            }
            giveGoodTv.setText(consultEntity.getPraise_num());
            contentTv.setVisibility(TextUtils.isEmpty(consultEntity.getContent())?View.GONE:View.VISIBLE);
            // The body is wrapped in a div with an 18px line height and rendered as HTML by
            // RichText. A tap on an inline image opens the browser at that image.
            RichText.fromHtml("<div style='line-height:18px;'>"+consultEntity.getContent()+"</div>").imageClick(new OnImageClickListener() {
                @Override
                public void imageClicked(List<String> imageUrls, int position) {
                    startActivity(ImageBrowseActivity.newIntent(mContext,(ArrayList<String>)imageUrls,position));
                }
            }).into(contentTv);
            // The count comes from the server's comment_num, so it changes only when the detail is
            // reloaded.
            commitNumTv.setText("评论("+ consultEntity.getComment_num() +")");
            // The video value is loaded straight into the WebView as a URL.
            if(mWebView != null && consultEntity != null && consultEntity.getVideo() != null){
                mWebView.loadUrl(consultEntity.getVideo());
            }

            // The advert image is resized after layout because its width is unknown until then.
            // The listener removes itself, so this runs once per loadDetailData call.
            if(advertEntity != null){
                FrescoUtil.loadImage(advertEntity.getPic(),advertProfileImageView);
                advertProfileImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                advertProfileImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // For example, a measured width of 1000 gives a height of 560.
                                int width = advertProfileImageView.getMeasuredWidth();
                                // keep the advert image at a 25:14 aspect ratio
                                FrescoUtil.requestLayout(advertProfileImageView, width, (int) (width / 1.7857143f));

                            }
                        });
            }

            // Images arrive as one comma-separated string. For example, "a.jpg,b.jpg" becomes two
            // rows. When the string is empty the previous list is left as it is.
            if(!TextUtils.isEmpty(consultEntity.getImages())){
                contentImageList.clear();
                contentImageList.addAll(Arrays.asList(consultEntity.getImages().split(",")));
                vogueDetailImageAdapter.setNewData(contentImageList);
            }
        }
    }

    /**
     * All bound click targets go through one switch. Most actions need a loaded article and a
     * logged-in user, and otherwise do nothing.
     */
    @OnClick({R.id.shareIv,R.id.profileImageView,R.id.followTv,R.id.giveGoodLayout,R.id.collectIv,R.id.commitIv,R.id.answerTv,R.id.advertProfileImageView,R.id.advertCloseIv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.shareIv:
                if(consultEntity != null && HornUtil.isLogin(mContext)){
                    ShareUtil shareUtil = new ShareUtil(this);
                    shareUtil.share(consultEntity.getTitle(),"https://www.newsapp.example/index.php?s=/home/index/info_details/id/" + id);

                }
                break;
            case R.id.profileImageView:
                if(consultEntity != null && consultEntity.getUser_id() != null){
                    startActivity(OtherPersonActivity.newIntent(mContext,consultEntity.getUser_id()));
                }
                break;
            case R.id.followTv:
                if(consultEntity != null && HornUtil.isLogin(mContext)){
                    // Only an explicit "0" sends a follow request. A null or any other value sends
                    // an unfollow request. Either success reloads the detail to update the label.
                    if(consultEntity.getIs_attention() != null && consultEntity.getIs_attention().equals("0")){
                        mRequester.requesterServer(Urls.FOLLOW,this, FOLLOW,mRequester.follow(HornUtil.getUserId(mContext),consultEntity.getUser_id()));
                    }else{
                        mRequester.requesterServer(Urls.FOLLOW_CANCEL,this, FOLLOW_CANCEL,mRequester.cancelAttention(HornUtil.getUserId(mContext),consultEntity.getUser_id()));
                    }
                }
                break;
            case R.id.giveGoodLayout:
                if(consultEntity != null && HornUtil.isLogin(mContext)){
                    // Sends a like request with type 1. The success branch in onSucceed updates
                    // the icon and count.
                    mRequester.requesterServer(Urls.PRAISE, this, PRAISE, mRequester.parise(consultEntity.getId(), HornUtil.getUserId(mContext), 1));
                }
                break;
            case R.id.collectIv:
                if(consultEntity != null && HornUtil.isLogin(mContext)){
                    // The local flag is flipped before the request is sent, so the next tap sends
                    // the opposite request. The icon changes only when the request succeeds.
                    if("1".equals(consultEntity.getIs_collect())){
                        consultEntity.setIs_collect("0");
                        mRequester.requesterServer(Urls.COLLECT_CANCEL,this, CANCEL_COLLECT,mRequester.cancelCollect(HornUtil.getUserId(mContext),consultEntity.getId(),1));
                    }else{
                        consultEntity.setIs_collect("1");
                        mRequester.requesterServer(Urls.SAVE_COLLECT,this, SAVE_COLLECT,mRequester.addCollect(HornUtil.getUserId(mContext),consultEntity.getId(),1));
                    }
                }
                break;
            case R.id.commitIv:
                // Jumps the scroll view to the comment section's current Y position.
                scrollView.scrollTo(0, (int) commitLayout.getY());
                break;
            // Opens the edit box without changing pid, so the post is a top-level comment unless a
            // reply was chosen.
            case R.id.answerTv:
                inputLayout.setVisibility(View.GONE);
                answerEdit.setVisibility(View.VISIBLE);
                SystemUtils.showSoftInputMethod(this,answerEdit);
                break;
            case R.id.advertProfileImageView:
                if(advertEntity != null && advertEntity.getUrl() != null){
                    WebActivity.newIntent(mContext,advertEntity.getUrl(),advertEntity.getTitle());
                }
                break;
            // Hides the advert for this screen only. No request is sent.
            case R.id.advertCloseIv:
                advertLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Dispatches on the request code. The detail, like, collect and follow branches parse the body
     * as BaseEntity or its subclass, and comments are parsed as a list. Every branch except the
     * detail and comment-list branches shows the server's info message as a toast.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        if(what == CONSULT_DETAIL){
            // The refresh animation ends before the status check, so it also stops when the status
            // is not positive.
            refreshLayout.finishRefreshing();
            ConsultBaseEntity consultBaseEntity = JsonUtil.parseJson(response.get(),ConsultBaseEntity.class);
            // A positive status replaces the article, the advert and, when present, the
            // recommended list, then redraws the screen.
            if(consultBaseEntity.getStatus() > 0){
                consultEntity = consultBaseEntity.getConsultEntity();
                advertEntity = consultBaseEntity.getAdvertEntity();
                if(consultBaseEntity.getRecommendList() != null){
                    consultEntityList.clear();
                    consultEntityList.addAll(consultBaseEntity.getRecommendList());
                    consultAdapter.setNewData(consultEntityList);
                }
                loadDetailData();

                // Records the article in the viewing history with type 1. This happens on every
                // successful detail load, including reloads after follow changes and comment
                // pages.
                HornUtil.saveHistory(mContext,consultEntity,consultEntity.getId(),1);
            }
        }else if( what == PRAISE){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            if(baseEntity.getStatus() > 0){
                giveGoodIv.setImageResource(R.drawable.zixun_yidianzan);
                giveGoodTv.setTextColor(getResources().getColor(R.color.colorAccent));
                // The shown count is the stored count plus one. For example, "12" becomes "13".
                // consultEntity itself is not updated.
                giveGoodTv.setText(String.valueOf(Integer.valueOf(consultEntity.getPraise_num()) + 1));
            }
        }else if(what == SAVE_COLLECT){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            if(baseEntity.getStatus() > 0){
                collectIv.setImageResource(R.drawable.zixun_yishoucang);
            }
        }else if(what == CANCEL_COLLECT){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            if(baseEntity.getStatus() > 0){
                collectIv.setImageResource(R.drawable.zixun_shoucang);
            }
        }else if(what == FOLLOW){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            if(baseEntity.getStatus() > 0){
                // Reloads the detail so the follow label matches the server.
                mRequester.requesterServer(Urls.CONSULT_DETAIL,this, CONSULT_DETAIL,mRequester.addIdAndUserId(id,HornUtil.getUserId(mContext)));
            }
        }else if(what == FOLLOW_CANCEL){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            if(baseEntity.getStatus() > 0){
                mRequester.requesterServer(Urls.CONSULT_DETAIL,this, CONSULT_DETAIL,mRequester.addIdAndUserId(id,HornUtil.getUserId(mContext)));
            }
        }else if(what == COMMIT_LIST){
            // Every path ends load-more. Rows are appended only when the status is not negative
            // and the page is non-empty, so an empty page leaves the list as it is.
            BaseEntity<CommitEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(),CommitEntity.class);
            if(baseEntity.getStatus() < 0){
                refreshLayout.finishLoadmore();
            }else if(baseEntity.getData() == null || baseEntity.getData().size() == 0){
                refreshLayout.finishLoadmore();
            }else{
                refreshLayout.finishLoadmore();
                commitEntities.addAll(baseEntity.getData());
                commitReplayAdapter.setNewData(commitEntities);
                // After a page is appended the detail is reloaded, which updates the comment count
                // label.
                mRequester.requesterServer(Urls.CONSULT_DETAIL,this, CONSULT_DETAIL,mRequester.addIdAndUserId(id,HornUtil.getUserId(mContext)));
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    /**
     * Handles the keyboard's send action on the comment box. It returns true only for that action,
     * so other actions keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // A null event comes from the soft keyboard's action button. For a hardware key only the
        // down event is handled, so one press does not send twice.
        if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
            if(actionId == EditorInfo.IME_ACTION_SEND){
                result = true;
                SystemUtils.hideKeyBoard(this);
                // The keyboard is hidden even when nothing is sent, which happens when the text is
                // empty or the user is not logged in.
                if (!TextUtils.isEmpty(answerEdit.getText().toString()) && HornUtil.isLogin(mContext)) {
                    // Comment posting has its own listener and passes 0 as its code, so it never
                    // reaches the activity's onSucceed.
                    mRequester.requesterServer(Urls.COMMIT_ADD, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
                            ToastUtils.show(mContext,baseEntity.getInfo());
                            // After a successful post the edit box closes, the reply target resets
                            // and the comment list restarts from page 1, so the new comment
                            // appears in the reloaded first page.
                            if(baseEntity.getStatus() > 0){
                                inputLayout.setVisibility(View.VISIBLE);
                                answerEdit.setVisibility(View.GONE);
                                SystemUtils.closeSoftInputMethod(ConsultActivity.this,answerEdit);
                                answerEdit.setText("");
                                answerEdit.setHint("写评论");
                                pid = "0";
                                commitEntities.clear();
                                pageIndex = 1;
                                requestCommit();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {

                        }
                    }, 0, mRequester.addCommit(HornUtil.getUserId(mContext), id, answerEdit.getText().toString(), pid, 1));
                }
            }
        }

        return result;
    }
}
