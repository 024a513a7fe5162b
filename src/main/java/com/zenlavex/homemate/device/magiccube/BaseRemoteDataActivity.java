/*
 * Reads the candidate code sets, remote ids, library location and change flag from the starting
 * intent once in onCreate, after BaseControlActivity's setup, and leaves them in protected fields
 * for subclasses. Missing extras keep the defaults: empty lists, null saveData and false.
 */
package com.zenlavex.homemate.device.magiccube;

import android.os.Bundle;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.data.AlloneSaveData;
import com.zenlavex.homemate.device.control.BaseControlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外遥控器页面的基类：除了设备（BaseControlActivity），还保存换遥控器或添加遥控器时待选的
 * 码库数据：all_one_data（候选遥控器的红外码）、all_one_remote_ids（候选遥控器id）、
 * all_one_save_data（地区、运营商、品牌）、is_change_remote（更换已有遥控器）。
 */
public class BaseRemoteDataActivity extends BaseControlActivity {
    protected List<IrData> candidateIrDatas = new ArrayList<>();
    protected ArrayList<Integer> candidateRemoteIds = new ArrayList<>();
    protected AlloneSaveData saveData;
    protected boolean isChangeRemote;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object irDatas = getIntent().getSerializableExtra("all_one_data");
        // The extra is used only if it is a List; its element type is not checked, hence the
        // unchecked cast.
        if (irDatas instanceof List) {
            candidateIrDatas = (List<IrData>) irDatas;
        }
        ArrayList<Integer> remoteIds = getIntent().getIntegerArrayListExtra("all_one_remote_ids");
        if (remoteIds != null) {
            candidateRemoteIds = remoteIds;
        }
        saveData = (AlloneSaveData) getIntent().getSerializableExtra("all_one_save_data");
        isChangeRemote = getIntent().getBooleanExtra("is_change_remote", false);
    }

    /**
     * 正在选择候选的遥控器（更换或添加）
     */
    public boolean isMatching() {
        // True only when at least one candidate arrived; an empty or null list means the screen
        // shows a single known remote.
        return candidateIrDatas != null && !candidateIrDatas.isEmpty();
    }
}
