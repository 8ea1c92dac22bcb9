/*
 * Maps a display state onto the visibility of the player view's three parts: media, tips and
 * loading. setState stores the state and then sets all three visibilities, so each state fully
 * defines the layout whatever the previous one was. The constructor starts at None, which hides
 * all three.
 */
package app.video.view;

import app.video.player.view.VideoPlayerView;

import android.view.View;

/*
通过状态来设置控件显示隐藏
 */
public class StateController {
    public VideoPlayerView view;
    public State state;

    public enum State {
        None, //无
        Loading,//加载中
        Media,//展示媒体
        Tips_Error, //提示错误
        Tips_Mobile_Net, //4g观看提示
        Tips_NO_Net, //无网情况
        MediaAndLoading
    }

    public StateController(VideoPlayerView view) {
        this.view = view;
        setState(State.None);
    }

    public void setState(State state) {
        this.state = state;

        switch (state) {
            case None:
                view.setMediaPlayerVisibility(View.GONE);
                view.setTipsViewVisibility(View.GONE);
                view.setLoadingViewVisibility(View.GONE);
                break;

            case Media:
                view.setMediaPlayerVisibility(View.VISIBLE);
                view.setTipsViewVisibility(View.GONE);
                view.setLoadingViewVisibility(View.GONE);
                break;

            // The three tips states share this layout: only the tips view is visible.
            case Tips_Error:
            case Tips_Mobile_Net:
            case Tips_NO_Net:
                view.setMediaPlayerVisibility(View.GONE);
                view.setTipsViewVisibility(View.VISIBLE);
                view.setLoadingViewVisibility(View.GONE);
                break;

            case MediaAndLoading:
                view.setMediaPlayerVisibility(View.VISIBLE);
                view.setTipsViewVisibility(View.GONE);
                view.setLoadingViewVisibility(View.VISIBLE);
                break;

            // Media is INVISIBLE rather than GONE here, so it keeps its layout space while the
            // loading view shows.
            case Loading:
                view.setMediaPlayerVisibility(View.INVISIBLE);
                view.setTipsViewVisibility(View.GONE);
                view.setLoadingViewVisibility(View.VISIBLE);
                break;
        }
    }

}
