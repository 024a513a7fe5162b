/*
 * Shows the built-in room backgrounds in a three-column grid, returns the tapped image's name to
 * the caller as the "it_room_image_path" extra, then closes.
 */
package com.zenlavex.homemate.roomfloor.room.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.OnRecyclerIGallerytemClickListener;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.decoration.SpaceGridDecoration;

public class DefaultGalleryActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_gallery);
        initViews();
    }

    private void initViews() {

        RecyclerView background_rv = (RecyclerView) findViewById(R.id.background_rv);
        final ImageRecyclerViewAdapter mAdapter = new ImageRecyclerViewAdapter(this);

        background_rv.setAdapter(mAdapter);
        background_rv.setLayoutManager(new GridLayoutManager(this, 3));
        // The spacing value 10 is passed to SpaceGridDecoration to separate the cells.
        background_rv.addItemDecoration(new SpaceGridDecoration(this, 10));//add item divider
        background_rv.addOnItemTouchListener(new OnRecyclerIGallerytemClickListener(background_rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // -1 is RecyclerView's value for a holder with no adapter position, so a tap
                // during a layout change selects nothing.
                if (vh.getAdapterPosition() > -1) {
                    String itemData = mAdapter.getItemData(vh.getAdapterPosition());
                    if (!StringUtil.isEmpty(itemData)) {//若选择了自带图片，返回其图片名
                        Intent intent = new Intent();
                        intent.putExtra("it_room_image_path", itemData);
                        setResult(RESULT_OK, intent);
                    }
                }
                // The activity closes on any item tap; when no result was set, the caller receives
                // the default canceled result.
                finish();
            }

            @Override
            public void onBlankClick() {

            }
        });

    }


}
