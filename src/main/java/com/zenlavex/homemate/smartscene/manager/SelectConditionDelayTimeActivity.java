/*
 * Lets the user pick a delay from a fixed list and returns it to the caller as the "delayTime"
 * result extra. onCreate reads the incoming value and then builds the list through initData and
 * initViews, handing the current value to the adapter. Tapping a row parses that row view's
 * content description and finishes. Pressing back finishes with the value unchanged, and both
 * paths use RESULT_OK.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.smartscene.adapter.DelayTimeAdapter;
import com.zenlavex.homemate.util.StringParseUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置条件延时时间
 *
 */

public class SelectConditionDelayTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**显示和选择的延迟时间，单位：秒*/
    private int delayTime;
    /*** 最多12个步长。*/
    public static final int MAX_STEP_INDEX = 12;
    /*** 步长为5。*/
    public static final int DELAY_STEP_MINUTES = 5;
    private NavigationBar navigationBar;
    private DelayTimeAdapter delayTimeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_condition_delay_time);
        // Defaults to 0 when the caller passes nothing, which is also the first list entry.
        delayTime = getIntent().getIntExtra("delayTime", 0);

        AppLogger.conditionLogger().verbose((Object) ("delayTimeSec:" + delayTime));
        initData();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCenterTitleText(getString(R.string.title_time_prescription));

        ListView lvMediaType = (ListView) findViewById(R.id.lv_media_type);
        List<Integer> delayTimeList = buildDelayTimeList();
        // The adapter starts with the incoming value; onItemClick updates it through setDelayTime
        // before finishing.
        delayTimeAdapter = new DelayTimeAdapter(mAppContext, delayTimeList, delayTime);
        lvMediaType.setAdapter(delayTimeAdapter);
        delayTimeAdapter.notifyDataSetChanged();
        lvMediaType.setOnItemClickListener(this);
    }

    /**
     * @return 构建延时时间的列表。
     */
    private List<Integer> buildDelayTimeList() {
        List<Integer> list = new ArrayList<>();
        // The inclusive bound gives 13 entries: 0, 5, 10 and so on up to 12 × 5 = 60.
        for (int i = 0; i <= MAX_STEP_INDEX; i++) {
            list.add(i * DELAY_STEP_MINUTES);
        }
        return list;
    }

    private void initData() {
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back never cancels. The caller receives RESULT_OK with either the value passed in or the
        // last successfully parsed pick.
        finishWithDelayTime(delayTime);
    }

    private void finishWithDelayTime(int delayTime) {
        Intent intent = new Intent();
        intent.putExtra("delayTime", delayTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Concatenating with "" turns a null content description into the text "null" rather than
        // a null reference.
        String str = "" + view.getContentDescription();
        try {
            delayTime = StringParseUtil.toInt(str);
            delayTimeAdapter.setDelayTime(delayTime);
            finishWithDelayTime(delayTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppLogger.commonLogger().error(e);
        }

    }
}
