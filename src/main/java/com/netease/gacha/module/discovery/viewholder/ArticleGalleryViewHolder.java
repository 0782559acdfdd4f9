/*
 * Shows a horizontally paged banner of NovelModel cards inside a recycler row, with a blurred
 * background image and an author strip (avatar, nickname, signature) that follows the selected
 * card. inflate() runs once per holder: it finds the views, sizes the pager and row from screen
 * height, hooks this holder in as the page transformer, forwards touches to the pager and builds
 * the fade animators. refresh() binds the list, installs a LocalImageHolderView factory and a page
 * listener. On each page selection the author strip fades out and back in while setBannerBg loads,
 * blurs and caches the card image on a worker thread and hands it back through mHandler. The
 * author text is swapped 300 ms later, in the middle of the fade.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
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
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.discovery.model.NovelModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.pris.imageblur.Blur;

import java.util.List;

@LayoutId(layoutId = R.layout.item_article_gallery_banner)
public class ArticleGalleryViewHolder extends BaseViewHolder implements ViewPager.PageTransformer {
    /**
     * Pager owned by the banner; it receives forwarded touches and maps looped adapter positions
     * back to indices in mBanners.
     */
    private CBLoopViewPager mViewPager;
    //ViewPager header
    private ConvenientBanner<NovelModel> mConvenientBanner;
    /**
     * Stays true until the first onPageSelected, which sets author info at once as well as after
     * the delay; refresh() never sets it back to true.
     */
    private boolean isFirst = true;

    /**
     * List bound in refresh(), read later by the page listener and by the delayed runnables.
     */
    private List<NovelModel> mBanners;
    /**
     * Card height in pixels, computed in inflate(); card width is always three quarters of it.
     */
    private int mPageHight;

    private TextView mTxtUserName, mTxtUserIntro;
    private ImageView mBannerBg;

    private SimpleDraweeView mSDVProfile;

    /**
     * Fade-out animators, alpha 1.0 to 0.1 over 300 ms.
     */
    private ObjectAnimator mNickNameAlphaDissmis;
    private ObjectAnimator mIntroAlphaDissmis;
    private ObjectAnimator mProfileAlphaDissmis;

    /**
     * Fade-in animators, alpha 0.1 to 1.0 over 400 ms, played after the matching fade-out.
     */
    private ObjectAnimator mNickNameAlphaDisplay;
    private ObjectAnimator mIntroAlphaDisplay;
    private ObjectAnimator mProfileAlphaDisplay;

    /**
     * Each set plays fade-out then fade-in, 700 ms in total, and is restarted on every page
     * selection.
     */
    private AnimatorSet mNickNameAnimatorSet;
    private AnimatorSet mIntroAnimatorSet;
    private AnimatorSet mProfileAnimatorSet;
    /**
     * Carries blurred bitmaps from the worker thread in setBannerBg back to the thread that ran
     * inflate(); the no-argument Handler binds to that thread's Looper.
     */
    private Handler mHandler;

    public ArticleGalleryViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Only a Bitmap payload is applied; any other message is ignored.
                if(msg.obj instanceof Bitmap){
                   mBannerBg.setImageBitmap((Bitmap)msg.obj);
                }
            }
        };
        mTxtUserName = (TextView) view.findViewById(R.id.txt_banner_name);
        mTxtUserIntro = (TextView) view.findViewById(R.id.txt_user_intro);
        mBannerBg = (ImageView) view.findViewById(R.id.banner_bg);
        mSDVProfile = (SimpleDraweeView) view.findViewById(R.id.img_profile);

        mConvenientBanner = (ConvenientBanner<NovelModel>) view.findViewById(R.id.convenientBanner);

        mViewPager = mConvenientBanner.getViewPager();
        // Keeps up to four pages on each side of the current one created, so neighbouring cards
        // stay laid out while pages are transformed.
        mViewPager.setOffscreenPageLimit(4);

        // Integer math, multiply first: a 1334 px tall screen gives 490 px, a 1920 px screen gives
        // 1920*490/1334 = 705, and the card is then 528 x 705.
        mPageHight = ScreenUtil.screenHeight * 490 / 1334;
        mConvenientBanner.setViewPagerSize(mPageHight * 3 / 4, mPageHight);
        ZoomOutPageTransformer pageTransformer = new ZoomOutPageTransformer();
        // The zoom transformer gets this holder as its inner transformer, so transformPage below
        // is called through it.
        pageTransformer.setTransformer(this);
        mConvenientBanner.setPageTransformer(pageTransformer);
        //解决ViewPager与父容器的滑动冲突
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A move disallows the parent's intercept so the list doesn't take over a
                // horizontal drag; up and cancel release it. Down changes nothing, so the parent
                // can still intercept before the first move.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Every event goes to the pager, and its result decides whether the row consumes
                // the touch.
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        //-------------为作者信息准备渐隐渐显动画集合---------------------------------------------------------------------------
        mNickNameAlphaDissmis = ObjectAnimator.ofFloat(mTxtUserName, mTxtUserName.ALPHA, 1.0F, 0.1F);
        mIntroAlphaDissmis = ObjectAnimator.ofFloat(mTxtUserIntro, mTxtUserIntro.ALPHA, 1.0F, 0.1F);
        mProfileAlphaDissmis = ObjectAnimator.ofFloat(mSDVProfile, mSDVProfile.ALPHA, 1.0F, 0.1F);

        mNickNameAlphaDissmis.setDuration(300);
        mIntroAlphaDissmis.setDuration(300);
        mProfileAlphaDissmis.setDuration(300);
        mNickNameAlphaDisplay = ObjectAnimator.ofFloat(mTxtUserName, mTxtUserName.ALPHA,
                0.1F, 1.0F);
        mIntroAlphaDisplay = ObjectAnimator.ofFloat(mTxtUserIntro, mTxtUserIntro.ALPHA,
                0.1F, 1.0F);
        mProfileAlphaDisplay = ObjectAnimator.ofFloat(mSDVProfile, mSDVProfile.ALPHA,
                0.1F, 1.0F);

        mNickNameAlphaDisplay.setDuration(400);
        mIntroAlphaDisplay.setDuration(400);
        mProfileAlphaDisplay.setDuration(400);

        mNickNameAnimatorSet = new AnimatorSet();
        mIntroAnimatorSet = new AnimatorSet();
        mProfileAnimatorSet = new AnimatorSet();

        // play(display).after(dismiss) orders each set: fade out first, then fade in.
        mNickNameAnimatorSet.play(mNickNameAlphaDisplay).after(mNickNameAlphaDissmis);
        mIntroAnimatorSet.play(mIntroAlphaDisplay).after(mIntroAlphaDissmis);
        mProfileAnimatorSet.play(mProfileAlphaDisplay).after(mProfileAlphaDissmis);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Row height uses the same integer ratio: 1334 px screen gives 690 px, 1920 px gives 993
        // px.
        layoutParams.height = ScreenUtil.screenHeight * 690 / 1334;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void refresh(final RecyclerItem recyclerItem) {
        // Assumes the item's data model is a List of NovelModel; any other type fails on this
        // cast.
        mBanners = (List<NovelModel>) (recyclerItem.getDataModel());
        // A single card turns off looping and the transformer; nothing here turns them back on for
        // a later, longer list.
        if (mBanners.size() == 1) {
            mConvenientBanner.setCanLoop(false);
            mConvenientBanner.setPageTransformer(null);
        }
        // The factory builds a new card holder each time it is called.
        mConvenientBanner.setHolderCreator(new BannerHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder(int i) {
                return new LocalImageHolderView();
            }

        }, mBanners).setPageIndicator(new int[]{R.drawable.banner_fill, R.drawable.banner_focused});

        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Below KitKat the row is invalidated on every scroll callback to force a redraw.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                    view.invalidate();
                }
                Logger.logVerbose("当前是哪个页面:" + position + "/n 当前页面偏移的百分比:" + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The sets are built in inflate(), so these checks pass after inflate() has run.
                if (mNickNameAnimatorSet != null) {
                    mNickNameAnimatorSet.start();
                }
                if (mIntroAnimatorSet != null) {
                    mIntroAnimatorSet.start();
                }
                if (mProfileAnimatorSet != null) {
                    mProfileAnimatorSet.start();
                }
                final NovelModel headerModel;
                // The adapter maps the looped position to an index in mBanners; an out-of-range
                // result skips the background and author update.
                final int realPosition = mViewPager.getAdapter().getRealPosition(position);
                if (realPosition >= 0 && realPosition < mBanners.size()) {
                    headerModel = mBanners.get(realPosition);
                    setBannerBg(headerModel);
                    // The first selection fills the strip at once; every selection also schedules
                    // the update below.
                    if (isFirst) {
                        setAuthorInfo(headerModel);
                        isFirst = false;
                    }
                    // The 300 ms delay matches the fade-out duration, so the text changes while
                    // the strip sits near 0.1 alpha and then fades in over 400 ms.
                    mTxtUserName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAuthorInfo(headerModel);
                        }
                    },300);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With at least one card, the first card's background and author are applied one second
        // after binding, whether or not a page is selected; an empty list skips it.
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
     * A null model does nothing. A cache hit is shown at once on the calling thread. A miss starts
     * a new thread that loads the image through Fresco, makes a mutable copy, blurs it with radius
     * 10, caches it and posts it to mHandler; if loading fails, the background stays as it was.
     */
    private void setBannerBg(final NovelModel headerModel) {
        if (null!= headerModel) {
            // The URI requests the same size as the card: 3/4 of mPageHight by mPageHight.
            final Uri uri = ImageUrlBuilder.getThumbnailUri(headerModel.getCircleImage(), mPageHight * 3 / 4, mPageHight, 100);
            // The cache key is the raw circle image id, not the URI, so a blurred bitmap is reused
            // for that image whatever size was requested.
            Bitmap bitmap=BitmapCache.getInstance().get(headerModel.getCircleImage());
            if(bitmap!=null){
                mBannerBg.setImageBitmap(bitmap);
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap= FrescoUtils.loadBitmap(uri);
                        if(null!=bitmap){
                            // The copy keeps RGB_565 or ALPHA_8 when the source uses them; a null
                            // config or any other config falls back to ARGB_8888.
                            Bitmap.Config bmpConfig= Bitmap.Config.ARGB_8888;
                            Bitmap.Config config=bitmap.getConfig();
                            if(config!=null){
                                switch (config) {
                                    case RGB_565:
                                        bmpConfig= Bitmap.Config.RGB_565;
                                        break;
                                    case ALPHA_8:
                                        bmpConfig= Bitmap.Config.ALPHA_8;
                                        break;
                                    default:
                                        bmpConfig= Bitmap.Config.ARGB_8888;
                                        break;
                                }
                            }
                            // copy(config, true) returns a mutable bitmap; this copy, after
                            // blurBitMap, is what is cached and shown, and the loaded bitmap is
                            // left unchanged.
                            Bitmap copyBitmap=bitmap.copy(bmpConfig,true);
                            if(null!=copyBitmap){
                                Blur.blurBitMap(copyBitmap, 10);
                                BitmapCache.getInstance().put(headerModel.getCircleImage(),copyBitmap);
                                Message msg=new Message();
                                msg.obj=copyBitmap;
                                // Hands the bitmap to mHandler so the view is updated on the
                                // handler's thread rather than this worker thread.
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void transformPage(View view, float position) {
        if (position > -0.5 && position < 0.5) {
            view.findViewById(R.id.rl_article_banner_mark).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_article_banner_mark).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With a model and author, loads a 108 x 108 avatar, sets nickname and signature, and makes
     * avatar and nickname open that author's page. Otherwise it clears the text, shows the default
     * avatar and removes both click listeners, so no previous author's page opens.
     */
    private void setAuthorInfo(final NovelModel headerModel) {
        if (headerModel != null && headerModel.getAuthor() != null) {
            mSDVProfile.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(headerModel.getAuthor().getPortrait(), 108, 108));
            mTxtUserName.setText(headerModel.getAuthor().getNickName());
            mTxtUserIntro.setText(headerModel.getAuthor().getSignature());

            mSDVProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPageActivity.startUserPage(v.getContext(), headerModel.getAuthor().getUid());
                }
            });
            mTxtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPageActivity.startUserPage(v.getContext(), headerModel.getAuthor().getUid());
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

    //    轮播卡片视图
    public class LocalImageHolderView implements BannerHolder<NovelModel> {
        private SimpleDraweeView image;
        private TextView mTxtPosttitle;
        private TextView mTxtPostContent;
        private TextView mBtEnter;

        private NovelModel mNovelModel;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_article_banner_card, null);
            image = (SimpleDraweeView) view.findViewById(R.id.sdv_banner_card);
            mTxtPosttitle = (TextView) view.findViewById(R.id.txt_article_banner_title);
            mTxtPostContent = (TextView) view.findViewById(R.id.txt_article_banner_content);
            mBtEnter = (TextView) view.findViewById(R.id.txt_article_banner_enter);

            image.setScaleType(ImageView.ScaleType.FIT_XY);
            //跳转到帖子
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNovelModel != null) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_article, R.string.track_category_discover,
                                R.string.track_eventId_click_hot_article_header);
                        if (!TextUtils.isEmpty(mNovelModel.getSerialId())) {
                            // A card without an author passes a null uid to the series screen.
                            SeriesContentActivity.launch(v.getContext(), mNovelModel.getSerialId(), mNovelModel.getAuthor() != null ? mNovelModel.getAuthor().getUid() : null);
                        } else if (!TextUtils.isEmpty(mNovelModel.getPostId())) {
                            PostDetailAllActivity.start(v.getContext(), mNovelModel.getPostId());
                        }

                    }
                }
            });
            return view;
        }

        @Override
        public void UpdateUI(View view, int realPosition, NovelModel headerModel) {
            this.mNovelModel = headerModel;
            image.setImageURI(ImageUrlBuilder.getThumbnailUri(headerModel.getCircleImage(), mPageHight * 3 / 4, mPageHight, 100));
            mTxtPosttitle.setText(headerModel.getTitle());
            // Joins the circle name and tag names with "/": circle "A" with tags "x","y" builds
            // "A/x/y/" and the trailing slash is removed, giving "A/x/y"; no circle and no tags
            // gives "".
            String str = "";
            if (!TextUtils.isEmpty(headerModel.getCircleName())) {
                str += headerModel.getCircleName() + "/";
            }

            List<TagModel> list = headerModel.getTags();
            if (list != null) {
                for (TagModel tag : list) {
                    str += tag.getTagName() + "/";
                }
            }
            if (str.length() > 0 && str.endsWith("/")) {
                str = str.substring(0, str.length() - 1);
            }
            mTxtPostContent.setText(str);
        }
    }
}
