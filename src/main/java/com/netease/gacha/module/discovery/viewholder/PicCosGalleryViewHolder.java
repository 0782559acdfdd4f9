/*
 * Shows a horizontally paged banner of featured works with a blurred backdrop and the current
 * card's author avatar, nickname and signature. inflate sizes the pager and the row from the
 * screen height, installs this holder as an extra page transformer, forwards the row's touches to
 * the pager, and builds the fade animations. refresh binds a list of DaDaModel to pages built by
 * LocalImageHolderView. Each page selection fades the author views out and back in, swaps the
 * author text midway and loads a blurred copy of the selected work as the backdrop. The blur runs
 * on a worker thread, is cached by image id, and is handed back through mHandler.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.blur.core.BitmapCache;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.convenientbanner.CBLoopViewPager;
import com.netease.gacha.common.view.convenientbanner.ConvenientBanner;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolder;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolderCreator;
import com.netease.gacha.common.view.convenientbanner.anim.ZoomOutPageTransformer;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DaDaModel;
import com.netease.gacha.module.discovery.model.WorkModel;
import com.netease.gacha.module.discovery.viewholder.item.PicCosGalleryViewHolderItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.pris.imageblur.Blur;

import java.util.List;

/**
 * The class also serves as a ViewPager.PageTransformer, so transformPage below runs for every page
 * as the banner scrolls.
 */
@LayoutId(layoutId = R.layout.item_article_gallery_banner)
public class PicCosGalleryViewHolder extends BaseViewHolder implements ViewPager.PageTransformer {

    private ImageView mBannerBg;
    private SimpleDraweeView mSDVProfile;
    private TextView mTxtUserName;
    private TextView mTxtUserIntro;
    private TextView mTxtTitle;
    /**
     * Created in inflate with the no-argument constructor, so it is bound to the looper of the
     * thread that calls inflate; the blur thread in setBannerBg posts its bitmap here so that
     * mBannerBg is only touched on that thread.
     */
    private Handler mHandler;
    /**
     * Card height in pixels, set to 490/1334 of the screen height; the card width is three
     * quarters of it, and the backdrop thumbnail is requested at the same size.
     */
    private int mPageHight;
    /**
     * Stays true until the first onPageSelected with a valid position, so that first selection
     * shows its author at once instead of after the fade delay; refresh does not reset it.
     */
    private boolean isFirst = true;

    /**
     * Each field set below fades one author view to 0.1 alpha over 300 ms, then back to full over
     * 400 ms; the matching AnimatorSet plays the two in that order.
     */
    private ObjectAnimator mNickNameAlphaDissmis;
    private ObjectAnimator mNickNameAlphaDisplay;

    private ObjectAnimator mIntroAlphaDissmis;
    private ObjectAnimator mIntroAlphaDisplay;

    private ObjectAnimator mProfileAlphaDissmis;
    private ObjectAnimator mProfileAlphaDisplay;

    private AnimatorSet mNickNameAnimatorSet;
    private AnimatorSet mIntroAnimatorSet;
    private AnimatorSet mProfileAnimatorSet;
    private ConvenientBanner<DaDaModel> mConvenientBanner;
    /**
     * The bound list, read by index from the page listener and the delayed runnables, so they see
     * whatever list is current when they run.
     */
    private List<DaDaModel> mBanners;
    private CBLoopViewPager mViewPager;
    /**
     * Its getType decides the title text and which tracking event a card click sends; 2 selects
     * the painter variants.
     */
    private PicCosGalleryViewHolderItem mPicCosGalleryViewHolderItem;

