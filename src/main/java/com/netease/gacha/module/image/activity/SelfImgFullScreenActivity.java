/*
 * Full-screen viewer for the user's own local photos passed in the intent, with the page counter
 * in the navigation bar title. In mode 0 a delete button removes the current photo from both the
 * list and the adapter, clamps currentIndex and closes once none remain; start launches mode 1,
 * which has no delete button. onDestroy posts the remaining list, wrapped in an ImageEventModel,
 * on the default EventBus.
 */
package com.netease.gacha.module.image.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.image.model.ImageEventModel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SelfImgFullScreenActivity extends ImageFullScreenActivity {

    SelfImgFullScreenAdapter adapter;
    List<PhotoInfo> photos = new LinkedList<PhotoInfo>();
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Unchecked cast; the extra must be a serializable List of PhotoInfo, as start supplies.
        photos = (List<PhotoInfo>) i.getSerializableExtra("images");
        currentIndex = i.getIntExtra("index", 0);
        // Defaults to 0, so launches that omit the mode get the delete button.
        mode = i.getIntExtra("mode", 0);

        initActionBar();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageEventModel model = new ImageEventModel(photos);
        EventBus.getDefault().post(model);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        navigationBar.setSepLineVisible(false);
        if (mode == 0) {
            navigationBar.setRightImageResource(R.drawable.ic_delete);
            navigationBar.setRightButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from this list and from the adapter's path list so
                    // both stay aligned.
                    photos.remove(currentIndex);
                    adapter.removeItem(currentIndex);
                    adapter.notifyDataSetChanged();
                    // Clamps to the new last index: deleting index 3 of four photos leaves three
                    // and index 2; with none left it becomes -1 and finish follows.
                    currentIndex = currentIndex > photos.size() - 1 ? photos.size() - 1 : currentIndex;
                    onPageChanged();
                    if (photos.size() == 0) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();
        adapter = new SelfImgFullScreenAdapter(activity, photos);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex, false);
        // The save controls from the shared layout are hidden for local photos.
        actionLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPageChanged() {
        navigationBar.setTitle(String.format(ResourceUtil.getString(R.string.pic_page), currentIndex + 1, photos.size()));
    }

    /**
     * Opens in mode 1, which skips the delete button.
     */
    public static void start(Context context, List<PhotoInfo> photos, int index) {
        Intent intent = new Intent(context, SelfImgFullScreenActivity.class);
        intent.putExtra("images", (Serializable) photos);
        intent.putExtra("index", index);
        intent.putExtra("mode", 1);
        context.startActivity(intent);
    }
}
