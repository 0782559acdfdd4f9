// Stand-in for the emoticon keyboard's com.keyboard.view.EmoticonsEditText: an EditText that shows the
// emoticons in its text as icons, and reports text changes and changes of its height.
package com.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.keyboard.utils.EmoticonsRexgexUtils;

public class EmoticonsEditText extends EditText {
    private OnSizeChangedListener sizeChangedListener;
    private OnTextChangedInterface textChangedInterface;
    private boolean spanning;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setOnTextChangedInterface(OnTextChangedInterface listener) {
        textChangedInterface = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!spanning && getEditableText() != null) {
            spanning = true;
            EmoticonsRexgexUtils.spanEmoticons(getContext(), getEditableText(), getPaint());
            spanning = false;
        }
        if (textChangedInterface != null) {
            textChangedInterface.onTextChanged(text);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != 0 && h != oldh && sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged();
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    public interface OnTextChangedInterface {
        void onTextChanged(CharSequence text);
    }
}
