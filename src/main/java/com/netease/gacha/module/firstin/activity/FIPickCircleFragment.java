/*
 * Shows recommended circles as a vertical list and collects which ones the user keeps. After the
 * activity is created the presenter fetches the circles and hands them to showCircles. showCircles
 * builds a hot title, two pre-selected rows, a "more" title and up to six unselected rows, three
 * circles per row. Every row model is also kept in the models list, and countPicked and
 * getPickedCircleIds read the pick flags from those shared models. The complete button's look is
 * tracked through its tag, and it becomes clickable only through enableCompleteButton.
 */
package com.netease.gacha.module.firstin.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.firstin.presenter.PickCircleHandler;
import com.netease.gacha.module.firstin.presenter.PickCirclePresenter;
import com.netease.gacha.module.firstin.model.ViewHolderPickCircleModel;
import com.netease.gacha.module.firstin.viewholder.PickCircleHotTitleViewHolder;
import com.netease.gacha.module.firstin.viewholder.PickCircleMoreTitleViewHolder;
import com.netease.gacha.module.firstin.viewholder.PickCircleRowViewHolder;
import com.netease.gacha.module.firstin.viewholder.PickCircleViewHolderAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class FIPickCircleFragment extends BaseFragment<PickCircleHandler> {

    private RecyclerView listView;

    private Button completeButton;

    /**
     * Maps item types 0, 1 and 2 to view holder classes; filled in the static block below and
     * shared by every instance.
     */
    private static SparseArray<Class> holderTypes;

    /**
     * Holds every model made by the create* methods, titles included; titles have no pick list and
     * the counting loops skip them.
     */
    private ArrayList<ViewHolderPickCircleModel> models;

    public FIPickCircleFragment() {
        super();
        models = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_firstin_pick_circle, container, false);
        // 初始化ListView
        listView = (RecyclerView) rootView.findViewById(R.id.first_in_pick_circle_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // 初始化底部按钮
        completeButton = (Button) rootView.findViewById(R.id.complete_button);
        // Clicks reach the presenter only after enableCompleteButton. The tag true records that
        // the button currently has the enabled background.
        completeButton.setClickable(false);
        completeButton.setTag(true);
        completeButton.setOnClickListener(presenter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 读取推荐圈子列表
        presenter.fetchRecommendedCircles();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        presenter = new PickCirclePresenter(this);
    }

    /**
     * 呈现圈子列表的具体实现
     *
     * @param circles 圈子列表
     */
    public void showCircles(CircleModel[] circles, boolean hasPick) {
        // With no circles the list keeps its current adapter, possibly none.
        if (circles == null || circles.length == 0) {
            return;
        }
        List<RecyclerItem> circleItem = new ArrayList<>();
        // Rows 0 and 1 (circles 0 to 5) are pre-selected. Rows 2 to 7 (circles 6 to 23) are not,
        // and at most 24 circles are shown. With 10 circles: rows 0 and 1, the "more" title, then
        // row 2 (circles 6 to 8) and row 3 (circle 9); row 4 is null and the loop stops.
        circleItem.add(createHotTitleItem());
        RecyclerItem firstRowItem = createRowItem(circles, 0, true);
        if (firstRowItem != null) {
            circleItem.add(firstRowItem);
        }
        RecyclerItem secondRowItem = createRowItem(circles, 1, true);
        if (secondRowItem != null) {
            circleItem.add(secondRowItem);
        }
        circleItem.add(createMoreTitleItem());
        for (int idx = 2; idx < 8; idx++) {
            RecyclerItem rowItem = createRowItem(circles, idx, false);
            if (rowItem != null) {
                circleItem.add(rowItem);
            } else {
                break;
            }
        }
        // The adapter is only set while the fragment is attached, because it needs the activity as
        // its context.
        if (getActivity() != null) {
            MultiTypeAdapter adapter =
                    new MultiTypeAdapter(getActivity(), holderTypes, circleItem);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 更新完成按钮的状态（激活或置灰）
     */
    public void updateCompleteButton() {
        int count = countPicked();
        if (count > 0) {
            setCompleteEnabled(true);
        } else {
            setCompleteEnabled(false);
        }
    }

    /**
     * 创建热门圈子标题的条目
     */
    private RecyclerItem createHotTitleItem() {
        ViewHolderPickCircleModel model = new ViewHolderPickCircleModel();
        model.setItemType(0);
        models.add(model);
        return new PickCircleViewHolderAdapterItem(model);
    }

    /**
     * 创建更多圈子标题的条目
     */
    private RecyclerItem createMoreTitleItem() {
        ViewHolderPickCircleModel model = new ViewHolderPickCircleModel();
        model.setItemType(1);
        models.add(model);
        return new PickCircleViewHolderAdapterItem(model);
    }

    /**
     * 创建包含圈子条目的行，每行3个圈子
     *
     * @param circles 所有圈子
     * @param index 当前要创建的行在所有行中的索引
     * @param isDefaultPicked 是否默认选中
     */
    private RecyclerItem createRowItem(CircleModel[] circles, int index, boolean isDefaultPicked) {
        // A row starts at circle index*3, so row 2 starts at circle 6. The last row may hold one
        // or two circles, and a start past the end returns null.
        int i = index * 3;
        if (i >= circles.length) {
            return null;
        }
        List<String> imageIds = new ArrayList<>();
        List<String> circleNames = new ArrayList<>();
        List<Boolean> isPickeds = new ArrayList<>();
        List<String> circleIds = new ArrayList<>();
        // The four lists run in parallel by position, so entry j of each describes the same
        // circle.
        for (int j = i; j < i + 3 && j < circles.length; j++) {
            imageIds.add(circles[j].getImageID());
            circleNames.add(circles[j].getName());
            isPickeds.add(isDefaultPicked);
            circleIds.add(circles[j].getId());
        }
        ViewHolderPickCircleModel model = new ViewHolderPickCircleModel();
        model.setItemType(2);
        model.setImageIds(imageIds);
        model.setCircleNames(circleNames);
        model.setIsPickeds(isPickeds);
        model.setCircleIds(circleIds);
        models.add(model);
        return new PickCircleViewHolderAdapterItem(model);
    }

    /**
     * 激活/置灰完成按钮
     */
    private void setCompleteEnabled(boolean enabled) {
        // Only the background changes, and only when the requested state differs from the tag.
        // Clickability is left to enableCompleteButton.
        if ((boolean) completeButton.getTag() != enabled) {
            completeButton.setBackgroundResource(
                    enabled ? R.drawable.shape_round_4dp_green_normal
                            : R.drawable.shape_round_4dp_green_light);
            completeButton.setTag(enabled);
        }
    }

    /**
     * 计算已选择的圈子数量
     */
    private int countPicked() {
        int count = 0;
        for (ViewHolderPickCircleModel model : models) {
            if (model.getIsPickeds() != null) {
                for (Boolean isPick : model.getIsPickeds()) {
                    if (isPick) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 获取已选的圈子列表
     */
    public String[] getPickedCircleIds() {
        ArrayList<String> ret = new ArrayList<>();
        for (ViewHolderPickCircleModel model : models) {
            if (model.getIsPickeds() != null) {
                List<Boolean> isPickeds = model.getIsPickeds();
                List<String> circleIds = model.getCircleIds();
                // Uses the same index to read both lists, so the result follows row order and
                // position within each row.
                for (int i = 0; i < isPickeds.size(); i++) {
                    if (isPickeds.get(i)) {
                        ret.add(circleIds.get(i));
                    }
                }
            }
        }
        return ret.toArray(new String[0]);
    }

    static {
        // The keys must match the setItemType values used in createHotTitleItem,
        // createMoreTitleItem and createRowItem.
        holderTypes = new SparseArray<>();
        holderTypes.put(0, PickCircleHotTitleViewHolder.class);
        holderTypes.put(1, PickCircleMoreTitleViewHolder.class);
        holderTypes.put(2, PickCircleRowViewHolder.class);
    }

    public void enableCompleteButton() {
        completeButton.setClickable(true);
    }
}
