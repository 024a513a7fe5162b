/*
 * Overlay showing video playback status with a progress bar and a text view whose text and icon
 * change with the state. Tapping the text calls the TryAgainPlayVideo listener if one is set, so
 * the fail state works as a retry button.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * 大拿视频加载状态
 */

public class VelravikVideoLoadState extends RelativeLayout {


    private ProgressBar pb;
    private TextView tv_video_load_state;
    public void setTryAgainPlayVideo(TryAgainPlayVideo tryAgainPlayVideo) {
        this.tryAgainPlayVideo = tryAgainPlayVideo;
    }

    private TryAgainPlayVideo tryAgainPlayVideo;

    public VelravikVideoLoadState(Context context) {
        super(context);
        init(context,null);
    }

    public VelravikVideoLoadState(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.velravik_video_load_state,this,true);
        initViews();
    }

    private void initViews() {
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_video_load_state = (TextView) findViewById(R.id.tv_video_load_state);
        // Instance field initializers run before the constructor body, so tryAgainListener is
        // already assigned when init calls this.
        tv_video_load_state.setOnClickListener(tryAgainListener);
    }

    /**
     * Reads tryAgainPlayVideo at click time, so a listener set after inflation still takes effect.
     */
    OnClickListener tryAgainListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tryAgainPlayVideo != null) {
                tryAgainPlayVideo.tryAgain();
            }
        }
    };
    public void setLoadingState() {
        pb.setVisibility(VISIBLE);
        tv_video_load_state.setVisibility(VISIBLE);
        // Clears any retry icon left by an earlier fail state.
        tv_video_load_state.setCompoundDrawables(null, null, null, null);
        tv_video_load_state.setText(R.string.pull_down_to_refreshing);
    }
    /**
     * Hides both views, exactly as setLoadSuccessState does.
     */
    public void setIntState() {
        pb.setVisibility(GONE);
        tv_video_load_state.setVisibility(GONE);
    }

    public void setLoadFailState() {
        setLoadFailState(R.string.load_fail_try_again);
    }

    public void setLoadFailState(int failStrRes) {
        pb.setVisibility(GONE);
        tv_video_load_state.setVisibility(VISIBLE);
        Drawable d = getResources().getDrawable(R.drawable.icon_again);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; the icon sits above the text.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv_video_load_state.setCompoundDrawables(null, d, null, null);
        tv_video_load_state.setText(failStrRes);
    }

    public void setLoadSuccessState() {
        pb.setVisibility(GONE);
        tv_video_load_state.setVisibility(GONE);
    }





    public interface TryAgainPlayVideo {
        void tryAgain();
    }
    /**
     * Shows the given text with no spinner and no icon.
     */
    public void setFirmWareUpgradeState(String text) {
        pb.setVisibility(GONE);
        tv_video_load_state.setVisibility(VISIBLE);
        tv_video_load_state.setCompoundDrawables(null, null, null, null);
        tv_video_load_state.setText(text);
    }

}
