/*
 * Presents another user's page. When the user info changes, it reads the uid from the fragment's
 * arguments and, if one is present, loads that user's active circles into the fragment. A click on
 * the interest or fans counter records a tracking event and opens the matching list activity with
 * the uid as an extra. The parent's click handling runs first for every view.
 */
package com.netease.gacha.module.userpage.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.module.userpage.activity.OtherAttentionListActivity;
import com.netease.gacha.module.userpage.activity.OtherFansListActivity;
import com.netease.gacha.module.userpage.activity.OtherPageFragment;
import com.netease.gacha.module.userpage.request.ActiveCirclesRequest;
import com.netease.gacha.network.ResultCallback;

import java.util.List;

public class OtherPagePresenter extends UserPageInfoPresenter<OtherPageFragment> {

    public OtherPagePresenter(OtherPageFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUserInfoChanged() {
        // The inherited uid is overwritten from the arguments on every change, so a missing or
        // empty argument stops the circle loading.
        uid = fragment.getArguments().getString("uid");
        if(!TextUtils.isEmpty(uid)) {
            loadCircles();
        }
    }

    public void loadCircles() {
        new ActiveCirclesRequest(getUid(), 4).sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                // The response is cast to a raw List and passed straight to the fragment, with no
                // null check here.
                fragment.setCircles((List) responseObject);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The parent handles every click before these two checks run.
        super.onClick(view);
        // Both the label view and the number view of each counter open the same list.
        if(view != null && (view.getId() == R.id.tv_user_interest || view.getId() == R.id.tv_user_interest_no)) {
            TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage, R.string.track_category_other, R.string.track_userpage_otherpage_focus);

            Intent intent = new Intent(fragment.getActivity(), OtherAttentionListActivity.class);
            intent.putExtra("uid", getUid());
            fragment.getActivity().startActivity(intent);
        }
        if(view != null && (view.getId() == R.id.tv_user_fans || view.getId() == R.id.tv_user_fans_no)) {
            TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage, R.string.track_category_other, R.string.track_userpage_otherpage_fans);

            Intent intent = new Intent(fragment.getActivity(), OtherFansListActivity.class);
            intent.putExtra("uid", getUid());
            fragment.getActivity().startActivity(intent);
        }

    }

}
