/*
 * Shows the account's local drafts in a recycler list and keeps that list in step with publish
 * events. loadDrafts reads drafts from DraftsRepository and fills the items list held by the
 * LoadMoreAdapter, adding a blank item when there are none. onEventMainThread then removes, clears
 * or updates rows as EventBus status events arrive, matching posts by reference or id, and after
 * most changes the footer is chosen from the list's measured height. Registration with EventBus
 * lasts from onCreate to onDestroy.
 */
package com.netease.gacha.module.publish.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.activity.DraftsActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.EventPublishStatusCirclePostModel;
import com.netease.gacha.module.publish.model.EventShowHasDraft;
import com.netease.gacha.module.publish.viewholder.DraftBlankViewHolder;
import com.netease.gacha.module.publish.viewholder.DraftViewHolder;
import com.netease.gacha.module.publish.viewholder.item.DraftBaseViewHolderItem;
import com.netease.gacha.module.publish.viewholder.item.DraftBlankViewHolderItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DraftsPresenter extends BasePresenter<DraftsActivity> implements DraftsView {
	
	private LoadMoreAdapter adapter;
	private DraftsRepository draftManager;
	private List<RecyclerItem> items = new ArrayList<>();
	/**
	 * Maps the adapter's view type keys to holder classes: 4 for a draft row and 5 for the
	 * empty-list placeholder.
	 */
	private static SparseArray<Class> viewHolderTypes = new SparseArray<>();
	private List<CirclePostModel> drafts = new ArrayList<>();
	
	static {
		viewHolderTypes.put(4, DraftViewHolder.class);
		viewHolderTypes.put(5, DraftBlankViewHolder.class);
	}
	
	public DraftsPresenter(DraftsActivity activity) {
		super(activity);
		// The adapter keeps this same items list, so every change below edits items and then calls
		// notifyDataSetChanged.
		adapter = new LoadMoreAdapter(activity, viewHolderTypes, items);
		draftManager = new DraftsRepository(SessionCache.getAccountKey());
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the screen clears the session's has-draft and circle flags and broadcasts
		// EventShowHasDraft(false) before unregistering.
		SessionCache.setShowHasDraft(false);
		SessionCache.setAllCircleFlags(false);
		EventBus.getDefault().post(new EventShowHasDraft(false));
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void loadDrafts() {
		activity.setAdapter(adapter);
		draftManager.loadDrafts(new DraftsRepository.OnDraftsLoadedListener() {
			@Override
			public void onDraftsLoaded(List<CirclePostModel> drafts) {
				// The loaded list replaces the field before rows are built from it.
				DraftsPresenter.this.drafts = drafts;
				refreshList();
			}
		});
	}
	
	private void updateFooter() {
		// Waits 500 ms before measuring the list, then picks one of the two footer setups.
		MainThreadUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The limit is the screen height minus 90dp. For example, a 1920 px screen at
				// density 3 gives 1920 - 270 = 1650 px. Above it, the bottom footer hides and
				// the load-complete footer is used; otherwise the bottom footer shows and the list has none.
				if (RecyclerUtils.exceedsHeight(activity.getRecyclerView(), ScreenUtil.screenHeight - ScreenUtil.dpToPx(90.0F))) {
					activity.setBottomFootVisible(false);
					adapter.setFooterType(LoadMoreAdapter.FOOTER_LOAD_COMPLETE);
				} else {
					activity.setBottomFootVisible(true);
					adapter.setFooterType(LoadMoreAdapter.FOOTER_NO);
				}
			}
		}, 500);
	}
	
	private void refreshList() {
		// Rows are appended to items, not swapped in; a null or empty list yields a single blank
		// row and leaves the footer unchanged.
		if (drafts != null && drafts.size() > 0) {
			for (CirclePostModel post : drafts) {
				items.add(new DraftBaseViewHolderItem(post));
			}
			adapter.notifyDataSetChanged();
			updateFooter();
		} else {
			items.add(new DraftBlankViewHolderItem());
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * EventBus calls this on the main thread for each status event. Status 2 removes the matching
	 * row, status 3 empties the list down to one blank row, and any other status copies the event
	 * post's id change, content and publish status onto the matching row.
	 */
	public void onEventMainThread(EventPublishStatusCirclePostModel event) {
		if (event.getStatus() == 2) {
			if (items.size() > 0) {
				// i ends as the matching index, or items.size() when nothing matches. Example:
				// with three rows and a match at the second, i is 1, that row is removed and two
				// remain; if the removed row was the only one, a blank row takes its place.
				int i = 0;
				for (RecyclerItem item : items) {
					CirclePostModel model = (CirclePostModel) item.getDataModel();
					if (model == event.getCirclePostModel() || isSamePost(model, event.getCirclePostModel())) {
						break;
					}
					i++;
				}
				if (i < items.size()) {
					items.remove(i);
					if (items.size() == 0) {
						items.add(new DraftBlankViewHolderItem());
					}
					adapter.notifyDataSetChanged();
					updateFooter();
				}
			}
		} else if (event.getStatus() == 3) {
			items.clear();
			items.add(new DraftBlankViewHolderItem());
			adapter.notifyDataSetChanged();
			
			// With the list emptied, the bottom footer is hidden and no footer measurement is
			// scheduled.
			activity.setBottomFootVisible(false);
		} else {
			if (items.size() > 0) {
				for (RecyclerItem item : items) {
					CirclePostModel model = (CirclePostModel) item.getDataModel();
					if (event.getCirclePostModel() == model || isSamePost(model, event.getCirclePostModel())) {
						// The id changes only when the event names a new one; the content fields
						// are copied regardless.
						if (!TextUtils.isEmpty(event.getIDAfterChange())) {
							model.setId(event.getIDAfterChange());
						}
						
						model.setWeiboChecked(event.getCirclePostModel().isWeiboChecked());
						model.setTags(event.getCirclePostModel().getTags());
						model.setTitle(event.getCirclePostModel().getTitle());
						model.setSubTitle(event.getCirclePostModel().getSubTitle());
						model.setRichText(event.getCirclePostModel().getRichText());
						model.setPublishStatus(event.getCirclePostModel().getPublishStatus());
						break;
					}
				}
				adapter.notifyDataSetChanged();
				updateFooter();
			}
		}
	}
	
	/**
	 * Posts match on id alone, and the first post's id must not be null.
	 */
	private boolean isSamePost(CirclePostModel one, CirclePostModel other) {
		if (one.getId().equals(other.getId())) {
			return true;
		}
		return false;
	}
	
	
}
