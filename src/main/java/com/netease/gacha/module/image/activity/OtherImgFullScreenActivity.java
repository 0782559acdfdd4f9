package com.netease.gacha.module.image.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.viewpager.PhotoViewViewPager;
import com.netease.gacha.module.login.activity.LoginActivity;

import java.util.LinkedList;

public class OtherImgFullScreenActivity extends ImageFullScreenActivity {
    private OtherImgFullScreenAdapter adapter;
    private LinkedList<String> imageUrls = new LinkedList<String>();
    private TextView pageText;
    private Button saveButton;
    /**
     * Defaults to true, so an intent that omits the flag makes its images unsaveable.
     */
    private boolean copyrighted=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedNavigation(false);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // The "imagesID" extra is required: setImageUrls reads the array's length, so a missing
        // array throws.
        setImageUrls(i.getStringArrayExtra("imagesID"));
        currentIndex = i.getIntExtra("index", 0);
        copyrighted=i.getBooleanExtra("copyrighted",true);
        initActionBar();
        initViewPager();
    }

    @Override
    protected void initActionBar() {
        // Hides the bar entirely instead of restyling it as the base version does.
        navigationBarContainer.setVisibility(View.GONE);
    }

    @Override
    protected void initViewPager() {
        View view = getLayoutInflater().inflate(R.layout.activity_image_fullscreen_other, null);
        pager = (PhotoViewViewPager) view.findViewById(R.id.image_fullscreen_pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentIndex = position;
                onPageChanged();
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        adapter = new OtherImgFullScreenAdapter(activity, imageUrls);
        pager.setAdapter(adapter);
        // Passing false jumps straight to the start page without a scroll animation.
        pager.setCurrentItem(currentIndex, false);
        pageText = (TextView) view.findViewById(R.id.txt_img_page);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        saveButton.setSelected(!copyrighted);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(AppSettings.isDefaultMode()){
                	LoginActivity.showDialog(v.getContext());
                }else{
                	if(copyrighted){
                		ToastUtil.showErrorToast(R.string.pic_copyright);
                	}else{
                		// Saves the URL of the page the pager last reported, not necessarily the
                		// first one opened.
                		presenter.saveImage(imageUrls.get(currentIndex));
                	}
                }
            }
        });
        contentView.addView(view);
    }

    @Override
    protected void onPageChanged() {
        // Shows a 1-based position: on the third of five images currentIndex is 2, so the label is
        // formatted with 3 and 5.
        pageText.setText(String.format(ResourceUtil.getString(R.string.pic_page), currentIndex + 1, imageUrls.size()));
    }

    /**
     * Copies the array into a fresh list, replacing any earlier one; the adapter takes its own
     * copy, so changes made here after the pager is built never reach it.
     */
    public void setImageUrls(String[] images) {
        int num=images.length;
        imageUrls = new LinkedList<String>();
        for (int i=0;i<num;i++) {
            imageUrls.add(images[i]);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // No enter animation; the same exit animation the adapter uses when a tap closes the
        // viewer.
        overridePendingTransition(0, R.anim.anim_img_fullscreen_out);
    }
}
