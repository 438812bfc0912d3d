package gjhl.com.horn.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a web page's video full screen: the player view the page hands over goes into the
 * full-screen container while the page's own container hides, and back again; the callback is told
 * each change so the activity can take the whole window.
 */
public class VideoWebChromeClient extends WebChromeClient {

    /**
     * Told true when a video goes full screen and false when it leaves it.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean isFullScreen);
    }

    private final ViewGroup activityVideoView;
    private final ViewGroup fullScreenVideoView;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    /**
     * activityVideoView holds the web page, fullScreenVideoView takes the video full screen; both
     * belong to activity's layout.
     */
    public VideoWebChromeClient(ViewGroup activityVideoView, ViewGroup fullScreenVideoView, Activity activity) {
        this.activityVideoView = activityVideoView;
        this.fullScreenVideoView = fullScreenVideoView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        activityVideoView.setVisibility(View.INVISIBLE);
        fullScreenVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreenVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        fullScreenVideoView.removeView(customView);
        fullScreenVideoView.setVisibility(View.GONE);
        activityVideoView.setVisibility(View.VISIBLE);
        customViewCallback.onCustomViewHidden();
        customView = null;
        customViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }
}
