// Stand-in for the emoticon keyboard's com.keyboard.view.topkeyboardbar.TopKeyboardBar: the base of the
// bar above the emoticon panel (text field, face and send buttons are the subclass's). The keyboard
// bar it is bound to hands it emoticon clicks, soft-keyboard changes and the back key.
package com.keyboard.view.topkeyboardbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;

public abstract class TopKeyboardBar extends LinearLayout {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected XhsEmoticonsKeyBoardBar mEmoticonsKeyBoardBar;

    public TopKeyboardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    public void bindEmoticonsKeyboardBar(XhsEmoticonsKeyBoardBar emoticonsKeyBoardBar) {
        mEmoticonsKeyBoardBar = emoticonsKeyBoardBar;
    }

    /** The text typed in the bar (type selects the field when there are several); null without one. */
    public String getEditTextContent(int type) {
        return null;
    }

    /** Whether the back key closes a shown pop view (the keyboard bar asks before closing it). */
    public boolean shouldHideAutoViewInBackKeyDown() {
        return true;
    }

    public abstract void onEmoticonClick(EmoticonBean emoticonBean);

    public abstract void onSoftPop(int keyboardHeight);

    public abstract void onSoftClose(int keyboardHeight);

    public abstract void onSoftChangeHeight(int keyboardHeight);

    public abstract void keyCodeDown(KeyEvent event);

    public abstract void onEmotionKeyboardShow();
}
