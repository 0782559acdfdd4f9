/*
 * Lists the chapters of one series, which arrives as a serialized model under the "data" intent
 * extra. The list's sort order is remembered per series in the user database, and it defaults to
 * descending when there is no database or model. onCreate reads the model and the saved order
 * before building the bar and list, then asks the presenter to show the chapters in that order.
 * The navigation bar's right button flips the order and passes it to the presenter. The bar's
 * background is a blurred copy of the series cover.
 */
package com.netease.gacha.module.postdetail.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.blur.core.BitmapBlurProcessor;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.postdetail.presenter.PostToolbarView;
import com.netease.gacha.module.postdetail.presenter.SeriesChaptersPresenter;

public class SeriesChaptersActivity extends BaseActionBarActivity<PostToolbarView> {

    private SeriesContentModel seriesContent;
    /**
     * Starts as true, which is the order used when no saved preference can be read.
     */
    private boolean sortDescending = true;

    private RecyclerView chapterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            seriesContent = (SeriesContentModel) getIntent().getSerializableExtra("data");
            // The saved order is looked up by the series id, so each series keeps its own choice.
            if (SessionCache.getUserDb() != null && seriesContent != null)
                sortDescending = SessionCache.getUserDb().isChapterSortDescending(seriesContent.getSerialID());
        }

        initActionBar();
        initContentView();
        // Runs after initContentView so the list has its layout manager before the presenter
        // installs an adapter.
        presenter.showChapters(sortDescending);
    }

    private void initContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_series_chapters, null);
        this.contentView.addView(contentView);
        chapterList = (RecyclerView) contentView.findViewById(R.id.series_chapters);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        chapterList.setLayoutManager(manager);
    }

    /**
     * Linear search of the model's chapters for the chapter id saved in the user database as
     * current. It scrolls to the first match. Nothing happens when there is no database, no saved
     * id, or no matching chapter.
     */
    public void scrollToCurrentChapter() {
        if (SessionCache.getUserDb() != null) {
            String chapterId = SessionCache.getUserDb().getCurrentChapterId(seriesContent.getSerialID());
            if (!StringUtil.isEmpty(chapterId)) {
                for (int i = 0; i < seriesContent.getChapters().size(); i++) {
                    if (chapterId.equals(seriesContent.getChapters().get(i).getId())) {
                        chapterList.scrollToPosition(i);
                        break;
                    }
                }
            }
        }
    }

    private void initActionBar() {
        // The cover is requested at 200×270. If no bitmap comes back the bar keeps its normal
        // background.
        Bitmap bitmap = FrescoUtils.loadBitmap(ImageHelper.getCoverUri(seriesContent.getCoverID(), 200, 270));
        if (bitmap != null) {
            BitmapBlurProcessor processor = new BitmapBlurProcessor(bitmap);
            // Blurs with strength 7, and the result replaces the reference to the source bitmap.
            bitmap = processor.blur(7);
            ImageView coverView = new ImageView(this);
            coverView.setImageBitmap(bitmap);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Index 0 places the cover behind the bar's existing children, so the back button,
            // title and sort text stay on top.
            navigationBar.addView(coverView, 0);
        }

        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightTextColor(R.color.white);
        navigationBar.setTitle(R.string.chapters_title);
        navigationBar.setTitleColor(ResourceUtil.getColor(R.color.white));

        // The label shows the current order, and it is updated again on each toggle before the
        // presenter reorders.
        navigationBar.setRightText(sortDescending ? R.string.chapters_sort_negative : R.string.chapters_sort_positive);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDescending = !sortDescending;
                navigationBar.setRightText(sortDescending ? R.string.chapters_sort_negative : R.string.chapters_sort_positive);
                presenter.changeChapterOrder(sortDescending);
            }
        });
    }

    public void setChapterAdapter(RecyclerView.Adapter adapter) {
        chapterList.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new SeriesChaptersPresenter(this);
    }
}
