/*
 * A custom ViewGroup that holds one TagView per tag. In append mode it also holds an editable
 * TagView, which is always kept as the last child; getInputTag, appendTag and the Backspace
 * handler all depend on that position. Tag text lives only in the child views, and tagModels is a
 * parallel list matched to the children by index when taps are reported. onMeasure and onLayout
 * use the same line-wrapping test, so each measured line is the line that gets laid out. Marking
 * is stored per view: the checked flag drives both the chip's colours and the tap and Backspace
 * delete logic.
 */
package com.netease.gacha.common.view.TagGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.TagModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Tags shown as chips that flow into lines. In append mode (attribute tagGroupAppendMode) the
 * last chip is an input: Enter adds the typed text as a tag, a tap on a tag marks it and a second
 * tap deletes it, and Backspace in the empty input marks and then deletes the last tag; each
 * change goes to the OnTagChangeListener. Otherwise a tap on a tag goes to the
 * OnTagClickListener. A tag can be marked (selectTag, highlightTag, setFilterTag).
 */
public class TagGroup extends ViewGroup {

    /** Most tags that checkTags accepts. */
    public static final int MAX_TAG_COUNT = 20;

    /**
     * Read once from the attributes and fixed for the life of the view, so setTags either always
     * re-adds the input chip or never does.
     */
    private final boolean appendMode;
    private final int tagColor;
    /**
     * The spacing between chips and the padding inside each chip, in pixels converted from dp at
     * construction.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int horizontalPadding;
    private final int verticalPadding;
    /**
     * A size in sp, which TagView applies with COMPLEX_UNIT_SP.
     */
    private final float textSize;

    private OnTagChangeListener onTagChangeListener;
    private OnTagClickListener onTagClickListener;
    /**
     * Parallel to the tag children by index. It is null after setTags is called with plain
     * strings, and modelOf then returns null.
     */
    private List<TagModel> tagModels;

    /** Told of each tag added or deleted through the input. */
    public interface OnTagChangeListener {
        void onAppend(TagGroup tagGroup, String tag);

        void onDelete(TagGroup tagGroup, String tag);
    }

    /**
     * Told of a tap on a tag: onTagClick(tag), then onTagClick(tag, model) with the tag's
     * TagModel (null when the tags were set as text).
     */
    public static abstract class OnTagClickListener {
        public void onTagClick(String tag) {
        }

        /**
         * Receives the TagModel typed as Object. Both overloads run on every tap, so a subclass
         * overrides only the one it needs.
         */
        public void onTagClick(String tag, Object extra) {
        }

