/*
 * Binds one recommended article card in a two-column discovery grid. The picture and its cover
 * overlay get a fixed size: half the screen width less 8dp, with a height four thirds of that
 * width. The card shows the cropped image, title, summary, author, slash-joined tags and like
 * state. inflate must run before refresh because refresh uses the views it finds. refresh stores
 * the model that onClick later reads, so clicks always act on the last bound item.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageLoader;

import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_recommend_article)
public class DiscoveryRecommendArticleViewHolder extends BaseViewHolder implements View.OnClickListener {
    private SimpleDraweeView mPic;
    private ImageView mImgLike;
    private TextView mTvArticleGidTitle;
    private TextView mTvArticleGridContent;
    private TextView mTvArticleTags;
    private TextView mTvArticleUserName;
    private int mTagNumber = 0;
    private RelativeLayout mRlRecommendFoot;
    /**
     * Computed once when the class loads. Example: on a 1080px screen where dpToPx(8) gives 24,
     * this is (1080 - 24) / 2 = 528.
     */
    public static final int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(8)) / 2;
    /**
     * Height-to-width ratio for the picture; with a width of 528 the height is (int)(528 * 4/3) =
     * 704.
     */
    private static final float MAX_RATIO = 4.0f / 3f;
    private DiscoveryRecommendPicCosAndArticleModel mPicCosAndArticleModel;
    private View mViewCover;



    public DiscoveryRecommendArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mPic = (SimpleDraweeView)view.findViewById(R.id.img_discovery_recommend__photo);
        mTvArticleGidTitle = (TextView)view.findViewById(R.id.tv_recommend_grid_title);
        mTvArticleGridContent = (TextView)view.findViewById(R.id.tv_recommend_grid_content);
        mTvArticleTags = (TextView)view.findViewById(R.id.tv_recommend_tags);
        mTvArticleUserName = (TextView)view.findViewById(R.id.tv_author_name);
        mImgLike = (ImageView)view.findViewById(R.id.img_like);
        mRlRecommendFoot = (RelativeLayout)view.findViewById(R.id.rl_foot);
        mViewCover = view.findViewById(R.id.view_cover);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Kept in a field because onClick reads the post id, serial id, author and praise flag
        // from it.
        mPicCosAndArticleModel = (DiscoveryRecommendPicCosAndArticleModel)item.getDataModel();

        int getWidth = IMAGE_WIDTH;
        int getHeight = (int) (getWidth * MAX_RATIO);
        ViewGroup.LayoutParams lp = mPic.getLayoutParams();
        lp.width = getWidth;
        lp.height = getHeight;
        mPic.setLayoutParams(lp);

        // The cover view gets exactly the picture's size so that it lies over the whole image.
        ViewGroup.LayoutParams lp_cover = mViewCover.getLayoutParams();
        lp_cover.width = getWidth;
        lp_cover.height = getHeight;
        mViewCover.setLayoutParams(lp_cover);

        // The image is only requested when the model has one; the extra numeric arguments are
        // passed to the loader unchanged.
        if(mPicCosAndArticleModel.getCircleImage() != null){
            ImageLoader.setCroppedImage(mPic,mPicCosAndArticleModel.getCircleImage(), IMAGE_WIDTH, getHeight, 30, 15, 20);
        }
        ViewGroup.LayoutParams lp3 = mRlRecommendFoot.getLayoutParams();
        lp3.width = IMAGE_WIDTH;
        // LayoutParams sizes are in pixels, so the footer is 90px tall whatever the screen
        // density.
        lp3.height = 90;
        mRlRecommendFoot.setLayoutParams(lp3);

        mTvArticleGidTitle.setText(mPicCosAndArticleModel.getTitle());
        mTvArticleGridContent.setText(mPicCosAndArticleModel.getSummary());
        mTvArticleUserName.setText(mPicCosAndArticleModel.getAuthor().getNickName());
        mTvArticleTags.setText(getTagString(mPicCosAndArticleModel.getTags()));
        // The holder itself handles all three clicks and tells them apart by view id in onClick.
        mPic.setOnClickListener(this);
        mTvArticleUserName.setOnClickListener(this);
        mImgLike.setOnClickListener(this);
        updateSupportImage(mPicCosAndArticleModel.isHasPraise());
    }

    /**
     * Joins the tag names with "/", so tags A, B and C give "A/B/C"; a null or empty list gives an
     * empty string.
     */
    private String getTagString(List<TagModel> data) {
        String tagString = "";
        if (data != null && data.size() > 0) {
            StringBuilder tagStringBuilder = new StringBuilder(data.get(0).getTagName());
            for (int i = 1; i < data.size(); i++) {
                tagStringBuilder.append("/").append(data.get(i).getTagName());
            }
            tagString = tagStringBuilder.toString();
        }
        return tagString;
    }

    /**
     * The like icon's selected state mirrors the praise flag.
     */
    private void updateSupportImage(boolean isHasPraise) {
        mImgLike.setSelected(isHasPraise);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_discovery_recommend__photo:
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_article_click);
                // A non-empty serial id opens the series page with the author's uid; otherwise the
                // post detail opens with the scroll flag false.
                if (!TextUtils.isEmpty(mPicCosAndArticleModel.getSerialId())) {
                    SeriesContentActivity.launch(view.getContext(), mPicCosAndArticleModel.getSerialId(), mPicCosAndArticleModel.getAuthor().getUid());
                } else
                    PostDetailAllActivity.startWithScroll(view.getContext(), mPicCosAndArticleModel.getPostId(), false);
                break;
            case R.id.tv_author_name:
                UserPageActivity.startUserPage(view.getContext(), mPicCosAndArticleModel.getAuthor().getUid());
                break;
            case R.id.img_like:
                // In default mode only the login dialog is shown, and the praise flag stays
                // unchanged.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithMessage(view.getContext(), mPicCosAndArticleModel.getPostId(), 1);
                } else {
                    // The flag is flipped first so favouritePost receives the new value. The icon
                    // is then updated right away without waiting for any result, since no callback
                    // is passed.
                    mPicCosAndArticleModel.setHasPraise(!mPicCosAndArticleModel.isHasPraise());
                    PostActions.favouritePost(mPicCosAndArticleModel.getPostId(),mPicCosAndArticleModel.isHasPraise(), "", null);
                    updateSupportImage(mPicCosAndArticleModel.isHasPraise());
                }
                break;
        }
    }
}
