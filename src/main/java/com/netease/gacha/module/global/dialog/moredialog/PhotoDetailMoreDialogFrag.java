package com.netease.gacha.module.global.dialog.moredialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.soviethorizontalscrollview.SovietHorizontalScrollView;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.share.QQShareHelper;
import com.netease.gacha.module.share.QZoneShareHelper;
import com.netease.gacha.module.share.WechatShareHelper;
import com.netease.gacha.module.share.WechatMomentsShareHelper;
import com.netease.gacha.module.share.SinaWeiboShareHelper;
import com.netease.gacha.module.userpage.model.PhotoListModel;
import com.netease.gacha.module.userpage.model.PhotoModel;

public class PhotoDetailMoreDialogFrag extends DialogFragment implements View.OnClickListener{

    /**
     * Same sizing as the plain share dialog, read once at class load: a 1000 px screen gives a 41
     * px margin and 136 px icons.
     */
    private static final int margin = (int) (ScreenUtil.screenWidth * 0.041666666f);
    private static final int iconSize = (int) (ScreenUtil.screenWidth * 0.136111111f);

    private SovietHorizontalScrollView shareScrollView;
    private LinearLayout wechatLayout;
    private LinearLayout momentLayout;
    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private ImageView wechatIcon;
    private ImageView momentIcon;
    private ImageView weiboIcon;
    private ImageView qqIcon;
    private ImageView qzoneIcon;
    private TextView cancelText;

    private CirclePostModel postModel;

    public void setPostModel(CirclePostModel postModel) {
        this.postModel = postModel;
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null in
     * onDestroyView, so they can only be used while the view exists.
     */
    @Bind(R.id.save_pic)
    TextView mSavePic;
    @Bind(R.id.no_save_pic)
    TextView mNoSavePic;
    @Bind(R.id.post_detail_see)
    TextView mPostDetailSee;
    @Bind(R.id.post_report)
    TextView mPostReport;
    @Bind(R.id.photo_delet)
    TextView mPhotoDelet;

    private PhotoListModel photoList;
    public void setPhotoList(PhotoListModel photoList){
        this.photoList=photoList;
    }

    /**
     * Set only by the post factory, and only when picIndex falls inside the photo list; otherwise
     * it stays null.
     */
    private PhotoModel photo;
    private boolean photoMode;
    private int picIndex;


    private NewTopicModel topicModel;
    /**
     * onClick shares only for values 0 and 2. The post factory never sets this field, so it stays
     * 0 there.
     */
    private int shareType;

    public void setTopicModel(NewTopicModel topicModel) {
        this.topicModel = topicModel;
    }


    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Topic factory: postModel, photoList and photo stay null. In photo mode neither delete nor
     * report is offered, and saving depends only on the topic having images.
     */
    public static PhotoDetailMoreDialogFrag newInstance(NewTopicModel topicModel, int shareType,  boolean photoMode, int picIndex,PhotoActionListener listener){
        PhotoDetailMoreDialogFrag frag = new PhotoDetailMoreDialogFrag();
        frag.setTopicModel(topicModel);
        frag.setShareType(shareType);
        frag.setPhotoMode(photoMode);
        frag.setPicIndex(picIndex);
        frag.setListener(listener);
        return frag;
    }
    /**
     * Post factory: shareType keeps its default of 0, so sharing goes to the photo or the post
     * depending on photoMode.
     */
    public static PhotoDetailMoreDialogFrag newInstance(CirclePostModel postModel, PhotoListModel photoList, boolean photoMode, int picIndex,PhotoActionListener listener){
        PhotoDetailMoreDialogFrag frag = new PhotoDetailMoreDialogFrag();
        frag.setPostModel(postModel);
        frag.setPhotoList(photoList);
        // A photo is picked only when the list and its pictures exist and picIndex is below the
        // size. With three pictures and picIndex 3 the check fails, and photo stays null.
        if(photoList != null && photoList.getPicList() != null && photoList.getPicList().size() > picIndex){
           frag.setPhoto(photoList.getPicList().get(picIndex));
        }
        frag.setPhotoMode(photoMode);
        frag.setPicIndex(picIndex);
        frag.setListener(listener);
        return frag;
    }

    private PhotoActionListener listener;
    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public void setPhoto(PhotoModel photo) {
        this.photo = photo;
    }

    public void setPhotoMode(boolean photoMode) {
        this.photoMode = photoMode;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_more_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.photo_dialog_more, null);
        // Binding has to come before setupActionButtons, which reads the bound TextViews and would
        // otherwise find them null.
        ButterKnife.bind(this, view);

        shareScrollView = (SovietHorizontalScrollView) view.findViewById(R.id.hsv_share);
        wechatLayout = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
        momentLayout = (LinearLayout) view.findViewById(R.id.ll_share_moment);
        weiboLayout = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
        qqLayout = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        qzoneLayout = (LinearLayout) view.findViewById(R.id.ll_share_qzone);
        wechatIcon = (ImageView) view.findViewById(R.id.iv_share_wechat);
        momentIcon = (ImageView) view.findViewById(R.id.iv_share_moment);
        weiboIcon = (ImageView) view.findViewById(R.id.iv_share_weibo);
        qqIcon = (ImageView) view.findViewById(R.id.iv_share_qq);
        qzoneIcon = (ImageView) view.findViewById(R.id.iv_share_qzone);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);

