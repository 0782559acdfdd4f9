/*
 * Binds one circle row in a RecyclerView list. inflate looks up the row's views and attaches the
 * row and join-button listeners. refresh reads the row's ContentCircleModel, fills the image, name
 * and counts, and sets the join button from AppCircleCache's joined ids. joinCircle sends a
 * CircleListRequest whose result goes to JoinCircleCallback. updateMyCirclePage posts
 * EventSwitchMyCircle and navigates up to the parent activity. refresh and the listeners use views
 * that only inflate assigns, so inflate must run first.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppCircleCache;
import com.netease.gacha.common.util.text.NumberFormatter;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mainpage.model.EventSwitchMyCircle;
import com.netease.gacha.module.userpage.model.ContentCircleModel;
import com.netease.gacha.net.ImageUrlBuilder;
import com.netease.gacha.net.request.CircleListRequest;

import de.greenrobot.event.EventBus;

@ItemLayout(value = R.layout.item_user_page_circle)
public class ContentCircleViewHolder extends BaseViewHolder {
    SimpleDraweeView mImgCircle;
    TextView mTxtName;
    TextView mTxtMember;
    TextView mTxtPost;
    Button mBtnJoin;

    /**
     * Set by refresh; modifyCircleStatus reads its id, so it must be assigned before that call.
     */
    CircleModel mCircle;
    /**
     * Recomputed on every refresh from the joined-circle cache, so it reflects the cache at bind
     * time rather than later changes.
     */
    boolean mIsJoined;

    public ContentCircleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        // The listener gets this holder so it can reach mCircle and the navigation helpers.
        view.setOnClickListener(new CircleItemClickListener(this));
        mImgCircle = (SimpleDraweeView) view.findViewById(R.id.sdv_circle_image);
        mTxtName = (TextView) view.findViewById(R.id.tv_name);
        mTxtMember = (TextView) view.findViewById(R.id.tv_member_count);
        mTxtPost = (TextView) view.findViewById(R.id.tv_post_count);

        mBtnJoin = (Button) view.findViewById(R.id.btn_join_circle);
        // Forced visible on each inflate, whatever the layout's default visibility for the button
        // is.
        mBtnJoin.setVisibility(View.VISIBLE);
        mBtnJoin.setOnClickListener(new JoinCircleClickListener(this));
    }

    @Override
    public void refresh(RecyclerItem recycleItem) {
        ContentCircleModel content = (ContentCircleModel) recycleItem.getDataModel();
        mCircle = content.getCircle();
        // Asks ImageUrlBuilder for the circle image at 96 by 96.
        Uri uri = ImageUrlBuilder.buildUrl(mCircle.getImageID(), 96, 96);
        mImgCircle.setImageURI(uri);
        mTxtName.setText(mCircle.getName());
        mTxtMember.setText(NumberFormatter.format(mCircle.getMemberCount()));
        mTxtPost.setText(NumberFormatter.format(mCircle.getPostCount()));
        // Runs last because it needs mCircle, which is set just above.
        modifyCircleStatus();
    }

    /**
     * Selected is the inverse of joined. A circle not in the cache shows the join text with the
     * button selected; a joined one shows the joined text unselected.
     */
    private void modifyCircleStatus() {
        if (AppCircleCache.getJoinedCircleIds().contains(mCircle.getId())) {
            mIsJoined = true;
            mBtnJoin.setText(R.string.btn_joined_circle);
        } else {
            mIsJoined = false;
            mBtnJoin.setText(R.string.btn_join_circle);
        }
        mBtnJoin.setSelected(!mIsJoined);
    }

    /**
     * Wraps the single id in a one-element array for CircleListRequest. JoinCircleCallback
     * receives this holder so it can act on the row when the request returns.
     */
    final void joinCircle(String circleId) {
        CircleListRequest request = new CircleListRequest(new String[]{circleId});
        request.execute(new JoinCircleCallback(this));
    }

    /**
     * Does nothing when the circle is not in AppCircleCache. Otherwise it posts the switch event
     * on the default EventBus first and only then leaves this screen for the parent activity.
     */
    final void updateMyCirclePage(String circleId) {
        CircleModel circle = AppCircleCache.getCircle(circleId);
        if (circle != null) {
            EventSwitchMyCircle event = new EventSwitchMyCircle();
            event.setCircleId(circleId);
            EventBus.getDefault().post(event);
            viewCircleInMainPage();
        }
    }

    /**
     * Casts the row's context to Activity, so the holder must live in an Activity. When NavUtils
     * says the parent is not in this task, a new task is built with the parent's back stack.
     * Otherwise the existing parent is reused.
     */
    private void viewCircleInMainPage() {
        Activity activity = (Activity) view.getContext();
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
            // Create and start a new task
            TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            // CLEAR_TOP finishes the activities above the parent instead of stacking a new copy of
            // it.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }
}
