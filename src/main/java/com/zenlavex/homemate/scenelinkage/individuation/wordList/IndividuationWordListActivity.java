/*
 * Shows an editable list of voice-phrase linkage conditions passed in by the caller, lets the user
 * add, edit or swipe-delete them, and hands the updated list back as the activity result. onCreate
 * reads the conditions from serializable intent extras. Tapping a row or the footer sets addMode
 * and selectedCondition, then startEditActivity opens MixPadExecutiveActionActivity for a result.
 * onActivityResult reads back either a delete flag or the entered text and changes
 * linkageConditions in place, so selectedCondition must still be an element of that list when the
 * result arrives. Each change ends in setResultAndReturn, and a list emptied by a delete finishes
 * the screen.
 */
package com.zenlavex.homemate.scenelinkage.individuation.wordList;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.smartscene.manager.LinkageConditionHelper;
import com.zenlavex.homemate.smartscene.manager.MixPadExecutiveActionActivity;
import com.zenlavex.homemate.smartscene.manager.MixPadVoiceAnnouncementsFragment;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenu;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuCreator;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuItem;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuListView;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 个性化->添加语音->点击"添加相似词"界面
 */
public class IndividuationWordListActivity extends BaseActivity {
    /**
     * True when the editor was opened from the footer to add a phrase and false when an existing
     * row was chosen; onActivityResult uses it to choose between appending and updating.
     */
    private boolean addMode;
    private Device device;
    /**
     * Row being edited, null in add mode; onActivityResult finds it in linkageConditions by
     * reference, so it must be the very object held in that list.
     */
    private LinkageCondition selectedCondition;

    /**
     * 当前条件集合
     */
    private List<LinkageCondition> linkageConditions;
    /**
     * 从其他List转到的删除条件集合
     */
    private List<LinkageCondition> delLinkageConditions;

