/*
 * Puts a lock into card-adding mode for one door user and reports how the enrollment ends.
 * onCreate reads the slot position and door-user binding from the intent, derives the card kind
 * from the slot, and starts the add through C1CardController. It also prepares a C1LockSender and
 * registers this activity as its listener. Lock events, socket events and sender results arrive in
 * the callbacks below. Each callback checks the binding's uid or the activity state before it
 * changes the UI or storage, or finishes. onDestroy cancels the add mode on the lock and releases
 * the sender.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.ble.lock.BleLockTypeUtil;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.event.ApSocketEvent;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.lock.wifilock.C1CardController;
import com.zenlavex.homemate.model.lock.wifilock.C1CardCanceller;
import com.zenlavex.homemate.model.lock.wifilock.C1DoorUserRecorder;
import com.zenlavex.homemate.model.lock.wifilock.C1LockSender;
import com.zenlavex.homemate.model.lock.c1.event.BaseLockEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.smarthome.mumbiplug.R;

public class AddRfCardActivity extends BaseActivity implements
        C1CardController.C1CardCallback, C1LockSender.C1SenderListener {
    private NavigationBar navigationBar;
    private RelativeLayout addRfLayout;
    private RelativeLayout successLayout;
    private TextView successTip;
    private Button finishButton;
    private C1CardController addCardController;
    private C1CardCanceller cancelController;
    private C1LockSender cardController;
    /**
     * Slot position from the intent, defaulting to 0. It picks rfType and the card type, and in
     * onLockResult a value of 1 selects the urgent-card name.
     */
    private int pwdPos;
    /**
     * Binding of the user who is being given a card. Its uid filters incoming events, and its ids
     * start and cancel the add.
     */
    DoorUserBind doorUserBind;
    private CustomizeDialog dialog;
    String rfType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_add_rf);
        pwdPos = getIntent().getIntExtra("ble_pwd_pos", 0);
        doorUserBind = (DoorUserBind) getIntent().getSerializableExtra("ble_door_user");
        // Without a binding nothing can be started or matched, so the screen closes before any
        // view or controller is set up.
        if (doorUserBind == null) {
            AppLogger.primary().e("ble door user is null");
            finish();
            return;
        }
        rfType = BleLockTypeUtil.getRfType(pwdPos);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        addRfLayout = (RelativeLayout) findViewById(R.id.rlAddRf);
        successLayout = (RelativeLayout) findViewById(R.id.rlAddRfSuccessLayout);
        successTip = (TextView) findViewById(R.id.tvAddRfSuccessTip);
        finishButton = (Button) findViewById(R.id.btnFinish);
        finishButton.setOnClickListener(this);
        addCardController = new C1CardController(getApplicationContext());
        addCardController.setCallback(this);
        // Asks the lock, by uid and authorized id, to start accepting a card of the kind and type
        // derived from pwdPos.
        addCardController.startAddCard(doorUserBind.getUid(),
                doorUserBind.getAuthorizedId(),
                rfType, null, GroupMemberItemAdapter.getCardType(pwdPos));
        cancelController = new C1CardCanceller(getApplicationContext());
        cardController = new C1LockSender();
        cardController.addListener(this);
        // "rf1" is the common card and any other rfType counts as urgent. This choice sets both
        // the sender's card name and the title, which is the "add" string followed by that card
        // name.
        boolean isCommon = rfType.equals("rf1");
        cardController.setRfType(rfType);
        String typeName = getResources().getString(isCommon ? R.string.lock_card : R.string.lock_urgent_card);
        cardController.setCardName(typeName);
        String title = getString(R.string.add) + typeName;
        navigationBar.setCenterTitleText(title);
    }

    @Override
    public void onLockEvent(BaseLockEvent event) {
        if (event == null) {
            return;
        }
        if (doorUserBind == null) {
            return;
        }
        // Only events whose uid equals the binding's uid are handled; a null uid on either side
        // drops the event.
        String eventKey = event.getUid();
        String key = doorUserBind.getUid();
        if (eventKey == null || key == null || !eventKey.equals(key)) {
            return;
        }
        int status = event.getStatus();
        // Command 512 with status 0 is handled as success. A slot with no name yet gets the
        // default common or urgent name and the binding is saved, while a slot that already has a
        // name keeps it.
        if (event.getCmd() == 512 && status == 0) {
            boolean isCommon = rfType.equals("rf1");
            if (StringUtil.isEmpty(BleLockTypeUtil.getRfName(doorUserBind, pwdPos))) {
                if (isCommon) {
                    doorUserBind.setRf1(getResources().getString(R.string.lock_card));
                } else {
                    doorUserBind.setRf2(getResources().getString(R.string.lock_urgent_card));
                }
                DoorUserBindDao.getInstance().updateDoorUserBind(doorUserBind);
            }
            // Clearing the left text and showing the success layout moves the screen to its
            // finished state; the finish button then closes it.
            navigationBar.setLeftText("");
            successLayout.setVisibility(View.VISIBLE);
            successTip.setText(isCommon ? R.string.add_rf_success_tip : R.string.add_rf_urgent_success_tip);
        } else if (status == 0x42) {
            new CustomizeDialog(AddRfCardActivity.this).showSingleBtnDialog(getString(R.string.add_rf_fail), true);
        } else if (status == 0x44) {
            ToastUtil.showResId(R.string.add_rf_card_repeat);
        } else if (status == 0x46) {
            ToastUtil.showResId(R.string.rf_card_type_error);
        }
    }

    //监听Socket事件
    public void onEventMainThread(ApSocketEvent event) {
        // Socket events are ignored while the screen is not visible, when the event or binding is
        // null, and for any result other than 10258.
        if (!isVisible()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (doorUserBind == null) {
            return;
        }
        int result = event.getResult();
        if (result == 10258) {
            String uid = event.getUid();
            String key = doorUserBind.getUid();
            if (uid == null || key == null || !uid.equals(key)) {
                return;
            }
            // Any earlier socket-error dialog is dismissed first, so repeated events leave a
            // single dialog. Its button closes both the dialog and the screen.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new CustomizeDialog(AddRfCardActivity.this);
            dialog.showSingleBtnDialog(getString(R.string.c1_socket_error),
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnFinish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the add mode on the lock with the same uid and authorized id used to start it;
        // this runs whether or not a card was added.
        if (cancelController != null && doorUserBind != null) {
            cancelController.cancelAddCard(doorUserBind.getUid(), doorUserBind.getAuthorizedId());
        }
        if (cardController != null) {
            // Releases the sender and removes this activity from its listeners.
            cardController.release();
            cardController.removeListener(this);
        }
    }

    @Override
    public void onLockResult(int result, BaseLockEvent event) {
        AppLogger.secondary().d((Object) ("result=" + result));
        // Results that arrive after the screen has started finishing are dropped, so they cause no
        // toast, storage write or second finish.
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Result 67 shows the added message with the common or urgent default name. It then
        // reloads the binding, records it with the slot's rf type and card type, and closes the
        // screen.
        if (result == 67) {
            final String cardDefaultName = getString(R.string.lock_card);
            final String urgentCardDefaultName = getString(R.string.lock_urgent_card);
            String name;
            if (pwdPos == 1) {
                name = urgentCardDefaultName;
            } else {
                name = cardDefaultName;
            }
            ToastUtil.showText(String.format(getString(R.string.c1_validation_added),
                    name));
            // Reloading gives the recorder the stored row, which may carry a name saved in
            // onLockEvent, instead of the copy read from the intent.
            doorUserBind = DoorUserBindDao.getInstance().selectDoorUserBind(doorUserBind.getUid(), doorUserBind.getAuthorizedId());
            C1DoorUserRecorder recorder = new C1DoorUserRecorder();
            recorder.setRfType(BleLockTypeUtil.getRfType(pwdPos));
            recorder.setCardType(GroupMemberItemAdapter.getCardType(pwdPos));
            recorder.record(doorUserBind.getUid(), doorUserBind);
            finish();
        } else if (result == 68) {
            ToastUtil.showResId(R.string.add_rf_card_repeat);
        } else if (result == 32) {
            ToastUtil.showFailure(FailType.WIFI_C1, result);
            C1DoorUserRecorder.rollback(doorUserBind.getUid(),
                    doorUserBind.getAuthorizedId(),
                    doorUserBind.getUniqueId(),
                    doorUserBind.getModifiedRecord());
            finish();
        } else if (result != 0) {
            new CustomizeDialog(AddRfCardActivity.this).showSingleBtnDialog(getString(R.string.add_rf_fail),
                    true);
        }
    }
}
