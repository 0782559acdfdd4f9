/*
 * Builds a topic title that carries inline badge icons. refresh first wraps the model's title in
 * plain-text tokens, then asks HighlightUtil to replace each token with a drawable on a
 * SpannableString, and finally sets the result on the single TextView. The text must be fully
 * assembled before any span call, because each call is given both the finished text and the token
 * to find in it.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.HighlightUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.NewTopicModel;

@LayoutId(layoutId = R.layout.item_post_detail_title)
public class NewTopicTitleViewHolder extends BaseViewHolder {
    
    private TextView mTvTopicTitle;
    
    /**
     * Each token is written into the title text as plain words and later handed to HighlightUtil
     * together with the drawable for that same token.
     */
    private static final String NEWTAG = "ic_new";
    private static final String SHOWNAME = "ic_showname";
    private static final String SHOWSTYLE_HOT = "ic_style_hot";
    private static final String SHOWSTYLE_BOMB = "ic_style_bomb";
    
    public NewTopicTitleViewHolder(View baseView) {
        super(baseView);
    }
    
    @Override
    public void inflate() {
        mTvTopicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
    }
    
    @Override
    public void refresh(RecyclerItem item) {
        NewTopicModel newTopicModel = (NewTopicModel) item.getDataModel();
        String des = newTopicModel.getTitle();
        
        // The show-name token is added first, so a style token added next lands in front of it;
        // for example, title "T" with a show name and style 1 becomes "ic_style_hot ic_showname
        // T".
        if (!TextUtils.isEmpty(newTopicModel.getShowName())) {
            des = SHOWNAME+" "+des;
        }
        
        // Only styles 1 and 2 add a token; any other value leaves the text as it is.
        switch (newTopicModel.getShowStyle()) {
            case 1:
                des = SHOWSTYLE_HOT+" "+des;
                break;
            case 2:
                des = SHOWSTYLE_BOMB+" "+des;
                break;
        }
        
        // The new tag is appended, so it always ends the title.
        if(newTopicModel.getIsNew() == 1) {
            des = des+" "+NEWTAG;
        }
        
        SpannableString spannableString = new SpannableString(des);
        // All four span calls run on every refresh against the same text and SpannableString,
        // including tokens the flags above did not add.
        HighlightUtil.applySpanWithSizes(view.getContext(), des, spannableString, NEWTAG, R.drawable.topic_new, 1f, 1f);
        HighlightUtil.applySpan(view.getContext(), des, spannableString, SHOWSTYLE_HOT, R.drawable.topic_hot, 1.1f);
        HighlightUtil.applySpan(view.getContext(), des, spannableString, SHOWSTYLE_BOMB, R.drawable.topic_explode, 1.1f);
        HighlightUtil.applySpan(view.getContext(), des, spannableString, SHOWNAME, R.drawable.topic_perfect,1.1f);
        mTvTopicTitle.setText(spannableString);
    }
}
