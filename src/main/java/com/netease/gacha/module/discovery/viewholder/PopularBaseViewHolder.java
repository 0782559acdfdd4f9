/*
 * Shared base for rows of popular accounts. inflate looks up the avatar, nickname and
 * follow-button views, and refresh stores the row's AccountsModel and its author. Subclasses then
 * use the helpers here to build tag text, style the follow button and pick a tracking id.
 * requestFollow reads both relationType, which is set by setFocusStatus, and authorModel, which is
 * set by refresh, so both must have run for the same author before a follow request.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.discovery.activity.PopularActivity;
import com.netease.gacha.module.discovery.model.AccountsModel;
import com.netease.gacha.module.discovery.model.AuthorModel;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PopularBaseViewHolder extends BaseViewHolder {

    /**
     * Half the screen width after a 1 dp gap, with height at 4:3 of that. For example, 1080 px
     * with 1 dp = 3 px gives 538 by 717. Being static final, both are fixed when the class is
     * first initialised.
     */
    protected final static int IMAGE_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(1f)) / 2;
    protected final static int IMAGE_HEIGHT = (int) (IMAGE_WIDTH / 3f * 4f);
    /**
     * Interest state shown by the follow button: 0 or 2 shows the follow action, 1 shows followed,
     * and 3 shows followed each other.
     */
    protected int relationType;
    protected RelativeLayout mRlFollow;
    protected ImageView mIvFollow;
    protected TextView mTvFollow;
    protected SimpleDraweeView mSdvAvatar;
    protected TextView mTvNickname;

    protected AccountsModel mDaDaModel;
    protected AuthorModel authorModel;

    public PopularBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mSdvAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mRlFollow = (RelativeLayout) view.findViewById(R.id.rl_follow);
        mIvFollow = (ImageView) view.findViewById(R.id.iv_follow);
        mTvFollow = (TextView) view.findViewById(R.id.tv_follow);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        mDaDaModel = (AccountsModel) recyclerItem.getDataModel();
        authorModel = mDaDaModel.getAuthor();
    }

    /**
     * Joins an optional type name and every tag name with "/". For example, "Cos" with tags A and
     * B gives "Cos/A/B", an empty type name gives "A/B", and a null or empty tag list gives "".
     */
    public String getTagString(String tagTypeName, List<TagModel> subTag) {
        String tags = "";
        int tagsCount = (subTag != null) ? subTag.size() : 0;
        if (tagsCount > 0) {
            StringBuilder stringBuilder;
            if (!TextUtils.isEmpty(tagTypeName)) {
                stringBuilder = new StringBuilder(tagTypeName);
                stringBuilder.append("/").append(subTag.get(0).getTagName());
            } else {
                stringBuilder = new StringBuilder(subTag.get(0).getTagName());
            }
            for (int index = 1; index < tagsCount; index++) {
                stringBuilder.append("/").append(subTag.get(index).getTagName());
            }
            tags = stringBuilder.toString();
        }
        return tags;
    }

    /**
     * The button is made invisible (still taking space) for the signed-in user's own account.
     * States other than 0 to 3 leave the previous styling in place, which matters when the row is
     * reused.
     */
    public void setFocusStatus(AuthorModel mAuthorModel) {
        relationType = mAuthorModel.getInterestState();
        if (mAuthorModel.getUid().equals(SessionCache.getAccountKey())) {
            mRlFollow.setVisibility(View.INVISIBLE);
            return;
        }

        mRlFollow.setVisibility(View.VISIBLE);

        if (relationType == 0 || relationType == 2) {
            mRlFollow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_common_pressed));
            mTvFollow.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
            mTvFollow.setText(R.string.follow);
            mIvFollow.setVisibility(View.VISIBLE);
        } else if (relationType == 1) {
            mRlFollow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
            mTvFollow.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            mTvFollow.setText(R.string.followed);
            mIvFollow.setVisibility(View.GONE);

        } else if (relationType == 3) {
            mRlFollow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
            mTvFollow.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            mTvFollow.setText(R.string.followed_eachother);
            mIvFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Content type 3 yields the coser id and 1 the writer id; any other type, or a context that is
     * not a PopularActivity, yields the painter id.
     */
    public int generEventId(View itemView) {

        if (itemView.getContext() instanceof PopularActivity) {
            PopularActivity popularActivity = (PopularActivity) itemView.getContext();
            if (popularActivity.getContentType() == 3) {
                return R.string.track_eventId_popular_coser;
            } else if (popularActivity.getContentType() == 1) {
                return R.string.track_eventId_popular_writer;
            }
        }
        return R.string.track_eventId_popular_painter;
    }

    /**
     * On success, the toast is shown, the stored author's state becomes relationType + 1, so 0
     * becomes 1 (followed) and 2 becomes 3 (followed each other), and an EventRequestAddFocus
     * carrying the uid and new state is posted on the default EventBus. The button is not restyled
     * here, and errors are ignored.
     */
    public void requestFollow(String uid) {
        new AddInterestRequest(uid)
                .send(new ResultCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.showSuccessToast("关注成功");
                        authorModel.setInterestState(relationType + 1);
                        FocusModel focusModel = new FocusModel();
                        focusModel.setUid(authorModel.getUid());
                        focusModel.setInterestState(authorModel.getInterestState());
                        EventRequestAddFocus eventRequestAddFocus = new EventRequestAddFocus();
                        eventRequestAddFocus.setmFocusModel(focusModel);
                        EventBus.getDefault().post(eventRequestAddFocus);
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

}
