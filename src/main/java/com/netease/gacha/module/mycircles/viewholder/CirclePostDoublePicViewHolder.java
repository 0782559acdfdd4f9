/*
 * Binds a post with a text line and up to four pictures laid out in two rows. The text view is
 * hidden when the rich text is empty; otherwise it is filled through the emoticon formatter. Each
 * picture slot shows a square thumbnail and a GIF badge when its ID contains "gif". The second row
 * shows only when there are more than two images. Every tap, on a picture or elsewhere, opens the
 * post detail screen for mPostModel.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.image.ImageUrls;
import com.netease.gacha.common.util.media.size.MediaSizeConstants;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

@ItemLayout(R.layout.item_mycircle_post_double_pic)
public class CirclePostDoublePicViewHolder extends CirclePostBaseViewHolder {
    private TextView mTxtDoublePicPostTitle;
    private SimpleDraweeView[] mSdv_two_pictures; //四张
    private LinearLayout mLl_container_two_picture;
    private LinearLayout mLl_two_picture_line1;//两个都要显示、隐藏
    private ImageView[] mIv_two_picture_tag_gifs;
    public CirclePostDoublePicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        super.inflate();

        // The array is created here, so it exists only after inflate(). Index i in this array
        // matches index i in the badge array and in the image ID list.
        mSdv_two_pictures = new SimpleDraweeView[4];
        mTxtDoublePicPostTitle = (TextView) view.findViewById(R.id.tv_rich_text);
        mSdv_two_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture0);
        mSdv_two_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture1);
        mSdv_two_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture2);
        mSdv_two_pictures[3] = (SimpleDraweeView)  view.findViewById(R.id.sdv_two_picture3);
        // Each slot keeps its index as its view tag, but every picture tap goes to the same
        // onPostClick() as the rest of the item.
        for(int i = 0; i<mSdv_two_pictures.length;i++){
            SimpleDraweeView tempIV = mSdv_two_pictures[i];
            tempIV.setTag(i);
            tempIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPostClick();
                }
            });
        }

        mIv_two_picture_tag_gifs = new ImageView[4];
        mIv_two_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif0);
        mIv_two_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif1);
        mIv_two_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif2);
        mIv_two_picture_tag_gifs[3] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif3);
        // This row container holds the third and fourth slots, which is why refresh() switches it
        // as one unit.
        mLl_two_picture_line1 = (LinearLayout) view.findViewById(R.id.ll_two_picture_line1);
    }
    @Override
    public void refresh(RecyclerItem model) {
        super.refresh(model);
        String richText = mPostModel.getRichText();
        // The text view is hidden when the rich text is null or "". Otherwise it is shown again,
        // because a recycled view may have been hidden by an earlier bind.
        if(TextUtils.isEmpty(richText)){
            mTxtDoublePicPostTitle.setVisibility(View.GONE);
        }else{
            mTxtDoublePicPostTitle.setVisibility(View.VISIBLE);
            EmoticonsRexgexUtils.setContent(view.getContext(), mTxtDoublePicPostTitle, richText);
        }
        String[] imgIDs = mPostModel.getImagesID();
        // A null ID array counts as zero images, so the whole picture block below is skipped.
        int imgCount = imgIDs == null ? 0 : imgIDs.length;
        if(imgIDs!=null&&imgCount>0){
            // Only the first four IDs are shown. Slots at or past imgCount are hidden along with
            // their badges.
            for (int i=0; i<4; ++i) {
                if(i<imgCount) {
                    // An empty or null ID inside the range hides that slot and its badge, the same
                    // as a slot past the end.
                    if (!TextUtils.isEmpty(imgIDs[i])) {
                        mSdv_two_pictures[i].setVisibility(View.VISIBLE);
                        // Asks for a thumbnail that is THUMBNAIL_SIZE on each side. The other
                        // arguments are passed through as given.
                        Uri imgUri = ImageUrls.getThumbnailUri(imgIDs[i], 1, MediaSizeConstants.THUMBNAIL_SIZE, MediaSizeConstants.THUMBNAIL_SIZE, 5, 0, 30);
                        mSdv_two_pictures[i].setImageURI(imgUri);
                        // The GIF badge depends only on the ID string containing "gif", anywhere
                        // in it.
                        if(imgIDs[i].contains("gif")){
                            mIv_two_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                        }else{
                            mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                        }
                    }else{
                        mSdv_two_pictures[i].setVisibility(View.GONE);
                        mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                    }
                }else{
                    mSdv_two_pictures[i].setVisibility(View.GONE);
                    mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                }
            }
            // Examples: with 2 images the second row is hidden; with 3 it is shown, with slot 2
            // filled and slot 3 hidden.
            if(imgCount<=2){
                mLl_two_picture_line1.setVisibility(View.GONE);
            }else{
                mLl_two_picture_line1.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void onPostClick() {
        super.onPostClick();
        // The detail screen is opened with the bound post's ID, so a tap before the first
        // refresh() would find mPostModel null.
        PostDetailAllActivity.start(view.getContext(),mPostModel.getId());
    }
}
