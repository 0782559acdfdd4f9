/*
 * Keeps the screen width read at construction and an index fixed at 0 for the photo detail
 * activity, and adds no behaviour beyond the base presenter.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;

public class PhotoDetailPresenter extends BasePresenter<PhotoDetailActivity> implements UserPageMarker {
    private final int screenWidth = ScreenUtil.screenWidth;
    private final int index;

    public PhotoDetailPresenter(PhotoDetailActivity activity) {
        super(activity);
        index = 0;
    }

}
