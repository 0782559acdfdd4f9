/*
 * Shows a list of strings one at a time in a TextSwitcher, sliding each new line in from below.
 * setTextStillTime must run first, since it creates the Handler that drives the cycle; before
 * that, startScrolling and stopScrolling do nothing. Message 0 shows the next string and posts
 * itself again after the still time. Message 1 removes any pending message 0. A click on the shown
 * text reports its list position to the listener.
 */
package com.netease.gacha.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 向上滚动的textview
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private ArrayList<String> textList;
    private Context context;
    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xff000000;
    /**
     * -1 means no string has been shown yet; the first tick raises it to 0.
     */
    private int currentIndex = -1;
    private Handler handler;
    private OnItemClickListener itemClickListener;

    /**
     * 在布局中可以直接使用
     */
    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<String>();
        setFactory(this);
    }

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public void setTextList(List<String> texts) {
        textList.clear();
        textList.addAll(texts);
        // Resetting the index makes the next tick show the first string of the new list.
        currentIndex = -1;
    }

    /**
     * 设置字体颜色大小和内边距
     *
     * @param size    字体大小
     * @param padding 内边距
     * @param color   字体颜色
     */
    public void setText(float size, int padding, int color) {
        this.textSize = size;
        this.padding = padding;
        this.textColor = color;
    }

    /**
     * 设置动画的时间
     *
     * @param time 动画的时间
     */
    public void setAnimTime(long time) {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.txt_slide_in_bottom);
        in.setDuration(time);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.txt_slide_out_up);
        out.setDuration(time);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置字体停顿时间
     *
     * @param time 字体的停顿时间
     */
    public void setTextStillTime(final long time) {
        // Each call replaces the handler, and the still time is captured by this instance, so
        // changing it needs a new call before scrolling restarts.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (textList.size() > 0) {
                            // The index only grows and is reduced modulo the list size when read;
                            // with three strings it runs 0, 1, 2, 3 and shows items 0, 1, 2, 0.
                            currentIndex++;
                            setText(textList.get(currentIndex % textList.size()));
                        }
                        // The message is re-posted even when the list is empty, so the loop keeps
                        // running and picks up a list set later.
                        handler.sendEmptyMessageDelayed(0, time);
                        break;
                    case 1:
                        // Removing the queued 0 messages breaks the self-posting chain; a later
                        // startScrolling restarts it.
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

    /**
     * 开始滚动
     */
    public void startScrolling() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 停止滚动
     */
    public void stopScrolling() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }


    @Override
    public View makeView() {
        // The switcher calls this from setFactory in the constructor, once for each of its two
        // child views, so it sees the padding and textSize values current at that moment.
        TextView textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ResourceUtil.getColor(R.color.gray_99));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modulo maps the growing index back to the position of the string now on
                // screen; the checks skip clicks before the first tick or on an empty list.
                if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return textView;
    }
    public  void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