    /**
     * Optional; stays null when the intent has no linkage extra, and is still forwarded to the
     * editor and to createVoiceAnnouncementCondition.
     */
    private Linkage linkage;
    private SwipeMenuListView swipeListView;
    private WordListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individuation_word_list);
        NavigationBar bar = (NavigationBar) findViewById(R.id.bar);
        bar.setCenterTitleText(getString(R.string.mixpad_say_to_xiaoou, getString(R.string.mixpad_xiaoouguanjia)));

        Intent intent = getIntent();
        // Unchecked casts: both extras must be serializable lists of LinkageCondition, and either
        // is null when the caller left it out.
        linkageConditions = (List<LinkageCondition>)intent.getSerializableExtra("linkageConditions");
        delLinkageConditions = (List<LinkageCondition>)intent.getSerializableExtra("delLinkageConditions");
        device = (Device)intent.getSerializableExtra("device");
        if (intent.hasExtra("linkage")) {
            linkage = (Linkage)intent.getSerializableExtra("linkage");
        }


        swipeListView = (SwipeMenuListView) findViewById(R.id.swipeListView);
        swipeListView.setMenuCreator(menuCreator);
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addMode = false;
                // Position indexes the adapter, which was built on the sorted linkageConditions,
                // so the tapped row and the list element match.
                selectedCondition = adapter.getItem(position);
                startEditActivity();
            }
        });
        swipeListView.setClickItemOpenMenu(false);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                try {
                    // The menu has only one item, delete, so index is not checked and position
                    // removes straight from linkageConditions. Failures such as an out-of-range
                    // position are only logged, and the click is still reported as handled.
                    LinkageCondition linkageCondition = linkageConditions.remove(position);
                    AppLogger.getInstance().debug((Object) ("Remove linkageCondition." + linkageCondition + ",pos:" + position + ",mLinkageConditions:" + linkageConditions));
                    refreshList();
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e);
                }
                return true;
            }
        });
        // When the caller passes no conditions, no adapter is set and adapter stays null.
        // refreshList calls adapter.setData without a null check; onActivityResult creates the
        // adapter when it is still null.
        if (!CollectionUtils.isEmpty((Collection) linkageConditions)) {
            // The sorted result replaces the caller's reference, so every later position from the
            // list view indexes this sorted order.
            linkageConditions = LinkageConditionHelper.sortConditions(linkageConditions);
            adapter = new WordListAdapter(mAppContext, linkageConditions, R.layout.item_text_line);
            swipeListView.setAdapter(adapter);
        }

        // The footer is added even when the list is empty, so the add entry is always available.
        addFooterView();
    }

    private void addFooterView() {
        LayoutInflater layoutInflater = LayoutInflater.from(ViHomeProApp.getAppContext());
        View view = layoutInflater.inflate(R.layout.item_text_center, null, false);
        TextView textView = (TextView)view.findViewById(R.id.tv_text);
        // The footer text spans the full screen width, the first element of getScreenSize, and the
        // et_height dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.getScreenSize(this)[0], (int)getResources().getDimension(R.dimen.et_height));
        textView.setLayoutParams(params);
        textView.setText(R.string.automation_individuation_add_resemble_word);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.getInstance().debug((Object) "Click foot view");
                // Add mode with no selection, so the editor receives neither linkage_condition nor
                // textContent.
                addMode = true;
                selectedCondition = null;
                startEditActivity();
            }
        });
        swipeListView.addFooterView(view);
    }

    /**
     * Handles clicks from views with id tv_text that carry their condition as a tag under
     * tag_linkageCondition, opening that condition for editing like a row tap.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_text) {
            addMode = false;
            LinkageCondition linkageCondition = (LinkageCondition)v.getTag(R.id.tag_linkageCondition);
            selectedCondition = linkageCondition;
            startEditActivity();
        }
    }

    private void startEditActivity() {
        Intent intent = new Intent(this, MixPadExecutiveActionActivity.class);
        intent.putExtra("executive_action_key", 3);
        if (device != null) {
            intent.putExtra("device", device);
        } else {
            AppLogger.getInstance().error("Device is null");
        }
        intent.putExtra("executive_action_CLS_KEY", MixPadVoiceAnnouncementsFragment.class.getName());
        // In edit mode the condition and its current text from getAuthorizedId are sent; in add
        // mode neither is sent.
        if (!addMode) {
            intent.putExtra("linkage_condition", selectedCondition);
        }
        if (selectedCondition != null) {
            intent.putExtra("textContent", selectedCondition.getAuthorizedId());
        }
        intent.putExtra("linkage", linkage);
        intent.putExtra("IntelligentSceneConditionType", 40);
        // The current and pending-delete lists are forwarded unchanged; onActivityResult reads
        // back only deleteTextContent and textContent.
        intent.putExtra("curLinkageConditions",(Serializable) linkageConditions);
        intent.putExtra("delLinkageConditions",(Serializable) delLinkageConditions);
        startActivityForResult(intent,REQUEST_EDIT_VOICE);
    }


    private void refreshList() {
        // The result is set before finish, so when the last phrase is removed the caller still
        // receives the emptied list.
        adapter.setData(linkageConditions);
        setResultAndReturn();
        if (CollectionUtils.isEmpty((Collection) linkageConditions)) {
            IndividuationWordListActivity.this.finish();
        }
    }

    private void setResultAndReturn() {
        Intent intent = new Intent();
        // Uses the same key that onCreate reads, so the caller can pass the returned list straight
        // back in.
        intent.putExtra("linkageConditions",(Serializable)linkageConditions);
        setResult(RESULT_OK, intent);
    }

    /**
     * Request code for the editor; only results carrying it are handled in onActivityResult.
     */
    private static final int REQUEST_EDIT_VOICE = 15;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result with no data intent is dropped before the request code is checked, so super
        // never sees it; resultCode itself is never read.
        if(intent == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_VOICE:
                    // The delete flag takes priority over any text. List.remove matches by equals,
                    // and in add mode selectedCondition is null, so nothing is removed but
                    // refreshList still runs.
                    boolean deleteTextContent = intent.getBooleanExtra("deleteTextContent", false);
                    if (deleteTextContent) {
                        AppLogger.getInstance().debug((Object) ("删除内容:" + selectedCondition));
                        if (selectedCondition != null) {
                            linkageConditions.remove(selectedCondition);
                        }
                        refreshList();
                    } else {
                        String textContent = intent.getStringExtra("textContent");
                        AppLogger.getInstance().debug((Object) ("得到输入的文字：" + textContent));
                        // Empty or missing text leaves the list unchanged, yet setResultAndReturn
                        // still runs below.
                        if (!TextUtils.isEmpty(textContent)) {
                            if (!addMode) {// 编辑
                                // Edit mode finds the row by reference and sets its text in place,
                                // so the list keeps its order and size.
                                for (LinkageCondition linkageCondition : linkageConditions) {
                                    if (linkageCondition == selectedCondition) {
                                        linkageCondition.setAuthorizedId(textContent);
                                        break;
                                    }
                                }
                                selectedCondition.setAuthorizedId(textContent);
                            } else {
                                // The position argument is the current list size, for example 0
                                // when the caller sent no list and 3 when three phrases exist; the
                                // list itself is created only after this call.
                                LinkageCondition linkageCondition = LinkageConditionHelper.createVoiceAnnouncementCondition(linkage, device, textContent,linkageConditions == null ? 0 : linkageConditions.size());
                                if (linkageConditions == null) {
                                    linkageConditions = new ArrayList<LinkageCondition>(1);
                                }
                                linkageConditions.add(linkageCondition);
                            }
                            // New conditions are appended at the end without re-sorting, unlike
                            // the list sorted in onCreate.
                            if (adapter == null) {
                                adapter = new WordListAdapter(mAppContext, linkageConditions, R.layout.item_text_line);
                                swipeListView.setAdapter(adapter);
                            } else {
                                adapter.setData(linkageConditions);
                            }
                            // Only adds move the selection; an edit leaves the scroll position as
                            // it is.
                            if (addMode) {
                                swipeListView.setSelection(swipeListView.getBottom());
                            }
                        }
                        // Runs after edits, adds and empty text alike, so any result without the
                        // delete flag leaves RESULT_OK with the current list.
                        setResultAndReturn();
                    }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * Gives every swiped row a single red delete button at index 0.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mAppContext);
            deleteItem.setTitle(R.string.delete);
            deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
            // Converts the text_small pixel size to scaled units, for example 42 px at
            // scaledDensity 3.0 gives 14; the int cast drops any fraction.
            deleteItem.setTitleSize(
                    (int) (getResources().getDimensionPixelSize(R.dimen.text_small) / getResources().getDisplayMetrics().scaledDensity));
            deleteItem.setTitleColor(ContextCompat.getColor(mAppContext, R.color.white));
            deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_button_width_small));
            menu.addMenuItem(deleteItem);
        }
    };

}
