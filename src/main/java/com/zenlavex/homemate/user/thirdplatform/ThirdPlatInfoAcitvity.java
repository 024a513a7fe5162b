/*
 * Shows one third-party platform and lets the user sync or unbind it. ThirdPlatInfoPresenter does
 * the work and calls back through the ThirdPlatInfoPresenterCallBack methods. onCreate fills the
 * name and logo from the list entry in the intent, then asks the presenter for details and media
 * data. The callbacks overwrite the header, flatten the synced types into text rows, toggle the
 * progress dialog and finish after a successful result. When the extra is missing nothing is
 * requested, and clientId stays null so both buttons do nothing.
 */
package com.zenlavex.homemate.user.thirdplatform;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfo;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfoItem;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfoType;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;
import com.zenlavex.homemate.user.thirdplatform.logic.ThirdPlatInfoPresenter;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方平台详情：平台信息、同步该平台的设备和情景、解绑。
 * Intent参数ThirdPlatInfoAcitvity_info_key为平台列表中的一项（ThirdPlatList）。
 */
public class ThirdPlatInfoAcitvity extends BaseActivity implements ThirdPlatInfoPresenter.ThirdPlatInfoPresenterCallBack {
    private ThirdPlatInfoPresenter presenter;
    private String clientId;
    private ImageView logoImage;
    private TextView nameText;
    private TextView profileText;
    private ArrayAdapter<String> listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_plat_info);
        ThirdPlatList thirdPlat = (ThirdPlatList) getIntent().getSerializableExtra("ThirdPlatInfoAcitvity_info_key");
        logoImage = (ImageView) findViewById(R.id.iv_third_plat_info_logo);
        nameText = (TextView) findViewById(R.id.tv_third_plat_info_name);
        profileText = (TextView) findViewById(R.id.tv_third_plat_info_profile);
        findViewById(R.id.btn_third_plat_info_sync).setOnClickListener(this);
        findViewById(R.id.btn_third_plat_info_unbind).setOnClickListener(this);
        // Starts with an empty ArrayList, so later clear and addAll calls can change the adapter's
        // contents.
        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_third_plat_info)).setAdapter(listAdapter);
        presenter = new ThirdPlatInfoPresenter(mAppContext, this);
        // With a null extra the header stays blank and no query is made.
        if (thirdPlat != null) {
            clientId = thirdPlat.getClientId();
            // Values from the list entry are shown at once and replaced when setInfoView delivers
            // the details.
            nameText.setText(thirdPlat.getSkillName());
            ImageLoader.getInstance().display(thirdPlat.getLogoUrl(), logoImage);
            presenter.queryInfoAction(clientId);
            presenter.queryMedieData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // clientId is set only when the extra was present, so it gates both actions.
        if (clientId == null) {
            return;
        }
        if (v.getId() == R.id.btn_third_plat_info_sync) {
            // The toast flag is set before the sync starts, so this user-started refresh reports
            // its outcome.
            presenter.setShowToast(true);
            presenter.refreshAllList(clientId);
        } else if (v.getId() == R.id.btn_third_plat_info_unbind) {
            presenter.unBindThirdPlatAction(clientId);
        }
    }

    @Override
    public void showBar() {
        showDialogNow();
    }

    @Override
    public void cancelBar() {
        dismissDialog();
    }

    @Override
    public void setInfoView(ThirdPlatInfo thirdPlatInfo) {
        if (thirdPlatInfo != null) {
            nameText.setText(thirdPlatInfo.getSkillName());
            profileText.setText(thirdPlatInfo.getSkillProfile());
            ImageLoader.getInstance().display(thirdPlatInfo.getLogoUrl(), logoImage);
        }
    }

    @Override
    public void setBindResult(int result) {
        // Success closes the screen. Any other code is shown as an error toast and the screen
        // stays open.
        if (result == ErrorCode.SUCCESS) {
            finish();
        } else {
            ToastUtil.toastError(result);
        }
    }

    @Override
    public void setListAdapter(List<ThirdPlatInfoType> allList) {
        // Every item of every type becomes one row, in order. For example, two types with 3 and 1
        // items give 4 rows, each showing the item's name or String.valueOf for other objects.
        List<String> rows = new ArrayList<String>();
        if (allList != null) {
            for (ThirdPlatInfoType infoType : allList) {
                for (int i = 0; i < infoType.size(); i++) {
                    Object item = infoType.getItem(i);
                    rows.add(item instanceof ThirdPlatInfoItem ? ((ThirdPlatInfoItem) item).getName() : String.valueOf(item));
                }
            }
        }
        // Clearing first means each call replaces the previous rows instead of adding to them.
        listAdapter.clear();
        listAdapter.addAll(rows);
    }

    @Override
    public boolean isBinder() {
        // The presenter can use this to tell whether the screen can still take results; it turns
        // false once the activity is finishing or destroyed.
        return !isFinishingOrDestroyed();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestory();
        super.onDestroy();
    }
}
