/*
 * Plays a curtain animation as a Drawable by stepping through a list of bitmaps decoded from
 * resource ids. The constructor decodes the frames, starts at the middle frame and posts the first
 * message. setStatusFlag then picks a start frame, an end frame and a direction from the old and
 * new state. A Handler on the creating thread shows one frame, moves the index and reposts itself
 * every 100 ms, and draw paints the current frame.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AlloneProCurtainView extends Drawable {

    /**
     * Starts at 0, which equals STOP, so the first setStatusFlag call is handled as a move away
     * from STOP.
     */
    private int mCurrentFlag;

    public static final int OPEN = -1;
    public static final int STOP = 0;
    public static final int CLOSE = 1;


    /**
     * Holds only the resources that decoded to a bitmap, so its size can be smaller than the id
     * list.
     */
    private List<Bitmap> stateBitmap = new ArrayList<>();
    private Bitmap targetBitmap;
    private float mScreenWidth;
    private Paint mPaint;

    private int mCurrentIndex;
    private int targetIndex;
    private boolean isIncrease;


    public AlloneProCurtainView(Context context,int screenWidth,List<Integer> srcId) {
        init(context);
        mScreenWidth=screenWidth;
        if (null != srcId) {
            int size = srcId.size();
            stateBitmap.clear();
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), srcId.get(i));
                if (null != bitmap) {
                    stateBitmap.add(bitmap);
                }
            }

            // The middle frame stands for the stopped curtain; with 5 frames, 5 / 2 = 2.
            mCurrentIndex = stateBitmap.size() / 2;
            targetIndex = stateBitmap.size() / 2;
            isIncrease = false;

            // The handler field already exists here because field initializers run before the
            // constructor body.
            handler.sendEmptyMessage(1);
        }
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Does nothing when the flag is unchanged. With 5 frames, going from STOP to OPEN gives start
     * 2, end 4 and a rising index, and going from OPEN to STOP gives start 4, end 2 and a falling
     * index. An unknown flag is still stored, and the animation restarts from the current indices.
     */
    public void setStatusFlag(int flag) {
        if (flag != mCurrentFlag) {
            switch (flag) {
                case AlloneProCurtainView.OPEN:
                    if (mCurrentFlag == AlloneProCurtainView.STOP) {
                        mCurrentIndex = stateBitmap.size() / 2;
                        targetIndex = stateBitmap.size() - 1;
                    } else if (mCurrentFlag == AlloneProCurtainView.CLOSE) {
                        mCurrentIndex = 0;
                        targetIndex = stateBitmap.size() - 1;
                    }
                    isIncrease = true;
                    break;
                case AlloneProCurtainView.STOP:
                    if (mCurrentFlag == AlloneProCurtainView.OPEN) {
                        mCurrentIndex = stateBitmap.size() - 1;
                        targetIndex = stateBitmap.size() / 2;
                        isIncrease = false;
                    } else if (mCurrentFlag == AlloneProCurtainView.CLOSE) {
                        mCurrentIndex = 0;
                        targetIndex = stateBitmap.size() / 2;
                        isIncrease = true;
                    }
                    break;
                case AlloneProCurtainView.CLOSE:
                    if (mCurrentFlag == AlloneProCurtainView.OPEN) {
                        mCurrentIndex = stateBitmap.size() - 1;
                        targetIndex = 0;
                        isIncrease = false;
                    } else if (mCurrentFlag == AlloneProCurtainView.STOP) {
                        mCurrentIndex = stateBitmap.size() / 2;
                        targetIndex = 0;
                        isIncrease = false;
                    }
                    break;
                default:
                    break;
            }

            mCurrentFlag = flag;
            // Drops any pending step before posting a new one, so two chains never move the index
            // at once.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that builds
     * this drawable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                /*  关联的Bitmap  */
                targetBitmap = stateBitmap.get(mCurrentIndex);
                /*  重绘   */
                invalidateSelf();

                // The frame is shown before the index moves. From CLOSE to STOP with 5 frames,
                // frames 0, 1 and 2 are shown; the index then becomes 3, which is past the end
                // frame 2, so no further step is posted.
                if (isIncrease) {
                    mCurrentIndex++;
                    if (mCurrentIndex > stateBitmap.size() - 1) {
                        mCurrentIndex = stateBitmap.size() - 1;
                    }

                    if (mCurrentIndex <= targetIndex) {
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                } else {

                    mCurrentIndex--;
                    if (mCurrentIndex < 0) {
                        mCurrentIndex = 0;
                    }

                    if (mCurrentIndex >= targetIndex) {
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                }
            }
        }
    };

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (null != targetBitmap) {
            // Centres the frame horizontally, 50 pixels from the top; a 100-pixel frame on a
            // 1080-pixel screen is drawn at x = 540 - 50 = 490.
            canvas.drawBitmap(targetBitmap, mScreenWidth / 2 - targetBitmap.getWidth()/2, 50, mPaint);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
