/*
 * Shows a post's images in a full-screen pager with a like button and a more-actions menu. The
 * images come from one of three sources, chosen by the launching Intent: a photo list, a single
 * circle post, or a new topic (mode 2). onCreate reads the extras, initTitleBar builds the bar and
 * page counter, and initViewPager builds the adapter and wires page changes to updateLikeButton. A
 * like goes through toggleSupport, which animates first, then sends the request and broadcasts an
 * EventUpdatePost; a deletion comes back through that same event and rebuilds the pager. position
 * and currentPhoto are shared state that the menu actions read when they run.
 */
package com.netease.gacha.module.userpage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSaver;
import com.netease.gacha.common.view.viewpager.PhotoViewViewPager;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.global.dialog.moredialog.PhotoActionListener;
import com.netease.gacha.module.global.dialog.moredialog.PhotoDetailMoreDialogFrag;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.userpage.model.ImageModle;
import com.netease.gacha.module.userpage.model.PhotoListModel;
import com.netease.gacha.module.userpage.model.PhotoModel;
import com.netease.gacha.module.userpage.presenter.PhotoDetailPresenter;
import com.netease.gacha.module.userpage.presenter.UserPageMarker;
import com.netease.gacha.module.userpage.request.PostRequest;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PhotoDetailActivity extends BaseActionBarActivity<UserPageMarker> {

    /**
     * Filled by the generated view binder in onCreate. Its selected state mirrors the like state
     * of the shown image or post, and it is hidden in mode 2.
     */
    @Bind(R.id.img_photo_footer_like) ImageView mLikeImg;

    private PhotoViewViewPager viewPager;
    private PhotoViewPagerAdapter photoAdapter;

    /**
     * Photo-list source. Deletions remove entries from its pic list in place, so its indices keep
     * matching the pager's pages.
     */
    private PhotoListModel photoList;
    /**
     * Images of the new topic; set only in mode 2.
     */
    private List<ImageInfoModel> imageInfos;
    private NewTopicModel newTopic;
    private CirclePostModel circlePost;
    /**
     * Photo under the visible page in photo-list mode, replaced by updateLikeButton. The like,
     * delete and report actions read it at click time.
     */
    private PhotoModel currentPhoto;

    /**
     * Counter used as the title. Only initPageIndicator creates it, so it stays null in photo-list
     * mode, where nothing writes it.
     */
    private TextView pageIndexText;
    /**
     * Built on the first like and reused for every later like.
     */
    private AnimatorSet likeAnimatorSet;

    /**
     * Index of the shown page. It starts from the Intent extra, follows page changes, and is
     * clamped after deletions.
     */
    private int position;
    /**
     * 0 for a photo-list or circle-post source, 2 for a new topic. Any other value matches no
     * switch case, so the pager gets an empty list and no menu opens.
     */
    private int mode;
    /**
     * True only in mode 0 when the photoList extra was present; otherwise mode 0 pages through
     * circlePost's images.
     */
    private boolean fromPhotoList;

    /**
     * Shared by every removal confirmation; confirmRemove sets its buttons again each time.
     */
    private AlertDialog.Builder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_photo_detail);
        ButterKnife.bind(this);
        // startFromPhotoList and startFromCirclePost put no mode extra, so both arrive here as 0
        // and are told apart by which extra is present. Only startFromNewTopic sets 2.
        mode = getIntent().getIntExtra("mode", 0);
        position = getIntent().getIntExtra("position", 0);
        switch (mode) {
            case 0:
                photoList = (PhotoListModel) getIntent().getSerializableExtra("photoList");
                // When a photoList extra is present, every later branch prefers it over the circle
                // post.
                fromPhotoList = (photoList != null);
                circlePost = (CirclePostModel) getIntent().getSerializableExtra("circlePostModel");
                break;
            case 2:
                newTopic = (NewTopicModel) getIntent().getSerializableExtra("newTopic");
                imageInfos = newTopic.getImageInfos();
                break;
        }

        // Order matters: initTitleBar creates pageIndexText, and the first updateLikeButton call
        // inside initViewPager writes to it in the circle-post and topic cases.
        initTitleBar();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Releases the adapter's images and drops the reference, so the pages are not kept after
        // the activity ends.
        if (photoAdapter != null) {
            photoAdapter.clearImages();
            photoAdapter = null;
        }
    }

    /**
     * 初始化页面
     */
    private void initViewPager() {
        viewPager = (PhotoViewViewPager) findViewById(R.id.vp_user_photo);
        // Each page gets an ImageModle built from an image id alone: the photos' pic ids, the
        // circle post's image ids, or the topic's image ids.
        LinkedList<ImageModle> tempLinkedList = new LinkedList<>();
        switch (mode) {
            case 0:
                if (fromPhotoList && photoList.getPicList() != null) {
                    for (PhotoModel item : photoList.getPicList()) {
                        tempLinkedList.add(new ImageModle(item.getPicid()));
                    }
                } else if (circlePost != null && circlePost.getImagesID() != null) {
                    for (int i = 0; i < circlePost.getImagesID().length; i++) {
                        tempLinkedList.add(new ImageModle(circlePost.getImagesID()[i]));
                    }
                }
                break;
            case 2:
                for (ImageInfoModel item : imageInfos) {
                    tempLinkedList.add(new ImageModle(item.getImageId()));
                }
                break;
        }

        photoAdapter = new PhotoViewPagerAdapter(this, tempLinkedList, fromPhotoList);
        viewPager.setAdapter(photoAdapter);
        // setCurrentItem runs before the listener is added, so the first page raises no
        // onPageSelected. The explicit updateLikeButton call below covers that page.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored so that the menu, the share index and savePicture all act on the visible
                // page.
                PhotoDetailActivity.this.position = position;
                photoAdapter.hideShowLayout(position);
                updateLikeButton(position, true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        updateLikeButton(position, true);

        // Built once with the removal message; confirmRemove attaches the buttons.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.remove_photo_dialog_message));
    }

    @SuppressWarnings("unchecked")
    private void updateLikeButton(final int position, boolean shouldAnimate) {
        switch (mode) {
            case 0:
                if (fromPhotoList) {
                    // Replaced here, so any action that later reads currentPhoto follows the
                    // visible page.
                    currentPhoto = photoList.getPicList().get(position);
                    mLikeImg.setSelected(currentPhoto.isSupport_state());
                    // A new listener replaces the previous one on each page change. It reads
                    // currentPhoto when clicked, not when it is set.
                    mLikeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In default mode the user is sent to the login prompt for this post
                            // instead of liking it, and the trigger is tracked.
                            if (AppSettings.isDefaultMode()) {
                                LoginActivity.showDialogWithMessage(PhotoDetailActivity.this,
                                    currentPhoto.getPostid(), 1);
                                TrackUtil.trackEventByIds(R.string.track_login_trigger,
                                    R.string.track_login_category, R.string.track_login_like);
                            } else {
                                toggleSupport(currentPhoto.getPostid(),
                                    currentPhoto.getSupport_num(), currentPhoto.isSupport_state());
                            }
                        }
                    });
                } else {
                    // The counter is 1-based: position 2 of 5 images shows 3/5.
                    pageIndexText.setText(String.format("%d/%d", position + 1,
                        circlePost.getImagesID().length));

                    mLikeImg.setSelected(circlePost.isSupport());
                    mLikeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppSettings.isDefaultMode()) {
                                LoginActivity.showDialogWithMessage(PhotoDetailActivity.this,
                                    circlePost.getId(), 1);
                                TrackUtil.trackEventByIds(R.string.track_login_trigger,
                                    R.string.track_login_category, R.string.track_login_like);
                            } else {
                                toggleSupport(circlePost.getId(), circlePost.getSupportCount(),
                                    circlePost.isSupport());
                            }
                        }
                    });
                }
                break;
            case 2:
                pageIndexText.setText(String.format("%d/%d", position + 1, imageInfos.size()));
                // INVISIBLE hides the button but keeps its space in the layout.
                mLikeImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flips the like state of postid. The button is flipped and animated before the request, so
     * feedback is immediate; the models change only on success. The new count is count - 1 when
     * unliking and count + 1 when liking, so 5 likes that were already liked become 4. An error
     * shows a toast and leaves the models unchanged.
     */
    private void toggleSupport(final String postid, final int count, final boolean isSupported) {
        animateLike(!isSupported);
        new SupportPostRequest(postid, !isSupported).send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Only mode 0 updates models and broadcasts an event.
                switch (mode) {
                    case 0:
                        EventUpdatePost sourceEvent;
                        if (fromPhotoList) {
                            currentPhoto.setSupport_num(isSupported ? count - 1 : count + 1);
                            currentPhoto.setSupport_state(!isSupported);
                            if (currentPhoto.isSupport_state()) {
                                TrackUtil.trackEventByIds(R.string.track_eventId_like,
                                    R.string.track_category_view_picture, R.string.track_photo_like);
                            }
                            // Photo-list entries are PhotoModel objects, so listeners instead get
                            // a CirclePostModel that carries only the id, the new count and the
                            // new like state.
                            CirclePostModel copyPost = new CirclePostModel();
                            copyPost.setId(postid);
                            copyPost.setSupportCount(isSupported ? count - 1 : count + 1);
                            copyPost.setIsSupport(!isSupported);
                            sourceEvent = new EventUpdatePost(false, copyPost);
                        } else {
                            // Here the circle post itself is updated, and below it is sent in the
                            // event.
                            circlePost.setSupportCount(isSupported ? count - 1 : count + 1);
                            circlePost.setIsSupport(!isSupported);

                            if (circlePost.isSupport()) {
                                TrackUtil.trackEventByIds(R.string.track_eventId_like,
                                    R.string.track_category_postdetail, R.string.track_photo_pre_like);
                            }

                            sourceEvent = new EventUpdatePost(false, circlePost);
                        }
                        // Marks the event as carrying a like change.
                        sourceEvent.setIsSupport(true);
                        // When this event reaches onEventMainThread in this activity, it is not a
                        // delete, so the count and like state are copied into the matching
                        // photo-list entries.
                        EventBus.getDefault().post(sourceEvent);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showErrorToast(R.string.http_error);
            }
        });
    }

    private void animateLike(boolean selected) {
        // Sets the selected state and, only when liking, plays a pop: both scales go from 1 to 1.3
        // together over 150 ms, then snap back to 1 at the end. Unliking changes the state with no
        // animation.
        mLikeImg.setSelected(selected);
        if (selected) {
            // Created once and reused, because the target view and values never change.
            if (likeAnimatorSet == null) {
                likeAnimatorSet = new AnimatorSet();

                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mLikeImg, View.SCALE_X, 1f,
                    1.3f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mLikeImg, View.SCALE_Y, 1f,
                    1.3f);

                likeAnimatorSet.setDuration(150);
                likeAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                likeAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLikeImg.setScaleX(1);
                        mLikeImg.setScaleY(1);
                    }
                });
            }
            likeAnimatorSet.start();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        navigationBar.setRightImageResource(R.drawable.pic_detail_more);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamps the current page onto the circle post before the menu reads it;
                // showMoreDialog repeats the same step.
                switch (mode) {
                    case 0:
                        if (!fromPhotoList) {
                            circlePost.setShareImgIndex(position);
                        }
                        break;
                }
                showMoreDialog();
            }
        });

        switch (mode) {
            case 0:
                // Photo-list mode keeps a back button. The other sources replace the title with a
                // page counter and hide the back button.
                if (fromPhotoList) {
                    initBackButton();
                } else {
                    initPageIndicator();
                    pageIndexText.setText(String.format("%d/%d", position + 1,
                        circlePost.getImagesID().length));
                }
                break;
            case 2:
                initPageIndicator();
                pageIndexText.setText(String.format("%d/%d", position + 1, imageInfos.size()));
                break;
        }

        // The bar is transparent with no separator line, so the image shows behind it.
        navigationBarContainer.setBackgroundResource(R.color.transparent);
        navigationBar.setSepLineVisible(false);
    }

    private void initBackButton() {
        navigationBar.setLeftImageResource(R.drawable.ic_back_grayandwhite);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPageIndicator() {
        // Builds the white, shadowed counter used as the title view. Its sizes go through dpToPx
        // so they scale with screen density: 30 dp tall with 19 dp of side padding.
        pageIndexText = new TextView(this);
        pageIndexText.setTextSize(15);
        pageIndexText.setTextColor(Color.WHITE);
        pageIndexText.setShadowLayer(1, 1, 1,
            ResourceUtil.getColor(R.color.transparent_black_30));
        pageIndexText.setHeight(ScreenUtil.dpToPx(30));
        pageIndexText.setPadding(ScreenUtil.dpToPx(19), 0, ScreenUtil.dpToPx(19), 0);
        pageIndexText.setGravity(Gravity.CENTER);

        navigationBar.setTitleView(pageIndexText);
        navigationBar.setShowBackButton(false);
    }

    /**
     * 显示右侧更多菜单
     */
    public void showMoreDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PhotoDetailMoreDialogFrag newFragment = null;
        switch (mode) {
            case 0:
                if (!fromPhotoList) {
                    circlePost.setShareImgIndex(position);
                }
                // In mode 0 both circlePost and photoList are passed; fromPhotoList tells the
                // dialog which one applies.
                newFragment = PhotoDetailMoreDialogFrag.newInstance(circlePost, photoList,
                    fromPhotoList, position, new PhotoActionListener() {

                        @Override
                        public void onDelete() {
                            // Delete and report act on currentPhoto's post id, which is the photo
                            // set by the last updateLikeButton call.
                            confirmRemove(currentPhoto.getPostid());
                        }

                        @Override
                        public void onReport() {
                            PostActions.showReportMenu(PhotoDetailActivity.this, currentPhoto.getPostid(), viewPager);
                        }

                        @Override
                        public void onSavePic() {
                            // Saves the visible image: the photo's pic id in photo-list mode,
                            // otherwise the circle post's image id at position.
                            if (fromPhotoList) {
                                savePicture(currentPhoto.getPicid());
                            } else {
                                savePicture(circlePost.getImagesID()[position]);
                            }
                        }

                    });
                break;
            case 2:
                // Topic mode offers only saving; its delete and report callbacks do nothing.
                newFragment = PhotoDetailMoreDialogFrag.newInstance(newTopic, mode, fromPhotoList,
                    position, new PhotoActionListener() {

                        @Override
                        public void onDelete() {
                        }

                        @Override
                        public void onReport() {
                        }

                        @Override
                        public void onSavePic() {
                            savePicture(imageInfos.get(position).getImageId());
                        }

                    });
                break;
        }
        // A fragment exists only in modes 0 and 2, so any other mode opens nothing.
        if (newFragment != null) {
            newFragment.show(ft, "moreDialog");
        }

    }

    /**
     * 保存图片
     * 
     * @param pic 图片 id
     */
    public void savePicture(String pic) {
        // Builds a sized URL for pic and asks FrescoUtils.getCachedFile for a local file for it.
        // Nothing is downloaded here; a null result shows the save-failed toast instead of saving.
        String url;
        // Ids containing gif use the quality URL at 75 instead of a sized thumbnail.
        if (pic.contains("gif")) {
            url = ImageUrlBuilder.getQualityUrl(pic, 75);
        } else {
            boolean shouldSaveOriginal = false;
            // Status comes from the adapter's image at the shown position, not from pic. Status 18
            // switches the size bound from imageMaxWidth to imageMaxHeight.
            ImageModle modle = photoAdapter.getImage(position);
            if (modle != null) {
                if (modle.getStatus() == 18) {
                    shouldSaveOriginal = true;
                }
            }
            if (shouldSaveOriginal) {
                url = ImageUrlBuilder.getThumbnailUrl(pic, ScreenUtil.imageMaxHeight, 0, 75);
            } else {
                url = ImageUrlBuilder.getThumbnailUrl(pic, ScreenUtil.imageMaxWidth, 0, 75);
            }
        }
        File file = FrescoUtils.getCachedFile(url);
        if (file != null) {
            ImageSaver.saveImage(this, file, pic);
        } else {
            ToastUtil.showToast(R.string.pic_save_failed);
        }
    }

    @Override
    protected void initPresenter() {
        this.presenter = new PhotoDetailPresenter(this);
    }

    /**
     * Puts no mode extra, so the activity opens in mode 0 with photo-list behaviour.
     */
    public static void startFromPhotoList(Context context, PhotoListModel photoList, int position) {
        Intent starter = new Intent(context, PhotoDetailActivity.class);
        starter.putExtra("photoList", photoList);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    /**
     * Also mode 0; without a photoList extra, the circle post drives the pages.
     */
    public static void startFromCirclePost(Context context, CirclePostModel circlePost,
        int position) {
        Intent starter = new Intent(context, PhotoDetailActivity.class);
        starter.putExtra("circlePostModel", circlePost);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    public static void startFromNewTopic(Context context, NewTopicModel newTopic, int position) {
        Intent starter = new Intent(context, PhotoDetailActivity.class);
        // The only launcher that sets mode 2.
        starter.putExtra("mode", 2);
        starter.putExtra("newTopic", newTopic);
        starter.putExtra("position", position);
        context.startActivity(starter);
    }

    /**
     * Keeps the photo list in step with post changes broadcast elsewhere. A deletion removes every
     * entry with that post id. If none remain the activity closes; otherwise the pager is rebuilt
     * and position is clamped to the new last index. A non-delete event copies the support count,
     * comment count and like state into matching entries. Outside photo-list mode, events are
     * ignored.
     */
    public void onEventMainThread(EventUpdatePost event) {
        if (fromPhotoList && event.isDelete()) {
            int i = 0;
            // i advances only when nothing was removed, because a removal shifts the next entry
            // into slot i. With post ids A, B, A and A deleted: remove at 0, keep B at 0, remove
            // at 1, leaving B.
            while (i < photoList.getPicList().size()) {
                if (event.getPostModel().getId().equals(photoList.getPicList().get(i).getPostid())) {
                    photoList.getPicList().remove(i);
                } else {
                    i++;
                }
            }
            if (photoList.getPicList().size() == 0) {
                finish();
            } else {
                // Example: 3 photos with index 2 shown and one deleted leaves size 2, so position
                // becomes 1.
                if (position >= photoList.getPicList().size()) {
                    position = photoList.getPicList().size() - 1;
                }
                LinkedList<ImageModle> tempLinkedList = new LinkedList<>();
                for (PhotoModel itemPhoto : photoList.getPicList()) {
                    tempLinkedList.add(new ImageModle(itemPhoto.getPicid()));
                }
                // The pager gets a fresh adapter built from the shortened list, so page indices
                // match photoList again.
                photoAdapter = new PhotoViewPagerAdapter(this, tempLinkedList, fromPhotoList);
                viewPager.setAdapter(photoAdapter);
                viewPager.setCurrentItem(position);
                // Points currentPhoto and the like button at the entry now at position in the
                // shortened list.
                updateLikeButton(position, true);
            }
        } else if (fromPhotoList && !event.isDelete()) {
            for (PhotoModel item : photoList.getPicList()) {
                if (item.getPostid().equals(event.getPostModel().getId())) {
                    item.setSupport_num(event.getPostModel().getSupportCount());
                    item.setCommont_num(event.getPostModel().getCommentCount());
                    item.setSupport_state(event.getPostModel().isSupport());
                }
            }
        }
    }

    public void setLikeVisible(boolean visible) {
        // Hides or shows the like button and the whole title bar together. GONE, unlike the
        // INVISIBLE used in mode 2, also frees their space.
        mLikeImg.setVisibility(visible ? View.VISIBLE : View.GONE);
        navigationBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void confirmRemove(final String postid) {
        // The buttons are set again on the shared builder, so the positive action always targets
        // this call's postid.
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.remove_photo_yes),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removePhoto(postid);
                    dialog.dismiss();
                }
            });
        dialogBuilder.create().show();
    }

    private void removePhoto(String postid) {
        // Sends the removal request. On success it broadcasts a delete event for the post; when
        // onEventMainThread here receives it, the photo leaves the pager, or the activity closes
        // if it was the last one.
        new PostRequest(postid).send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showSuccessToast(R.string.remove_success);
                CirclePostModel copyPost = new CirclePostModel();
                // The id is read from currentPhoto when the request succeeds, not from the postid
                // argument.
                copyPost.setId(currentPhoto.getPostid());
                EventUpdatePost sourceEvent = new EventUpdatePost(true, copyPost, true);
                EventBus.getDefault().post(sourceEvent);
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }

    public void onEventMainThread(JsEvent event) {
        // Index 1 toggles the like of the current photo, or of the circle post, as a like click
        // would but without the default-mode login check.
        if (event.getIndex() == 1) {
            if (fromPhotoList) {
                toggleSupport(currentPhoto.getPostid(), currentPhoto.getSupport_num(),
                    currentPhoto.isSupport_state());
            } else {
                toggleSupport(circlePost.getId(), circlePost.getSupportCount(),
                    circlePost.isSupport());
            }
        }
    }

}
