/*
 * Shows friend search results as one flat list, using the friends-list row layout with a
 * result-count header on the first row. updateAdapter stores the result array and its length.
 * getItemCount returns that length once an array is set, and onBindViewHolder fills each row from
 * the array at its position. Tapping a row returns the friend's nickname to FriendsListActivity as
 * a RESULT_OK result and finishes it, so the context must be that activity.
 */
package com.netease.gacha.module.publish.viewholder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.publish.activity.FriendsListActivity;
import com.netease.gacha.module.publish.model.FriendDetailModel;

public class SearchFriendsListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    // 搜索到的好友的model
    private FriendDetailModel[] mFriendSearchModel;
    // 好友的个数
    private int mSearchCount = 0;
    private String mFriendName;


    public SearchFriendsListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublishSearchFriendsViewHolder(mLayoutInflater.inflate(R.layout.item_publish_friends_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishSearchFriendsViewHolder) {
            final FriendDetailModel friend = mFriendSearchModel[position];
            mFriendName = friend.getNickName();
            // The first row shows the header with the formatted result count; for example, 7
            // results feed 7 into the count string. Other rows hide the header and clear its text,
            // so a recycled row shows no stale count.
            if (position == 0) {
                ((PublishSearchFriendsViewHolder) holder).mVOftenContact.setVisibility(View.VISIBLE);
                ((PublishSearchFriendsViewHolder) holder).mTvOftenContact.setText(StringUtil.getFormattedString(R.string.publish_search_friends_count, mSearchCount));
            } else {
                ((PublishSearchFriendsViewHolder) holder).mVOftenContact.setVisibility(View.GONE);
                ((PublishSearchFriendsViewHolder) holder).mTvOftenContact.setText("");
            }
            ((PublishSearchFriendsViewHolder) holder).mTvFriendName.setText(friend.getNickName());
            String desc = friend.getIntro();
            // A null or empty intro falls back to the default description.
            if (desc != null && !TextUtils.isEmpty(desc)) {
                ((PublishSearchFriendsViewHolder) holder).mTvFriendDesc.setText(desc);
            } else {
                ((PublishSearchFriendsViewHolder) holder).mTvFriendDesc.setText(R.string.publish_search_friends_default_desc);
            }
            // The avatar is requested as a 40 by 40 scaled thumbnail.
            Uri headPicUrl = ImageUrlBuilder.getScaledThumbnailUri(friend.getHeadPic(), 40, 40);
            ((PublishSearchFriendsViewHolder) holder).mSdvImage.setImageURI(headPicUrl);
            ((PublishSearchFriendsViewHolder) holder).mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns the nickname under the friendName extra, the same key the friends
                    // list uses, so the caller reads either list's result the same way.
                    Intent intent = new Intent();
                    intent.putExtra("friendName", friend.getNickName());
                    ((FriendsListActivity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((FriendsListActivity) mContext).finish();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        int size = 0;
        // The list reports zero rows until updateAdapter has run. After that the cached length is
        // used, so replacing the array must go through updateAdapter.
        if (mFriendSearchModel != null) {
            size = mSearchCount;
        }
        return size;
    }

    public void updateAdapter(FriendDetailModel[] friendDetailModels) {
        mFriendSearchModel = friendDetailModels;
        // An empty array gives a count of zero, while a null array fails when its length is read.
        mSearchCount = mFriendSearchModel.length;
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one row, including the often-contact header text used for the result
     * count.
     */
    public class PublishSearchFriendsViewHolder extends RecyclerView.ViewHolder {

        private View mVOftenContact;
        private TextView mTvOftenContact;
        private LinearLayout mLlSortByLetter;
        private TextView mTvLetter;
        private RelativeLayout mRlContent;
        private SimpleDraweeView mSdvImage;
        private TextView mTvFriendName;
        private TextView mTvFriendDesc;
        private View mV_divider;

        public PublishSearchFriendsViewHolder(View itemView) {
            super(itemView);
            mVOftenContact = itemView.findViewById(R.id.v_often_contact);
            mTvOftenContact = (TextView) itemView.findViewById(R.id.tv_often_contact);
            mLlSortByLetter = (LinearLayout) itemView.findViewById(R.id.ll_sort_by_letter);
            mTvLetter = (TextView) itemView.findViewById(R.id.tv_letter);
            mRlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            mSdvImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            mTvFriendName = (TextView) itemView.findViewById(R.id.tv_friend_name);
            mTvFriendDesc = (TextView) itemView.findViewById(R.id.tv_friend_desc);
            mV_divider = itemView.findViewById(R.id.v_divider);
        }
    }

    public interface ItemType {
    }


}
