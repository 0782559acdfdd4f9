/*
 * Feeds a list that shows four kinds of rows in a fixed order: a heading, the user's own circles,
 * a second heading, then the other circles. getItemViewType maps each position to a kind.
 * getCircleModel and getView subtract the offsets (1 for own circles, own count plus 2 for the
 * others) to index into the two lists. getView keeps row holders in view tags and binds each
 * circle's name and update marker, which it finds by circle id in the status model. It also stores
 * the id on the holder so getCircleId can read it back from a row view.
 */
package com.netease.gacha.module.mainpage.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.MyCirclesStatusModel;
import com.netease.gacha.module.mycircles.model.CircleStatus;

import java.util.List;

public class CircleListAdapter extends BaseAdapter {
	/**
	 * These four values must stay 0 to 3, because getViewTypeCount reports 4 and the list recycles
	 * views per type index.
	 */
	private final int TYPE_SUBTITLE_PERMANENT = 0;
	private final int TYPE_CIRCLE_MINE = 1;
	private final int TYPE_SUBTITLE_OTHER = 2;
	private final int TYPE_CIRCLE_OTHER = 3;

	private Context context;
	private LayoutInflater inflater;
	private MyCirclesStatusModel circlesStatusModel;
	List<CircleModel> myCircles;
	List<CircleModel> otherCircles;

	private final class SubtitleHolder {
		TextView titleView;
	}

	private final class CircleHolder {
		String circleId;
		TextView nameView;
		TextView newMessageCountView;
	}

