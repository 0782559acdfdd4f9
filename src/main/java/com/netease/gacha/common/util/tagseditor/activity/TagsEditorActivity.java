/*
 * Screen that edits a list of tag names: typed tags live in a TagGroup, and tapping a row of
 * preset tags loaded by the presenter adds or removes the same names. The starting tags and a
 * callback key arrive in the Intent. Confirming passes the deduplicated tags to the presenter with
 * that key, while back or destroy reports a cancel. Edits from either side update a shared count
 * label, which turns red above maxTagCount. A global layout listener detects the soft keyboard so
 * the label can be moved above it.
 */
package com.netease.gacha.common.util.tagseditor.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.tagseditor.model.CommonTagsModel;
import com.netease.gacha.common.view.TagGroup.TagGroup;
import com.netease.gacha.common.view.flowlayout.FlowLayout;
import com.netease.gacha.common.view.flowlayout.TagAdapter;
import com.netease.gacha.common.view.flowlayout.TagFlowLayout;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class TagsEditorActivity extends BaseActionBarActivity<TagsEditorView> {

    private TagGroup tagGroup;
    private TextView tagsCountView;
    /**
     * Key of the caller's callback in TagsEditorLauncher; it is 0 when the Intent has none, in
     * which case the presenter delivers nothing.
     */
    private long listenerKey;
    /**
     * Current tag names; starts as the Intent's list and is reassigned on preset taps and on
     * confirm.
     */
    private ArrayList<String> selectedTagNames;

    private RelativeLayout rootLayout;
    /**
     * Notified only when the keyboard flips between shown and hidden. It is filled in
     * onTagsLoaded, so changes before the presets load reach no one.
     */
    private ArrayList<LayoutChangeListener> layoutListeners;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Last state reported to layoutListeners, compared against each new measurement to detect a
     * change.
     */
    private boolean keyboardVisible;
    private int keyboardHeight;
    //预设tags
    private TagFlowLayout commonTagFlowLayout;
    //标签是否被修改
    private boolean modified = false;
    /**
     * Tag count above which the count label turns red; once it is reached, preset taps that would
     * add a tag are refused.
     */
    public int maxTagCount = 20;
    //预设tags
    private TagAdapter<TagModel> commonTagAdapter;
    LayoutInflater inflater;
    private List<TagModel> commonTags;
    private ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            listenerKey = intent.getLongExtra("com.netease.gacha.EXTRA_listenerKey", 0);
            selectedTagNames = intent.getStringArrayListExtra("com.netease.gacha.EXTRA_tagNames");
        }
        initTitleBar();
        initViews();
        // loadTags answers asynchronously through onTagsLoaded, which relies on the views that
        // initViews has already created.
        presenter.loadTags();
    }

    private void initTitleBar() {
        navigationBar.setTitle(getResources().getString(R.string.edit_tag));
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.findViewById(R.id.nav_sep_line).setVisibility(View.VISIBLE);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationBar.setRightText(R.string.finish);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless tagGroup.checkTags() passes; the presenter then forwards
                // the tags to the launcher callback before the screen closes.
                if (tagGroup.checkTags()) {
                    selectedTagNames = tagGroup.getTagsAsArrayListWithoutDuplication();
                    presenter.submitTags(listenerKey, selectedTagNames);
                    KeyboardUtils.hideKeyboard(TagsEditorActivity.this);
                    finish();
                }
            }
        });
    }

    private void initViews() {
        View tagsEditorView = LayoutInflater.from(this).inflate(R.layout.activity_tags_editor, null);
        contentView.addView(tagsEditorView);
        inflater = LayoutInflater.from(this);
        tagGroup = (TagGroup) tagsEditorView.findViewById(R.id.tag_group);
        scrollView = (ScrollView) tagsEditorView.findViewById(R.id.sv_tag_group);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        tagGroup.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
            @Override
            public void onAppend(TagGroup tagGroup, String tag) {
                //增加标签
                modified = true;
                // The size is recounted from the group rather than incremented, so the label
                // reflects what the group holds.
                int size = TagsEditorActivity.this.tagGroup.getTags().length;
                tagsCountView.setText(ResourceUtil.getFormattedString(R.string.tags_count, size));
                tagsCountView.setTextColor(size > maxTagCount ? ResourceUtil.getColor(R.color.text_red) : ResourceUtil.getColor(R.color.gray_ac));
                // A typed tag whose name matches a preset marks that preset selected and redraws
                // the preset row. The first match ends the loop, and nothing happens until both
                // the presets and the adapter exist.
                for(int i=0;commonTags!=null&&i< commonTags.size()&&commonTagAdapter!=null;i++){
                   if(commonTags.get(i).getTagName().equals(tag)){
                       commonTags.get(i).setSelected(true);
                       commonTagAdapter.notifyDataChanged();
                       break;
                   }
                }
            }

            @Override
            public void onDelete(TagGroup tagGroup, String tag) {
                //删除标签
                modified = true;
                int size = TagsEditorActivity.this.tagGroup.getTags().length;
                tagsCountView.setText(ResourceUtil.getFormattedString(R.string.tags_count, size));
                tagsCountView.setTextColor(size > maxTagCount ? ResourceUtil.getColor(R.color.text_red) : ResourceUtil.getColor(R.color.gray_ac));
                // Mirror of the append case: the matching preset is unmarked.
                for(int i=0;commonTags!=null&&i< commonTags.size()&&commonTagAdapter!=null;i++){
                    if(commonTags.get(i).getTagName().equals(tag)){
                        commonTags.get(i).setSelected(false);
                        commonTagAdapter.notifyDataChanged();
                        break;
                    }
                }
            }
        });
        if (selectedTagNames != null) {
            tagGroup.setTags(selectedTagNames);
        }
        tagsCountView = (TextView) tagsEditorView.findViewById(R.id.tv_tags_count);
        // The initial count comes from the Intent's list, or 0 when none was passed.
        tagsCountView.setText(ResourceUtil.getFormattedString(R.string.tags_count, selectedTagNames != null ? selectedTagNames.size() : 0));
        commonTagFlowLayout = (TagFlowLayout) tagsEditorView.findViewById(R.id.tfl_commontag);
        //增加软件盘监听器及弹性布局适配
        rootLayout = (RelativeLayout) tagsEditorView.findViewById(R.id.rl_root);
        keyboardVisible = false;
        layoutListeners = new ArrayList<>();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //可见区域底部到屏幕底部的距离作为软键盘高度
                keyboardHeight = ScreenUtil.getLongSide() - r.bottom;
                boolean visible = keyboardHeight > (ScreenUtil.getScreenHeight() / 3);

                //软键盘显示状态改变时通知监听器
                if (keyboardVisible && !visible || (!keyboardVisible && visible)) {
                    keyboardVisible = visible;
                    for (int i = 0; i < layoutListeners.size(); i++) {
                        layoutListeners.get(i).onKeyboardVisibilityChanged(keyboardVisible, keyboardHeight);
                    }
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDestroy() {
        // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older devices need
        // the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            this.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        super.onDestroy();
        // The launcher drops a callback once a confirm or an earlier cancel is delivered, so this
        // call reaches the caller only if neither happened.
        presenter.cancelTags(listenerKey);
        layoutListeners.clear();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, the user must confirm in a dialog before the cancel is reported and
        // the screen closes; without edits it closes at once.
        if (modified) {
            DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                @Override
                public void onAction() {
                    presenter.cancelTags(listenerKey);
                    TagsEditorActivity.this.finish();
                    KeyboardUtils.hideKeyboard(TagsEditorActivity.this);
                }
            };
            DialogUtil.showConfirmDialog(this, ResourceUtil.getString(R.string.edit_tag), ResourceUtil.getString(R.string.edit_tags_alert_hint), ResourceUtil.getString(R.string.yes), ResourceUtil.getString(R.string.cancel), callback, null);
        } else {
            presenter.cancelTags(listenerKey);
            KeyboardUtils.hideKeyboard(this);
            finish();
        }
    }
    @Override
    protected void initPresenter() {
        presenter = new TagsEditorPresenter(this);
    }

    /**
     * Receives presets from the presenter, which may be an empty model after a request error.
     */
    public void onTagsLoaded(final CommonTagsModel tags) {
        // A non-empty result refreshes the session cache. An empty one falls back to what the
        // cache last held, so presets from an earlier load still show when a request fails.
        if (tags != null && tags.getTags() != null && tags.getTags().size() > 0) {
            SessionCache.setTags(tags.getTags());
        } else if (tags != null) {
            tags.setTags(SessionCache.getTags());
        }
        if (tags != null && tags.getTags() != null && tags.getTags().size() > 0) {
            commonTags=tags.getTags();
            //标记已选中的标签
            if(selectedTagNames!=null){
                for(int i=0;i<selectedTagNames.size();i++){
                    for(int j=0;j<tags.getTags().size();j++){
                        if(selectedTagNames.get(i).equals(tags.getTags().get(j).getTagName())){
                            tags.getTags().get(j).setSelected(true);
                        }
                    }
                }
            }
            commonTagAdapter=new TagAdapter<TagModel>(tags.getTags()) {
                @Override
                public View getView(FlowLayout parent, int position, TagModel tag) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_flowlayout_commontag, commonTagFlowLayout, false);
                    tv.setText(tag.getTagName());
                    // The background follows the model's selected flag, so notifyDataChanged after
                    // a flag change draws the right state.
                    tv.setBackgroundDrawable(tag.isSelected() ? ResourceUtil.getDrawable(R.drawable.bg_commontag_selected) : ResourceUtil.getDrawable(R.drawable.bg_commontag_normal));
                    return tv;
                }
            };
            commonTagFlowLayout.setAdapter(commonTagAdapter);
            commonTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    TextView tv = (TextView) view;
                    TagModel tagModel = tags.getTags().get(position);
                    //超出数量
                    if (!tagModel.isSelected() && tagGroup.getTagsAsArrayList().size() >= maxTagCount) {
                        ToastUtil.showErrorToast(R.string.edit_tags_count_hint);
                    } else {
                        modified = true;
                        tagModel.setSelected(!tagModel.isSelected());
                        tags.getTags().set(position, tagModel);
                        // The new list is built from the group's current tags plus or minus the
                        // tapped name, then written back with setTags.
                        selectedTagNames = tagGroup.getTagsAsArrayList();
                        if (tagModel.isSelected()) {
                            selectedTagNames.add(tv.getText().toString());
                        } else {
                            selectedTagNames.remove(tv.getText().toString());
                        }
                        // Only the tapped view's background is changed here; the whole row is not
                        // redrawn.
                        tv.setBackgroundDrawable(tagModel.isSelected() ? ResourceUtil.getDrawable(R.drawable.bg_commontag_selected) : ResourceUtil.getDrawable(R.drawable.bg_commontag_normal));
                        tagGroup.setTags(selectedTagNames);
                        int size = tagGroup.getTags().length;
                        tagsCountView.setText(ResourceUtil.getFormattedString(R.string.tags_count, size));
                        tagsCountView.setTextColor(size > maxTagCount ? ResourceUtil.getColor(R.color.text_red) : ResourceUtil.getColor(R.color.gray_ac));
                    }
                    return true;
                }
            });
        } else {
            // With no presets, their area is hidden and the count label is pinned 13dp from the
            // bottom-left instead of sitting above the presets.
            findViewById(R.id.ll_common_tags).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtil.dpToPx(13);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = ScreenUtil.dpToPx(13);
            tagsCountView.setLayoutParams(params);
        }
        // When the keyboard is shown, the label sits the keyboard height plus 13dp above the
        // bottom. When it is hidden, the label goes back above the preset area, or to the bottom
        // when there are no presets.
        layoutListeners.add(new LayoutChangeListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visibility, int height) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ScreenUtil.dpToPx(13);
                if (visibility) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = ScreenUtil.dpToPx(13) + height;
                    tagsCountView.setLayoutParams(params);
                } else {
                    if(tags!=null&&tags.getTags()!=null&&tags.getTags().size()>0){
                        params.addRule(RelativeLayout.ABOVE, R.id.ll_common_tags);
                        params.bottomMargin =ScreenUtil.dpToPx(13) ;
                        tagsCountView.setLayoutParams(params);
                    }else{
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.bottomMargin = ScreenUtil.dpToPx(13) ;
                        tagsCountView.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * Callback for changes in soft-keyboard visibility, carrying the measured keyboard height in
     * pixels.
     */
    public interface LayoutChangeListener {
        void onKeyboardVisibilityChanged(boolean visibility, int height);
    }
}
