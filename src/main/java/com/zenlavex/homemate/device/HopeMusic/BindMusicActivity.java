/*
 * Screen for choosing what a music action does: play, pause, or play a chosen song list. It starts
 * from the device and action passed in the intent and highlights the current choice once the
 * layout is measured. The user can pick play or pause directly, or open BindSongListActivity to
 * choose a list. On leaving, the screen returns the current action to the caller as its result.
 * The action field is the state that every path reads and replaces.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.HopeMusic.widget.BindSongListActivity;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class BindMusicActivity extends BaseActivity {
    private TextView tv_play;
    private TextView tv_pause;
    private LinearLayout ll_order_Play;
    private LinearLayout ll_song;
    private TextView tv_songname;
    private TextView tv_songnum;
    private ImageView iv_right;
    /**
     * Current choice; replaced on each selection and sent back to the caller in onBackPressed.
     */
    private Action action;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_music);
        initView();
        setListener();
        // Read after setListener, which still works because the layout callback that first uses
        // action and device runs only after onCreate returns.
        device = (Device) getIntent().getSerializableExtra("device");
        action = (Action) getIntent().getSerializableExtra("action");
    }

    private void initView() {
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_pause = (TextView) findViewById(R.id.tv_pause);
        ll_order_Play = (LinearLayout) findViewById(R.id.ll_order_Play);
        ll_song = (LinearLayout) findViewById(R.id.ll_song);
        tv_songname = (TextView) findViewById(R.id.tv_songname);
        tv_songnum = (TextView) findViewById(R.id.tv_songnum);
        iv_right = (ImageView) findViewById(R.id.iv_right);
    }

    private void setListener() {
        tv_play.setOnClickListener(this);
        tv_pause.setOnClickListener(this);
        ll_order_Play.setOnClickListener(this);
        // Deferred to the first layout pass so ll_song has a real width for the name-width
        // calculation in action(); the listener removes itself, so this refresh runs once.
        ll_song.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                action(action);
                ll_song.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_play:
                // Without a device the action carries an empty IR device id; pulse data is cleared
                // so no song list stays attached to a play command.
                action = new Action(device != null ? device.getIrDeviceId() : "", "hope play", 0, 0, 0, 0, getResources().getString(R.string.play_music));
                action.setPluseData(null);
                action(action);
                // Choosing play or pause closes the screen at once and returns the new action.
                onBackPressed();
                break;
            case R.id.tv_pause:
                action = new Action(device != null ? device.getIrDeviceId() : "", "hope pause", 0, 0, 0, 0, getResources().getString(R.string.pause_music));
                action.setPluseData(null);
                action(action);
                onBackPressed();
                break;
            case R.id.ll_order_Play:
                Intent intent = new Intent(this, BindSongListActivity.class);
                intent.putExtra("device", device);
                intent.putExtra("action", action);
                // Request code 0; the chosen song list comes back through onActivityResult.
                startActivityForResult(intent, 0);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // The result is set before finish so that the caller receives the latest action.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK from the started list screen replaces
        // the current action.
        switch (resultCode) {
            case RESULT_OK:
                action = (Action) data.getSerializableExtra("action");
                action(action);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors an action into the views. A missing command is treated as an empty one, so nothing
     * is highlighted and both song texts are cleared.
     */
    private void action(Action action) {
        if (action != null) {
            String actionName = action.getActionName();
            String pluseData = action.getPluseData();
            String order = "";
            if (action.getCommand() != null) {
                order = action.getCommand();
            }
            setTextType(order.equals("hope play"), tv_play);
            setTextType(order.equals("hope pause"), tv_pause);
            iv_right.setImageDrawable(order.equals("hope order play") ? getTopicDrawable() : getResources().getDrawable(R.drawable.arrow_right_small));
            if (order.equals("hope order play")) {
                tv_songname.setText(actionName != null ? actionName : "");

                // Empty pulse data leaves the song count text as it was.
                if (!StringUtil.isEmpty(pluseData)) {
                    try {
                        JSONArray jsonArray = new JSONArray(pluseData);
                        if (jsonArray != null) {
                            int length = jsonArray.length();
                            // For several songs the count is shown as "(n)", and the name width is
                            // capped at the row width minus 2.5 times the count's width. For
                            // example, a 600 px row and a 40 px count give a cap of 500 px, so a
                            // 550 px name is narrowed to 500 px.
                            if (length > 1) {
                                String songnum = "(" + length + ")";
                                String songname = actionName != null ? actionName : "";
                                int width = 0;
                                // Before the first layout getWidth returns 0, so the measured
                                // width is used instead.
                                if (ll_song.getWidth() == 0) {
                                    width = ll_song.getMeasuredWidth();
                                } else {
                                    width = ll_song.getWidth();
                                }
                                int songnum_length = (int) tv_songnum.getPaint().measureText(songnum);
                                int songname_length = (int) tv_songname.getPaint().measureText(songname);
                                if (songname_length > width - (int) (songnum_length * 2.5f)) {
                                    songname_length = width - (int) (songnum_length * 2.5f);
                                }
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(songname_length, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tv_songname.setLayoutParams(params);
                                tv_songnum.setText(songnum);
                            } else if (length == 0) {
                                // An empty list falls back to a plain play action. The recursive
                                // call ends because that action's command is not "hope order
                                // play".
                                this.action = new Action(device != null ? device.getIrDeviceId() : "", "hope play", 0, 0, 0, 0, getResources().getString(R.string.play_music));
                                this.action.setPluseData(null);
                                action(this.action);
                            } else {
                                // A single song shows its name without a count.
                                tv_songnum.setText("");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            } else {
                tv_songname.setText("");
                tv_songnum.setText("");
            }
        }
    }

    /**
     * Marks a selected option by placing the choice icon to the right of its text, and removes the
     * icon otherwise.
     */
    private void setTextType(boolean b, TextView tv) {
        if (b) {
            Drawable drawable = getTopicDrawable();
            tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }

    }

    private Drawable getTopicDrawable() {
        Drawable drawable;

        // fontColor comes from BaseActivity. When it is set, a recoloured choice icon from
        // DrawableColorUtil replaces the stock icon.
        if (!TextUtils.isEmpty(fontColor)) {
            drawable = DrawableColorUtil.getInstance().getchoiceView(mContext);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_choice);
        }

        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

}
