/*
 * Shows a full-screen image preview chosen by intent extras. onCreate reads the paths, pick marks
 * and mode, then, unless reading them already ended the activity, swaps one preview fragment into
 * the content view. Mode 1 builds a single-image fragment from the first path; mode 2 builds a
 * fragment for the selected set together with its pick marks.
 */
package com.netease.gacha.common.util.media.imagepicker.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.BaseBlankActivity;
import com.netease.gacha.module.base.presenter.BaseView;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseBlankActivity<BaseView> {

    private ArrayList<String> imagePaths;
    private ArrayList<Integer> imagePickMarks;
    private int type;

    SingleImagePreviewFragment singleFragment;
    SelectImagesPreviewFragment multiFragment;
    FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initContentView();
        // initContentView calls finish() when no paths arrive, and this check keeps the fragment
        // from being built on an empty list, where get(0) would throw.
        if(!isFinishing()) {
            showImageFragment();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = null;
    }

    private void initContentView() {

        // With no "TypeKey" extra the mode falls back to 1, the single-image preview.
        type = getIntent().getExtras().getInt("TypeKey", 1);
        imagePaths = getIntent().getExtras().getStringArrayList("ImagePathKey");
        imagePickMarks = getIntent().getExtras().getIntegerArrayList("ImagePickMarksKey");

        if(imagePaths == null || imagePaths.size() == 0) {
            ToastUtil.showToast("must input image paths more than 0");
            finish();
        }
    }

    private void showImageFragment() {

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();

        // A mode other than 1 or 2 commits no transaction, leaving the content view empty.
        if(type == 1) {
            // 图片全屏预览
            singleFragment = new SingleImagePreviewFragment();
            bundle.putString("imagePathKey", imagePaths.get(0));
            singleFragment.setArguments(bundle);
            transaction.replace(R.id.content_view, singleFragment);
            transaction.commit();
        }
        else if(type == 2) {
            // 已选图片预览
            multiFragment = new SelectImagesPreviewFragment();
            bundle.putStringArrayList("imagePathsKey", imagePaths);
            bundle.putIntegerArrayList("ImagePickMarksKey", imagePickMarks);
            multiFragment.setArguments(bundle);
            transaction.replace(R.id.content_view, multiFragment);
            transaction.commit();
        }
    }
}
