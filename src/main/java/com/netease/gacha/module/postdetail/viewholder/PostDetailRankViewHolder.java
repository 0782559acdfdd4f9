/*
 * Shows the post's ranking line, an optional period prefix, the board name and the rank number,
 * and opens the rank list at that board when tapped. refresh stores the RankInfoModel and builds
 * the text with getRankText. The click listener reads the same field, so a tap does nothing until
 * refresh has supplied a non-null model.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;
import com.netease.gacha.module.postdetail.model.RankInfoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@LayoutId(layoutId = R.layout.item_post_detail_rank)
public class PostDetailRankViewHolder extends BaseViewHolder {
    private TextView mTxtNo;
    private RankInfoModel mRankInfoModel;

    public PostDetailRankViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        mTxtNo = (TextView) view.findViewById(R.id.txt_post_detail_rank_no);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards taps that arrive before any model is bound.
                if (mRankInfoModel != null) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_postdetail_rank_list, R.string.track_category_postdetail, R.string.track_blank_line_two);
                    IllustrationRankListActivity.startAtPosition(v.getContext(), mRankInfoModel.getType(), mRankInfoModel.getMark());
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem data) {
        mRankInfoModel = (RankInfoModel) data.getDataModel();
        // A null model leaves the previously shown text in place.
        if (mRankInfoModel != null) {
            mTxtNo.setText(getRankText());
        }
    }

    /**
     * For type 0 the mark is parsed as yyyy-MM-dd: month 3, day 7, mc 5 give "3.7/日榜NO.5". If
     * parsing fails the prefix is dropped, giving "日榜NO.5". Any type other than 0, 1 or 2 yields
     * only "NO." plus mc.
     */
    public String getRankText() {
        String mark = mRankInfoModel.getMark();
        // Converted to a string by concatenation, so the rank number is appended exactly as getMc
        // prints.
        String strMc = mRankInfoModel.getMc() + "";
        String rst = "";
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        Calendar calendar;
        switch (mRankInfoModel.getType()) {
            case 0:
                //日榜
                try {
                    date = sdf.parse(mark);
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    time = month + "." + day + "/";
                    rst = time;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                rst += "日榜";
                break;
            case 1:
                //周榜；
                String[] split = mark.split("_");
                if (split != null && split.length == 2) {
                    try {
                        date = sdf.parse(split[1]);
                        calendar = Calendar.getInstance();
                        // Weeks start on Monday, so WEEK_OF_MONTH counts Monday-started weeks; a
                        // date in the month's third such week in month 4 gives "4月第3周/".
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        calendar.setTime(date);
                        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        time = month + "月" + "第" + weekOfMonth + "周" + "/";
                        rst = time;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                rst += "周榜";
                break;
            case 2:
                //月榜；
                String[] split2 = mark.split("-");
                if (split2 != null && split2.length == 2) {
                    // A non-numeric second part throws NumberFormatException, which this method
                    // does not catch.
                    int month = Integer.valueOf(split2[1]);
                    rst += month + "月" + "/";
                }
                rst += "月榜";
                break;

        }
        // The rank number is appended in every branch, including the unknown-type case.
        rst += "NO." + strMc;
        return rst;
    }
}
