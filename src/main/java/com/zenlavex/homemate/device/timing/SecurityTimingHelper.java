/*
 * Lets a timing screen choose a security mode for a scheduled Action from a bottom popup.
 * selectAction asks the security model whether security can be set for the current family, and the
 * load callback posts a message to the handler. The handler then shows either the model's tip
 * dialog or the popup. Each of the popup's three options writes a command and device id into the
 * shared Action, recolors the options and closes the popup, and onClick then hands the Action to
 * the listener. setAction must be called before any option is tapped, because those paths
 * dereference mAction.
 */
package com.zenlavex.homemate.device.timing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.device.timing.strategy.IOnSetActionListener;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.security.model.IModelInter;
import com.zenlavex.homemate.security.model.SecurityModelImp;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.PopupWindowUtil;

import java.util.ArrayList;

public class SecurityTimingHelper implements View.OnClickListener {
    private static final int SHOW_BOTTOM_WHAT = 1;
    private static final int SHOW_SECURITY_TIP = 2;
    /**
     * When non-empty, this overrides the green highlight for the selected option and is passed to
     * Color.parseColor, so it must be a color string that method accepts.
     */
    protected String fontColor;
    private int mGreenColor;
    private int mBlackColor;
    private PopupWindow selectActionAlert;
    private IModelInter mModelInter;
    private Context context;
    private String familyId;
    private TextView mTVout;
    private TextView mTvInhome;
    private TextView mTvDisarm;
    private IOnSetActionListener onSetActionListener;
    private View mViewContent;
    private View mViewDialog;
    private Action mAction;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the helper, so
     * messages posted from the load callback run the dialog work on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_BOTTOM_WHAT) {
                showBottomDialog();
            } else if (msg.what == SHOW_SECURITY_TIP) {
                mModelInter.showTipDialog(context);
            }
        }
    };

    public SecurityTimingHelper(Activity context) {
        this.context = context;
        mModelInter = new SecurityModelImp();
        familyId = FamilyManager.getCurrentFamilyId();
        // The first child of the activity's content frame is the anchor for showAtLocation, so the
        // activity must have set its content view before this constructor runs.
        ViewGroup viewGroup = (ViewGroup) context.findViewById(android.R.id.content);
        mViewContent = viewGroup.getChildAt(0);
        // Highlight color follows the app topic color when one is set
        String topicColor = AppSettingUtil.getTopicColor();
        if (topicColor != null) {
            // Color.parseColor throws IllegalArgumentException if the stored topic color is not a
            // color string it recognizes.
            mGreenColor = Color.parseColor(topicColor);
        } else {
            mGreenColor = ContextCompat.getColor(context, R.color.green);
        }
        mBlackColor = ContextCompat.getColor(context, R.color.black);
    }

    public void setAction(Action action) {
        mAction = action;
        // The Action's uid is overwritten with the current family id, so a null action fails here.
        mAction.setUid(familyId);
    }

    public void setOnSetActionListener(IOnSetActionListener onSetActionListener) {
        this.onSetActionListener = onSetActionListener;
    }

    /**
     * Loads the security state, then shows the action picker or a tip if security can't be set.
     */
    public void selectAction() {
        mModelInter.getData(familyId, null, new IModelInter.OnDataCompleteListener() {
            @Override
            public void onLoadComplete(boolean isCanSecurity, ArrayList<Object> mDataArrayList) {
                // A false flag shows the tip instead of the picker; the data list is not used.
                if (!isCanSecurity) {
                    handler.sendEmptyMessage(SHOW_SECURITY_TIP);
                } else {
                    handler.sendEmptyMessage(SHOW_BOTTOM_WHAT);
                }
            }
        });

    }

    private void showBottomDialog() {
        // The popup and its views are built once and reused on later calls, so view lookups and
        // listeners are set up only the first time.
        if (selectActionAlert == null) {
            if (mViewDialog == null) {
                mViewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_select_security_type, null);
            }
            mTVout = (TextView) mViewDialog.findViewById(R.id.out_tv);
            mTvInhome = (TextView) mViewDialog.findViewById(R.id.inhome_tv);
            mTvDisarm = (TextView) mViewDialog.findViewById(R.id.disarm_tv);
            mViewDialog.findViewById(R.id.emptyView).setOnClickListener(this);
            mViewDialog.findViewById(R.id.out_tv).setOnClickListener(this);
            mViewDialog.findViewById(R.id.inhome_tv).setOnClickListener(this);
            mViewDialog.findViewById(R.id.disarm_tv).setOnClickListener(this);
            mViewDialog.findViewById(R.id.dismiss_tv).setOnClickListener(this);
            // The popup fills the screen, so taps outside the sheet land on emptyView, which
            // closes it.
            selectActionAlert = new PopupWindow(mViewDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            PopupWindowUtil.initPopup(selectActionAlert, ContextCompat.getDrawable(context, R.color.popup_bg), 2);
        }
        // With no action, the empty string matches no command, so the option colors stay as they
        // were. Because setSelectAction also dismisses the popup, it must run before
        // showAtLocation, or the popup would close as soon as it opens.
        setSelectAction(mAction != null ? mAction.getCommand() : "");
        selectActionAlert.showAtLocation(mViewContent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Highlights the option matching the command and turns the other two black. A null or unknown
     * command leaves all colors unchanged, and the popup is dismissed in every case.
     */
    private void setSelectAction(String action) {
        if (action != null) {
            if (action.equals("inside security")) {
                if (!TextUtils.isEmpty(fontColor)) {
                    mTvInhome.setTextColor(Color.parseColor(fontColor));
                } else {
                    mTvInhome.setTextColor(mGreenColor);
                }
                mTVout.setTextColor(mBlackColor);
                mTvDisarm.setTextColor(mBlackColor);
            } else if (action.equals("outside security")) {
                mTvInhome.setTextColor(mBlackColor);
                if (!TextUtils.isEmpty(fontColor)) {
                    mTVout.setTextColor(Color.parseColor(fontColor));
                } else {
                    mTVout.setTextColor(mGreenColor);
                }
                mTvDisarm.setTextColor(mBlackColor);
            } else if (action.equals("cancel security")) {
                mTvInhome.setTextColor(mBlackColor);
                mTVout.setTextColor(mBlackColor);
                if (!TextUtils.isEmpty(fontColor)) {
                    mTvDisarm.setTextColor(Color.parseColor(fontColor));
                } else {
                    mTvDisarm.setTextColor(mGreenColor);
                }
            }
        }
        selectActionAlert.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disarm_tv:
                // Disarming stores a single-space device id rather than looking up a security
                // record.
                mAction.setDeviceId(" ");
                mAction.setCommand("cancel security");
                setSelectAction("cancel security");
                break;
            case R.id.emptyView:
            case R.id.dismiss_tv:
                selectActionAlert.dismiss();
                break;
            case R.id.inhome_tv:
                // The in-home option looks up the family's security record with 0 and the out
                // option with 1. If no record is found, the device id is set to an empty string.
                Security inhomeSecurity = SecurityDao.getInstance().selSecurity(familyId, 0);
                mAction.setDeviceId(inhomeSecurity != null ? inhomeSecurity.getSecurityId() : "");
                mAction.setCommand("inside security");
                setSelectAction("inside security");
                break;
            case R.id.out_tv:
                Security outhomeSecurity = SecurityDao.getInstance().selSecurity(familyId, 1);
                mAction.setDeviceId(outhomeSecurity != null ? outhomeSecurity.getSecurityId() : "");
                mAction.setCommand("outside security");
                setSelectAction("outside security");
                break;
        }
        // The listener is called after every click, including emptyView and dismiss_tv. In those
        // cases it receives the Action unchanged.
        if (onSetActionListener != null) {
            onSetActionListener.setTimingAction(mAction);
        }
    }
}
