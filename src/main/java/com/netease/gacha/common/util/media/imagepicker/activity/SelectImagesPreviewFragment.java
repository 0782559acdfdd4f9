/*
 * Shows the selected photos full screen in a pager, with a checkbox on each page for dropping that
 * photo from the selection. imagePaths and pickMarks arrive as fragment arguments and are paired
 * by index, so pager position i stands for pickMarks entry i. Unchecking a page adds its position
 * to unpickedIndices, and the finish button shows how many photos remain. When the fragment is
 * destroyed after any drop, it posts the surviving marks over EventBus in the shape that
 * PickImageActivity's event handler accepts.
 */
package com.netease.gacha.common.util.media.imagepicker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.imagepicker.model.EventUpdatePickMarksModel;
import com.netease.gacha.common.util.media.imagepicker.presenter.SelectImagesPreviewPresenter;
import com.netease.gacha.common.util.media.imagepicker.presenter.SelectImagesPreviewPresenterImpl;
import com.netease.gacha.common.view.viewpager.PhotoViewViewPager;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多图fullscreen预览
 */
public class SelectImagesPreviewFragment extends BaseActionBarFragment<SelectImagesPreviewPresenter> {
    // 当前PhotoView的要展示的图片list
    private List<String> imagePaths = new ArrayList<>();
    private PhotoViewViewPager fullscreenPager;
    // 底部完成Button
    private Button finishButton;
    // 右上角图片的选择状态CheckBox
    private CheckBox pickMarkCheckBox;
    /**
     * Pager positions whose photo is currently unchecked. Re-checking a page removes its position,
     * so the set size is the number of dropped photos.
     */
    private Set<Integer> unpickedIndices = new HashSet<>();
    /**
     * Page shown now; onPageSelected updates it before the checkbox is synced.
     */
    private Integer currentPosition = 0;
    // 为true时才处理checkBox的选择改变
    private boolean ignoreCheckChange = true;
    // 从进入的Activity那边传过来的已选的旧的index,因为后面更新要用旧的,所以单独定义
    private ArrayList<Integer> pickMarks;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pickMarks may be null, and onDestroy then posts nothing.
        imagePaths = getArguments().getStringArrayList("imagePathsKey");
        pickMarks = getArguments().getIntegerArrayList("ImagePickMarksKey");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initTitleBar(inflater);
        initPager(inflater);
        return rootView;
    }

    /**
     * 初始化标题的布局
     */
    private void initTitleBar(LayoutInflater inflater) {
        navigationBar.setSepLineVisible(false);
        navigationBarContainer.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
        navigationBar.setBackgroundColor(ResourceUtil.getColor(R.color.bg_transparent_grey));
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        View view = inflater.inflate(R.layout.view_image_picker, null);
        pickMarkCheckBox = (CheckBox) view.findViewById(R.id.pick_mark);
        // Starts checked because every photo shown here begins selected.
        pickMarkCheckBox.setChecked(true);
        pickMarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The handler skips changes while initContentView is syncing the box, so page
                // turns never alter unpickedIndices.
                if (ignoreCheckChange) {
                    if (!isChecked) {
                        unpickedIndices.add(currentPosition);
                    } else {
                        unpickedIndices.remove(currentPosition);
                    }
                    initNavigationBar();
                }
            }
        });
        navigationBar.setRightView(view);
    }

    /**
     * 初始化PhotoView
     */
    private void initPager(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_image_fullscreen, null, false);
        contentView.addView(view);
        contentView.setBackgroundResource(R.color.black);
        finishButton = (Button) view.findViewById(R.id.btn_finish);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Sets the finish count before the pager exists, starting from the full list size.
        initNavigationBar();
        fullscreenPager = (PhotoViewViewPager) view.findViewById(R.id.image_fullscreen_pager);
        fullscreenPager.setBackgroundResource(R.color.black);
        ImagePreviewPagerAdapter fullScreenImageAdapter = new ImagePreviewPagerAdapter(getActivity(), imagePaths);
        fullscreenPager.setAdapter(fullScreenImageAdapter);
        fullscreenPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The position must be stored first because initContentView reads it to sync the
                // checkbox.
                currentPosition = i;
                initContentView();
                updateTitleCounter(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        break;
                    }
                    case 2: {
                        break;
                    }
                }
            }
        });
        // The first page is labeled here because onPageSelected does not fire for the initial
        // page.
        updateTitleCounter(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps each mark whose index is not unpicked. For example, marks [3, 7, 9] with unpicked
        // {1} post [3, 9]. With nothing unpicked, no event is sent.
        if (pickMarks != null && unpickedIndices.size() > 0) {
            ArrayList<Integer> picks = new ArrayList<>();
            for (int i = 0; i < pickMarks.size(); i++) {
                if (!unpickedIndices.contains(i)) {
                    picks.add(pickMarks.get(i));
                }
            }
            EventUpdatePickMarksModel eventUpdatePickMarksModel = new EventUpdatePickMarksModel();
            eventUpdatePickMarksModel.setPickMarks(picks);
            EventBus.getDefault().post(eventUpdatePickMarksModel);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new SelectImagesPreviewPresenterImpl(this);
    }

    /**
     * 更新底部完成按钮上的数量
     */
    private void initNavigationBar() {
        // For example, 3 paths with 1 unpicked page show a count of 2.
        int finishButtonNum = imagePaths.size() - unpickedIndices.size();
        finishButton.setText(ResourceUtil.getFormattedString(R.string.finish_with_number, finishButtonNum));
    }

    /**
     * 按当前页同步右上角CheckBox的选择状态
     */
    private void initContentView() {
        boolean isUnPicked = unpickedIndices.contains(currentPosition);
        // Turns handling off around the programmatic setChecked so that syncing the box for a new
        // page is not read as a user toggle.
        ignoreCheckChange = false;
        pickMarkCheckBox.setChecked(!isUnPicked);
        ignoreCheckChange = true;
    }

    /**
     * 更新标题上的页码
     */
    private void updateTitleCounter(int i) {
        // Page numbers shown are 1-based; position 0 of 4 shows "1 / 4".
        String format = String.format("%d / %d", i + 1, imagePaths.size());
        navigationBar.setTitleColor(Color.WHITE);
        navigationBar.setTitle(format);
    }
}
