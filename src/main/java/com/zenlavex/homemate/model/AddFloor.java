/*
 * Adds a floor to a family and stores the floor returned in the reply. startAddFloor keeps the
 * family id, then builds and sends the command asynchronously. The AddFloorEvent handler inserts
 * the floor under that family and calls onAddFloorResult. Send failures are posted as an
 * AddFloorEvent with no floor, so the callback then receives a null floor.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.AddFloorEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description:添加楼层.
 */
public abstract class AddFloor extends BaseRequest {

    private Context mContext;
    private static final String TAG = AddFloor.class.getSimpleName();
    /**
     * Kept from the start call because the reply only carries the floor, and insFloor needs the
     * family it belongs to.
     */
    private String selectFamilyId;

    public AddFloor(Context context) {
        this.mContext = context;
    }

    /**
     * 添加楼层.
     *
     * @param userName
     * @param familyId 家庭ID
     */
    public void startAddFloor(String userName, String floorName, String familyId) {
        selectFamilyId = familyId;
        Command addFoorCommand = CmdManager.addFloorCmd(mContext, familyId, userName, floorName);
        doRequestAsync(mContext, this, addFoorCommand);
    }

    /**
     * 停止添加楼层
     */
    public void stopAddFloor() {
        stopRequest();
        unregisterEvent(this);
    }


    /**
     * Runs on the main thread via EventBus; only VIHOME_CMD_AF replies with a serial accepted by
     * needProcess are processed.
     */
    public final void onEventMainThread(AddFloorEvent event) {
        final long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_AF) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                final Floor floor = event.getFloor();
                // The insert depends on a floor being present, not on the result code.
                if (floor != null) {
                    FloorDao floorDao = FloorDao.getInstance();
                    floorDao.insFloor(selectFamilyId, floor);
                }
                onAddFloorResult(floor, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String cmdUid, long reSerial, int exception) {
        // The exception code is posted unchanged, with a null floor.
        EventBus.getDefault().post(new AddFloorEvent(Cmd.VIHOME_CMD_AF, reSerial, exception, null));
    }

    /**
     * 添加楼层回调
     *
     * @param floor
     * @param reManager 指令执行的结果。
     */
    public abstract void onAddFloorResult(Floor floor, int reManager);
}
