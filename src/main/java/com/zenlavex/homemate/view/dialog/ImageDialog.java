/*
 * Shows a DialogFragment with an optional title, an image, a description and one or two buttons.
 * Texts and the image resource id go into the arguments Bundle through newInstance. Listeners and
 * layout options live in fields, not in the Bundle, and are only read in onCreateDialog, so they
 * must be set before the dialog is created. onCreateDialog sets the window width from a percentage
 * of screen width, and the image height from a percentage of screen height or from the image's
 * aspect ratio.
 */
package com.zenlavex.homemate.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.ImageUtil;
import com.smarthome.mumbiplug.R;

public class ImageDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String IMG_RES_ID = "imgResId";
    private static final String DESC = "desc";
    private static final String BTN_TEXT = "btnText";
    private static final String BTN_TEXT_RIGHT = "btnTextRight";
    private View.OnClickListener mClickListener;
    private View.OnClickListener mRightButtonClickListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    //Dialog宽度百分比
    private int widthPercent = 70;
    //Dialog高度百分比,不在1-100之间时按图片比例计算高度
    private int heightPercent;
    //图片缩放方式,默认是FIT_XY
    private ImageView.ScaleType imgScaleType = ImageView.ScaleType.FIT_XY;
    private int contentGravity = Gravity.CENTER_VERTICAL;
    /**
     * -1 means automatic: the title row is shown only when the title is non-empty; any other value
     * is passed straight to setVisibility.
     */
    private int titleVisibility = -1;

    public static ImageDialog newInstance(String title, int imgResId, String desc, String btnText) {
        ImageDialog imageDialog = new ImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putInt(IMG_RES_ID, imgResId);
        bundle.putString(DESC, desc);
        bundle.putString(BTN_TEXT, btnText);
        imageDialog.setArguments(bundle);
        return imageDialog;
    }

    /**
     * Same as the four-argument factory plus the right button text; a non-empty right text
     * switches the dialog to the two-button layout.
     */
    public static ImageDialog newInstance(String title, int imgResId, String desc, String btnText, String btnTextRight) {
        ImageDialog imageDialog = new ImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putInt(IMG_RES_ID, imgResId);
        bundle.putString(DESC, desc);
        bundle.putString(BTN_TEXT, btnText);
        bundle.putString(BTN_TEXT_RIGHT, btnTextRight);
        imageDialog.setArguments(bundle);
        return imageDialog;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setOnRightButtonClickListener(View.OnClickListener clickListener) {
        this.mRightButtonClickListener = clickListener;
    }

    /**
     * Zero or negative values are ignored, keeping the previous percentage (70 by default); there
     * is no upper cap here.
     */
    public void setWidthPercent(int widthPercent) {
        if (widthPercent > 0)
            this.widthPercent = widthPercent;
    }

    /**
     * Only values in 1..100 are used as a percentage of screen height; anything else, including
     * the default 0, makes the image height follow the image's aspect ratio.
     */
    public void setHeightPercent(int heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setImgScaleType(ImageView.ScaleType imgScaleType) {
        this.imgScaleType = imgScaleType;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null);
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(view);
        // Touching outside the dialog does not close it, and neither button closes it in this
        // code, so the click listeners decide when to dismiss.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        Bundle bundle = getArguments();
        // Without arguments the dialog is returned with the inflated layout unchanged and the
        // window not resized.
        if (bundle != null) {
            String title = bundle.getString(TITLE);
            int imgResId = bundle.getInt(IMG_RES_ID);
            String desc = bundle.getString(DESC);
            String btnText = bundle.getString(BTN_TEXT);
            String btnTextRight = bundle.getString(BTN_TEXT_RIGHT);

            LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            if (titleVisibility == -1) {
                if (!TextUtils.isEmpty(title)) {
                    llTitle.setVisibility(View.VISIBLE);
                    //标题
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    tvTitle.setText(title);
                } else {
                    llTitle.setVisibility(View.GONE);
                }
            } else {
                llTitle.setVisibility(titleVisibility);
            }

            //图片
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

            imageView.setScaleType(imgScaleType);
            // A non-positive id is logged and the image is left empty, but the same id is still
            // passed to getImageSize below.
            if (imgResId > 0) {
                imageView.setImageResource(imgResId);
            } else {
                AppLogger.getInstance().error("图片资源不正确，imgResId:" + imgResId);
            }
            //描述
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            // String concatenation turns a null desc into the text "null".
            tvContent.setText("" + desc);
            tvContent.setGravity(contentGravity);
            //左侧按钮
            TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
            tvLeft.setText(btnText);
            tvLeft.setOnClickListener(mClickListener);
            //中间的线
            View line = view.findViewById(R.id.line);
            //右侧按钮
            TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
            // The right button text alone decides the layout: with it, both buttons, the divider
            // and a left-bottom-rounded background on the left button; without it, only the left
            // button with its own background. The theme font color goes to the right button in the
            // first case and to the left one in the second.
            if (!TextUtils.isEmpty(btnTextRight)) {
                tvLeft.setBackgroundResource(R.drawable.dialog_left_bottom_radius_bg_selector);
                line.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(btnTextRight);
                tvRight.setOnClickListener(mRightButtonClickListener);
                AppSettingUtil.setFontColor(tvRight);
            } else {
                tvLeft.setBackgroundResource(R.drawable.dialog_down);
                line.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                AppSettingUtil.setFontColor(tvLeft);
            }
            //获取图片大小
            int[] imgSize = ImageUtil.getImageSize(getActivity(), imgResId);
            //设置图片大小
            int dialogWidth = (dm.widthPixels * widthPercent) / 100;
            int imageHeight = 0;
            // Example: on a 1080x1920 screen, widthPercent 70 gives dialogWidth 756; heightPercent
            // 30 gives imageHeight 576, while heightPercent 0 with a 600x400 image gives
            // 400/600*756 = 504.
            if (heightPercent > 0 && heightPercent <= 100) {
                imageHeight = DisplayUtil.getScreenSize(getActivity())[1] * heightPercent / 100;
            } else {
                imageHeight = (int) ((imgSize[1] * 1.0f / imgSize[0]) * dialogWidth);
            }
            AppLogger.getInstance().debug((Object) ("dialogWidth:" + dialogWidth + ",imageHeight:" + imageHeight + ",imageW:" + imgSize[0] + ",imageH:" + imgSize[1]));
            // The computed size goes on the image view itself; the window then gets the same width
            // with wrap-content height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, imageHeight);
            imageView.setLayoutParams(params);

            //设置dialog宽度
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs first, then the optional external listener is
        // notified.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
