/*
 * Actions the circle picker screen asks of its presenter: building the circle list, searching
 * circles with a keyword history kept in the session, exposing the frequent circles, and
 * publishing a post or series once a circle is chosen.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.model.NewSeriesModel;

import java.util.ArrayList;

public interface SelectCircleView extends BaseView {

    void showCircles();

    void publishPost(CirclePostModel post, boolean isEdit);

    void publishSeries(NewSeriesModel series,boolean isFromEdit);

    void search(String query);

    void updateHistory(String query, boolean isDeleteAll);

    void showHistory();

    ArrayList<CircleModel> getFrequentCircles();

}
