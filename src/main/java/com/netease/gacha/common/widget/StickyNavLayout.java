/*
 * Scrolls the layout itself, between scrollY 0 (header fully shown) and mTopViewHeight (header
 * hidden, navigation bar stuck at the top). onInterceptTouchEvent decides when a vertical drag
 * belongs to the layout instead of the inner list; onTouchEvent then moves by the finger and, on
 * release, starts a fling that computeScroll plays through the OverScroller. Every position change
 * goes through scrollTo, which clamps the range, keeps isStick current and calls the listener.
 * onMeasure makes the content exactly the layout's height minus the navigation bar, so the content
 * fills the screen once the header is gone. The header height is read after a size change or after
 * refreshTopView.
 */
package com.netease.gacha.common.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.netease.gacha.R;

/**
 * A vertical header, navigation bar and content (a pager of lists), where dragging up first scrolls
 * the header away until the navigation bar sticks at the top; only then the inner list scrolls.
 * Dragging down while stuck, with the inner list at its top, brings the header back.
 * The header is the first child, the navigation bar id_stickynavlayout_indicator (or the second
 * child) and the content id_stickynavlayout_viewpager (or the last child); the inner list of the
 * current page is id_stickynavlayout_innerscrollview.
 */
public class StickyNavLayout extends LinearLayout {

    /**
     * The screens name these callbacks differently (onStickStateChanged / onStickStateChange,
     * onScrollChanged / onScrollOffsetChange / onScrolled); each overrides the ones it uses and
     * all of them are called.
     */
    public static abstract class OnStickStateChangeListener {
        /** The navigation bar became stuck at the top, or left it. */
        public void onStickStateChanged(boolean isStick) {
        }

        /**
         * Called with the same value right after onStickStateChanged.
         */
        public void onStickStateChange(boolean isStick) {
        }

        /** How far the header is scrolled away: 0 fully shown, 1 fully hidden. */
        public void onScrollChanged(float scrollFraction) {
        }

        /**
         * Called with the same fraction right after onScrollChanged, followed by onScrolled.
         */
        public void onScrollOffsetChange(float scrollFraction) {
        }

        public void onScrolled(float scrollFraction) {
        }
    }

