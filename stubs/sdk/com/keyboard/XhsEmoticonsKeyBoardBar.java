// Stand-in for the emoticon keyboard's com.keyboard.XhsEmoticonsKeyBoardBar: a layout whose own
// children sit above a footer made of a line, the bound TopKeyboardBar (the input bar) and the
// "auto view", which shows one of the pop views added to it (e.g. the emoticon panel). Keyboard
// states: 100 no pop view shown, 102 a pop view shown, 103 a pop view and the soft keyboard shown.
package com.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.keyboard.view.ResizeLayout;
import com.keyboard.view.topkeyboardbar.TopKeyboardBar;

import java.util.ArrayList;
import java.util.List;

public class XhsEmoticonsKeyBoardBar extends ResizeLayout {
    public static final int KEYBOARD_STATE_NONE = 100;
    public static final int KEYBOARD_STATE_FUNC = 102;
    public static final int KEYBOARD_STATE_BOTH = 103;

    private final LinearLayout footer;
    private final View line;
    private final LinearLayout barContainer;
    private final FrameLayout autoView;
    private final List<View> popViews = new ArrayList<View>();
    private TopKeyboardBar topKeyboardBar;
    private int keyboardState = KEYBOARD_STATE_NONE;
    private int childViewPosition = -1;

    public XhsEmoticonsKeyBoardBar(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setId(View.generateViewId());
        line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        footer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        barContainer = new LinearLayout(context);
        barContainer.setOrientation(LinearLayout.VERTICAL);
        footer.addView(barContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        autoView = new FrameLayout(context);
        autoView.setVisibility(GONE);
        footer.addView(autoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        super.addView(footer, -1, lp);
    }

    /** Children from the layout file are placed above the footer. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != footer) {
            LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                    : params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params)
                    : new LayoutParams(params);
            lp.addRule(ABOVE, footer.getId());
            params = lp;
        }
        super.addView(child, index, params);
    }

    public void bindTopKeyboardBar(TopKeyboardBar bar) {
        topKeyboardBar = bar;
        if (bar.getParent() == null) {
            barContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bar.bindEmoticonsKeyboardBar(this);
    }

    public LinearLayout getKeyboardBarContainer() {
        return barContainer;
    }

    public void setLineVisibilityGone() {
        line.setVisibility(GONE);
    }

    public void addKeyboardPopView(View view) {
        view.setVisibility(GONE);
        autoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popViews.add(view);
    }

    public View getKeyboardPopSubView(int position) {
        return position >= 0 && position < popViews.size() ? popViews.get(position) : null;
    }

    /** Shows the pop view at position in the auto view (which itself shows on showAutoView). */
    public void show(int position) {
        if (position < 0 || position >= popViews.size()) {
            return;
        }
        for (int i = 0; i < popViews.size(); i++) {
            popViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        childViewPosition = position;
    }

    public int getChildViewPosition() {
        return childViewPosition;
    }

    public int getKeyboardState() {
        return keyboardState;
    }

    public void showAutoView() {
        if (childViewPosition < 0 && !popViews.isEmpty()) {
            show(0);
        }
        autoView.setVisibility(VISIBLE);
        keyboardState = isSoftInputShown() ? KEYBOARD_STATE_BOTH : KEYBOARD_STATE_FUNC;
        if (topKeyboardBar != null) {
            topKeyboardBar.onEmotionKeyboardShow();
        }
    }

    public void hideAutoView() {
        autoView.setVisibility(GONE);
        keyboardState = KEYBOARD_STATE_NONE;
    }

    @Override
    protected void onSoftPop(int height) {
        if (keyboardState != KEYBOARD_STATE_NONE) {
            keyboardState = KEYBOARD_STATE_BOTH;
        }
        if (topKeyboardBar != null) {
            topKeyboardBar.onSoftPop(height);
        }
        super.onSoftPop(height);
    }

    @Override
    protected void onSoftChangeHeight(int height) {
        if (topKeyboardBar != null) {
            topKeyboardBar.onSoftChangeHeight(height);
        }
        super.onSoftChangeHeight(height);
    }

    @Override
    protected void onSoftClose(int height) {
        if (keyboardState == KEYBOARD_STATE_BOTH) {
            keyboardState = KEYBOARD_STATE_FUNC;
        }
        if (topKeyboardBar != null) {
            topKeyboardBar.onSoftClose(height);
        }
        super.onSoftClose(height);
    }

    /** Back closes a shown pop view (if the bound bar agrees) before anything else sees the key. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (topKeyboardBar != null) {
                topKeyboardBar.keyCodeDown(event);
            }
            if (keyboardState != KEYBOARD_STATE_NONE
                    && (topKeyboardBar == null || topKeyboardBar.shouldHideAutoViewInBackKeyDown())) {
                hideAutoView();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
