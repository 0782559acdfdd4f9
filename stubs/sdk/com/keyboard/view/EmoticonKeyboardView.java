// Stand-in for the emoticon keyboard's com.keyboard.view.EmoticonKeyboardView: the emoticon panel, the
// pages of keys (EmoticonsPageView) over a tool row that holds fixed buttons (addFixedView, e.g. a
// send button). A key tapped goes to the bound TopKeyboardBar, which types it.
package com.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.EmoticonsKeyboardBuilder;
import com.keyboard.view.I.IView;
import com.keyboard.view.topkeyboardbar.TopKeyboardBar;

public class EmoticonKeyboardView extends LinearLayout {
    private final EmoticonsPageView pageView;
    private final LinearLayout toolBar;
    private final LinearLayout toolBarRight;
    private TopKeyboardBar topKeyboardBar;

    public EmoticonKeyboardView(Context context) {
        this(context, null);
    }

    public EmoticonKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pageView = new EmoticonsPageView(context);
        addView(pageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        toolBar = new LinearLayout(context);
        toolBar.setOrientation(HORIZONTAL);
        View spacer = new View(context);
        toolBar.addView(spacer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        toolBarRight = new LinearLayout(context);
        toolBarRight.setOrientation(HORIZONTAL);
        toolBar.addView(toolBarRight, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(toolBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageView.addIViewListener(new IView() {
            @Override
            public void onItemClick(EmoticonBean bean) {
                if (topKeyboardBar != null) {
                    topKeyboardBar.onEmoticonClick(bean);
                }
            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {
            }

            @Override
            public void onPageChangeTo(int position) {
            }
        });
    }

    public void setBuilder(EmoticonsKeyboardBuilder builder) {
        pageView.setEmoticonSets(builder.getEmoticonSets());
    }

    /** heightRatio: the panel's height as a part of the screen height. */
    public void setBuilder(EmoticonsKeyboardBuilder builder, float heightRatio) {
        setBuilder(builder);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * heightRatio);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        } else {
            setMinimumHeight(height);
        }
    }

    public EmoticonsPageView getEmoticonsPageView() {
        return pageView;
    }

    public void bindTopKeyboardBar(TopKeyboardBar bar) {
        topKeyboardBar = bar;
    }

    /** Adds a fixed button to the tool row, at its right end or at its left. */
    public void addFixedView(View view, boolean right) {
        if (right) {
            toolBarRight.addView(view);
        } else {
            toolBar.addView(view, 0);
        }
    }
}
