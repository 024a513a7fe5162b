/*
 * Shows a full-width bottom popup that lists play modes and turns a tap on one into a "changeMode"
 * command. The constructor inflates the layout and puts a click listener on each row of source_ll
 * whose first child is a ThreeStateImageView. It also highlights the row that matches the
 * PlayerStatus model. A tap parses the tapped row's String tag into a mode number and hands a
 * HopeCmd to the OnCmdSendListener. The highlight changes only through initModel or setCheckIndex,
 * which compare the index with the tag of each row's image child.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.device.HopeMusic.Bean.HopeCmd;
import com.zenlavex.homemate.device.HopeMusic.PlayerStatus;
import com.zenlavex.homemate.device.HopeMusic.listener.OnCmdSendListener;
import com.smarthome.mumbiplug.R;

public class SelectModelPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private Context mContext;
    private LinearLayout source_ll;
    /**
     * Only used as a guard in onClick and for the first highlight; the mode that gets sent does
     * not depend on it.
     */
    private PlayerStatus playerStatus;
    private View mMenuView;
    private OnCmdSendListener onCmdSendListener;

    public SelectModelPopupWindow(Activity context, PlayerStatus playerStatus, OnCmdSendListener onCmdSendListener) {
        super(context);
        mContext = context;
        this.playerStatus = playerStatus;
        this.onCmdSendListener = onCmdSendListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_set_model_bottom, null);
        //初始化控件
        source_ll = (LinearLayout) mMenuView.findViewById(R.id.source_ll);
        //设置按钮监听
        setListener(source_ll);
        // Without a status no row is highlighted until initModel or setCheckIndex is called.
        if (playerStatus != null) {
            setCheckIndex(playerStatus.getModel());
        }
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    @Override
    public void onClick(View v) {
        // Both the sender and a status must exist; otherwise the tap is dropped silently.
        if (onCmdSendListener == null || playerStatus == null) {
            return;
        }
        // The tag is read from the row LinearLayout that got the click, because setListener
        // registers rows, not images. Each row therefore needs a numeric String tag, and a null or
        // non-String tag sends nothing.
        Object obj = v.getTag();
        if (obj instanceof String) {
            String power = (String) obj;
            try {
                // Example: a row tagged "2" yields mode 2, and a changeMode command with 2 is
                // sent.
                int mode = Integer.parseInt(power);
                HopeCmd cmd = new HopeCmd("changeMode", mode);
                // The popup's own highlight is not touched here; it changes only when initModel or
                // setCheckIndex is called.
                onCmdSendListener.sendCmd(cmd);
            } catch (ClassCastException e2) {
            }
        }
    }


    @Override
    public void initModel(int model) {
        // Overrides the base hook and re-syncs the highlight with the given model by delegating to
        // setCheckIndex.
        setCheckIndex(model);
    }

    public void setCheckIndex(int index) {
        // Turns the index into its decimal string, so 3 becomes "3", because row images are
        // matched by String tag equality.
        setImgSelect(index + "");
    }


    /**
     * 设置所有按钮的监听
     *
     * @param globalMenu
     */
    private void setListener(LinearLayout globalMenu) {
        // A layout without source_ll leaves every row without a click listener.
        if (globalMenu == null) {
            return;
        }
        int childCount = globalMenu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = globalMenu.getChildAt(i);
            // Only LinearLayout rows whose first child is a ThreeStateImageView become clickable;
            // other children are skipped.
            if (view instanceof LinearLayout) {
                View btn_view = ((LinearLayout) view).getChildAt(0);
                if (btn_view instanceof ThreeStateImageView) {
                    view.setOnClickListener(this);
                }
            }
        }
    }


    private void setImgSelect(String tag) {
        if (tag == null) {
            return;
        }
        if (source_ll != null) {
            int childCount = source_ll.getChildCount();
            // Every tagged row is visited: the matching rows get checked and all others unchecked,
            // so one call selects the new mode and clears the old one. If tags repeat, several
            // rows end up checked.
            for (int i = 0; i < childCount; i++) {
                View item_view = source_ll.getChildAt(i);
                if (item_view instanceof LinearLayout) {
                    LinearLayout ll_item = (LinearLayout) item_view;
                    View btn_view = ll_item.getChildAt(0);
                    View title_view = ll_item.getChildAt(1);
                    if (btn_view instanceof ThreeStateImageView) {
                        // The tag compared here belongs to the image, while onClick parses the
                        // row's tag, so both must carry the same value for highlighting and
                        // sending to agree.
                        String b_tag = (String) btn_view.getTag();
                        // Images without a tag keep their current check state and title colour.
                        if (b_tag != null) {
                            //比较tag是否是一样的
                            if (b_tag.equals(tag)) {
                                //如果是一样的就改变为选中的字体颜色 还有选中后的图标 设置为checked = true
                                if (title_view instanceof TextView) {
                                    ((TextView) title_view).setTextColor(mContext.getResources().getColor(R.color.stroke_auth_code));
                                }
                                ThreeStateImageView v = (ThreeStateImageView) btn_view;
                                v.setCheck(true);
                            } else {
                                //设置普通状态下的颜色
                                if (title_view instanceof TextView) {
                                    ((TextView) title_view).setTextColor(mContext.getResources().getColor(R.color.black));
                                }
                                ThreeStateImageView v = (ThreeStateImageView) btn_view;
                                v.setCheck(false);
                            }
                        }
                    }
                }
            }
        }
    }


}
