/*
 * Binds one circle post to a list row, showing its rich text and up to nine pictures in three rows
 * of three. inflate looks up the title, the nine picture cells with their GIF badges, the two
 * extra rows and the overflow counter once. refresh then fills them from the inherited mPostModel
 * each time the row is bound. Each picture click goes through onPostClick, which opens the post
 * detail screen for the post's id.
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
import com.netease.gacha.common.util.media.constants.MediaSizeConstants;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

@ItemLayout(layoutId = R.layout.item_mycircle_post_triple_pic)
public class CirclePostTriplePicViewHolder extends CirclePostBaseViewHolder{


    private TextView mTxtTriplePicPostTitle;
    /**
     * Nine picture cells; slot i shows imagesID[i] when that entry is non-empty.
     */
    private SimpleDraweeView[] mSdv_three_pictures;
    /**
     * GIF badge for the picture cell with the same index.
     */
    private ImageView[] mIv_three_picture_tag_gifs;
    /**
     * Second and third grid rows, hidden by refresh when the post has too few pictures to reach
     * them.
     */
    private LinearLayout mLl_three_picture_line1;
    private LinearLayout mLl_three_picture_line2;
    private LinearLayout mLl_container_three_picture;
    /**
     * Shows the total picture count when a post has more than the nine that fit the grid.
     */
    private TextView mTv_mycircle_more_pic_count;

    public CirclePostTriplePicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTxtTriplePicPostTitle=(TextView)view.findViewById(R.id.tv_rich_text);
        // Size 9 is the cap on displayed pictures, and both loops in refresh run over these same
        // nine slots.
        mSdv_three_pictures=new SimpleDraweeView[9];
        mSdv_three_pictures[0]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);
        mSdv_three_pictures[3]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture3);
        mSdv_three_pictures[4]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture4);
        mSdv_three_pictures[5]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture5);
        mSdv_three_pictures[6]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture6);
        mSdv_three_pictures[7]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture7);
        mSdv_three_pictures[8]=(SimpleDraweeView) view.findViewById(R.id.sdv_three_picture8);
        for (int i=0;i<9;i++) {
            final SimpleDraweeView simpleDraweeView=mSdv_three_pictures[i];
            // Each cell carries its slot index as a tag, but the click handler does not read it
            // and opens the whole post.
            simpleDraweeView.setTag(i);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPostClick();
                }
            });
        }
        mIv_three_picture_tag_gifs=new ImageView[9];
        mIv_three_picture_tag_gifs[0]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif2);
        mIv_three_picture_tag_gifs[3]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif3);
        mIv_three_picture_tag_gifs[4]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif4);
        mIv_three_picture_tag_gifs[5]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif5);
        mIv_three_picture_tag_gifs[6]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif6);
        mIv_three_picture_tag_gifs[7]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif7);
        mIv_three_picture_tag_gifs[8]=(ImageView) view.findViewById(R.id.iv_three_picture_tag_gif8);
        mLl_three_picture_line1=(LinearLayout)view.findViewById(R.id.ll_three_picture_line1);
        mLl_three_picture_line2=(LinearLayout)view.findViewById(R.id.ll_three_picture_line2);
        mTv_mycircle_more_pic_count=(TextView)view.findViewById(R.id.tv_mycircle_more_pic_count);

    }

    @Override
    public void refresh(RecyclerItem itemModel) {
        super.refresh(itemModel);
        // A null or empty text hides the title; otherwise the text is set through
        // EmoticonsRexgexUtils.
        String richText=mPostModel.getRichText();
        if (TextUtils.isEmpty(richText)) {
            mTxtTriplePicPostTitle.setVisibility(View.GONE);
        } else{
            mTxtTriplePicPostTitle.setVisibility(View.VISIBLE);
            EmoticonsRexgexUtils.setContent(view.getContext(),mTxtTriplePicPostTitle,richText);
        }
        //显示图片
        String[] imagesID=mPostModel.getImagesID();
        Uri uri;
        // Null counts as zero pictures, and all picture updates below run only when the count is
        // positive.
        int picCount=imagesID!=null ? imagesID.length : 0;
        if(imagesID!=null && picCount>0) {

            for(int i=0;i<9;i++){

                // Only slots that have an ID entry are filled here; slots past picCount are
                // cleared by the final loop.
                if (i<picCount) {
                    // An empty ID inside the range hides that cell and its badge, e.g. IDs
                    // {"a","","b"} show only cells 0 and 2.
                    if (!TextUtils.isEmpty(imagesID[i])) {
                        mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                        mSdv_three_pictures[i].setClickable(true);
                        // Width and height are both GRID_IMAGE_SIZE, so each cell requests a
                        // square thumbnail.
                        uri = ImageUrls.buildUri(imagesID[i], 1, MediaSizeConstants.GRID_IMAGE_SIZE, MediaSizeConstants.GRID_IMAGE_SIZE, 5, 0, 30);
                        mSdv_three_pictures[i].setImageURI(uri);
                        // GIF detection is a substring test on the ID itself: an ID such as
                        // "x.gif" shows the badge, and one without "gif" anywhere hides it.
                        if (imagesID[i].contains("gif")) {
                            mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);

                        } else {
                            mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                        }
                    } else {
                        mSdv_three_pictures[i].setVisibility(View.GONE);
                        mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                    }
                }
            }
            // Row visibility follows the count: 1–3 shows only the first row, 4–6 adds line1, and
            // 7 or more adds line2 as well; e.g. 5 pictures show two rows.
            if(picCount<=3) {
                mLl_three_picture_line1.setVisibility(View.GONE);
                mLl_three_picture_line2.setVisibility(View.GONE);
            } else if (picCount<=6) {
                mLl_three_picture_line1.setVisibility(View.VISIBLE);
                mLl_three_picture_line2.setVisibility(View.GONE);
            } else{
                mLl_three_picture_line1.setVisibility(View.VISIBLE);
                mLl_three_picture_line2.setVisibility(View.VISIBLE);
            }
            // Counts above nine still show only the first nine cells, and the label gives the full
            // total, e.g. "12" for twelve pictures.
            if (picCount>9) {
                mTv_mycircle_more_pic_count.setVisibility(View.VISIBLE);
                mTv_mycircle_more_pic_count.setText(""+picCount);
            } else{
                mTv_mycircle_more_pic_count.setVisibility(View.GONE);
            }
            // Hides and disables cells beyond the count, e.g. 4 pictures clear slots 4–8; with 9
            // or more pictures the loop does nothing.
            for (int i=picCount;i<9;i++) {
                mSdv_three_pictures[i].setVisibility(View.GONE);
                mSdv_three_pictures[i].setClickable(false);
                mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onPostClick() {
        // Base click handling runs before the detail screen opens with the post id.
        super.onPostClick();
        PostDetailAllActivity.start(view.getContext(),mPostModel.getId());
    }
}