	public CircleListAdapter(Context context, List<CircleModel> myCircles, List<CircleModel> otherCircles,
			MyCirclesStatusModel circlesStatusModel) {
		this.context = context;
		this.myCircles = myCircles;
		this.otherCircles = otherCircles;
		this.circlesStatusModel = circlesStatusModel;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Example with 3 own and 2 other circles: position 0 is the heading, 1 to 3 are own circles, 4
	 * is the second heading, 5 and 6 are other circles, and 7 or above gives -1.
	 */
	@Override
	public int getItemViewType(int position) {
		// 圈子顺序: [子标题][我的圈子(s)][子标题][加入的圈子(s)]
		return position == 0 ? TYPE_SUBTITLE_PERMANENT
				: (position < myCircles.size() + 1 ? TYPE_CIRCLE_MINE
						: (position == myCircles.size() + 1 ? TYPE_SUBTITLE_OTHER
								: (position < (myCircles.size() + otherCircles.size() + 2) ? TYPE_CIRCLE_OTHER
										: -1)));
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct TYPE_ constants above, or recycled views could be
		// handed to rows of the wrong kind.
		return 4;
	}

	@Override
	public int getCount() {
		// Both heading rows are always counted, so two empty lists still give 2 rows; getView then
		// hides both headings.
		return myCircles.size() + otherCircles.size() + 2;
	}

	/**
	 * Returns null for heading rows and for positions past the end. With 3 own circles, position 5
	 * reads otherCircles index 5 - 3 - 2 = 0.
	 */
	public CircleModel getCircleModel(int position) {
		if (getItemViewType(position) == TYPE_CIRCLE_MINE) {
			return myCircles.get(position - 1);
		} else if (getItemViewType(position) == TYPE_CIRCLE_OTHER) {
			return otherCircles.get(position - myCircles.size() - 2);
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		return getCircleModel(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes whenever items are added or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubtitleHolder sholder = null;
		CircleHolder cholder = null;
		int itemType = getItemViewType(position);
		// New rows get a holder of the type their kind needs. Reused rows cast their tag back,
		// which relies on the list passing in only views of the same view type.
		if (convertView == null) {
			switch (itemType) {
			case TYPE_SUBTITLE_PERMANENT:
			case TYPE_SUBTITLE_OTHER:
				sholder = new SubtitleHolder();
				convertView = inflater.inflate(R.layout.item_mainpage_leftview_subtitle, parent, false);
				sholder.titleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
				convertView.setTag(sholder);
				break;
			case TYPE_CIRCLE_MINE:
			case TYPE_CIRCLE_OTHER:
				convertView = inflater.inflate(R.layout.item_mainpage_leftview_circle, null);
				cholder = new CircleHolder();
				cholder.nameView = (TextView) convertView.findViewById(R.id.mycircle_name);
				cholder.newMessageCountView = (TextView) convertView.findViewById(R.id.mycircle_new_message_count);
				convertView.setTag(cholder);
				break;
			}
		} else {
			switch (itemType) {
			case TYPE_SUBTITLE_PERMANENT:
			case TYPE_SUBTITLE_OTHER:
				sholder = (SubtitleHolder) convertView.getTag();
				break;
			case TYPE_CIRCLE_MINE:
			case TYPE_CIRCLE_OTHER:
				cholder = (CircleHolder) convertView.getTag();
				break;
			}
		}

		switch (itemType) {
		case TYPE_SUBTITLE_PERMANENT:
			// An empty section hides its heading, but the heading row still takes up its position,
			// so the offsets stay valid.
			if (myCircles.size() > 0) {
				sholder.titleView.setVisibility(View.VISIBLE);
				sholder.titleView.setText(R.string.left_drawer_permanent_circle_subtitle);
			} else {
				sholder.titleView.setVisibility(View.GONE);
			}
			break;
		case TYPE_SUBTITLE_OTHER:
			if (otherCircles.size() > 0) {
				sholder.titleView.setVisibility(View.VISIBLE);
				sholder.titleView.setText(R.string.left_drawer_other_circle_subtitle);
			} else {
				sholder.titleView.setVisibility(View.GONE);
			}
			break;
		case TYPE_CIRCLE_MINE:
		case TYPE_CIRCLE_OTHER:
			List<CircleStatus> circlesStatus = circlesStatusModel.getCirclesStatus();
			CircleModel circleModel = null;
			if (itemType == TYPE_CIRCLE_MINE) {
				// These are the same offsets as in getCircleModel, checked against the list sizes.
				// A null model skips binding.
				circleModel = (position - 1 >= 0 && position - 1 < myCircles.size()) ? myCircles.get(position - 1)
						: null;
			} else if (itemType == TYPE_CIRCLE_OTHER) {
				circleModel = (position - myCircles.size() - 2 >= 0 && position - myCircles.size() - 2 < otherCircles
						.size()) ? otherCircles.get(position - myCircles.size() - 2) : null;
			}
			if (circleModel != null) {
				String id = circleModel.getId();
				if (!TextUtils.isEmpty(circleModel.getName())) {
					cholder.nameView.setText(circleModel.getName());
				}
				CircleStatus cs = null;
				// Scans every status. If several share the id, the last one wins; if none matches,
				// the update marker stays hidden.
				for (CircleStatus status : circlesStatus) {
					if (id.equals(status.getId())) {
						cs = status;
					}
				}
				boolean isUpdate = false;
				if (cs != null) {
					isUpdate = cs.isUpdate();
				}
				cholder.newMessageCountView.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
				// Recorded on the holder so getCircleId can recover the circle from the clicked
				// view alone.
				cholder.circleId = id;
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Reads the id from the row view's holder rather than from the lists, so view must be the row
	 * getView returned for pos. Heading rows give null; any exception, such as a tag of another
	 * holder type, is logged and also gives null.
	 */
	public String getCircleId(int pos, View view) {
		try {
			int itemType = getItemViewType(pos);
			switch (itemType) {
			case TYPE_SUBTITLE_PERMANENT:
			case TYPE_SUBTITLE_OTHER:
				return null;
			case TYPE_CIRCLE_MINE:
			case TYPE_CIRCLE_OTHER:
				CircleHolder cholder = (CircleHolder) view.getTag();
				if (cholder != null) {
					return cholder.circleId;
				}
				break;
			}
		} catch (Exception e) {
			Logger.logVerbose(e.toString());
		}
		return null;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base adapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
