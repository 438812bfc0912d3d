package gjhl.com.horn.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragment;
import gjhl.com.horn.bean.message.NoReadEntity;
import gjhl.com.horn.event.MessageEvent;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import org.greenrobot.eventbus.EventBus;

/**
 * The message tab. It shows the unread counts and the newest times of the system, question and
 * article messages, re-fetched on every resume, and posts a MessageEvent for the tab's dot (1 when
 * anything is unread, else 0). A row marks the messages read and opens SystemMessageActivity.
 */
public class MessageFragment extends BaseFragment implements HttpListener<String> {

    /**
     * Request code. onSucceed handles a response only when it carries this code.
     */
    private final int NO_READ_MESSAGE = 101;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.systemCountTv)
    TextView systemCountTv;
    @BindView(R.id.systemTimeTv)
    TextView systemTimeTv;
    @BindView(R.id.questionCountTv)
    TextView questionCountTv;
    @BindView(R.id.questionTimeTv)
    TextView questionTimeTv;
    @BindView(R.id.artCountTv)
    TextView artCountTv;
    @BindView(R.id.artTimeTv)
    TextView artTimeTv;

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this, view);
        toolbar_title.setText("消息");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the counts are current after returning from the message list.
        Requester requester = new Requester();
        requester.requesterServer(Urls.NO_READ_MESSAGE, this, NO_READ_MESSAGE, requester.addUserId(HornUtil.getUserId(mContext)));
    }

    @OnClick({R.id.systemLayout, R.id.questionLayout, R.id.artLayout})
    public void onClick(View view) {
        // Taps while not logged in do nothing.
        if (HornUtil.isLogin(mContext)) {
            Requester requester = new Requester();
            requester.requesterServer(Urls.READ_PUSH, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                }
            }, 0, requester.addUserId(HornUtil.getUserId(mContext)));
            startActivity(new Intent(mContext, SystemMessageActivity.class));
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == NO_READ_MESSAGE) {
            NoReadEntity noReadEntity = JsonUtil.parseJson(response.get(), NoReadEntity.class);
            if (noReadEntity.getStatus() > 0) {
                int unread = showCount(systemCountTv, noReadEntity.getSystem_count())
                        + showCount(questionCountTv, noReadEntity.getQuestion_count())
                        + showCount(artCountTv, noReadEntity.getArt_count());
                systemTimeTv.setText(noReadEntity.getSystem_time());
                questionTimeTv.setText(noReadEntity.getQuestion_time());
                artTimeTv.setText(noReadEntity.getArt_time());
                EventBus.getDefault().post(new MessageEvent(unread > 0 ? 1 : 0));
            }
        }
    }

    /**
     * Shows a count in its badge, hidden when there is none, and returns it; null or empty is 0.
     */
    private int showCount(TextView countTv, String count) {
        int n = TextUtils.isEmpty(count) ? 0 : Integer.valueOf(count);
        countTv.setText(String.valueOf(n));
        countTv.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
        return n;
    }

    /**
     * On failure the rows keep their previous counts.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
    }
}
