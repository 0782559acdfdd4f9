package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

import java.util.List;

public interface PostInfoView extends BaseView {
    void showTitle(String title);
    void showImages(String id, List<String> images);
    void setSupported(String commentID, boolean hasSupport);
    void showError(String errorMessage);
    void showToast(String toast);
}
