/*
 * A layout that puts a left and a right side view at its edges, behind a main view, and slides the
 * main view sideways to uncover one of them. onInterceptTouchEvent takes over touches once a
 * mostly horizontal move passes the touch slop, or on any touch over the main view while the
 * drawer is open. onTouchEvent then feeds a GestureDetector: scrolls move the main view, and a
 * fling or release starts a physics animation. AnimationHandler ticks the animation about every 16
 * ms until the position passes a bound, then snaps the drawer open or closed and notifies the
 * listeners. The flags opened, leftSide, tracking and animating are shared by all these paths, and
 * layout is put off while the view is moving.
 */
package com.netease.gacha.module.message.view.viewpagerforslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.netease.gacha.common.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A MySlidingDrawer is a FrameLayout that moves its main content view aside to
 * reveal a left or a right content view behind it. The drawer can be opened by
 * dragging, and an open drawer is closed by dragging or by tapping the main
 * content.
 */
public class MySlidingDrawer extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * Listener notified when the MySlidingDrawer starts dragging, opens or closes.
     */
    public interface DrawerListener {
        /**
         * Invoked when the MySlidingDrawer starts being dragged open.
         *
         * @param leftSide
         */
        void onDrawerStart(boolean leftSide);

        /**
         * Invoked when the MySlidingDrawer stops animating and reaches the END
         * position or is completely open.
         *
         * @param leftSide
         */
        void onDrawerOpened(boolean leftSide);

        /**
         * Invoked when the MySlidingDrawer stops animating and reaches the
         * START position or is completely close.
         *
         * @param leftSide
         */
        void onDrawerClosed(boolean leftSide);
    }

    /**
     * 拦截MotionEvent事件，有机会不让侧滑块响应用户事件
     */
    public interface TouchInterceptor {
        /**
         * Invoked every time a drag is about to start to see if the event
         * should be handled by MySlidingDrawer
         *
         * @param ev
         * @param beginDragging 是否需要开始滑动
         * @return true: 表示可以继续处理该事件
         */
        boolean onInterceptTouch(MotionEvent ev, boolean beginDragging);
    }

    /**
     * Speeds in dp per second; init scales them by screen density. At density 2 they become 400
     * and 8000 px/s.
     */
    private static final int FLING_THRESHOLD = 200;
    private static final int MAXIMUM_VELOCITY = 4000;
    private static final int MSG_ANIMATE = 1000;
    /**
     * 16 ms in integer division, about 60 frames per second.
     */
    private static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    /**
     * Special x values for moveContentTo that mean "snap fully open" or "snap fully closed", kept
     * apart from real positions.
     */
    private static final int EXPANDED_FULL_OPEN = -10001;
    private static final int COLLAPSED_FULL_CLOSED = -10002;

    private float leftWidthProportion = 1.0f; // 左侧内容占总内容的宽度比例
    private float rightWidthProportion = 1.0f; // 右侧内容占总内容的宽度比例

    /**
     * A drag starts only if every interceptor agrees; the first one to return false stops it. With
     * an empty list, a drag is allowed.
     */
    private List<TouchInterceptor> touchInterceptors = new ArrayList<TouchInterceptor>();
    private List<DrawerListener> drawerListeners = new ArrayList<DrawerListener>();
    private List<Object> pendingEvents = new ArrayList<Object>();

    private Drawable leftShadow;
    private Drawable rightShadow;

    private GestureDetector gestureDetector;
    private Handler animationHandler = new AnimationHandler();

    private View leftContent;
    private View rightContent;

    private View mainContent;

    private boolean dragShowEnabled;
    /**
     * Which side view is in play; it is set when a drag from the closed state starts, and it
     * steers layout, drawing and animation.
     */
    private boolean leftSide;
    private boolean leftSideAlwaysShow = false;
    private boolean opened;
    private boolean animating;
    /**
     * tracking is true while a finger drags the main view; animating is true while the settle
     * animation runs. Either one puts off layout.
     */
    private boolean tracking;
    private boolean layoutPending;

    /**
     * Distance from the finger to the main view's left edge, so that while dragging the left edge
     * is at finger x minus this offset.
     */
    private int touchOffset;
    private int maxVelocity;
    private int flingThreshold;
    /**
     * Animation state in pixels, pixels per second and pixels per second squared, advanced by
     * stepPhysics.
     */
    private float position;
    private float velocity;
    private float acceleration;
    private long animationStartTime;
    private long nextFrameTime;

    private float downX;
    private float downY;
    private int touchSlop;
    private Rect hitRect = new Rect();

    public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        Context context = getContext();
        gestureDetector = new GestureDetector(context, this);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = ViewConfigurationCompat
                .getScaledPagingTouchSlop(configuration);

        float density = this.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds to the nearest pixel.
        maxVelocity = (int) (MAXIMUM_VELOCITY * density + 0.5f);
        flingThreshold = (int) (FLING_THRESHOLD * density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only the side and the open state are saved; the main view's position is rebuilt by onLayout
     * from these.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.leftSideState = leftSide;
        ss.openedState = opened;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        opened = ss.openedState;
        leftSide = ss.leftSideState;

        // An open state saved for a side that now has no view is dropped, so layout never reads a
        // missing side view.
        if ((opened) && leftContent == null && leftSide)
            opened = false;
        if ((opened) && rightContent == null && (!leftSide))
            opened = false;

        // 如果是平板
        if (leftContent != null && DeviceUtil.isTablet(getContext()) && DeviceUtil.isLandscape(getContext())){
            // On a landscape tablet with a left view, the drawer is forced open on the left,
            // whatever was saved.
            opened = true;
            leftSide = true;
        }

        // The uncovered side view is made visible here, because the snap-open path that normally
        // does this did not run.
        if (opened) {
            View v = leftSide ? leftContent : rightContent;
            if (v != null)
                v.setVisibility(View.VISIBLE);
        }
        requestLayout();
    }

    /**
     * Only values in (0, 1] are accepted. For example, 0.8 makes the left view 80% of the drawer's
     * width, while 0 or 1.5 are ignored.
     */
    public void setLeftWidthProportion(float perc) {
        if (perc > 1 || perc <= 0)
            return;
        leftWidthProportion = perc;
        requestLayout();
        invalidate();
    }

    public void setRightWidthProportion(float perc) {
        if (perc > 1 || perc <= 0)
            return;
        rightWidthProportion = perc;
        requestLayout();
        invalidate();
    }

    private void notifyDrawerStart(boolean leftSide) {
        for (DrawerListener l : drawerListeners)
            l.onDrawerStart(leftSide);
    }

    private void notifyDrawerOpened(boolean leftSide) {
        for (DrawerListener l : drawerListeners)
            l.onDrawerOpened(leftSide);
    }

    private void notifyDrawerClosed(boolean leftSide) {
        for (DrawerListener l : drawerListeners)
            l.onDrawerClosed(leftSide);
    }

    private boolean dispatchInterceptors(MotionEvent event,
                                         boolean beginDragging) {
        for (TouchInterceptor i : touchInterceptors) {
            if (i.onInterceptTouch(event, beginDragging) == false)
                return false;
        }
        return true;
    }

    /**
     * The drawer takes the main view's measured size. Each side view is then measured exactly at
     * its proportion of that width and at full height; for example, 1080 × 0.8 gives 864 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resetLayoutParams(leftContent);
        resetLayoutParams(mainContent);
        resetLayoutParams(rightContent);

        mainContent.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mainContent.getMeasuredWidth(),
                mainContent.getMeasuredHeight());

        // Shadows are sized once per measure to their own width by the full height; dispatchDraw
        // only moves them into place.
        if (leftShadow != null)
            leftShadow.setBounds(0, 0, leftShadow.getIntrinsicWidth(),
                    getMeasuredHeight());
        if (rightShadow != null)
            rightShadow.setBounds(0, 0, rightShadow.getIntrinsicWidth(),
                    getMeasuredHeight());

        if (leftContent != null) {
            int w = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredWidth() * leftWidthProportion),
                    MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                    MeasureSpec.EXACTLY);
            leftContent.measure(w, h);
        }

        if (rightContent != null) {
            int w = MeasureSpec.makeMeasureSpec(
                    (int) (getMeasuredWidth() * rightWidthProportion),
                    MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                    MeasureSpec.EXACTLY);
            rightContent.measure(w, h);
        }

    }

    private void resetLayoutParams(View v) {
        if (v == null)
            return;

        LayoutParams params = (LayoutParams) v.getLayoutParams();
        if (params == null)
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }

    }

    /**
     * While dragging or animating, the main view is moved with offsetLeftAndRight. A layout pass
     * would reset it from the opened flag, so layout is put off, and onAnimationTick asks for it
     * again when the motion ends.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (animating || tracking) {
            layoutPending = true;
            return;
        }

        layoutPending = false;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The left view is pinned to the left edge and the right view to the right edge, both
        // centred vertically.
        if (leftContent != null) {
            int w = leftContent.getMeasuredWidth();
            int h = leftContent.getMeasuredHeight();
            int top = (height - h) / 2;
            leftContent.layout(0, top, w, h + top);
        }

        if (rightContent != null) {
            int w = rightContent.getMeasuredWidth();
            int h = rightContent.getMeasuredHeight();
            int left = width - w;
            int top = (height - h) / 2;
            rightContent.layout(left, top, left + w, top + h);
        }

        int mainWidth = mainContent.getMeasuredWidth();
        int mainHeight = mainContent.getMeasuredHeight();
        int mainLeft = 0;
        // When open on the left, the main view starts where the left view ends. When open on the
        // right, its right edge meets the right view's left edge. When closed, it is centred,
        // which is x = 0, since the drawer's width comes from the main view.
        if (opened)
            mainLeft = leftSide ? leftContent.getRight() : rightContent
                    .getLeft() - mainWidth;
        else
            mainLeft = (width - mainWidth) / 2;

        int mainTop = (height - mainHeight) / 2;
        mainContent.layout(mainLeft, mainTop, mainWidth + mainLeft, mainTop
                + mainHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();

        canvas.save();
        int clipLeft = this.getScrollX() + this.getPaddingLeft();
        int clipTop = this.getScrollY() + this.getPaddingTop();
        int clipRight = clipLeft + this.getWidth() - this.getPaddingRight();
        int clipBottom = clipTop + this.getHeight() - this.getPaddingBottom();
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);
        boolean has_content = false;
        // Only the side named by leftSide is drawn, and always beneath the main view. When the
        // drawer is closed and still, only the main view is drawn.
        View content = leftSide ? leftContent : rightContent;
        Drawable shadow = null;
        if (animating || tracking) {
            if (content != null) {
                drawChild(canvas, content, drawingTime);
                has_content = true;
            }
            drawChild(canvas, mainContent, drawingTime);
        } else if (opened) {
            if (content != null) {
                drawChild(canvas, content, drawingTime);
                has_content = true;
            }
            drawChild(canvas, mainContent, drawingTime);
        } else {
            drawChild(canvas, mainContent, drawingTime);
        }
        if (has_content)
            shadow = leftSide ? leftShadow : rightShadow;

        // The shadow sits just outside the main view's edge that faces the uncovered side: left of
        // its left edge, or right of its right edge.
        if (shadow != null) {
            if (leftSide) {
                canvas.translate(mainContent.getLeft()
                        - shadow.getIntrinsicWidth(), 0);
                shadow.draw(canvas);
            } else {
                canvas.translate(mainContent.getRight(), 0);
                shadow.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        boolean result = false;

        // 打开状态下，落在主内容上的触摸直接拦截
        if (!leftSideAlwaysShow && opened) {
            // Any pointer inside the main view takes over the gesture, so a tap there reaches
            // onSingleTapUp and closes the drawer instead of going to the main view's children.
            mainContent.getHitRect(hitRect);
            int count = MotionEventCompat.getPointerCount(ev);
            for (int i = 0; i < count; i++) {
                int x = (int) MotionEventCompat.getX(ev, i);
                int y = (int) MotionEventCompat.getY(ev, i);
                if (hitRect.contains(x, y)) {
                    return true;
                }
            }
        }

        // DOWN records the start point; MOVE measures the total movement from it, so the slop test
        // in tryStartDrag covers the whole gesture.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dragShowEnabled)
                    result = tryStartDrag(ev, dx, dy, false);
                break;
            }
        }

        // Once taken over, tracking begins and touchOffset is set, so the main view follows the
        // finger without jumping.
        if (result) {
            tracking = true;
            int left = mainContent.getLeft();
            touchOffset = (int) ev.getX() - left;
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    /**
     * A drag starts when beginDragging is set, or when the horizontal move is past the slop and
     * larger than the vertical one. For example, with a slop of 16, dx 20 and dy 10 starts a drag,
     * but dx 20 and dy 25 does not.
     */
    private boolean tryStartDrag(MotionEvent ev, float dx, float dy,
                                 boolean beginDragging) {
        boolean result = false;
        float ax = Math.abs(dx);
        float ay = Math.abs(dy);
        if (beginDragging
                || (ax > touchSlop && (ax > ay))) {
            // An open drawer can always be dragged, and it keeps its current side.
            if (opened) {
                result = true;
            } else {
                // From closed, a rightward move uncovers the left view and a leftward move
                // uncovers the right view. Each needs that view to exist and the interceptors to
                // agree. leftSide is set before tracking begins; a dx of zero starts nothing.
                if (dx > 0) {
                    if (leftContent == null)
                        return result;
                    if (dispatchInterceptors(ev, true) != false) {
                        notifyDrawerStart(true);
                        leftSide = true;
                        result = true;
                    }
                } else if (dx < 0) {
                    if (rightContent == null)
                        return result;
                    if (dispatchInterceptors(ev, false) != false) {
                        notifyDrawerStart(false);
                        leftSide = false;
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragShowEnabled || opened) {
            // Multi-touch events are consumed but ignored, so a second finger cannot move the
            // drawer.
            if (MotionEventCompat.getPointerCount(event) > 1) {
                return true;
            }

            boolean result = gestureDetector.onTouchEvent(event);
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // A release the detector did not treat as a fling or tap settles from the
                    // current position with zero velocity, so animateTo decides from the position
                    // alone.
                    if (result == false && tracking) {
                        int x = (int) event.getX() - touchOffset;
                        animateTo(x, 0, false);
                    }
                    // Resetting these lets the next gesture decide afresh in onScroll whether to
                    // track.
                    tracking = false;
                    firstScroll = true;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        int left = mainContent.getLeft();
        touchOffset = (int) e.getX() - left;
        return true;
    }

    /**
     * velocityX is in pixels per second and sets both the direction and the starting speed of the
     * settle.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (tracking) {
            int x = (int) e2.getX() - touchOffset;
            animateTo(x, velocityX, false);

        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Makes sure only the first onScroll of a gesture decides whether to start tracking.
     */
    private boolean firstScroll = true;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // e1:第一次落点
        // e2:当前点
        // distanceX,distanceY前一点和当前点的位移
        if (firstScroll) {
            if (tracking == false && opened) {
                tracking = true;
            }
            // distanceX is the previous point minus the current one, so it is negated to get the
            // direction of movement. Passing true skips the slop check in tryStartDrag.
            if (tracking == false && tryStartDrag(e2, -distanceX, -distanceY, true)) {
                tracking = true;

            }
            firstScroll = false;
        }

        if (tracking) {
            int x = (int) e2.getX() - touchOffset;
            moveContentTo(x);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * A tap on the main view while the drawer is open animates it closed, starting from the main
     * view's current left edge.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (opened) {
            mainContent.getHitRect(hitRect);
            if (hitRect.contains((int) e.getX(), (int) e.getY()))
                if (leftSide)
                    flingLeft(hitRect.left);
                else
                    flingRight(hitRect.left);
        }
        return true;
    }

    /**
     * Moves the main view in one of three ways: snap open, snap closed (left edge to 0), or follow
     * x clamped to the side's range. The range is [0, left view's right] for the left side, and
     * [right view's left − main width, 0] for the right side. For example, with an 864 px left
     * view, x 900 becomes 864 and x −30 becomes 0.
     */
    private void moveContentTo(int x) {
        int gapX;
        int w;
        View main = mainContent;
        boolean left_side = leftSide;
        View content = left_side ? leftContent : rightContent;
        if (content == null) {
            opened = false;
            invalidate();
        } else if (x == EXPANDED_FULL_OPEN) {
            content.setVisibility(View.VISIBLE);
            opened = true;
            gapX = left_side ? content.getRight() - main.getLeft() : content.getLeft() - main.getRight();
            main.offsetLeftAndRight(gapX);
            invalidate();
            notifyDrawerOpened(leftSide);
        } else if (x == COLLAPSED_FULL_CLOSED) {
            content.setVisibility(View.INVISIBLE);
            opened = false;
            gapX = left_side ? -main.getLeft() : -main.getLeft();
            main.offsetLeftAndRight(gapX);
            invalidate();
            notifyDrawerClosed(leftSide);
        } else {
            // The side view is shown during a drag so it is uncovered as the main view moves.
            content.setVisibility(View.VISIBLE);
            int max_left = left_side ? 0 : rightContent.getLeft()
                    - mainContent.getWidth();
            int max_right = left_side ? content.getRight() : 0;
            gapX = main.getLeft();
            int dx;
            if (x < max_left)
                dx = max_left - gapX;
            else if (x > max_right)
                dx = max_right - gapX;
            else
                dx = x - gapX;
            // The shift is relative to the current left edge, so the result is an absolute
            // position.
            main.offsetLeftAndRight(dx);
            invalidate();
        }

    }

    /**
     * Chooses the direction to accelerate in. On the left side, the drawer goes open for a fling
     * faster than flingThreshold, or when released past half the left view's width without a hard
     * fling back. For example, with an 864 px view and threshold 400, a still release at x 500
     * opens and one at x 300 closes. The right side mirrors this with negative x. When downTime is
     * set, the drawer keeps its current state. A starting velocity that points against the chosen
     * direction is set to 0.
     */
    private void animateTo(int x, float velocity, boolean downTime) {
        position = x;
        this.velocity = velocity;

        if (leftSide) {
            if (opened) {
                if (downTime
                        || (velocity > flingThreshold)
                        || (x > leftContent.getWidth() / 2 && (velocity > -flingThreshold))) {
                    acceleration = maxVelocity;
                    if (velocity < 0) {
                        this.velocity = 0;
                    }
                } else {
                    acceleration = -maxVelocity;
                    if (velocity > 0) {
                        this.velocity = 0;
                    }
                }
            } else {
                if (!downTime && ((velocity > flingThreshold)
                        || (x > leftContent.getWidth() / 2 && velocity > -flingThreshold))) {
                    acceleration = maxVelocity;
                    if (velocity < 0) {
                        this.velocity = 0;
                    }
                } else {
                    acceleration = -maxVelocity;
                    if (velocity > 0) {
                        this.velocity = 0;
                    }
                }
            }
        } else {
            if (opened) {
                if (downTime || (velocity < -flingThreshold)
                        || (x < -rightContent.getWidth() / 2 && velocity < flingThreshold)) {
                    acceleration = -maxVelocity;
                    if (velocity < 0)
                        this.velocity = 0;
                } else {
                    acceleration = maxVelocity;
                    if (velocity < 0)
                        this.velocity = 0;

                }
            } else {
                if (!downTime && ((velocity < -flingThreshold)
                        || (x < -rightContent.getWidth() / 2 && velocity < flingThreshold))) {
                    acceleration = -maxVelocity;
                    if (velocity > 0)
                        this.velocity = 0;
                } else {
                    acceleration = maxVelocity;
                    if (velocity > 0)
                        this.velocity = 0;
                }
            }
        }

        // Any pending tick is removed before the first frame is queued 16 ms ahead, so only one
        // chain of ticks runs at a time.
        animationStartTime = SystemClock.uptimeMillis();
        nextFrameTime = animationStartTime + ANIMATION_FRAME_DURATION;
        animating = true;
        animationHandler.removeMessages(MSG_ANIMATE);
        Message msg = animationHandler.obtainMessage(MSG_ANIMATE);
        animationHandler.sendMessageAtTime(msg, nextFrameTime);
    }

    /**
     * Uses the same bounds as the clamp in moveContentTo. Reaching the upper bound (with 1 px
     * tolerance) opens the left side or closes the right side; going below the lower bound does
     * the reverse. Otherwise the view moves and the next frame is queued.
     */
    private void onAnimationTick() {
        if (animating) {
            stepPhysics();
            boolean left_side = leftSide;
            if ((left_side ? leftContent == null : rightContent == null))
                return;
            View v = left_side ? leftContent : rightContent;
            int min = left_side ? 0 : v.getLeft()
                    - mainContent.getWidth();
            int max = left_side ? v.getRight() : 0;

            if (position >= max - 1) {
                animating = false;
                if (left_side)
                    openDrawer();
                else
                    closeDrawer();
                if (layoutPending)
                    requestLayout();
            } else if (position < min) {
                animating = false;
                if (left_side)
                    closeDrawer();
                else
                    openDrawer();
                if (layoutPending)
                    requestLayout();
            } else {
                moveContentTo((int) position);
                // Frames are timed from the previous planned time, not the current time, which
                // keeps a steady rate even if a tick runs late.
                nextFrameTime += ANIMATION_FRAME_DURATION;
                Message msg = animationHandler.obtainMessage(MSG_ANIMATE);
                animationHandler.sendMessageAtTime(msg, nextFrameTime);
            }
        }
    }

    private void closeDrawer() {
        moveContentTo(COLLAPSED_FULL_CLOSED);
    }

    private void openDrawer() {
        moveContentTo(EXPANDED_FULL_OPEN);
    }

    /**
     * Starts at one fifth of the maximum speed, leftward; for example, 8000 / 5 gives 1600 px/s.
     */
    private void flingLeft(int from) {
        animateTo(from, -maxVelocity / 5, false);
    }

    private void flingRight(int from) {
        animateTo(from, maxVelocity / 5, false);
    }

    public void setDragShowEnabled(boolean dragEnabled) {
        this.dragShowEnabled = dragEnabled;
    }

    /**
     * When set, touches on the main view of an open drawer are not taken over by
     * onInterceptTouchEvent.
     */
    public void setLeftSideAlwaysShow(boolean leftSideAlwaysShow) {
        this.leftSideAlwaysShow = leftSideAlwaysShow;
    }

    public void setShadow(Drawable left, Drawable right) {
        this.leftShadow = left;
        this.rightShadow = right;
        invalidate();
    }

    /**
     * Uses constant-acceleration motion over the time since the last tick. For example, from rest
     * with an acceleration of 8000 over 0.016 s, the view moves about 1.02 px and reaches 128
     * px/s. animationStartTime then holds the last tick time.
     */
    private void stepPhysics() {
        long time = SystemClock.uptimeMillis();
        float dt = (time - animationStartTime) / 1000f;
        position = position + velocity * dt + acceleration * dt * dt * 0.5f;
        velocity += acceleration * dt;
        animationStartTime = time;
    }

    private class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case MSG_ANIMATE:
                    onAnimationTick();
                    break;
            }
        }
    }

    /**
     * Stores the side and the open flag as one byte each. The reading constructor must take them
     * in the same order writeToParcel writes them.
     */
    static class SavedState extends View.BaseSavedState {
        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            leftSideState = in.readByte() != 0;

            openedState = in.readByte() != 0;

        }

        boolean leftSideState;
        boolean openedState;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (leftSideState ? 1 : 0));
            dest.writeByte((byte) (openedState ? 1 : 0));
        }

        /**
         * Parcelable needs this creator to rebuild the state when views are restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<MySlidingDrawer.SavedState>() {

            @Override
            public SavedState[] newArray(int size) {
                return createArray(size);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return createInstance(source);
            }


            public SavedState createInstance(Parcel source) {
                return new SavedState(source);
            }

            public SavedState[] createArray(int size) {
                return new SavedState[size];
            }

        };
    }

}
