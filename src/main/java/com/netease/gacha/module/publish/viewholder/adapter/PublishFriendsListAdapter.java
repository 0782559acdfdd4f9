/*
 * Lists friends to pick one from: a block of recent contacts first, then the normal friend list
 * with letter headers. Tapping a row returns the chosen nickname to FriendsListActivity as its
 * result and closes it. updateAdapter takes both arrays from a FriendsModel, and getItemCount
 * derives the row counts from them. onBindViewHolder maps a position into the recent array or,
 * after subtracting the recent count, into the normal array. The SectionIndexer methods find where
 * each letter group starts, so that its first row can show the header. The context must be a
 * FriendsListActivity, and updateAdapter must run before any bind.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.module.publish.activity.FriendsListActivity;
import com.netease.gacha.module.publish.model.FriendDetailModel;
import com.netease.gacha.module.publish.model.FriendsModel;

public class PublishFriendsListAdapter extends RecyclerView.Adapter implements SectionIndexer {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    // 默认的recentList和普通list的model
    private FriendDetailModel[] mFriendRecentModel;
    private FriendDetailModel[] mFriendNoramlModel;
    // 总的model
    private FriendsModel mFriendsModel;


    // 好友的个数，Recent和普通好友
    private int mRecentCount = 0;
    /**
     * These cached sizes are refreshed only in getItemCount. onBindViewHolder and
     * getPositionForSection use mRecentCount as the offset into the normal array.
     */
    private int mNormalCount = 0;

    private String mFriendName;

    public PublishFriendsListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublishFriendsViewHolder(mLayoutInflater.inflate(R.layout.item_publish_friends_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishFriendsViewHolder) {

            //如果存在recent的list，且position小于Recent的长度的时候走下面的逻辑
            if (mFriendRecentModel.length > 0 && position < mFriendRecentModel.length) {
                final FriendDetailModel friend = mFriendRecentModel[position];
                // Only the first recent row shows the often-contact header, and letter headers
                // stay hidden for the whole recent block.
                if (position == 0) {
                    ((PublishFriendsViewHolder) holder).mVOftenContact.setVisibility(View.VISIBLE);
                } else {
                    ((PublishFriendsViewHolder) holder).mVOftenContact.setVisibility(View.GONE);
                }
                ((PublishFriendsViewHolder) holder).mLlSortByLetter.setVisibility(View.GONE);
                ((PublishFriendsViewHolder) holder).mTvFriendName.setText(friend.getNickName());
                String desc = friend.getIntro();
                // A null or empty intro falls back to the default description.
                if (desc != null && !TextUtils.isEmpty(desc)) {
                    ((PublishFriendsViewHolder) holder).mTvFriendDesc.setText(desc);
                } else {
                    ((PublishFriendsViewHolder) holder).mTvFriendDesc.setText(R.string.publish_search_friends_default_desc);
                }
                // The avatar is requested as a 40 by 40 scaled thumbnail.
                Uri headPicUrl = ImageUrlBuilder.getScaledThumbnailUri(friend.getHeadPic(), 40, 40);
                ((PublishFriendsViewHolder) holder).mSdvImage.setImageURI(headPicUrl);

                ((PublishFriendsViewHolder) holder).mRlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns the nickname under the friendName extra with RESULT_OK and
                        // finishes, so the screen that started FriendsListActivity receives the
                        // choice.
                        Intent intent=new Intent();
                        intent.putExtra("friendName",friend.getNickName());
                        ((FriendsListActivity) mContext).setResult(Activity.RESULT_OK,intent);
                        ((FriendsListActivity) mContext).finish();
                    }
                });

            } else if (mFriendNoramlModel.length > 0) {
                // Normal rows are indexed after the recent block: with 3 recent friends, position
                // 5 reads mFriendNoramlModel[2].
                final FriendDetailModel friend = mFriendNoramlModel[position - mRecentCount];
                // A row shows the letter header only when it is the first position whose group
                // matches its own. For example, only the first friend sorted under B gets the B
                // header.
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    ((PublishFriendsViewHolder) holder).mLlSortByLetter.setVisibility(View.VISIBLE);
                    ((PublishFriendsViewHolder) holder).mTvLetter.setText(friend.getSortLetters());
                } else {
                    ((PublishFriendsViewHolder) holder).mLlSortByLetter.setVisibility(View.GONE);
                }
                ((PublishFriendsViewHolder) holder).mVOftenContact.setVisibility(View.GONE);
                ((PublishFriendsViewHolder) holder).mTvFriendName.setText(friend.getNickName());
                String desc = friend.getIntro();
                if (desc != null && !TextUtils.isEmpty(desc)) {
                    ((PublishFriendsViewHolder) holder).mTvFriendDesc.setText(desc);
                } else {
                    ((PublishFriendsViewHolder) holder).mTvFriendDesc.setText(R.string.publish_search_friends_default_desc);
                }
                Uri headPicUrl = ImageUrlBuilder.getScaledThumbnailUri(friend.getHeadPic(), 40, 40);
                ((PublishFriendsViewHolder) holder).mSdvImage.setImageURI(headPicUrl);
                ((PublishFriendsViewHolder) holder).mRlContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.putExtra("friendName",friend.getNickName());
                        ((FriendsListActivity) mContext).setResult(Activity.RESULT_OK,intent);
                        ((FriendsListActivity) mContext).finish();
                    }
                });


            }

        }

    }


    @Override
    public int getItemCount() {
        // Counts come from the arrays only once a FriendsModel is set; before that the list
        // reports zero rows.
        int size = 0;
        if (mFriendsModel != null) {
            mRecentCount = mFriendRecentModel.length;
            mNormalCount = mFriendNoramlModel.length;
            size = mRecentCount + mNormalCount;
        }
        return size;
    }

    @Override
    public Object[] getSections() {

        // No section objects are supplied; sections are identified by the character codes of sort
        // letters.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans the normal rows in order and returns the adapter position of the first row whose
        // upper-cased first sort letter has the code sectionIndex, or -1 if none matches. The
        // bound equals the normal count, and each call to getItemCount also refreshes
        // mRecentCount.
        for (int i = 0; i < getItemCount() - mRecentCount; i++) {
            String sortStr = mFriendNoramlModel[i].getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return mRecentCount + i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // The section is the character code of the friend's first sort letter; for example 'A'
        // gives 65. The position must lie in the normal block.
        return mFriendNoramlModel[position - mRecentCount].getSortLetters().charAt(0);
    }

    /**
     * Takes both arrays from the model and redraws every row; the counts update on the next
     * getItemCount call.
     */
    public void updateAdapter(FriendsModel friendsModel) {
        mFriendsModel = friendsModel;
        mFriendRecentModel = mFriendsModel.getRecentList();
        mFriendNoramlModel = mFriendsModel.getList();
        notifyDataSetChanged();

    }


    /**
     * Holds the views of one item_publish_friends_list row; the adapter sets their fields
     * directly.
     */
    public class PublishFriendsViewHolder extends RecyclerView.ViewHolder {

        private View mVOftenContact;
        private LinearLayout mLlSortByLetter;
        private TextView mTvLetter;
        private RelativeLayout mRlContent;
        private SimpleDraweeView mSdvImage;
        private TextView mTvFriendName;
        private TextView mTvFriendDesc;
        private View mV_divider;

        public PublishFriendsViewHolder(View itemView) {
            super(itemView);
            mVOftenContact = itemView.findViewById(R.id.v_often_contact);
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
