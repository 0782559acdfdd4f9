/*
 * Wraps one post slot of a hot picture block. The constructor finds the slot's views once and
 * installs a click listener. setPost then fills the image and author and records the post that a
 * later tap opens, and setVisibility shows or hides the whole slot.
 */
package com.netease.gacha.module.discovery.view;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.network.ImageLoader;

/**
 * One post slot of a hot picture block: the post's first image and its author, found inside the
 * slot layout with the given id. Tapping the slot opens the post.
 */
public class PostItemView {

    /**
     * Computed once, when the class loads, as a third of the screen width and used as both sides
     * of the thumbnail request. For example, a 1080 px wide screen gives 360 x 360.
     */
    private static final int IMAGE_SIZE = ScreenUtil.getScreenWidth() / 3;

    private final View layout;
    private final SimpleDraweeView image;
    private final TextView author;
    /**
     * Null until setPost runs; the click listener reads it at tap time, so it always opens the
     * post bound most recently.
     */
    private CirclePostModel post;

    public PostItemView(View parent, int layoutId) {
        layout = parent.findViewById(layoutId);
        image = (SimpleDraweeView) layout.findViewById(R.id.sdv_hot_post_image);
        author = (TextView) layout.findViewById(R.id.tv_hot_post_author);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any post is bound does nothing.
                if (post != null) {
                    PostDetailAllActivity.start(v.getContext(), post.getId());
                }
            }
        });
    }

    public void setPost(CirclePostModel post) {
        this.post = post;
        // post must not be null, since it is read here without a check.
        String[] images = post.getImagesID();
        if (images != null && images.length > 0) {
            ImageLoader.setWebpThumbnail(image, images[0], IMAGE_SIZE, IMAGE_SIZE, 30);
        } else {
            // A post with a null or empty image array clears the image, so the slot does not keep
            // a picture from an earlier post.
            image.setImageURI(null);
        }
        author.setText(post.getAuthorNickName());
    }

    public void setVisibility(int visibility) {
        layout.setVisibility(visibility);
    }
}
