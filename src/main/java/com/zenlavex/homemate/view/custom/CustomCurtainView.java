/*
 * Builds a curtain control panel: it inflates its layout, registers itself as click and seek-bar
 * listener on the child views, and turns each tap into a BtnAction passed to one
 * OnBtnActionClickListener. Two flags, IS_NEW_LIMIT_SET and IS_LIMIT_SET, choose between the plain
 * control layout and two limit-setting layouts, with the new one taking precedence; initViews
 * applies them and is re-run by the setters that change them. curtainType, set through
 * setCurtainType and 0 until then, picks both the CurtainAnimView style and the
 * progress-to-drawable table that setProgress uses. isFakeAnim then decides whether progress
 * drives the animated view or a static image. Seek-bar movement is forwarded to an
 * OnProgressChangedListener, and both listeners are called without null checks, so they must be
 * set before the user can interact.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.device.home.fastcontrol.curtain.BtnAction;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 窗帘控制view
 */
public class CustomCurtainView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Shown instead of control_ll by setSeekBarVisible and swapped back by setSeekBarGone; every
     * change is forwarded to onProgressChangedListener.
     */
    private SeekBar seekBar;
    /**
     * Static frame picture used when isFakeAnim is false; initViews hides it at startup, and
     * setProgress or the plain-layout branch shows it again.
     */
    private ImageView curtainImage;
    private ImageView iv_ActionLeft;//开
    private ImageView iv_ActionCenter;//暂停
    private ImageView iv_ActionRight;//合
    /**
     * These three containers are not clickable here; they only hold the BtnAction tags set by
     * setBtnActions and the selected state set by the enable/disable methods.
     */
    private LinearLayout tv_ActionLeft;
    private LinearLayout tv_ActionCenter;
    private LinearLayout tv_ActionRight;
    private RelativeLayout turnTo_layout;
    private Button unitView_btn;

    /**
     * Holds the page up/down controls, which become fine-tune controls in either limit-set mode.
     */
    private LinearLayout windowShadesLinearLayout;
    /**
     * Holds the upper and lower limit position controls of the old limit-set layout.
     */
    private LinearLayout limitSetLinearLayout;
    private TextView pageUpTextView;
    private TextView pageDownTextView;
    private TextView limitUpTextView;
    private TextView limitDownTextView;

    /**
     * Open/stop/close button row; it is visible exactly when the seek bar is gone.
     */
    private LinearLayout control_ll;
    private LinearLayout mode_ll;
    /**
     * Labels for entries 0 to 3 of frequentlyModes, matched by position both in setFrequentlyModes
     * and in onClick.
     */
    private TextView frequentlyModeOne;
    private TextView frequentlyModeTwo;
    private TextView frequentlyModeThree;
    private TextView frequentlyModeFour;

    /**
     * 布帘类型
     * <p/>
     * 百叶窗：0
     * 雨棚：5
     * 罗马杆（揭开，关闭）：1
     * 卷布窗：2
     * 捲面：3
     * 透影（屏）：4
     */
    private int curtainType;

    /**
     * 是否是从情景的添加窗帘模式界面跳转到二级指令界面
     */
    private boolean isSecondaryActivity = false;
    //fake curtain anim
    private boolean isFakeAnim = false;

    /**
     * Only one receiver is held; every branch of onClick calls it directly.
     */
    private OnBtnActionClickListener onActionClickListener;
    private TextView btn_delete_limit_set;
    /**
     * Starts empty, so a frequently-used mode tap before setFrequentlyModes throws
     * IndexOutOfBoundsException.
     */
    private List<FrequentlyMode> frequentlyModes = new ArrayList<>();
    /**
     * Set one way by setLimitSet; while true, onClick sends tuning actions instead of page and
     * open/stop/close actions.
     */
    private boolean IS_LIMIT_SET = false;
    /**
     * Checked before IS_LIMIT_SET in initViews, so if both are true the new reverse layout wins.
     */
    private boolean IS_NEW_LIMIT_SET = false;
    /**
     * Read only when IS_NEW_LIMIT_SET is true.
     */
    private boolean IS_REVERSE_ONLY = false;
    /**
     * Read from the styled attributes in init before initViews runs, because initViews passes it
     * to curtainAnimView.
     */
    private boolean isBig = false;

    /**
     * Draws the curtain when isFakeAnim is true; setDefaultResource chooses its style and
     * setProgress or setAnim feed it progress.
     */
    private CurtainAnimView curtainAnimView;

    /**
     * Controls of the new limit-set panel; each shares an onClick case with an older control, so
     * both produce the same actions.
     */
    private TextView btn_flat_tuning_up;
    private TextView btn_flat_tuning_down;
    private TextView btn_limitset_stop;
    private TextView btn_fine_tuning_up;
    private TextView btn_fine_tuning_down;
    private TextView btn_limitset_up;
    private TextView btn_limitset_down;
    /**
     * Old limit-set panel; hidden only in the new limit-set branch of initViews.
     */
    private LinearLayout ll_old_limitset;
    private LinearLayout ll_limit_set_reverse;
    private TextView tv_curtain_limit_set;
    private LinearLayout ll_limit_set_buttons;
    private LinearLayout ll_base;

    /**
     * Receives one BtnAction per tap; every action built here carries value 0 except the
     * frequently-used modes, which carry the mode's value1.
     */
    public interface OnBtnActionClickListener {
        void onActionClick(BtnAction action);
    }

    /**
     * Only the constructors that take an AttributeSet call init, so this one leaves every child
     * view field null.
     */
    public CustomCurtainView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; init reads isBig from the supplied attributes.
     */
    public CustomCurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomCurtainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 设置开，合，暂停的按钮的点击事件
     *
     * @param listener
     */
    public void setOnActionClickListener(OnBtnActionClickListener listener) {
        // Replaces any earlier listener.
        onActionClickListener = listener;
    }


    /**
     * Inflates first so findViewById can reach the children, then reads isBig, then looks the
     * views up.
     */
    private void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_custom_curtain_layout, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCurtainView);
        // first attribute of CustomCurtainView: isBig
        isBig = a.getBoolean(0, false);
        // Runs after isBig is read because initViews hands isBig to curtainAnimView.
        initViews();
    }

    /**
     * Looks up children and registers listeners, then applies the layout flags; setLimitSet and
     * setNewLimitSetReverse call it again, and setOnClickListener replaces rather than adds, so
     * repeating it registers nothing twice. Example: setNewLimitSetReverse(true, true) hides the
     * old panel, shows the reverse panel, clears ll_base gravity and hides the limit label, limit
     * buttons and delete button.
     */
    private void initViews() {
        curtainImage = (ImageView) findViewById(R.id.custom_icon);
        // Hidden by default; the flag branches below and setProgress decide whether it reappears.
        curtainImage.setVisibility(GONE);
        curtainAnimView = (CurtainAnimView) findViewById(R.id.curtainAnimView);
        curtainAnimView.setIsBig(isBig);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // This view handles its own seek-bar callbacks and forwards them to
        // onProgressChangedListener.
        seekBar.setOnSeekBarChangeListener(this);
        tv_ActionLeft = (LinearLayout) findViewById(R.id.action_on);
        tv_ActionCenter = (LinearLayout) findViewById(R.id.action_stop);
        tv_ActionRight = (LinearLayout) findViewById(R.id.action_off);
        control_ll = (LinearLayout) findViewById(R.id.control_ll);
        mode_ll = (LinearLayout) findViewById(R.id.mode_ll);
        iv_ActionLeft = (ImageView) findViewById(R.id.action_on_icon);
        iv_ActionCenter = (ImageView) findViewById(R.id.action_stop_icon);
        iv_ActionRight = (ImageView) findViewById(R.id.action_off_icon);
        frequentlyModeOne = (TextView) findViewById(R.id.frequentlyModeOne);
        frequentlyModeOne.setOnClickListener(this);
        frequentlyModeTwo = (TextView) findViewById(R.id.frequentlyModeTwo);
        frequentlyModeTwo.setOnClickListener(this);
        frequentlyModeThree = (TextView) findViewById(R.id.frequentlyModeThree);
        frequentlyModeThree.setOnClickListener(this);
        frequentlyModeFour = (TextView) findViewById(R.id.frequentlyModeFour);
        frequentlyModeFour.setOnClickListener(this);

        limitSetLinearLayout = (LinearLayout) findViewById(R.id.limitSetLinearLayout);
        windowShadesLinearLayout = (LinearLayout) findViewById(R.id.windowShadesLinearLayout);
        pageUpTextView = (TextView) findViewById(R.id.pageUpTextView);
        pageUpTextView.setOnClickListener(this);
        pageDownTextView = (TextView) findViewById(R.id.pageDownTextView);
        pageDownTextView.setOnClickListener(this);
        limitUpTextView = (TextView) findViewById(R.id.limitUpTextView);
        limitUpTextView.setOnClickListener(this);
        limitDownTextView = (TextView) findViewById(R.id.limitDownTextView);
        limitDownTextView.setOnClickListener(this);

        // Clicks go to the icon images rather than their containers; onClick reads the matching
        // container's tag.
        iv_ActionLeft.setOnClickListener(this);
        iv_ActionCenter.setOnClickListener(this);
        iv_ActionRight.setOnClickListener(this);

        // Must run before the branch below, which uses ll_old_limitset, ll_limit_set_reverse and
        // ll_base found there.
        initLimitReverseView();

        // This branch leaves curtainImage, limitSetLinearLayout and windowShadesLinearLayout in
        // whatever state they already had.
        if (IS_NEW_LIMIT_SET) {
            ll_old_limitset.setVisibility(GONE);
            ll_limit_set_reverse.setVisibility(VISIBLE);
            ll_base.setGravity(Gravity.NO_GRAVITY);
            // Reverse-only hides the limit-point controls inside the reverse panel.
            if (IS_REVERSE_ONLY) {
                tv_curtain_limit_set.setVisibility(GONE);
                ll_limit_set_buttons.setVisibility(GONE);
                btn_delete_limit_set.setVisibility(GONE);
            }
        } else if (IS_LIMIT_SET) {
            ll_base.setGravity(Gravity.CENTER);
            curtainImage.setVisibility(GONE);
            limitSetLinearLayout.setVisibility(VISIBLE);
            windowShadesLinearLayout.setVisibility(VISIBLE);
            ll_limit_set_reverse.setVisibility(GONE);
        } else {
            ll_base.setGravity(Gravity.CENTER);
            curtainImage.setVisibility(VISIBLE);
            limitSetLinearLayout.setVisibility(GONE);
            windowShadesLinearLayout.setVisibility(GONE);
            ll_limit_set_reverse.setVisibility(GONE);
        }
    }

    /**
     * Finds the new limit-set and turn-button views and routes their clicks to onClick; it is
     * called from initViews, so it runs again whenever a flag setter re-applies the layout.
     */
    private void initLimitReverseView() {
        ll_old_limitset = (LinearLayout) findViewById(R.id.ll_old_limitset);
        ll_limit_set_reverse = (LinearLayout) findViewById(R.id.ll_limit_set_reverse);

        btn_flat_tuning_up = (TextView) findViewById(R.id.btn_flat_tuning_up);
        btn_flat_tuning_down = (TextView) findViewById(R.id.btn_flat_tuning_down);
        btn_limitset_stop = (TextView) findViewById(R.id.btn_limitset_stop);
        btn_fine_tuning_up = (TextView) findViewById(R.id.btn_fine_tuning_up);
        btn_fine_tuning_down = (TextView) findViewById(R.id.btn_fine_tuning_down);
        btn_limitset_up = (TextView) findViewById(R.id.btn_limitset_up);
        btn_limitset_down = (TextView) findViewById(R.id.btn_limitset_down);
        btn_delete_limit_set = (TextView) findViewById(R.id.btn_delete_limit_set);
        turnTo_layout = (RelativeLayout) findViewById(R.id.turnTo_layout);
        unitView_btn = (Button) findViewById(R.id.unitView_btn);
        tv_curtain_limit_set = (TextView) findViewById(R.id.tv_curtain_limit_set);
        ll_limit_set_buttons = (LinearLayout) findViewById(R.id.ll_limit_set_buttons);
        ll_base = (LinearLayout) findViewById(R.id.ll_base);

        btn_flat_tuning_up.setOnClickListener(this);
        btn_flat_tuning_down.setOnClickListener(this);
        btn_limitset_stop.setOnClickListener(this);
        btn_fine_tuning_up.setOnClickListener(this);
        btn_fine_tuning_down.setOnClickListener(this);
        btn_limitset_up.setOnClickListener(this);
        btn_limitset_down.setOnClickListener(this);
        btn_delete_limit_set.setOnClickListener(this);
        unitView_btn.setOnClickListener(this);
    }


    /**
     * Switches to the old limit-set layout by re-running initViews; nothing in this class sets the
     * flag back to false.
     */
    public void setLimitSet() {
        IS_LIMIT_SET = true;
        initViews();
    }

    /**
     * Stores both flags before re-running initViews, which reads them to pick the panels.
     */
    public void setNewLimitSetReverse(boolean isNewLimieSet, boolean isReverseOnly) {

        IS_NEW_LIMIT_SET = isNewLimieSet;
        IS_REVERSE_ONLY = isReverseOnly;
        initViews();
    }

    /**
     * Resizes the curtain image only when true; the flag also makes setSeekBarGone show the mode
     * row.
     */
    public void setSecondaryActivity(boolean secondaryActivity) {
        isSecondaryActivity = secondaryActivity;
        if (isSecondaryActivity) {
            setCurtainImageSize();
        }
    }

    /**
     * Converts 240 dp to pixels with the display density and applies it as a square size with
     * center crop.
     */
    private void setCurtainImageSize() {
        int dimens = 240;
        //根据源密度获取px值
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates, e.g. density 1.5 gives 360 px and density 2.75 gives 660 px.
        int finalDimens = (int) (dimens * density);
        //初始化某一帧动画 并设置大小
        RelativeLayout.LayoutParams imgvwDimens = new RelativeLayout.LayoutParams(finalDimens, finalDimens);
        curtainImage.setLayoutParams(imgvwDimens);
        curtainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //根据源密度获取px值
        int dimensMargin = 5;
        float densityMargin = getResources().getDisplayMetrics().density;
        int finalDimensMargin = (int) (dimensMargin * densityMargin);
        LinearLayout.LayoutParams imgvwMargin = new LinearLayout.LayoutParams(finalDimens, finalDimens);
        imgvwMargin.setMargins(finalDimensMargin, finalDimensMargin, finalDimensMargin, finalDimensMargin);
    }

    /**
     * Leaves mode_ll as it was.
     */
    public void setSeekBarVisible() {
        seekBar.setVisibility(VISIBLE);
        control_ll.setVisibility(GONE);
    }

    /**
     * The mode row appears only in the secondary-activity context set by setSecondaryActivity.
     */
    public void setSeekBarGone() {
        seekBar.setVisibility(GONE);
        control_ll.setVisibility(VISIBLE);
        if (isSecondaryActivity) {
            mode_ll.setVisibility(VISIBLE);
        } else {
            mode_ll.setVisibility(GONE);
        }
    }

    public void setModelLayoutGone() {
        mode_ll.setVisibility(GONE);
    }

    /**
     * Does nothing in either limit-set mode, where the page panel carries the fine-tune buttons.
     */
    public void hideWindowShades() {
        if (!IS_LIMIT_SET && !IS_NEW_LIMIT_SET) {
            windowShadesLinearLayout.setVisibility(GONE);
        }
    }

    public void setWindowShades() {
        windowShadesLinearLayout.setVisibility(VISIBLE);
    }

    /**
     * Shows the page panel with new top icons on both page buttons.
     */
    public void setWindowShades(int upId, int downId) {
        windowShadesLinearLayout.setVisibility(VISIBLE);
        Drawable PageUpDrawable = ContextCompat.getDrawable(ViHomeProApp.getContext(), upId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        PageUpDrawable.setBounds(0, 0, PageUpDrawable.getMinimumWidth(), PageUpDrawable.getMinimumHeight());
        pageUpTextView.setCompoundDrawables(null, PageUpDrawable, null, null);

        Drawable PageDownDrawable = ContextCompat.getDrawable(ViHomeProApp.getContext(), downId);
        PageDownDrawable.setBounds(0, 0, PageDownDrawable.getMinimumWidth(), PageDownDrawable.getMinimumHeight());
        pageDownTextView.setCompoundDrawables(null, PageDownDrawable, null, null);
    }

    /**
     * @param curtainType 布帘类型
     *                    百叶窗：0
     *                    雨棚：5
     *                    罗马杆（揭开，关闭）：1
     *                    卷布窗：2
     *                    捲面：3
     *                    透影（屏）：4
     */
    public void setCurtainType(int curtainType) {
        // Stored for setProgress, which switches on it to pick a drawable table.
        this.curtainType = curtainType;
        //设置默认图片
        setDefaultResource(curtainType);
    }

    /**
     * Stored as view tags and read back in onClick when an icon is tapped in the plain layout; a
     * null action reaches the listener as null.
     */
    public void setBtnActions(BtnAction onBtnAction, BtnAction stopBtnAction, BtnAction offBtnAction) {
        tv_ActionLeft.setTag(onBtnAction);
        tv_ActionCenter.setTag(stopBtnAction);
        tv_ActionRight.setTag(offBtnAction);
    }

    /**
     * Sets the first frame and the animation style: style 0 for types 1, 7 and 9, style 1 for
     * types 2, 3, 4, 6 and 8, style 2 for types 0, 5, 10 and 11. Style-2 types leave isFakeAnim as
     * it was, and a type outside 0 to 11 changes nothing.
     */
    private void setDefaultResource(int curtainType) {
        switch (curtainType) {
            case 0:
                curtainImage.setImageResource(R.drawable.blind_baiye1);
                //百叶窗 浮动的动画
                curtainAnimView.setCurtainStyle(2);
                break;
            case 1:
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(0);
                curtainImage.setImageResource(R.drawable.blind_luomagan5);
                break;
            case 2:
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(1);
                curtainImage.setImageResource(R.drawable.blind_juan1);
                break;
            case 3:
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(1);
                curtainImage.setImageResource(R.drawable.blind_juanmen1);
                break;
            case 4:
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(1);
                curtainImage.setImageResource(R.drawable.blind_touying1);
                break;
            case 5:
                curtainImage.setImageResource(R.drawable.awning1);
                curtainAnimView.setCurtainStyle(2);
                break;
            case 6://推拉卷轴窗帘2
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(1);
                curtainImage.setImageResource(R.drawable.blind_juan1);
                break;
            case 7://推拉卷轴窗帘
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(0);
                curtainImage.setImageResource(R.drawable.blind_luomagan1);
                break;
            case 8://卷帘
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(1);
                curtainImage.setImageResource(R.drawable.dialog_roller_shade5);
                break;
            case 9://无轨窗帘
                isFakeAnim = true;
                curtainAnimView.setCurtainStyle(0);
                curtainImage.setImageResource(R.drawable.dialog_drapery5);
                break;
            case 10://推拉板
                curtainImage.setImageResource(R.drawable.dialog_sliding_panel5);
                curtainAnimView.setCurtainStyle(2);
                break;
            case 11://百叶窗
                curtainImage.setImageResource(R.drawable.dialog_vertical_blinds5);
                curtainAnimView.setCurtainStyle(2);
                break;
        }
    }

    /**
     * 给开，停止，合的按钮设置icon
     *
     * @param leftButtonDrowTop
     * @param centerButtonDrowTop
     * @param rightButtonDrowTop
     */
    public void setButtonDrowTop(int leftButtonDrowTop, int centerButtonDrowTop, int rightButtonDrowTop) {
        // The arguments are drawable resource ids for the open, stop and close icons.
        iv_ActionLeft.setImageResource(leftButtonDrowTop);
        iv_ActionCenter.setImageResource(centerButtonDrowTop);
        iv_ActionRight.setImageResource(rightButtonDrowTop);
    }

    /**
     * Blocks repeating the open action and marks its container selected, while the close action
     * stays available.
     */
    public void setLeftButtonDisable() {
        iv_ActionLeft.setEnabled(false);
        iv_ActionRight.setEnabled(true);
        tv_ActionLeft.setSelected(true);
        tv_ActionRight.setSelected(false);
    }

    /**
     * Mirror of setLeftButtonDisable for the close action.
     */
    public void setRightButtonDisable() {
        iv_ActionLeft.setEnabled(true);
        iv_ActionRight.setEnabled(false);
        tv_ActionLeft.setSelected(false);
        tv_ActionRight.setSelected(true);
    }

    /**
     * Clears both the disabled and the selected state, e.g. while the curtain is between its ends.
     */
    public void setLeftRightButtonEnable() {
        iv_ActionLeft.setEnabled(true);
        iv_ActionRight.setEnabled(true);
        tv_ActionLeft.setSelected(false);
        tv_ActionRight.setSelected(false);
    }

    /**
     * Needs at least four entries or the lookups throw IndexOutOfBoundsException; extra entries
     * are ignored. The list reference is kept, so onClick reads value1 from whatever the list
     * holds at tap time.
     */
    public void setFrequentlyModes(List<FrequentlyMode> frequentlyModes) {
        this.frequentlyModes = frequentlyModes;

        frequentlyModeOne.setText(frequentlyModes.get(0).getName());
        frequentlyModeTwo.setText(frequentlyModes.get(1).getName());
        frequentlyModeThree.setText(frequentlyModes.get(2).getName());
        frequentlyModeFour.setText(frequentlyModes.get(3).getName());
    }

    /**
     * 根据进度来更改图片，根据具体的不同的窗帘类型来更改不同的图片
     *
     * @param progress
     */
    public void setProgress(int deviceType, int progress) {

        // Stays 0 for an unknown curtainType; the guard below then keeps the current image.
        int imageResource = 0;

        // Sets isFakeAnim for each type on every call, so it does not depend on what
        // setDefaultResource left; an unknown type keeps the previous value.
        switch (curtainType) {
            case 0:
                isFakeAnim = false;
                imageResource = getWindowShadesProgressImage(progress);
                break;
            case 1:
                isFakeAnim = true;
                imageResource = getOpenCurtainProgressImage(progress);
                break;
            case 2:
                //卷布窗
                isFakeAnim = true;
                imageResource = getShutterProgressImage(progress);
                break;
            case 3:
                isFakeAnim = true;
                // Device type 111 uses the ten-step rolling-gate table, any other the three-step
                // one.
                if (111 == deviceType) {
                    imageResource = getPercentRollingGateImage(progress);
                } else {
                    imageResource = getRollingGateProgressImage(progress);
                }
                break;
            case 4:
                isFakeAnim = true;
                // Device type 109 uses the ten-step table, others the three-step table.
                if (109 == deviceType) {//透屏
                    imageResource = getPercentScreenImage(progress);
                } else { //透影
                    imageResource = getCurtainProgressImage(progress);
                }
                break;
            case 5:
                isFakeAnim = false;
                // Device type 110 uses the seven-step table, others the three-step table.
                if (110 == deviceType) {
                    imageResource = getPercentPushWindowImage(progress); //推窗器
                } else {
                    imageResource = getWindowSashProgressImage(progress);//雨蓬
                }
                break;
            case 6:
                isFakeAnim = true;
                imageResource = getShutterPercentageProgressImage(progress);
                break;
            case 7:
                isFakeAnim = true;
                imageResource = getRollingDuikaiProgressImage2(progress);
                break;
            case 8:
                isFakeAnim = true;
                imageResource = getShutterProgressImage(progress);
                break;
            case 9:
                isFakeAnim = true;
                imageResource = getAloneProProgressImage(progress);
                break;
            case 10:
                isFakeAnim = false;
                imageResource = getAloneProProgressImageForSliding(progress);
                break;
            case 11:
                isFakeAnim = false;
                imageResource = getAloneProProgressImageForVertical(progress);
                break;
        }

        // Animated types hand the raw progress to curtainAnimView and hide the image; e.g. type 2
        // at 35 animates to 35, and the drawable computed above goes unused.
        if (isFakeAnim) {
            curtainAnimView.setProgress(progress, false);
            curtainImage.setVisibility(GONE);
        } else {
            // A zero id from an unknown type is not applied, but the image is still made visible.
            if (imageResource > 0) {
                curtainImage.setImageResource(imageResource);
            }
            curtainImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is logged and plays sound 4 before the action is built; old and new controls
        // share case labels so both layouts emit the same actions.
        MyLogger.kLog().d(v);
        SoundManager.getInstance().playSound(4);
        BtnAction btnAction;
        switch (v.getId()) {
            case R.id.pageUpTextView:
            case R.id.btn_fine_tuning_up:
                // Page actions in the plain layout, fine tuning in either limit-set mode.
                if (!IS_LIMIT_SET && !IS_NEW_LIMIT_SET) {
                    btnAction = new BtnAction("page up", 0);
                    onActionClickListener.onActionClick(btnAction);
                } else {
                    btnAction = new BtnAction("fine tune upper", 0);
                    onActionClickListener.onActionClick(btnAction);
                }
                break;
            case R.id.pageDownTextView:
            case R.id.btn_fine_tuning_down:
                if (!IS_LIMIT_SET && !IS_NEW_LIMIT_SET) {
                    btnAction = new BtnAction("page down", 0);
                    onActionClickListener.onActionClick(btnAction);
                } else {
                    btnAction = new BtnAction("fine tune lower", 0);
                    onActionClickListener.onActionClick(btnAction);
                }
                break;
            // Limit position actions are sent regardless of the flags.
            case R.id.limitUpTextView:
            case R.id.btn_limitset_up:
                btnAction = new BtnAction("upper position", 0);
                onActionClickListener.onActionClick(btnAction);
                break;
            case R.id.limitDownTextView:
            case R.id.btn_limitset_down:
                btnAction = new BtnAction("lower position", 0);
                onActionClickListener.onActionClick(btnAction);
                break;
            // In the plain layout the action comes from the tag set by setBtnActions; in limit-set
            // modes it is coarse tuning.
            case R.id.action_on_icon:
            case R.id.btn_flat_tuning_up:
                if (!IS_LIMIT_SET && !IS_NEW_LIMIT_SET) {
                    onActionClickListener.onActionClick((BtnAction) tv_ActionLeft.getTag());
                } else {
                    btnAction = new BtnAction("coarse tune upper", 0);
                    onActionClickListener.onActionClick(btnAction);
                }

                break;
            case R.id.action_off_icon:
            case R.id.btn_flat_tuning_down:
                if (!IS_LIMIT_SET && !IS_NEW_LIMIT_SET) {
                    onActionClickListener.onActionClick((BtnAction) tv_ActionRight.getTag());
                } else {
                    btnAction = new BtnAction("coarse tune lower", 0);
                    onActionClickListener.onActionClick(btnAction);
                }

                break;
            // Stop likewise uses the tagged action in the plain layout and stops tuning in
            // limit-set modes.
            case R.id.action_stop_icon:
            case R.id.btn_limitset_stop:
                if (!IS_LIMIT_SET && !IS_NEW_LIMIT_SET) {
                    onActionClickListener.onActionClick((BtnAction) tv_ActionCenter.getTag());
                } else {
                    btnAction = new BtnAction("stop tuning", 0);
                    onActionClickListener.onActionClick(btnAction);
                }

                break;
            // Sends "open" with the mode's value1 as target, e.g. a mode whose value1 is 50 yields
            // BtnAction("open", 50).
            case R.id.frequentlyModeOne:
                btnAction = new BtnAction("open", frequentlyModes.get(0).getValue1());
                onActionClickListener.onActionClick(btnAction);
                break;
            case R.id.frequentlyModeTwo:
                btnAction = new BtnAction("open", frequentlyModes.get(1).getValue1());
                onActionClickListener.onActionClick(btnAction);
                break;
            case R.id.frequentlyModeThree:
                btnAction = new BtnAction("open", frequentlyModes.get(2).getValue1());
                onActionClickListener.onActionClick(btnAction);
                break;
            case R.id.frequentlyModeFour:
                btnAction = new BtnAction("open", frequentlyModes.get(3).getValue1());
                onActionClickListener.onActionClick(btnAction);
                break;

            // Only reachable while the delete button is visible, which reverse-only mode prevents.
            case R.id.btn_delete_limit_set:
                btnAction = new BtnAction("delete limit point", 0);
                onActionClickListener.onActionClick(btnAction);
                break;
            // Tap on the turn button; enableTurnButton controls whether it can be clicked.
            case R.id.unitView_btn:
                btnAction = new BtnAction("toggle", 0);
                onActionClickListener.onActionClick(btnAction);
                break;
        }
    }


    /**
     * Disabling removes clickability and shows the disabled background. Enabling picks a themed
     * green selector when a font colour setting is present, else the default selector.
     */
    public void enableTurnButton(boolean isEnable) {
        if (!isEnable) {
            unitView_btn.setClickable(false);
            unitView_btn.setBackgroundResource(R.drawable.button_green_disable);
        } else {
            unitView_btn.setClickable(true);
            String fontColor = AppSettingUtil.getFontColor();
            if (!TextUtils.isEmpty(fontColor)) {
                Drawable drawable = DrawableColorUtil.getInstance().getSkeletonSmallGreenSelector(getContext());
                unitView_btn.setBackgroundDrawable(drawable);
            } else {
                unitView_btn.setBackgroundResource(R.drawable.lock_open_selector);
            }
        }
    }

    /**
     * 百叶窗
     *
     * @param progress
     */
    public int getWindowShadesProgressImage(int progress) {

        int imageResourceInt;
        if (progress <= 10) {
            imageResourceInt = R.drawable.blind_baiye1;
        } else if (progress <= 20) {
            imageResourceInt = R.drawable.blind_baiye2;
        } else if (progress <= 30) {
            imageResourceInt = R.drawable.blind_baiye3;
        } else if (progress <= 40) {
            imageResourceInt = R.drawable.blind_baiye4;
        } else if (progress <= 50) {
            imageResourceInt = R.drawable.blind_baiye5;
        } else if (progress <= 60) {
            imageResourceInt = R.drawable.blind_baiye6;
        } else if (progress <= 70) {
            imageResourceInt = R.drawable.blind_baiye7;
        } else if (progress <= 80) {
            imageResourceInt = R.drawable.blind_baiye8;
        } else if (progress <= 90) {
            imageResourceInt = R.drawable.blind_baiye9;
        } else {
            imageResourceInt = R.drawable.blind_baiye10;
        }
        return imageResourceInt;
    }

    /**
     * 罗马杆（揭开，关闭）
     *
     * @param progress
     */
    public int getOpenCurtainProgressImage(int progress) {
        // Same ten buckets as the shades table, used for type 1.
        int imageResourceInt;
        if (progress <= 10) {
            imageResourceInt = R.drawable.blind_luomagan1;
        } else if (progress <= 20) {
            imageResourceInt = R.drawable.blind_luomagan2;
        } else if (progress <= 30) {
            imageResourceInt = R.drawable.blind_luomagan3;
        } else if (progress <= 40) {
            imageResourceInt = R.drawable.blind_luomagan4;
        } else if (progress <= 50) {
            imageResourceInt = R.drawable.blind_luomagan5;
        } else if (progress <= 60) {
            imageResourceInt = R.drawable.blind_luomagan6;
        } else if (progress <= 70) {
            imageResourceInt = R.drawable.blind_luomagan7;
        } else if (progress <= 80) {
            imageResourceInt = R.drawable.blind_luomagan8;
        } else if (progress <= 90) {
            imageResourceInt = R.drawable.blind_luomagan9;
        } else {
            imageResourceInt = R.drawable.blind_luomagan10;
        }
        return imageResourceInt;
    }

    /**
     * 卷布窗
     *
     * @param progress
     */
    public int getShutterProgressImage(int progress) {
        // Three frames for types 2 and 8: at most 10, 11 to 50, then above 50; e.g. 35 gives frame
        // 5.
        int imageResourceInt;
        if (progress <= 10) {
            imageResourceInt = R.drawable.dialog_roller_shade1;
        } else if (progress <= 50) {
            imageResourceInt = R.drawable.dialog_roller_shade5;
        } else {
            imageResourceInt = R.drawable.dialog_roller_shade10;
        }
        return imageResourceInt;
    }

    /**
     * 卷布窗2
     *
     * @param progress
     */
    public int getShutterPercentageProgressImage(int progress) {
        // Ten buckets of 10 for type 6, e.g. 55 gives frame 6.
        int imageResourceInt;
        if (progress <= 10) {
            imageResourceInt = R.drawable.blind_juan1;
        } else if (progress <= 20) {
            imageResourceInt = R.drawable.blind_juan2;
        } else if (progress <= 30) {
            imageResourceInt = R.drawable.blind_juan3;
        } else if (progress <= 40) {
            imageResourceInt = R.drawable.blind_juan4;
        } else if (progress <= 50) {
            imageResourceInt = R.drawable.blind_juan5;
        } else if (progress <= 60) {
            imageResourceInt = R.drawable.blind_juan6;
        } else if (progress <= 70) {
            imageResourceInt = R.drawable.blind_juan7;
        } else if (progress <= 80) {
            imageResourceInt = R.drawable.blind_juan8;
        } else if (progress <= 90) {
            imageResourceInt = R.drawable.blind_juan9;
        } else {
            imageResourceInt = R.drawable.blind_juan10;
        }
        return imageResourceInt;
    }

    /**
     * 卷展
     *
     * @param progress
     */
    public int getRollingGateProgressImage(int progress) {
        // Only exactly 0 gives frame 1; 1 to 50 give frame 5, and anything else, including
        // negative values, gives frame 10.
        int imageResourceInt;
        if (progress == 0) {
            imageResourceInt = R.drawable.blind_juanmen1;
        } else if (progress > 0 && progress <= 50) {
            imageResourceInt = R.drawable.blind_juanmen5;
        } else {
            imageResourceInt = R.drawable.blind_juanmen10;
        }
        return imageResourceInt;
    }

    /**
     * 卷展百分比
     *
     * @param progress
     */
    public int getPercentRollingGateImage(int progress) {
        // Ten buckets of 10 for type 3 when the device type is 111, e.g. 72 gives frame 8.
        int imageResourceInt;
        if (progress <= 10) {
            imageResourceInt = R.drawable.blind_juanmen1;
        } else if (progress <= 20) {
            imageResourceInt = R.drawable.blind_juanmen2;
        } else if (progress <= 30) {
            imageResourceInt = R.drawable.blind_juanmen3;
        } else if (progress <= 40) {
            imageResourceInt = R.drawable.blind_juanmen4;
        } else if (progress <= 50) {
            imageResourceInt = R.drawable.blind_juanmen5;
        } else if (progress <= 60) {
            imageResourceInt = R.drawable.blind_juanmen6;
        } else if (progress <= 70) {
            imageResourceInt = R.drawable.blind_juanmen7;
        } else if (progress <= 80) {
            imageResourceInt = R.drawable.blind_juanmen8;
        } else if (progress <= 90) {
            imageResourceInt = R.drawable.blind_juanmen9;
        } else {
            imageResourceInt = R.drawable.blind_juanmen10;
        }
        return imageResourceInt;
    }

    /**
     * 推拉卷轴窗帘
     *
     * @param progress
     */

    public int getRollingDuikaiProgressImage2(int progress) {
        // Type 7 uses the same 0 / 1–50 / other split as the rolling gate, with negatives landing
        // on frame 10.
        int imageResourceInt;
        if (progress == 0) {
            imageResourceInt = R.drawable.blind_luomagan1;
        } else if (progress > 0 && progress <= 50) {
            imageResourceInt = R.drawable.blind_luomagan5;
        } else {
            imageResourceInt = R.drawable.blind_luomagan10;
        }
        return imageResourceInt;
    }


    /**
     * 无轨窗帘
     *
     * @param progress
     */
    public int getAloneProProgressImage(int progress) {
        // Type 9 table with the same three-way split on exact 0 and 50.
        int imageResourceInt;
        if (progress == 0) {
            imageResourceInt = R.drawable.dialog_drapery1;
        } else if (progress > 0 && progress <= 50) {
            imageResourceInt = R.drawable.dialog_drapery5;
        } else {
            imageResourceInt = R.drawable.dialog_drapery10;
        }
        return imageResourceInt;
    }

    /**
     * 推拉板
     *
     * @param progress
     */
    public int getAloneProProgressImageForSliding(int progress) {
        // Type 10 table with the same three-way split; negatives land on frame 10.
        int imageResourceInt;
        if (progress == 0) {
            imageResourceInt = R.drawable.dialog_sliding_panel1;
        } else if (progress > 0 && progress <= 50) {
            imageResourceInt = R.drawable.dialog_sliding_panel5;
        } else {
            imageResourceInt = R.drawable.dialog_sliding_panel10;
        }
        return imageResourceInt;
    }

    /**
     * 百叶窗（竖）
     *
     * @param progress
     */
    public int getAloneProProgressImageForVertical(int progress) {
        // Type 11 table with the same three-way split as the sliding panel.
        int imageResourceInt;
        if (progress == 0) {
            imageResourceInt = R.drawable.dialog_vertical_blinds1;
        } else if (progress > 0 && progress <= 50) {
            imageResourceInt = R.drawable.dialog_vertical_blinds5;
        } else {
            imageResourceInt = R.drawable.dialog_vertical_blinds10;
        }
        return imageResourceInt;
    }

    /**
     * 透影
     *
     * @param progress
     */
    public int getCurtainProgressImage(int progress) {
        // Three-way split whose middle range 1 to 50 uses frame 7 rather than frame 5.
        int imageResourceInt;
        if (progress == 0) {
            imageResourceInt = R.drawable.blind_touying1;
        } else if (progress > 0 && progress <= 50) {
            imageResourceInt = R.drawable.blind_touying7;
        } else {
            imageResourceInt = R.drawable.blind_touying10;
        }
        return imageResourceInt;
    }

    /**
     * 透屏百分比
     *
     * @param progress
     */
    public int getPercentScreenImage(int progress) {
        // Ten buckets of 10 for type 4 when the device type is 109.
        int imageResourceInt;
        if (progress <= 10) {
            imageResourceInt = R.drawable.blind_touying1;
        } else if (progress <= 20) {
            imageResourceInt = R.drawable.blind_touying2;
        } else if (progress <= 30) {
            imageResourceInt = R.drawable.blind_touying3;
        } else if (progress <= 40) {
            imageResourceInt = R.drawable.blind_touying4;
        } else if (progress <= 50) {
            imageResourceInt = R.drawable.blind_touying5;
        } else if (progress <= 60) {
            imageResourceInt = R.drawable.blind_touying6;
        } else if (progress <= 70) {
            imageResourceInt = R.drawable.blind_touying7;
        } else if (progress <= 80) {
            imageResourceInt = R.drawable.blind_touying8;
        } else if (progress <= 90) {
            imageResourceInt = R.drawable.blind_touying9;
        } else {
            imageResourceInt = R.drawable.blind_touying10;
        }
        return imageResourceInt;
    }

    /**
     * 推窗器百分比
     *
     * @param progress
     * @return
     */
    public int getPercentPushWindowImage(int progress) {
        // Seven frames: at most 5, then bands of 14 up to 85 (6–29, 30–43, 44–57, 58–71, 72–85),
        // then above 85; e.g. 50 gives frame 4 and 86 gives frame 7.
        int imageResourceInt;
        if (progress <= 5) {
            imageResourceInt = R.drawable.awning1;
        } else if (progress <= 29) {
            imageResourceInt = R.drawable.awning2;
        } else if (progress <= 43) {
            imageResourceInt = R.drawable.awning3;
        } else if (progress <= 57) {
            imageResourceInt = R.drawable.awning4;
        } else if (progress <= 71) {
            imageResourceInt = R.drawable.awning5;
        } else if (progress <= 85) {
            imageResourceInt = R.drawable.awning6;
        } else {
            imageResourceInt = R.drawable.awning7;
        }
        return imageResourceInt;
    }

    /**
     * 雨棚
     *
     * @param progress
     */
    public int getWindowSashProgressImage(int progress) {
        // Three frames 1, 4 and 7 split on exact 0 and on 50; negatives give frame 7.
        int imageResourceInt;
        if (progress == 0) {
            imageResourceInt = R.drawable.awning1;
        } else if (progress > 0 && progress <= 50) {
            imageResourceInt = R.drawable.awning4;
        } else {
            imageResourceInt = R.drawable.awning7;
        }
        return imageResourceInt;
    }

    /**
     * Forwards every change, including programmatic ones, since fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onProgressChangedListener.onProgressChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reports the final position once the finger is lifted.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onProgressChangedListener.onProgressFinish(seekBar.getProgress());
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * Called from both seek-bar callbacks without a null check.
     */
    private OnProgressChangedListener onProgressChangedListener;

    /**
     * onProgressChanged fires on every change and onProgressFinish once per drag.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(final int progress);

        void onProgressFinish(final int progress);
    }

    /**
     * Passes true as the second argument where setProgress passes false, and leaves curtainImage
     * and isFakeAnim untouched.
     */
    public void setAnim(int progress) {
        curtainAnimView.setProgress(progress, true);
    }

}
