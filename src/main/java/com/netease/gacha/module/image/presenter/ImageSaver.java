/*
 * Contract with a single save-by-URL operation, implemented by ImageSavePresenter.
 */
package com.netease.gacha.module.image.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface ImageSaver extends BaseView {
    void saveImage(String url);
}