        setupActionButtons();

        // Share row sizing and listeners match the plain share dialog: a full-width scroll view,
        // 41 px margins on a 1000 px screen, and shared params objects, so editing one params
        // object affects every view that holds it.
        LinearLayout.LayoutParams shareScrollViewLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams firstLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstLayoutParams.setMargins(margin, 0, margin, 0);
        LinearLayout.LayoutParams normalMarginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        normalMarginLayoutParams.setMargins(0, 0, margin, 0);
        LinearLayout.LayoutParams iconSizeLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        shareScrollView.setLayoutParams(shareScrollViewLayoutParams);
        wechatLayout.setLayoutParams(firstLayoutParams);
        momentLayout.setLayoutParams(normalMarginLayoutParams);
        weiboLayout.setLayoutParams(normalMarginLayoutParams);
        qqLayout.setLayoutParams(normalMarginLayoutParams);
        qzoneLayout.setLayoutParams(normalMarginLayoutParams);
        wechatIcon.setLayoutParams(iconSizeLayoutParams);
        momentIcon.setLayoutParams(iconSizeLayoutParams);
        weiboIcon.setLayoutParams(iconSizeLayoutParams);
        qqIcon.setLayoutParams(iconSizeLayoutParams);
        qzoneIcon.setLayoutParams(iconSizeLayoutParams);

