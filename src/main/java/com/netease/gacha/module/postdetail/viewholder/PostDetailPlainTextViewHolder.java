/*
 * Shows a post's text as a copyable text view with emoticons, mentions and links rendered as
 * spans. The base class's refresh supplies mCirclePostModel, and this class then builds the spans
 * in three passes over the same rich text, each pass taking the previous pass's result.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.copyabletextview.CopyableTextView;
import com.netease.gacha.common.view.linkify.SpannableHelper;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_post_detail_text)
public class PostDetailPlainTextViewHolder extends PostDetailBaseViewHolder {
    private CopyableTextView mPostDetailContent;
    private TextLinkifier linkTextViewHelper;

    public PostDetailPlainTextViewHolder(View v) {
        super(v);
        // Created once per holder and reused for every refresh.
        linkTextViewHelper = new TextLinkifier();
    }

    @Override
    public void inflate() {
        super.inflate();
        mPostDetailContent = (CopyableTextView) view.findViewById(R.id.txt_post_detail_text_content);

        ViewGroup.LayoutParams params = mPostDetailContent.getLayoutParams();
        // Screen width minus 15dp on each side; for example, a 1080 px screen at density 3 gives
        // 1080 - 45 * 2 = 990 px.
        params.width = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(15) * 2);
        mPostDetailContent.setLayoutParams(params);
    }

    @Override
    public void refresh(RecyclerItem data) {
        super.refresh(data);
        // Emoticon spans come first; the mention pass and then the link pass add to this same
        // SpannableString.
        SpannableString spannableString = EmoticonsRexgexUtils.setContent(view.getContext(), mPostDetailContent, mCirclePostModel.getRichText());
        spannableString = SpannableHelper.linkifyMentions(view.getContext(), mPostDetailContent, mCirclePostModel.getRichText(), spannableString);
        linkTextViewHelper.linkify(mPostDetailContent, Color.parseColor("#0000ee"), spannableString, true);
        // Without LinkMovementMethod the clickable spans would not react to taps.
        mPostDetailContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