    private View mTop;
    private View mNav;
    private View mContent;
    /**
     * The largest scroll offset; while it is 0 (before layout), scrollTo clamps every position to
     * 0 and the bar never sticks.
     */
    private int mTopViewHeight;
    /**
     * The last state sent to the listener; the stick callbacks fire only when it changes.
     */
    private boolean isStick = false;
    private OnStickStateChangeListener listener;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private final int mMinimumVelocity;
    /**
     * The last Y of the touch in this view's coordinates, updated by both touch methods so each
     * drag step only moves by the change since the previous event.
     */
    private float mLastY;
    private boolean mDragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The parts are looked up only here, so children added from code after inflation are not
        // found.
        findParts();
    }

    private void findParts() {
        if (getChildCount() == 0) {
            return;
        }
        mTop = getChildAt(0);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        // The second child counts as the navigation bar only when there are at least three
        // children; with two, they are taken as header and content.
        if (mNav == null && getChildCount() > 2) {
            mNav = getChildAt(1);
        }
        mContent = findViewById(R.id.id_stickynavlayout_viewpager);
        // Without an id match, the content is the last child; a single child leaves it null, and
        // onMeasure then changes nothing.
        if (mContent == null && getChildCount() > 1) {
            mContent = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent == null) {
            return;
        }
        // The content fills the height below the stuck navigation bar, so it stays whole when the
        // header is scrolled away.
        int navHeight = mNav == null ? 0 : mNav.getMeasuredHeight();
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        // For a 1000 px layout with a 120 px navigation bar, the content gets 880 px, so the
        // children are taller than the layout by the header's height, which is exactly the scroll
        // range.
        params.height = getMeasuredHeight() - navHeight;
        mContent.setLayoutParams(params);
        // The content is measured again because super.onMeasure measured it with its old height;
        // the Math.max keeps the spec from going negative.
        mContent.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, params.height), MeasureSpec.EXACTLY));
        // The layout keeps the size super measured; only the content's measurement changed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Read after each size change; a header that changes size later needs refreshTopView.
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    /**
     * The header measured again, after its content changed.
     */
    public void refreshTopView() {
        if (mTop != null) {
            mTop.requestLayout();
            // The new height is read in a posted task, so the layout pass requested just above has
            // run first.
            post(new Runnable() {
                @Override
                public void run() {
                    mTopViewHeight = mTop.getMeasuredHeight();
                }
            });
        }
    }

    /** Measures the header again after its content changed. */
    public void updateHeaderLayout() {
        refreshTopView();
    }

    public View getmTop() {
        return mTop;
    }

    public boolean isStickNav() {
        return isStick;
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the header at once, so the navigation bar sticks at the top.
     */
    public void setStickNavAndScrollToNav() {
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
        // scrollTo clamps to the range, marks the bar stuck and calls the listener.
        scrollTo(0, mTopViewHeight);
    }

    /**
     * Shows the whole header again.
     */
    public void collapse() {
        // A running fling is stopped first, or its next frame would scroll away from 0 again.
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    /**
     * Scrolls back to the top smoothly, at the given speed in pixels per frame (at least one).
     */
    public void scrollToTop(int speed) {
        int distance = getScrollY();
        // Roughly 16 ms for every speed pixels: scrollY 400 at speed 8 takes 800 ms, a speed of 0
        // or below counts as 1, and the minimum is 100 ms.
        int duration = Math.max(1, speed) > 0 ? Math.max(100, distance * 16 / Math.max(1, speed)) : 250;
        // The scroll runs from the current offset up to 0 and is applied frame by frame in
        // computeScroll.
        mScroller.startScroll(0, getScrollY(), 0, -distance, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private View innerScrollView() {
        // By default the first view with the inner id anywhere in the content is used; for a
        // ViewPager it is replaced by the one on the page currently on screen.
        View inner = mContent == null ? null : mContent.findViewById(R.id.id_stickynavlayout_innerscrollview);
        if (mContent instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) mContent;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // the page on screen starts at the pager's scroll position
                if (page.getLeft() == pager.getScrollX()) {
                    View found = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                    if (found != null) {
                        inner = found;
                    }
                }
            }
        }
        return inner;
    }

    private boolean innerAtTop() {
        View inner = innerScrollView();
        // With no inner list, the content counts as at its top; canScrollVertically(-1) is false
        // when the list cannot move further up.
        return inner == null || !ViewCompat.canScrollVertically(inner, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                // A touch down stops a running fling, so the finger catches the content where it
                // is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // dy is measured from the touch down, so small moves under the touch slop stay
                // with the children.
                if (Math.abs(dy) > mTouchSlop) {
                    // up while the header shows, or down while stuck with the inner list at its top
                    if ((!isStick && dy < 0) || (dy > 0 && getScrollY() > 0 && innerAtTop())) {
                        mDragging = true;
                        // Resetting mLastY here keeps the first drag step from jumping by the
                        // distance the touch slop already covered.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker serves a whole gesture; it is created on the first event and released on up
        // or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Returning true for the down keeps the rest of the gesture here when no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving up gives a negative dy, so scrollY grows and the header
                    // hides; scrollTo keeps it within 0..mTopViewHeight.
                    scrollBy(0, (int) -dy);
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // The sign is flipped because an upward finger has a negative velocity but
                    // must raise scrollY; the fling is limited to 0..mTopViewHeight.
                    mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame goes through scrollTo, so flings and scrollToTop are clamped and reported
            // like drags.
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Any request is clamped to 0..mTopViewHeight, whether it comes from a drag, a fling or a
        // caller.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        // An unchanged offset skips the scroll, but the stick check and callbacks below still run.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Stuck only when the header height is known and fully scrolled away.
        boolean stick = mTopViewHeight > 0 && getScrollY() == mTopViewHeight;
        if (stick != isStick) {
            isStick = stick;
            if (listener != null) {
                listener.onStickStateChanged(isStick);
                listener.onStickStateChange(isStick);
            }
        }
        if (listener != null) {
            // A header 300 px high scrolled by 150 gives 0.5; a zero height gives 0 instead of
            // dividing by zero.
            float fraction = mTopViewHeight == 0 ? 0 : (float) getScrollY() / mTopViewHeight;
            listener.onScrollChanged(fraction);
            listener.onScrollOffsetChange(fraction);
            listener.onScrolled(fraction);
        }
    }
}
