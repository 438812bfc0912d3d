/*
 * Shows the user agreement. On create it sets the toolbar title and requests the agreement text
 * from the server with request code 0. On success it loads the returned HTML into the WebView.
 * Failures are ignored, so the WebView stays blank.
 */
package gjhl.com.horn.ui.boot;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.boot.ProtocolEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

public class Protocol extends ToolbarActivity implements HttpListener<String> {
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_protocol;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("用户使用协议");

        Requester requester = new Requester();
        // Request code 0 is the value onSucceed checks for.
        requester.requesterServer(Urls.PROTOCOL,this,0,null);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if(what==0){
            BaseSingleEntity<ProtocolEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(),ProtocolEntity.class);
            // Content is loaded only when the status is positive; otherwise the page stays empty.
            if(baseSingleEntity.getStatus()>0){
                mWebView.loadData(baseSingleEntity.getData().getContent(), "text/html; charset=UTF-8", null);//这种写法可以正确解码
            }
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
