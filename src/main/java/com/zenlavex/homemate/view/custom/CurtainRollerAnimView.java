/*
 * Shows a roller-blind animation by sliding the top image vertically to match a progress value.
 * The constructor inflates nothing: setIsBig must run first to inflate the large or small layout
 * and find topImageView, or setProgress will hit a null image. setProgress posts its work to the
 * image so the height is read after layout, then animates translationY from its current value to
 * the target.
 */
package com.zenlavex.homemate.view.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;

/**
 * @Description 卷帘动画视图
 */

public class CurtainRollerAnimView extends LinearLayout {
    /**
     * Kept so setIsBig can inflate a layout after construction.
     */
    private Context mContext;
    private ImageView topImageView;
    private int topCurtainY;
    private View view;

    public CurtainRollerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * 设置动画类型，分大小两种
     *
     * @param isBigAnim true加载大布局，false加载小布局
     */
    public void setIsBig(boolean isBigAnim) {
        if (isBigAnim) {
            view = View.inflate(mContext, R.layout.curtain_roller_anim_view, this);
            topImageView = (ImageView) view.findViewById(R.id.topImageView);
        } else {
            view = View.inflate(mContext, R.layout.curtain_roller_anim_small_view, this);
            topImageView = (ImageView) view.findViewById(R.id.topImageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setProgress(final int progress, final boolean isAnim) {
        topImageView.post(new Runnable() {
            @Override
            public void run() {
                // A zero duration and zero delay make the image jump straight to the target when
                // isAnim is false.
                long duration = 0;
                if (isAnim) {
                    duration = 500;
                }

                // Progress 0 gives 0 and 100 gives minus (height − 60). With height 260 and
                // progress 50, this is −50 × 200 / 100.0 = −100, and the int cast truncates toward
                // zero.
                topCurtainY = (int) (-progress * (topImageView.getHeight() - 60) / 100.0);
                float curLeftTranslationY = topImageView.getTranslationY();
                MyLogger.sLog().e("curLeftTranslationY: " + curLeftTranslationY + " topCurtainY:" + topCurtainY);
                MyLogger.sLog().e("width: " + topImageView.getWidth() + " height:" + topImageView.getHeight());

                // Starting from the current translationY lets each call continue from wherever the
                // last animation left the image.
                ObjectAnimator animatorTop = ObjectAnimator.
                        ofFloat(topImageView, "translationY", new float[]{curLeftTranslationY, topCurtainY});
                //设置动画持续时间 500 毫秒
                animatorTop.setDuration(duration);
                // The delay equals the duration, so an animated move waits 500 ms and then runs
                // for 500 ms.
                animatorTop.setStartDelay(duration);
                //不重复
                animatorTop.setRepeatCount(0);
                //开启动画
                animatorTop.start();

            }
        });
    }
}
