/*
 * Single action: submit a report with the given information.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface PostContentView extends BaseView {
    void submitReport(String reportInfo);
}
