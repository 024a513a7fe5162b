/*
 * Shows a list of three security-mode choices (the "outside security", "inside security" and
 * "cancel security" orders) for the current family and returns the one the user taps. initData
 * builds one SecurityModelItem per order, filling the ids for the first two from SecurityDao. It
 * hands the items to SecurityBindAdapter along with the item received in the "security_order"
 * extra, which the adapter is given as the selected item. A tap sends the chosen item back under
 * the same extra key with RESULT_OK and closes the screen.
 */
package com.zenlavex.homemate.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityModelItem;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.smartscene.adapter.SecurityBindAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectSecurityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv_security;
    private SecurityBindAdapter mSecurityBindAdapter;
    /**
     * The order of this list sets the row positions that onItemClick uses for lookup.
     */
    private List<SecurityModelItem> mSecurityModelItemList = new ArrayList<>();
    private SecurityModelItem mSecurityModelItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_security);
        initView();
        initData();
    }

    private void initView() {
        lv_security = (ListView) findViewById(R.id.lv_security_model);
    }

    private void initData() {
        // Null when the caller sent no "security_order" extra; it is passed to the adapter as the
        // selected item.
        mSecurityModelItem = (SecurityModelItem) getIntent().getSerializableExtra("security_order");
        String familyId = FamilyManager.getCurrentFamilyId();
        SecurityModelItem outSideSecurityMode = initSecurityModelItemByType(familyId, "outside security");
        SecurityModelItem insideSecurityMode = initSecurityModelItemByType(familyId, "inside security");
        SecurityModelItem cancenSecurityModel = initSecurityModelItemByType(familyId, "cancel security");
        // Added in a fixed order, so position 0 is outside, 1 is inside and 2 is cancel.
        mSecurityModelItemList.add(outSideSecurityMode);
        mSecurityModelItemList.add(insideSecurityMode);
        mSecurityModelItemList.add(cancenSecurityModel);
        mSecurityBindAdapter = new SecurityBindAdapter(this, mSecurityModelItemList, mSecurityModelItem);
        lv_security.setAdapter(mSecurityBindAdapter);
        lv_security.setOnItemClickListener(this);
    }


    /**
     * 初始化每项布防状态选项
     *
     * @param familyId
     * @param securityOder
     */
    private SecurityModelItem initSecurityModelItemByType(String familyId, String securityOder) {
        SecurityModelItem securityModelItem = new SecurityModelItem();
        securityModelItem.setFamilyId(familyId);
        securityModelItem.setSecurityOrder(securityOder);
        // Plain string match on the order; any order other than the first two falls into the
        // cancel branch.
        if (securityOder.equals("outside security")) {
            securityModelItem.setSecurityName(getString(R.string.outhome_security));
            // The security id is taken from the stored record found for this family with type 1;
            // the inside branch uses type 0.
            Security outsideSecurity = SecurityDao.getInstance().selSecurity(familyId, 1);
            securityModelItem.setSecurityId(outsideSecurity.getSecurityId());
            securityModelItem.setSecurityModelIconRes(R.drawable.icon_outs);
            // 10 * 60 gives a delay of 600, the only option built here with a non-zero delay.
            securityModelItem.setDelayTime(10 * 60);
        } else if (securityOder.equals("inside security")) {
            securityModelItem.setSecurityName(getString(R.string.inhome_security));
            Security insideSecurity = SecurityDao.getInstance().selSecurity(familyId, 0);
            securityModelItem.setSecurityId(insideSecurity.getSecurityId());
            securityModelItem.setSecurityModelIconRes(R.drawable.icon_inhomes);
            securityModelItem.setDelayTime(0);
        } else {
            securityModelItem.setSecurityName(getString(R.string.cancel_security));
            securityModelItem.setSecurityModelIconRes(R.drawable.icon_disarm);
            securityModelItem.setDelayTime(0);
        }
        return securityModelItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into the list built in initData, for example tapping row 1
        // picks the inside item.
        mSecurityModelItem = mSecurityModelItemList.get(position);
        mSecurityBindAdapter.setSelectSecurityItem(mSecurityModelItem);
        mSecurityBindAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // Uses the same extra key that initData reads, so the caller can read back the chosen item
        // with that key.
        intent.putExtra("security_order", mSecurityModelItem);
        setResult(RESULT_OK, intent);
        finish();
    }

}
