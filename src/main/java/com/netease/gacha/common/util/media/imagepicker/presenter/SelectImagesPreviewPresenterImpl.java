/*
 * Presenter for the selected-images preview fragment that adds nothing to BaseFragmentPresenter;
 * its constructor only hands the fragment to the base class.
 */
package com.netease.gacha.common.util.media.imagepicker.presenter;

import com.netease.gacha.common.util.media.imagepicker.activity.SelectImagesPreviewFragment;
import com.netease.gacha.module.base.presenter.BaseFragmentPresenter;

public class SelectImagesPreviewPresenterImpl extends BaseFragmentPresenter<SelectImagesPreviewFragment> implements SelectImagesPreviewPresenter {

    public SelectImagesPreviewPresenterImpl(SelectImagesPreviewFragment view) {
        super(view);
    }
}