        wechatLayout.setOnClickListener(this);
        momentLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        return view;
    }

    /**
     * Save handling always runs. The post-link, delete and report entries are made visible here
     * only when photoMode is set; outside photo mode their visibility comes from the layout alone.
     */
    private void setupActionButtons(){

        setupSavePic();
        if(photoMode){
            mPostDetailSee.setVisibility(View.VISIBLE);
            mPostDetailSee.setOnClickListener(this);
            // own photos can be deleted, others' photos can be reported
            if(this.photoList != null && this.photoList.getUid().equals(SessionCache.getAccountKey())){
                mPhotoDelet.setVisibility(View.VISIBLE);
                mPhotoDelet.setOnClickListener(this);
            }else if(this.photoList != null){
                mPostReport.setVisibility(View.VISIBLE);
                mPostReport.setOnClickListener(this);
            }
        }


    }


    private void setupSavePic(){
        boolean allowSavePic = false;
        if(this.photo != null && photo.getSave() != 3){
            allowSavePic = true;
        }
        if(this.postModel != null && !postModel.isCopyrighted()){
            allowSavePic = true;
        }
        if(this.topicModel != null && topicModel.getImageInfos() != null && topicModel.getImageInfos().size() > 0){
            allowSavePic = true;
        }
        if(allowSavePic){
            // The save entry closes the dialog, records the event, and leaves the actual saving to
            // the listener; with no listener, nothing is saved.
            this.mSavePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoDetailMoreDialogFrag.this.dismiss();
                    TrackUtil.trackEventByIds(R.string.track_eventId_photo_show_more,R.string.track_category_view_picture, R.string.track_photo_save_pic);
                    if(listener != null) listener.onSavePic();
                }
            });
        }else{
            mSavePic.setVisibility(View.GONE);
            mNoSavePic.setVisibility(View.VISIBLE);
            mNoSavePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_photo_show_more,R.string.track_category_view_picture, R.string.track_photo_no_save_pic);
                    ToastUtil.showErrorToast(R.string.pic_copyright);
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        // Every branch dismisses first, so the dialog closes even when the work after it does
        // nothing. Ids without a case are ignored.
        switch (view.getId()) {
            case R.id.ll_share_wechat:
                PhotoDetailMoreDialogFrag.this.dismiss();
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_wechat);
                // shareType 0 shares the photo in photo mode and the post otherwise, and 2 shares
                // the topic. Any other value still records the event and closes the dialog, but
                // shares nothing.
                switch (shareType){
                    case  0:
                        if (photoMode) {
                            // photo is null here when the post factory's index check failed, and
                            // that null is passed to the helper.
                            WechatShareHelper.getInstance().sharePhoto(photo);
                        } else {
                            WechatShareHelper.getInstance().sharePost(postModel);
                        }
                        break;
                    case  2:
                        WechatShareHelper.getInstance().shareTopic(topicModel);
                        break;
                }
                break;
            case R.id.ll_share_moment:
                PhotoDetailMoreDialogFrag.this.dismiss();
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_wechatmoments);
                switch (shareType){
                    case  0:
                        if (photoMode) {
                            WechatMomentsShareHelper.getInstance().sharePhoto(photo);
                        }else{
                            WechatMomentsShareHelper.getInstance().sharePost(postModel);
                        }
                        break;
                    case  2:
                        WechatMomentsShareHelper.getInstance().shareTopic(topicModel);
                        break;
                }

                break;
            case R.id.ll_share_weibo:
                PhotoDetailMoreDialogFrag.this.dismiss();
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_weibo);
                switch (shareType){
                    case  0:
                        if (photoMode) {
                            SinaWeiboShareHelper.getInstance().sharePhoto(photo);
                        }else{
                            SinaWeiboShareHelper.getInstance().sharePost(postModel);
                        }
                        break;
                    case  2:
                        SinaWeiboShareHelper.getInstance().shareTopic(topicModel);
                        break;
                }
                break;
            case R.id.ll_share_qq:
                PhotoDetailMoreDialogFrag.this.dismiss();
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_qq);
                switch (shareType){
                    case  0:
                        if (photoMode) {
                            QQShareHelper.getInstance().sharePhoto(photo);
                        }else{
                            QQShareHelper.getInstance().sharePost(postModel);
                        }
                        break;
                    case  2:
                        QQShareHelper.getInstance().shareTopic(topicModel);
                        break;
                }
                break;
            case R.id.ll_share_qzone:
                PhotoDetailMoreDialogFrag.this.dismiss();
                TrackUtil.trackEventByIds(R.string.track_eventId_share,R.string.track_category_postdetail, R.string.track_postdetail_share_qqzone);
                switch (shareType){
                    case  0:
                        if (photoMode) {
                            // As in the plain share dialog, the QZone helper is created through
                            // newInstance on each click.
                            QZoneShareHelper.newInstance().sharePhoto(photo);
                        }else{
                            QZoneShareHelper.newInstance().sharePost(postModel);
                        }
                        break;
                    case  2:
                        QZoneShareHelper.newInstance().shareTopic(topicModel);
                        break;
                }
                break;
            case R.id.tv_cancel:
                PhotoDetailMoreDialogFrag.this.dismiss();
                break;
            case R.id.post_detail_see:
                PhotoDetailMoreDialogFrag.this.dismiss();
                TrackUtil.trackEventByIds(R.string.track_eventId_photo_show_more,R.string.track_category_view_picture, R.string.track_photo_view_postdetial);
                // The source post is opened from the photo's post id, so nothing opens when no
                // photo was picked, as with the topic factory.
                if (photo != null) {
                    PostDetailAllActivity.start(getContext(),photo.getPostid());
                }
                break;
            case R.id.post_report:
                PhotoDetailMoreDialogFrag.this.dismiss();
                // When AppSettings.isDefaultMode() returns true, a login dialog opens instead of a
                // report. Otherwise the report is tracked and passed on only if a listener is set.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                } else {
                    if(listener != null) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_report, R.string.track_category_postdetail, R.string.track_blank);
                        listener.onReport();
                    }
                }
                break;
            case R.id.photo_delet:
                // Delete goes straight to the listener, with no mode check and no tracking.
                PhotoDetailMoreDialogFrag.this.dismiss();
                if(listener != null) listener.onDelete();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // ButterKnife.unbind clears only the five bound TextViews; the share views found with
        // findViewById keep their references.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