        public void onTipClick(String tip) {
        }
    }

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only tagGroupAppendMode comes from the attributes; the colour and sizes below are fixed
        // in code.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyle, 0);
        try {
            appendMode = a.getBoolean(R.styleable.TagGroup_tagGroupAppendMode, false);
        } finally {
            // The finally block makes sure the TypedArray is recycled even if reading the
            // attribute throws.
            a.recycle();
        }
        tagColor = getResources().getColor(R.color.green_normal);
        horizontalSpacing = dp(8);
        verticalSpacing = dp(8);
        horizontalPadding = dp(12);
        verticalPadding = dp(4);
        textSize = 13;
        // The input chip is added last, so getInputTag finds it as the final child.
        if (appendMode) {
            appendInputTag();
        }
    }

    private int dp(float value) {
        // The cast truncates: dp(12) at density 1.33 is 15.96, which is returned as 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public boolean isAppendMode() {
        return appendMode;
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        onTagChangeListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTags(List<String> tags) {
        // An empty list gives an empty array, which leaves only the input chip in append mode.
        setTags(tags.toArray(new String[tags.size()]));
    }

    public void setTags(String... tags) {
        // Removing all views also drops the input chip and any text typed into it; the input chip
        // is recreated after the tags.
        removeAllViews();
        // Cleared so that models from an earlier setTagModels are not matched against these plain
        // tags.
        tagModels = null;
        for (String tag : tags) {
            appendTag(tag);
        }
        // Re-added last, so the input chip stays the final child.
        if (appendMode) {
            appendInputTag();
        }
    }

    /** Shows the models' names; taps report the model as well. */
    public void setTagModels(List<TagModel> models) {
        List<String> names = new ArrayList<>();
        for (TagModel model : models) {
            names.add(model.getTagName());
        }
        // setTags clears tagModels, so the models must be assigned after it. The copy keeps later
        // changes to the caller's list from shifting the index match.
        setTags(names);
        tagModels = new ArrayList<>(models);
    }

    /** The tags, without the text being typed. */
    public String[] getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // The cast assumes every child was added through appendTag or appendInputTag.
            TagView tag = (TagView) getChildAt(i);
            if (!tag.isInput) {
                tags.add(tag.getText().toString());
            }
        }
        return tags.toArray(new String[tags.size()]);
    }

    public ArrayList<String> getTagsAsArrayList() {
        return new ArrayList<>(Arrays.asList(getTags()));
    }

    /** The tags with repeats left out, in their first order. */
    public ArrayList<String> getTagsAsArrayListWithoutDuplication() {
        // LinkedHashSet keeps the first occurrence of each tag: [a, b, a, c] becomes [a, b, c].
        return new ArrayList<>(new LinkedHashSet<>(Arrays.asList(getTags())));
    }

    /**
     * Adds the text still being typed as a tag, then tells whether the tags can be kept: false
     * (with a toast) when there are more than MAX_TAG_COUNT.
     */
    public boolean checkTags() {
        TagView input = getInputTag();
        // The trim means text made only of spaces is not submitted, which matches submitInput's
        // own check.
        if (input != null && !TextUtils.isEmpty(input.getText().toString().trim())) {
            submitInput(input);
        }
        // The count is taken after the submit, so with 20 tags plus typed text the count is 21 and
        // the method returns false.
        if (getTags().length > MAX_TAG_COUNT) {
            ToastUtil.showErrorToast(R.string.edit_tags_count_hint);
            return false;
        }
        return true;
    }

    /** Marks every tag with this text. */
    public void selectTag(String tag) {
        // Every matching tag is marked and none are unmarked, so earlier marks stay in place.
        for (int i = 0; i < getChildCount(); i++) {
            TagView view = (TagView) getChildAt(i);
            if (!view.isInput && view.getText().toString().equals(tag)) {
                view.setChecked(true);
            }
        }
    }

    public void highlightTag(String tag) {
        selectTag(tag);
    }

    public void setFilterTag(String tag) {
        selectTag(tag);
    }

    protected TagView getInputTag() {
        // Outside append mode there is no input chip, so null is returned without looking at the
        // children.
        if (!appendMode || getChildCount() == 0) {
            return null;
        }
        TagView last = (TagView) getChildAt(getChildCount() - 1);
        // Returns null when the last child is not the input, for example while setTags is adding
        // tags before it re-adds the input.
        return last.isInput ? last : null;
    }

    protected TagView getCheckedTag() {
        for (int i = 0; i < getChildCount(); i++) {
            TagView tag = (TagView) getChildAt(i);
            // Returns the first marked tag. onTagTapped keeps at most one tag marked, but
            // selectTag can mark several.
            if (tag.checked && !tag.isInput) {
                return tag;
            }
        }
        return null;
    }

    protected void appendTag(String text) {
        final TagView tag = new TagView(getContext(), false);
        tag.setText(text);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTagTapped(tag);
            }
        });
        // Inserting at the input's index puts the new tag just before it, which keeps the input
        // last.
        TagView input = getInputTag();
        if (input != null) {
            addView(tag, indexOfChild(input));
        } else {
            addView(tag);
        }
    }

    protected void appendInputTag() {
        final TagView input = new TagView(getContext(), true);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware or IME Enter arrives as IME_NULL together with a key event. Only its
                // ACTION_DOWN counts, so the matching key-up does not submit a second time.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                // && binds tighter than ||, so the test reads as DONE, or IME_NULL together with
                // an Enter key-down.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL && enter) {
                    submitInput(input);
                    return true;
                }
                return false;
            }
        });
        input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace in an empty input: the first press marks the tag just before the input
                // (child count minus 2), and the second press deletes it. When the input holds
                // text, the key passes through and deletes characters as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && TextUtils.isEmpty(input.getText().toString())) {
                    TagView checked = getCheckedTag();
                    if (checked != null) {
                        deleteTag(checked);
                    } else if (getChildCount() > 1) {
                        ((TagView) getChildAt(getChildCount() - 2)).setChecked(true);
                    }
                    // The key is consumed even when there are no tags, so it has no further
                    // effect.
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing cancels a pending mark, so the next Backspace edits the text instead of
                // deleting a tag.
                TagView checked = getCheckedTag();
                if (checked != null) {
                    checked.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(input);
    }

    private void submitInput(TagView input) {
        // The trimmed text is what gets stored and reported: "  cat " becomes "cat".
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Cleared before appendTag. The text change fires onTextChanged, which unmarks any marked
        // tag.
        input.setText("");
        // Duplicates are not checked, so the same text can appear as several chips.
        appendTag(text);
        if (onTagChangeListener != null) {
            onTagChangeListener.onAppend(this, text);
        }
    }

    private void onTagTapped(TagView tag) {
        if (appendMode) {
            // A second tap on a marked tag deletes it; a first tap moves the single mark to this
            // tag.
            if (tag.checked) {
                deleteTag(tag);
            } else {
                TagView checked = getCheckedTag();
                if (checked != null) {
                    checked.setChecked(false);
                }
                tag.setChecked(true);
            }
        } else if (onTagClickListener != null) {
            String text = tag.getText().toString();
            onTagClickListener.onTagClick(text);
            // A tag's child index equals its position in tagModels, because setTagModels created
            // the children in model order and there is no input chip outside append mode.
            onTagClickListener.onTagClick(text, modelOf(indexOfChild(tag)));
        }
    }

    private Object modelOf(int index) {
        // The bounds check returns null for an index past the end of the models list.
        return tagModels != null && index >= 0 && index < tagModels.size() ? tagModels.get(index) : null;
    }

    protected void deleteTag(TagView tag) {
        // The view is removed before the listener runs, so getTags called inside onDelete no
        // longer contains the deleted text.
        removeView(tag);
        if (onTagChangeListener != null) {
            onTagChangeListener.onDelete(this, tag.getText().toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width disables wrapping, so every chip stays on one line.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The lineWidth > 0 condition means a chip wider than the whole line still gets a line
            // of its own instead of wrapping forever.
            if (lineWidth > 0 && lineWidth + w > available) {
                height += lineHeight + verticalSpacing;
                maxWidth = Math.max(maxWidth, lineWidth - horizontalSpacing);
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is added after every chip, so one trailing spacing is subtracted when a
            // line's width is recorded: chips of 50 and 60 with spacing 8 give lineWidth 126 and a
            // width of 118.
            lineWidth += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line's height is added without any trailing vertical spacing.
        height += lineHeight;
        // With no visible children, lineWidth is 0 and this gives minus horizontalSpacing;
        // Math.max with the starting 0 keeps maxWidth at 0.
        maxWidth = Math.max(maxWidth, lineWidth - horizontalSpacing);
        // EXACTLY uses the given width. Otherwise the width is the widest line plus padding,
        // capped at the given size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize applies the height spec: EXACTLY wins, AT_MOST caps the height, and
        // UNSPECIFIED takes the content height.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // right is the inner right edge in the view's own coordinates, because children are
        // positioned relative to this view.
        int right = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same wrapping test as in onMeasure, so the lines match what was
            // measured. Example: with padding 0, right at 200, chips of 120 and 90 and spacing 8,
            // the second chip would start at 128; since 128+90 > 200, it moves to the next line.
            if (left > getPaddingLeft() && left + w > right) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + w, top + h);
            left += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * One chip: a rounded outline in the tag colour, filled when marked; the input chip is an
     * editable field with a dashed outline.
     */
    protected class TagView extends EditText {

        /**
         * Fixed at creation. Marking and getTags skip the input chip by checking this flag.
         */
        final boolean isInput;
        /**
         * Change this only through setChecked, which also redraws the chip.
         */
        boolean checked;

        TagView(Context context, boolean isInput) {
            super(context);
            this.isInput = isInput;
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            setSingleLine(true);
            if (isInput) {
                setHint(R.string.edit_tag);
                setMinWidth(dp(60));
                setImeOptions(EditorInfo.IME_ACTION_DONE);
                requestFocus();
            } else {
                // Plain tags are EditText views too, so focus, cursor and key input are switched
                // off to make them act as clickable labels; setKeyListener(null) stops them from
                // being edited.
                setFocusable(false);
                setFocusableInTouchMode(false);
                setCursorVisible(false);
                setClickable(true);
                setKeyListener(null);
            }
            refreshLook();
        }

        void setChecked(boolean checked) {
            this.checked = checked;
            refreshLook();
        }

        private void refreshLook() {
            // A new drawable is built each time, so no two chips share a background object.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(14));
            if (isInput) {
                // A dash of 4 dp with 2 dp gaps sets the input chip apart from the tags.
                background.setStroke(dp(1), tagColor, dp(4), dp(2));
                background.setColor(Color.TRANSPARENT);
                setTextColor(tagColor);
            } else if (checked) {
                background.setStroke(dp(1), tagColor);
                background.setColor(tagColor);
                setTextColor(Color.WHITE);
            } else {
                background.setStroke(dp(1), tagColor);
                background.setColor(Color.TRANSPARENT);
                setTextColor(tagColor);
            }
            setBackgroundDrawable(background);
        }
    }
}
