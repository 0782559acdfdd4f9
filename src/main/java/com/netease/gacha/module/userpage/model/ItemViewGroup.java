/*
 * Groups the views of one list item and maps model values onto them through small setters. The
 * views are a cover image, a text panel, a title, a status, a digest, a serial bottom bar, and
 * either an image-count label or an unread marker. The chosen constructor decides which of those
 * last two views exists, and the other field stays null. Every show/hide setter switches between
 * VISIBLE and GONE, so a hidden view frees its layout space.
 */
package com.netease.gacha.module.userpage.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;

public class ItemViewGroup {

    protected SimpleDraweeView img;
    protected View textLayout;
    protected TextView txtTitle;
    protected TextView txtStatus;
    protected TextView txtDigest;
    protected TextView txtImgCount;
    protected View imgUnread;
    protected View vSerialBottom;
    /**
     * Used to resolve colors in setTextLayoutColor and passed to the emoticon renderer in
     * setDigest.
     */
    protected Context context;

    /**
     * Image-count variant: imgUnread stays null, so setUnread must not be called on this instance.
     */
    public ItemViewGroup(Context context, SimpleDraweeView img, View textLayout, TextView txtTitle, TextView txtStatus, TextView txtDigest, TextView txtImgCount, View vSerialBottom) {
        this.context = context;
        this.img = img;
        this.textLayout = textLayout;
        this.txtTitle = txtTitle;
        this.txtStatus = txtStatus;
        this.txtDigest = txtDigest;
        this.txtImgCount = txtImgCount;
        this.vSerialBottom = vSerialBottom;
    }

    /**
     * Unread-marker variant: txtImgCount stays null, so setImgCount and setImgCountShow must not
     * be called on this instance.
     */
    public ItemViewGroup(Context context,SimpleDraweeView img, View textLayout, TextView txtTitle, TextView txtStatus, TextView txtDigest, View imgUnread, View vSerialBottom) {
        this.context = context;
        this.img = img;
        this.textLayout = textLayout;
        this.txtTitle = txtTitle;
        this.txtStatus = txtStatus;
        this.txtDigest = txtDigest;
        this.imgUnread = imgUnread;
        this.vSerialBottom = vSerialBottom;
    }

    public void setImg(String imgURL) {
        // Passes ITEM_IMAGE_SIZE as both the width and the height to ImageHelper.setCoverImage.
        ImageHelper.setCoverImage(img, imgURL, ImageSizeConfig.ITEM_IMAGE_SIZE, ImageSizeConfig.ITEM_IMAGE_SIZE);
    }

    public void setImgShow(boolean show) {
        if (show)
            img.setVisibility(View.VISIBLE);
        else
            img.setVisibility(View.GONE);
    }

    public void setTextLayoutColor(boolean isEnd) {
        // Ended items get the page_item_black_50 background with white title and digest text; all
        // other items get page_item_grey with black text. txtStatus keeps its color in both cases.
        if (isEnd) {
            textLayout.setBackgroundResource(R.color.page_item_black_50);
            txtTitle.setTextColor(context.getResources().getColor(R.color.page_item_txt_white));
            txtDigest.setTextColor(context.getResources().getColor(R.color.page_item_txt_white));
        } else {
            textLayout.setBackgroundResource(R.color.page_item_grey);
            txtTitle.setTextColor(context.getResources().getColor(R.color.page_item_txt_black));
            txtDigest.setTextColor(context.getResources().getColor(R.color.page_item_txt_black));
        }
    }

    public void setTextLayoutShowed(boolean show) {
        if (show) textLayout.setVisibility(View.VISIBLE);
        else textLayout.setVisibility(View.GONE);
    }

    public void setTitleShow(boolean show){
        if(show)
            txtTitle.setVisibility(View.VISIBLE);
        else
            txtTitle.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // A null title is ignored, so the view keeps its previous text; setDigest, by contrast,
        // clears the view on null.
        if (title != null) {
            txtTitle.setText(title);
        }
    }

    public void setStatusShow(boolean show){
        if(show)
            txtStatus.setVisibility(View.VISIBLE);
        else
            txtStatus.setVisibility(View.GONE);
    }

    public void setStatus(boolean isEnd) {
        // Changes only the text, choosing the ended label or the ongoing label; setStatusShow
        // controls visibility.
        if (isEnd) txtStatus.setText("已完结");
        else txtStatus.setText("连载中...");
    }


    public void setDigest(String digest) {
        if (digest != null) {
            // A non-null digest is rendered through EmoticonsRexgexUtils.setContent with the
            // stored context.
            EmoticonsRexgexUtils.setContent(context, txtDigest, digest);
        } else {
            txtDigest.setText("");
        }
    }

    public void setImgCountShow(boolean show){
        if(show)
            txtImgCount.setVisibility(View.VISIBLE);
        else
            txtImgCount.setVisibility(View.GONE);
    }

    public void setImgCount(int imgCount) {
        // Appends P to the number; for example, 12 shows as 12P and 0 shows as 0P.
        txtImgCount.setText(imgCount + "P");
    }

    public void setUnread(boolean isUnread){
        if(isUnread)        imgUnread.setVisibility(View.VISIBLE);
        else        imgUnread.setVisibility(View.GONE);
    }

    public void setIsSerials(boolean isSerials) {
        if (isSerials) {
            vSerialBottom.setVisibility(View.VISIBLE);
        } else {
            vSerialBottom.setVisibility(View.GONE);
        }
    }


}
