/*
 * Feeds a RecyclerView with user rows from a search result held in a SearchCirclesAndUsersModel.
 * The constructor starts from a newly built model, and updateAdapter later swaps in a new model
 * and view type, then calls notifyDataSetChanged so the list redraws. The row count and every
 * row's view type both come from mType, so rows appear only once mType is TYPE_SRAECH_USERS, set
 * through setType or updateAdapter. Each row is inflated from item_user_details_head, and
 * SearchUserViewHolder looks up its subviews once when the holder is created.
 */
package com.netease.gacha.module.discovery.viewholder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.model.SearchUserInfoModel;
import com.netease.gacha.module.base.request.DeleteCirclesRequest;
import com.netease.gacha.module.circlemanage.model.SearchHistoryModel;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersModel;

import java.util.LinkedList;

public class SearchUsersAdapter extends RecyclerView.Adapter {

  /**
   * Starts at the int default 0, which matches no ItemType constant, so getItemCount reports no
   * rows until setType or updateAdapter supplies 2.
   */
  private int mType;
  private LayoutInflater mLayoutInflater;
  private SearchCirclesAndUsersModel mSearchCirclesAndUsersModel;
  private SearchCircleModel[] mCircleModels;
  private SearchUserInfoModel[] mSearchUserInfoModels;
  private DeleteCirclesRequest mPostQuitCircleHttpRequestTask;
  private LinkedList<SearchHistoryModel> mSearchHistoryModels = SessionCache.getSearchHistory();

  private Context mContext;

  public interface ItemType {
    /**
     * The value 2 is what getItemViewType returns and what onCreateViewHolder switches on.
     */
    int TYPE_SRAECH_USERS = 2;
  }

  public SearchUsersAdapter(Context context) {
    mContext = context;
    mLayoutInflater = LayoutInflater.from(context);
    mSearchCirclesAndUsersModel = new SearchCirclesAndUsersModel();
    // Keeps the users array in its own field so getItemCount can read its length; it has to be
    // re-read whenever the model is replaced, as updateAdapter does.
    mSearchUserInfoModels = mSearchCirclesAndUsersModel.getUsers();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    // Only TYPE_SRAECH_USERS builds a holder; any other viewType leaves holder null and returns
    // it.
    switch (viewType) {
      case ItemType.TYPE_SRAECH_USERS:
        // attachToRoot is false so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        holder = new SearchUserViewHolder(
            mLayoutInflater.inflate(R.layout.item_user_details_head, parent, false));
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
  }

  @Override
  public int getItemCount() {
    int count = 0;
    // Example: mType 2 with a five-user array gives 5; mType 2 with a null array gives 0; mType 0
    // gives 0 whatever the array holds.
    if (mType == ItemType.TYPE_SRAECH_USERS) {
      count =
          mSearchUserInfoModels == null ? 0 : mSearchUserInfoModels.length;
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    // Every position reports the same type, so one list never mixes row layouts.
    return mType;
  }

  public int getType() {
    return mType;
  }

  public void setType(int type) {
    mType = type;
  }

  public void updateAdapter(SearchCirclesAndUsersModel searchCirclesAndUsersModel, int type) {
    mSearchCirclesAndUsersModel = searchCirclesAndUsersModel;
    // The argument must be non-null because getUsers is called on it before anything else.
    mSearchUserInfoModels = mSearchCirclesAndUsersModel.getUsers();
    mType = type;
    // Runs after both the array and mType are set, so the re-queried count and view types reflect
    // the new data together.
    notifyDataSetChanged();
  }

  public class SearchUserViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mSdv_circle_image;
    private TextView mTv_name;
    private LinearLayout mLayout_member;
    private TextView mTv_member_count;
    private TextView mTv_divider;
    private LinearLayout mLayout_post;
    private TextView mTv_post_count;
    private View mV_divider;
    private LinearLayout mLl_alpha;
    private TextView mTv_alpha;
    private RelativeLayout mRl_content;

    /**
     * Each cast must match the view declared under that id in the inflated layout, or a
     * ClassCastException is thrown when the holder is built.
     */
    public SearchUserViewHolder(View itemView) {
      super(itemView);
      mLl_alpha = (LinearLayout) itemView.findViewById(R.id.ll_alpha);
      mTv_alpha = (TextView) itemView.findViewById(R.id.tv_alpha);
      mRl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
      mSdv_circle_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_circle_image);
      mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
      mLayout_member = (LinearLayout) itemView.findViewById(R.id.layout_member);
      mTv_member_count = (TextView) itemView.findViewById(R.id.tv_member_count);
      mTv_divider = (TextView) itemView.findViewById(R.id.tv_divider);
      mLayout_post = (LinearLayout) itemView.findViewById(R.id.layout_post);
      mTv_post_count = (TextView) itemView.findViewById(R.id.tv_post_count);
      mV_divider = itemView.findViewById(R.id.v_divider);
    }
  }
}
