/*
 * Renders one guide page, chosen by the "TYPE" int argument. Types 0 to 2 show a title, a
 * description and a center image in the first content layout. Any other type shows the second
 * layout, and type 3 also sets its open image. The root view is held in contentViewRef, so a later
 * onCreateView reuses the earlier inflation after detaching it from its old parent. Tapping the
 * to-open layout posts one of two dismiss events on EventBus, chosen by
 * AppSettings.isDefaultMode().
 */
package com.netease.gacha.module.mainpage.newGuide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.model.EventGuestDismissNewGuide;
import com.netease.gacha.module.mainpage.model.EventDimissNewGuide;
import com.netease.gacha.module.mainpage.presenter.NewGuidePresenter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class NewGuideFragment extends BaseFragment<NewGuidePresenter> {
    private RelativeLayout contentLayout,openContentLayout;
    private TextView titleText,descText;
    private ImageView centerImage,openImage;
    private LinearLayout toOpenLayout;
    private Animation fadeOutAnimation;
    private int pageType = 0;//0/1/2/3
    public static final int indicatorWidth = ScreenUtil.getScreenWidth()/5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent. The cached view is therefore removed from its old
        // container before being returned, or adding it again would throw IllegalStateException.
        if (contentViewRef != null && contentViewRef.get() != null) {
            ViewGroup viewGroup = (ViewGroup) contentViewRef.get().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(contentViewRef.get());
            }
        } else {
            // Runs only when no cached view exists or the weak reference has been cleared. In that
            // case the view is inflated again and the reference is replaced.
            super.onCreateView(inflater, container, savedInstanceState);
            View contentView = createContentView(inflater, container);
            contentViewRef = new WeakReference<View>(contentView);
        }
        // Returns the same object that the reference held or that was just stored.
        return contentViewRef.get();
    }

    private View createContentView(LayoutInflater inflater,ViewGroup container){
        View view = inflater.inflate(R.layout.fragment_new_guide,container,false);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content0);
        titleText = (TextView) view.findViewById(R.id.tv_guide_title);
        descText = (TextView) view.findViewById(R.id.tv_guide_desc);
        centerImage = (ImageView) view.findViewById(R.id.iv_center);
        openImage = (ImageView) view.findViewById(R.id.iv_to_open);
        openContentLayout = (RelativeLayout) view.findViewById(R.id.rl_content1);
        toOpenLayout = (LinearLayout) view.findViewById(R.id.ll_new_guide_to_open);
        // Loaded once per inflation, with the duration overridden to 500 ms.
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_anonymity_out);
        fadeOutAnimation.setDuration(500);

        // Requires arguments to have been set, and a Bundle without TYPE falls back to page 0.
        // This local value is the one every branch below uses.
        int pageType = getArguments().getInt("TYPE",0);
        // For example, TYPE 1 fills the discovery title and description here, and setGuideImage
        // then shows the discovery picture.
        if(pageType == 0){
            contentLayout.setVisibility(View.VISIBLE);
            openContentLayout.setVisibility(View.GONE);
            titleText.setText(R.string.mainpage_tab_my_circle);
            descText.setText(R.string.mainpage_new_guide_dynamin_desc);
        }else if(pageType == 1){
            contentLayout.setVisibility(View.VISIBLE);
            openContentLayout.setVisibility(View.GONE);
            titleText.setText(R.string.mainpage_tab_discovery);
            descText.setText(R.string.mainpage_new_guide_discovery_desc);
        }else if(pageType == 2){
            contentLayout.setVisibility(View.VISIBLE);
            openContentLayout.setVisibility(View.GONE);
            titleText.setText(R.string.type_topic);
            descText.setText(R.string.mainpage_new_guide_topic_desc);
        }else{
            contentLayout.setVisibility(View.GONE);
            openContentLayout.setVisibility(View.VISIBLE);
        }
        setGuideImage(pageType);
        toOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In default mode an EventGuestDismissNewGuide is posted. Otherwise the guide is asked to
                // close.
                if(AppSettings.isDefaultMode()){
                    EventBus.getDefault().post(new EventGuestDismissNewGuide());
                }else{
                    EventBus.getDefault().post(new EventDimissNewGuide());
                }
            }
        });
        return view;
    }

    private void setGuideImage(int pageType){
        // There is no default case, so values outside 0 to 3 leave both images as the layout
        // defines them.
        switch (pageType){
            case 0:
                centerImage.setImageResource(R.drawable.mainpage_new_guide_dynamic);
                break;
            case 1:
                centerImage.setImageResource(R.drawable.mainpage_new_guide_discovery);
                break;
            case 2:
                centerImage.setImageResource(R.drawable.mainpage_new_guide_topic);
                break;
            case 3:
                openImage.setImageResource(R.drawable.mainpage_new_guide_to_open);
                break;
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new NewGuidePresenter(this);
    }
}