    public PicCosGalleryViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Bitmap) {
                    mBannerBg.setImageBitmap((Bitmap) msg.obj);
                }
            }
        };

        mTxtUserName = (TextView) view.findViewById(R.id.txt_banner_name);
        mTxtUserIntro = (TextView) view.findViewById(R.id.txt_user_intro);
        mTxtTitle = (TextView) view.findViewById(R.id.txt_hot_title);

        mBannerBg = (ImageView) view.findViewById(R.id.banner_bg);
        mSDVProfile = (SimpleDraweeView) view.findViewById(R.id.img_profile);
        this.mConvenientBanner = (ConvenientBanner<DaDaModel>) view.findViewById(R.id.convenientBanner);

        // Keeping up to four pages attached on each side keeps neighbouring cards alive while the
        // current one is centred. For example, a 1334 px tall screen gives 490 px tall cards that
        // are 367 px wide (490 * 3 / 4 with integer division).
        mViewPager = mConvenientBanner.getViewPager();
        mViewPager.setOffscreenPageLimit(4);
        mPageHight = ScreenUtil.screenHeight * 490 / 1334;
        mConvenientBanner.setViewPagerSize(mPageHight * 3 / 4, mPageHight);
        // The zoom transformer is given this holder as its custom transformer, so transformPage
        // here can show or hide each card's overlay.
        ZoomOutPageTransformer trans = new ZoomOutPageTransformer();
        trans.setCustomTransformer(this);
        mConvenientBanner.setPageTransformer(trans);
        // During a move, the parent is told not to intercept, so an enclosing vertical list does
        // not take over a horizontal swipe. On up or cancel it may intercept again. Every event is
        // passed to the pager, so swipes anywhere on the row turn pages.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        PicCosGalleryViewHolder.this.view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        PicCosGalleryViewHolder.this.view.getParent().requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
                return mViewPager.dispatchTouchEvent(ev);
            }
        });

        mNickNameAlphaDissmis = ObjectAnimator.ofFloat(mTxtUserName, mTxtUserName.ALPHA, 1.0f, 0.1f);
        mIntroAlphaDissmis = ObjectAnimator.ofFloat(mTxtUserIntro, mTxtUserIntro.ALPHA, 1.0f, 0.1f);
        mProfileAlphaDissmis = ObjectAnimator.ofFloat(mSDVProfile, mSDVProfile.ALPHA, 1.0f, 0.1f);

        mNickNameAlphaDissmis.setDuration(300);
        mIntroAlphaDissmis.setDuration(300);
        mProfileAlphaDissmis.setDuration(300);

        mNickNameAlphaDisplay = ObjectAnimator.ofFloat(mTxtUserName, mTxtUserName.ALPHA, 0.1f, 1.0f);
        mIntroAlphaDisplay = ObjectAnimator.ofFloat(mTxtUserIntro, mTxtUserIntro.ALPHA, 0.1f, 1.0f);
        mProfileAlphaDisplay = ObjectAnimator.ofFloat(mSDVProfile, mSDVProfile.ALPHA, 0.1f, 1.0f);

        mNickNameAlphaDisplay.setDuration(400);
        mIntroAlphaDisplay.setDuration(400);
        mProfileAlphaDisplay.setDuration(400);

        mNickNameAnimatorSet = new AnimatorSet();
        mIntroAnimatorSet = new AnimatorSet();
        mProfileAnimatorSet = new AnimatorSet();
        // play(display).after(dismiss) means starting the set fades out first and fades in only
        // after the 300 ms fade-out ends.
        mNickNameAnimatorSet.play(mNickNameAlphaDisplay).after(mNickNameAlphaDissmis);
        mIntroAnimatorSet.play(mIntroAlphaDisplay).after(mIntroAlphaDissmis);
        mProfileAnimatorSet.play(mProfileAlphaDisplay).after(mProfileAlphaDissmis);

        // Row height is 690/1334 of the screen height, so a 1334 px tall screen gets a 690 px row.
        // This is larger than the 490 px card, which leaves room for the title and author views.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ScreenUtil.screenHeight * 690 / 1334;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The item is expected to be a PicCosGalleryViewHolderItem whose data model is a
        // List<DaDaModel>; both casts fail otherwise.
        mBanners = (List<DaDaModel>) recyclerItem.getDataModel();
        mPicCosGalleryViewHolderItem = (PicCosGalleryViewHolderItem) recyclerItem;
        if (2 == mPicCosGalleryViewHolderItem.getType()) {
            mTxtTitle.setText(R.string.recommend_painter);
        } else {
            mTxtTitle.setText(R.string.recommend_coser);
        }
        // With a single card, looping and the page transformer are both turned off, so the lone
        // card neither wraps around nor zooms.
        if (mBanners.size() == 1) {
            mConvenientBanner.setCanLoop(false);
            mConvenientBanner.setPageTransformer((ViewPager.PageTransformer) null);
        }
        // Each page gets its own LocalImageHolderView, and the two drawables serve as the
        // indicator dots.
        mConvenientBanner
                .setPages(new BannerHolderCreator() {
                    @Override
                    public Object createHolder(int i) {
                        return new LocalImageHolderView();
                    }
                }, mBanners)
                .setPageIndicator(new int[]{R.drawable.banner_fill, R.drawable.banner_focused});
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    //api19以下翻页时强制刷新一下当前View
                    view.invalidate();
                }
            }

            @Override
            public void onPageSelected(final int pos) {
                if (mNickNameAnimatorSet != null) {
                    mNickNameAnimatorSet.start();
                }
                if (mIntroAnimatorSet != null) {
                    mIntroAnimatorSet.start();
                }
                if (mProfileAnimatorSet != null) {
                    mProfileAnimatorSet.start();
                }

                final int realPostion = mViewPager.getAdapter().toRealPosition(pos);
                if (realPostion >= 0 && realPostion < mBanners.size()) {
                    setBannerBg(mBanners.get(realPostion));
                    if (isFirst) {
                        setAuthorInfo(mBanners.get(realPostion));
                        isFirst = false;
                    }

                    // The 300 ms delay matches the fade-out length, so the author text and avatar
                    // are swapped while the views are faded, just as the fade-in begins.
                    mTxtUserName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAuthorInfo(mBanners.get(realPostion));
                        }
                    }, 300);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Shows the first card's backdrop and author one second after binding, without waiting for
        // a page selection; an empty list skips this.
        if (mBanners.size() > 0) {
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBannerBg(mBanners.get(0));
                    setAuthorInfo(mBanners.get(0));
                }
            }, 1000);
        }
    }


    /**
     * Only the first work of the model is used. A cached blur is shown at once. Otherwise a worker
     * thread loads the thumbnail, makes a mutable copy, blurs it with the argument 10, caches it
     * under the image id and sends it to mHandler. A null model, null work list or empty work list
     * leaves the backdrop unchanged.
     */
    private void setBannerBg(DaDaModel work) {
        if (work != null && work.getWork() != null && work.getWork().size() > 0) {
            WorkModel workModel = work.getWork().get(0);
            final Uri tnURI = ImageUrlBuilder.getThumbnailUri(workModel.getImgId(), mPageHight * 3 / 4, mPageHight, 100);
            Bitmap bmp = BitmapCache.getInstance().get(workModel.getImgId());
            if (bmp != null) {
                mBannerBg.setImageBitmap(bmp);
                return;
            }
            final WorkModel temp = workModel;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = FrescoUtils.loadBitmap(tnURI);
                    if (bitmap != null) {
                        // The copy keeps the source's ARGB_8888, RGB_565 or ALPHA_8 config; a null
                        // or any other config falls back to ARGB_8888.
                        Bitmap.Config config =
                                Bitmap.Config.ARGB_8888;
                        if (bitmap.getConfig() != null) {
                            switch (bitmap.getConfig()) {
                                case ARGB_8888:
                                    config = Bitmap.Config.ARGB_8888;
                                    break;
                                case RGB_565:
                                    config = Bitmap.Config.RGB_565;
                                    break;
                                case ALPHA_8:
                                    config = Bitmap.Config.ALPHA_8;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // copy with isMutable true gives a bitmap that can be changed; that copy
                        // is the one blurred, cached and displayed, and the blur's return value is
                        // not used.
                        Bitmap bmp = bitmap.copy(config, true);
                        if (bmp != null) {
                            Blur.blurBitMap(bmp, 10);
                            BitmapCache.getInstance().put(temp.getImgId(), bmp);
                            Message message = new Message();
                            message.obj = bmp;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }).start();

        }
    }

    @Override
    public void transformPage(View page, float position) {
        if (position > -0.5 && position < 0.5) {
            page.findViewById(R.id.rl_article_banner_mark).setVisibility(View.INVISIBLE);
        } else {
            page.findViewById(R.id.rl_article_banner_mark).setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no model or no author, the views are cleared, the default avatar is shown and the click
     * listeners are removed, so a reused row does not keep opening an earlier author's page.
     */
    private void setAuthorInfo(final DaDaModel model) {
        if (model != null && model.getAuthor() != null) {
            mSDVProfile.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(model.getAuthor().getPortrait(), 108, 108));
            mTxtUserName.setText(model.getAuthor().getNickName());
            mTxtUserIntro.setText(model.getAuthor().getSignature());
            mSDVProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPageActivity.startUserPage(view.getContext(), model.getAuthor().getUid());
                }
            });
            mTxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPageActivity.startUserPage(view.getContext(), model.getAuthor().getUid());
                }
            });
        } else {
            mTxtUserName.setText("");
            mSDVProfile.setImageResource(R.drawable.ic_user_default_avatar);
            mTxtUserIntro.setText("");
            mSDVProfile.setOnClickListener(null);
            mTxtUserName.setOnClickListener(null);
        }
    }

    /**
     * Builds and binds one banner card. A card click opens the post of the work last bound by
     * UpdateUI after sending a tracking event chosen by the item type. Clicks before any work is
     * bound do nothing.
     */
    public class LocalImageHolderView implements BannerHolder<DaDaModel> {
        private SimpleDraweeView image;
        private DaDaModel mNovelModel;
        private WorkModel mWorkModel;

        @Override
        public View createView(final Context context) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.view_pic_cos_banner_card, null);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner_card);

            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWorkModel != null) {
                        if (2 == mPicCosGalleryViewHolderItem.getType()) {
                            TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic,
                                    R.string.track_category_discover,
                                    R.string.track_eventId_click_channel_pic_header);
                        } else {
                            TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos,
                                    R.string.track_category_discover,
                                    R.string.track_eventId_click_hot_cos_header);
                        }
                        PostDetailAllActivity.start(itemView.getContext(), mWorkModel.getPostId());
                    }
                }
            });
            return itemView;
        }

        @Override
        public void UpdateUI(View view, int position, DaDaModel data) {
            // If the model has no first work, both image and mWorkModel keep whatever this card
            // showed before. For a 1080 px wide screen, the image is requested at 1080 by 1440.
            mNovelModel = data;
            if (mNovelModel != null && mNovelModel.getWork() != null && mNovelModel.getWork().size() > 0 && mNovelModel.getWork().get(0) != null) {
                mWorkModel = mNovelModel.getWork().get(0);
                image.setImageURI(ImageUrlBuilder.getThumbnailUri(mWorkModel.getImgId(), ScreenUtil.screenWidth, ScreenUtil.screenWidth * 4 / 3, 100));
            }
        }
    }
}
