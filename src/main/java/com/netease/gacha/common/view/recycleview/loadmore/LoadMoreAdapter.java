/*
 * Wraps a MultiTypeAdapter and appends one optional footer row after its items, either a
 * loading-more row or a load-complete row. mFooterType decides whether the footer exists and which
 * kind it is. Item count, view type, item id and binding all test for the position just past the
 * inner list and route it to the footer, and send every other position to the inner adapter.
 * Footer holders are built by reflection from their @LayoutId annotation. setFooterType refreshes
 * the list, while setFooterTypeAsy leaves notifying to the caller.
 */
package com.netease.gacha.common.view.recycleview.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.LayoutIdReader;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

import java.lang.reflect.Constructor;
import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * 默认不显示footer
     */
    public static final int FOOTER_NO = 0;
    /**
     * 加载更多
     */
    public static final int FOOTER_LOADING_MORE = 1;
    /**
     * 加载完成
     */
    public static final int FOOTER_LOAD_COMPLETE = 2;

    /**
     * RecycleView Footer加载更多类型，这里不影响内部
     */
    public static final int LOADING_MORE_TYPE = 9999;

    /**
     * RecycleView Footer加载完成类型，这里不影响内部
     */
    public static final int LOAD_COMPLETE_TYPE = 10000;

    /**
     * 当前footer的类型
     */
    protected int mFooterType = FOOTER_NO;

    /**
     * 加载更多adapterItem
     */
    protected LoadMoreItem mLoadMoreAdapterItem = new LoadMoreItem(LOADING_MORE_TYPE);

    /**
     * 加载完成adapterItem
     */
    protected LoadCompleteItem mLoadCompleteAdapterItem = new LoadCompleteItem(LOAD_COMPLETE_TYPE);

    /**
     * 装饰器模式将内部的adapter进行装饰
     */
    protected MultiTypeAdapter mInnerRecycleViewAdapter;


    /**
     * Builds the inner adapter from the view holder classes keyed by view type and from the item
     * list.
     */
    public LoadMoreAdapter(Context context, SparseArray<Class> bindDataViewHolder, List<? extends RecyclerItem> items) {
        mInnerRecycleViewAdapter = new MultiTypeAdapter(context, bindDataViewHolder, items);
    }

    public LoadMoreAdapter(MultiTypeAdapter mInnerRecycleViewAdapter) {
        this.mInnerRecycleViewAdapter = mInnerRecycleViewAdapter;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;

        // The footer types 9999 and 10000 are checked first, so an inner view type with either
        // value would get a footer holder instead.
        if (viewType == LOADING_MORE_TYPE) {
            baseViewHolder = createFooterViewHolder(parent, LoadMoreViewHolder.class);
        } else if (viewType == LOAD_COMPLETE_TYPE) {
            baseViewHolder = createFooterViewHolder(parent, FooterViewHolder.class);
        } else {
            baseViewHolder = mInnerRecycleViewAdapter.createItemViewHolder(parent, viewType);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer sits at the index equal to the inner count: with 10 items, positions 0 to 9
        // go to the inner adapter and 10 is the footer.
        if (position == mInnerRecycleViewAdapter.getItemCount()) {
            if (mFooterType == FOOTER_LOADING_MORE) {
                holder.refresh(mLoadMoreAdapterItem);
                return;
            } else if (mFooterType == FOOTER_LOAD_COMPLETE) {
                holder.refresh(mLoadCompleteAdapterItem);
                return;
            }
        }
        // With FOOTER_NO the count never reaches the footer index, so every position lands here.
        mInnerRecycleViewAdapter.bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        //当前总datas列表的size
        int dataItemCount = mInnerRecycleViewAdapter.getItemCount();
        // An empty inner list shows no footer even when one is set: 0 items gives 0, while 10
        // items with a footer gives 11.
        return mFooterType == FOOTER_NO || dataItemCount == 0 ? dataItemCount : (dataItemCount + 1);
    }

    /**
     * Swaps the inner adapter without notifying; the caller must refresh the list afterwards.
     */
    public void setRecycleViewAdapter(MultiTypeAdapter adapter) {
        this.mInnerRecycleViewAdapter = adapter;
    }

    /**
     * 设置当前footer的具体内容
     *
     * @param footerType FOOTER_NO, FOOTER_LOADING_MORE, FOOTER_LOAD_COMPLETE
     */
    public void setFooterType(int footerType) {
        // Notifies only on a real change, so setting the current type again causes no rebind.
        if (this.mFooterType != footerType) {
            this.mFooterType = footerType;
            notifyDataSetChanged();
        }
    }

    /**
     * Same state change as setFooterType but with no notification, so the shown list keeps the old
     * footer until something else notifies.
     */
    public void setFooterTypeAsy(int footerType) {
        if (this.mFooterType != footerType) {
            this.mFooterType = footerType;
        }
    }

    /**
     * 获取当前footer的类型
     *
     * @return mFooterType FOOTER_NO, FOOTER_LOADING_MORE, FOOTER_LOAD_COMPLETE
     */
    public int getFooterType() {
        return mFooterType;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int i) {
        // Each footer kind has one item instance per adapter, so its hash code gives the same id
        // across calls.
        if (i == mInnerRecycleViewAdapter.getItemCount()) {
            if (mFooterType == FOOTER_LOADING_MORE) {
                return mLoadMoreAdapterItem.hashCode();
            } else if (mFooterType == FOOTER_LOAD_COMPLETE) {
                return mLoadCompleteAdapterItem.hashCode();
            }
        }
        return mInnerRecycleViewAdapter.getItemId(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same footer test as onBindViewHolder, so the holder created for a footer type
        // is the one that receives the footer item.
        if (position == mInnerRecycleViewAdapter.getItemCount()) {
            if (mFooterType == FOOTER_LOADING_MORE) {
                return LOADING_MORE_TYPE;
            } else if (mFooterType == FOOTER_LOAD_COMPLETE) {
                return LOAD_COMPLETE_TYPE;
            }
        }

        return mInnerRecycleViewAdapter.getItemViewType(position);
    }

    /**
     * 创建对应的FooterViewHolder
     */
    private BaseViewHolder createFooterViewHolder(ViewGroup parent, Class viewHolderClass) {
        // Any exception from reading the layout id, inflating, or calling the constructor is
        // logged to file and to the verbose log, and null is returned.
        BaseViewHolder baseViewHolder = null;
        try {
            int layoutId = LayoutIdReader.layoutOf(viewHolderClass);
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // The holder class needs a public constructor taking a single View.
            Constructor constructor = viewHolderClass.getConstructor(View.class);
            baseViewHolder = (BaseViewHolder) constructor.newInstance(view);
        } catch (Exception e) {
            Logger.saveLogToFile(e.toString());
            Logger.logVerbose(e.toString());
        }
        return baseViewHolder;
    }

    /**
     * Notifies a full change, then in a posted run checks the last visible row. If that row
     * contains the loading animation image, the adapter is set again and the list is scrolled back
     * to that position. The cast needs a LinearLayoutManager.
     */
    public void notifyDataSetChanged(final RecyclerView recyclerView) {
        notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                View v = layoutManager.findViewByPosition(position);
                if (v != null && v.findViewById(R.id.loadmore_animation_img_footer) != null) {
                    recyclerView.setAdapter(LoadMoreAdapter.this);
                    layoutManager.scrollToPosition(position);
                }
            }
        });
    }

    /** The footer state (setFooterType). */
    public void setLoadMoreState(int state) {
        // Goes through setFooterType, so it notifies only when the state actually changes.
        setFooterType(state);
    }
}
