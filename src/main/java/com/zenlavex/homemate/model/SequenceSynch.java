/*
 * Sends a batch of row maps for one table to the server as a sequence-synchronization command.
 * When a successful reply for an outstanding serial arrives on the main thread, it writes each
 * row's sequence value into the local deviceIr or kkIr table. synchSequence keeps the list and
 * table name in fields so the reply handler can reuse them. A local async failure is posted as a
 * reply event carrying the error result, so the same handler reports it.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.SyscnDataEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导入数据同步序列
 */
public class SequenceSynch extends BaseRequest {

    /**
     * Rows from the last synchSequence call, read back when the reply arrives; a second call
     * before the reply replaces them. Each map needs a "sequence" entry plus "deviceIrId" or
     * "kkIrId", depending on the table.
     */
    private List<HashMap<String, String>> data;

    /**
     * Only "deviceIr" and "kkIr" lead to local writes; any other name still sends the command, but
     * nothing is stored locally.
     */
    private String tableName;

    public void synchSequence(String uid, String tableName, List<HashMap<String, String>> data) {
        // A null list sends nothing and leaves the fields from any earlier call in place.
        if (data != null) {
            this.data = data;
            this.tableName = tableName;
            int size = data.size();
            JSONArray array = new JSONArray();
            for (int i = 0; i < size; i++) {
                HashMap<String, String> tempHashMap = data.get(i);
                // Each map becomes one JSON object whose members are its string entries, so the
                // array keeps the list's order, one object per row.
                JSONObject jb = new JSONObject(tempHashMap);
                array.put(jb);
            }
            Command command = CmdManager.synchData(mContext, uid, tableName, array);
            doRequestAsync(mContext, this, command);
        }
    }

    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(SyscnDataEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SEQUENCE_SYNCHRONIZATION) {
            unregisterEvent(this);
            // A true result from isUpdateData skips the stop, the table write and the listener for
            // this reply.
            boolean isStop = isUpdateData(reSerial, event.getResult());
            if (!isStop) {
                stopRequest(reSerial);
                // The local sequence columns are written only after a reply with a zero result
                // arrives.
                if (event.getResult() == ErrorCode.SUCCESS) {
                    synchDataToTable(event);
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * The DAO is chosen by table name, and each row's id and sequence are passed through as
     * strings in list order.
     */
    private void synchDataToTable(SyscnDataEvent event) {
        if (this.data != null && tableName.equals("deviceIr")) {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            DeviceIrDao deviceIrDao = DeviceIrDao.getInstance();
            while (iterator.hasNext()) {
                HashMap<String, String> tempdata = iterator.next();
                deviceIrDao.updateSequence(tempdata.get("deviceIrId"), tempdata.get("sequence"));
            }
        } else if (this.data != null && tableName.equals("kkIr")) {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            KKIrDao kkIrDao = KKIrDao.getInstance();
            while (iterator.hasNext()) {
                HashMap<String, String> tempdata = iterator.next();
                kkIrDao.updateSequence(tempdata.get("kkIrId"), tempdata.get("sequence"));
            }
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // The event carries the failing serial and result, so the reply handler sees a non-success
        // result and skips the table write.
        EventBus.getDefault().post(new SyscnDataEvent(Cmd.VIHOME_CMD_SEQUENCE_SYNCHRONIZATION, serial, result));
    }
}
