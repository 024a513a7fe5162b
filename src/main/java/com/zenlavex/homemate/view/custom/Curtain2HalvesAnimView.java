/*
 * Animates a two-panel curtain by shrinking the left and right images horizontally and sliding
 * each toward its outer edge. setIsBig inflates the large or small layout into this view and finds
 * the two image views. setProgress therefore needs setIsBig to have been called first. The
 * animation work is posted to run once the views have widths, and each animation starts from the
 * current translation and scale, so a new progress call continues from wherever the panels are.
 */
package com.zenlavex.homemate.view.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;

public class Curtain2HalvesAnimView extends LinearLayout {
    private Context mContext;
    private View view;
    private ImageView rightImageView;
    private ImageView leftImageView;
    /**
     * Last computed target translations, left negative and right positive, in pixels.
     */
    private int leftCurtainX;
    private int rightCurtainX;

    public Curtain2HalvesAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Assigns the image views that setProgress animates, so this must run before the first
     * setProgress.
     */
    public void setIsBig(boolean isBig) {
        if (isBig) {
            view = View.inflate(mContext, R.layout.curtain_2halves_anim_view, this);
            leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
            rightImageView = (ImageView) view.findViewById(R.id.rightImageView);
        } else {
            view = View.inflate(mContext, R.layout.curtain_2halves_anim_small_view, this);
            leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
            rightImageView = (ImageView) view.findViewById(R.id.rightImageView);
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

    public void setProgress(final int progress, final boolean anim) {
        // Posting defers the work until the image view has been laid out, so getWidth returns its
        // real width.
        leftImageView.post(new Runnable() {
            @Override
            public void run() {
                // Without animation, both duration and delay are 0, so the panels jump to the
                // target.
                long animTime = anim ? 500 : 0;
                // Reading the live values lets a new target start from mid-animation without a
                // visible jump.
                float curLeftTranslationX = leftImageView.getTranslationX();
                float curRightTranslationX = rightImageView.getTranslationX();
                float curLeftScaleX = leftImageView.getScaleX();
                float curRightScaleX = rightImageView.getScaleX();

                // The remaining scale is 1 − progress/100 with a floor of 0.2. For example,
                // progress 50 gives 0.5, and progress 90 gives 0.1, which is raised to 0.2.
                float leftEndScaleX = (100 - progress) / 100f < 0.2 ? 0.2f : (100 - progress) / 100f;
                float rightEndScaleX = (100 - progress) / 100f < 0.2 ? 0.2f : (100 - progress) / 100f;

                // Shifts each panel by half the width it lost, so its outer edge stays put. For
                // example, a 300 px image at scale 0.5 moves by 75 px, to -75 on the left and +75
                // on the right.
                leftCurtainX = (int) -(leftImageView.getWidth() * (1 - leftEndScaleX) / 2.0);
                rightCurtainX = (int) (rightImageView.getWidth() * (1 - rightEndScaleX) / 2.0);

                //对leftImageView的距离动画
                final ObjectAnimator animatorLeftTranslationX = ObjectAnimator.ofFloat(leftImageView, "translationX", curLeftTranslationX, leftCurtainX);
                //对rightImageView的距离动画
                ObjectAnimator animatorRightTranslationX = ObjectAnimator.ofFloat(rightImageView, "translationX", curRightTranslationX, rightCurtainX);

                //对leftImageView的缩放动画
                ObjectAnimator animleftScaleX = ObjectAnimator.ofFloat(leftImageView, "scaleX", curLeftScaleX, leftEndScaleX);
                //对rightImageView的缩放动画
                final ObjectAnimator animRightScaleX = ObjectAnimator.ofFloat(rightImageView, "scaleX", curRightScaleX, rightEndScaleX);

                // Each animator runs once.
                animatorLeftTranslationX.setRepeatCount(0);
                animleftScaleX.setRepeatCount(0);
                animatorRightTranslationX.setRepeatCount(0);
                animRightScaleX.setRepeatCount(0);

                AnimatorSet animatorSetLeft = new AnimatorSet();//组合动画
                animatorSetLeft.play(animatorLeftTranslationX).with(animleftScaleX);
                animatorSetLeft.setDuration(animTime);
                // The start delay equals the duration, so an animated change waits 500 ms and then
                // runs for 500 ms.
                animatorSetLeft.setStartDelay(animTime);
                animatorSetLeft.start();

                AnimatorSet animatorSetRight = new AnimatorSet();//组合动画
                animatorSetRight.play(animatorRightTranslationX).with(animRightScaleX);
                animatorSetRight.setDuration(animTime);
                animatorSetRight.setStartDelay(animTime);
                animatorSetRight.start();
            }
        });
    }
}
