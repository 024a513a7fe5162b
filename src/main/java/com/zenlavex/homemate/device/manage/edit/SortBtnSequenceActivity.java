/*
 * Lets the user drag the infrared remote's keys into a new order in a two-column grid, then saves
 * that order. The keys are loaded from KKIrDao for the device passed in the intent extra "device".
 * A long press starts a drag, and the drag callback's onMove reorders the list and the adapter
 * together. The save button sends the adapter's sequence list through SequenceSynch for the "kkIr"
 * table. The screen closes only after a successful result.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.device.control.BaseIrActivity;
import com.zenlavex.homemate.device.infrared.SortBtnSequenceAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SequenceSynch;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.recyclerview.OnRecyclerItemTouchListener;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SortBtnSequenceActivity extends BaseIrActivity implements MyItemTouchCallback.ItemTouchListener, EventDataListener{
    private RecyclerView recyclerView;
    private SortBtnSequenceAdapter selfRemoteButtonAdapter;
    protected List<KKIr> irKeys=new ArrayList<>();
    private KKIrDao kkIrDao;
    private String deviceId;
    private MyItemTouchCallback itemTouchCallback;
    private Device device;
    /**
     * 同步请求
     */
    private SequenceSynch syncRequest;
    private ItemTouchHelper itemTouchHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_sequence);
        // The extra "device" must be present; deviceId and uid are read from it without a null
        // check.
        device = (Device) getIntent().getSerializableExtra("device");
        deviceId = device.getDeviceId();
        uid = device.getUid();
        findViews();
        // The sync request and its listener are set up before init, so they already exist by the
        // time the user can press save.
        syncRequest = new SequenceSynch();
        syncRequest.setEventDataListener(this);
        init();
    }

    private void findViews(){
        setIrEditBar();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        NavigationBar nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        if (nbTitle != null) {
            nbTitle.setLeftText(getResources().getString(R.string.cancel));
            nbTitle.setCenterTitleText(getResources().getString(R.string.sort_key));
            nbTitle.setRightText(getResources().getString(R.string.save));
        }

    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // When the kkIr table reloads, the keys are read again from the database, which replaces
        // any order the user has not yet saved.
        if(isLoadedTables(event, "kkIr") &&kkIrDao != null
                &&!TextUtils.isEmpty(deviceId) && selfRemoteButtonAdapter!=null){
            irKeys=kkIrDao.getIrKeys(deviceId);
            selfRemoteButtonAdapter.refresh(irKeys);
        }
    }

    private void init(){
        kkIrDao = KKIrDao.getInstance();
        irKeys=kkIrDao.getIrKeys(deviceId);
        selfRemoteButtonAdapter=new SortBtnSequenceAdapter(this,irKeys);
        itemTouchCallback=new MyItemTouchCallback(this);
        itemTouchHelper=new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(selfRemoteButtonAdapter);
        WrapContentGridLayoutManager gridLayoutManager=new WrapContentGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Long press is the only way a drag starts; this listener calls startDrag itself.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemTouchListener(recyclerView){
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh, View v) {
                int position=vh.getAdapterPosition();
                // getAdapterPosition returns -1 while the item is not bound to a position, so such
                // rows are skipped; rows outside the callback's drag-enabled range also cannot be
                // dragged.
                if(position>-1 && position>=itemTouchCallback.getDragEnableStartPosition()
                        && position<=itemTouchCallback.getDragEnableEndPosition()){
                    itemTouchHelper.startDrag(vh);
                }
            }

        });
    }

    @Override
    public void onBarRightClick(View v) {
        synchSequence();
    }

    private void synchSequence() {
        if (selfRemoteButtonAdapter != null) {
            ArrayList<HashMap<String, String>> keyBtnSequenceList
                    = selfRemoteButtonAdapter.getKeyBtnSequenceList();
            if (keyBtnSequenceList != null) {
                // Nothing is sent if the adapter or its sequence list is null.
                syncRequest.synchSequence(userName, "kkIr", keyBtnSequenceList);
            }
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moving one slot at a time shifts every item in between. For example, moving from 1 to 3
        // swaps (1,2) and then (2,3): the dragged key ends at 3 and the keys that were at 2 and 3
        // each move up by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(irKeys, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(irKeys, i, i - 1);
            }
        }
        selfRemoteButtonAdapter.notifyItemMoved(fromPosition, toPosition);
        // The adapter recomputes its sequence data after the move, so the list sent by save
        // matches the order now on screen.
        selfRemoteButtonAdapter.swapSequence();
    }

    @Override
    public void onSwiped(int position) {

    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // A failed sync shows its error and keeps the screen open with the user's order, so the
        // save can be tried again. A successful one reloads from the database, then closes the
        // screen.
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
            return;
        }
        List<KKIr> irList = kkIrDao.getIrKeys(deviceId);
        if(selfRemoteButtonAdapter != null){
            selfRemoteButtonAdapter.refresh(irList);
        }
        finish();
    }
}
