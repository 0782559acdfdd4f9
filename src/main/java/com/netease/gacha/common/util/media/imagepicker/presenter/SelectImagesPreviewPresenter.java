/*
 * Adds no members to BaseView; it only names the preview's view type.
 */
package com.netease.gacha.common.util.media.imagepicker.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface SelectImagesPreviewPresenter extends BaseView {}
