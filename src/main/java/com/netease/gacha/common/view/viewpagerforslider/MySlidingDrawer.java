/*
 * Slides a content view sideways to reveal a left or right side panel lying beneath it.
 * onInterceptTouchEvent decides whether to take a gesture, then onTouchEvent feeds the
 * GestureDetector. Its onScroll drags the content through moveTo, while a fling or release calls
 * settle, which picks an accelerating direction and starts a 16 ms Handler loop. stepAnimation
 * integrates that motion until the offset passes an end, then snaps fully open or closed and
 * notifies listeners. isOpen and isLeftShown are shared by layout, drawing and touch handling and
 * survive instance-state saving, and layout is deferred while content is moving.
 */
package com.netease.gacha.common.view.viewpagerforslider;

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
 * MySlidingDrawer
 * 继承自FrameLayout
 * 可从左右两侧拉出侧边界面的抽屉布局
 *
 */
public class MySlidingDrawer extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * When true, onInterceptTouchEvent skips capturing every touch that lands on the content while
     * the drawer is open.
     */
    private boolean leftSideAlwaysShow = false;//左边的界面是否总是显示出来

    /**
     * Read by onLayout to place the content, by dispatchDraw to decide whether to draw the panel,
     * and by touch handling; changed by moveTo and onRestoreInstanceState.
     */
    private boolean isOpen;//界面是否展开
    private View leftView;
    private View rightView;
    private View contentView;
    /**
     * Which side is current; tryStartDrag sets it when a drag starts opening a closed drawer, and
     * it stays set after closing.
     */
    private boolean isLeftShown;

    /**
     * Drawn against the content's edge; onMeasure sets their bounds at the origin with intrinsic
     * width and full height, and dispatchDraw translates the canvas into place.
     */
    private Drawable leftShadow;
    private Drawable rightShadow;

    private GestureDetector gestureDetector;
    /**
     * ACTION_DOWN position, the reference for the drag distance measured on later ACTION_MOVE
     * events.
     */
    private float downX;
    private float downY;
    /**
     * Paging touch slop; horizontal travel must exceed it before an intercepted drag can start.
     */
    private int touchSlop;
    private boolean dragShowEnabled;
    private boolean isDragging;
    /**
     * Finger x minus content left at drag start, so content left = finger x - touchOffset keeps
     * the grabbed point under the finger; content at 0 and finger at 120 gives 120, and a finger
     * at 300 then puts content left at 180.
     */
    private int touchOffset;
    /**
     * 200 dp/s in pixels; a release velocity beyond it decides open or closed regardless of
     * position.
     */
    private int flingThreshold;
    /**
     * Time of the previous advanceMotion step, used to compute the elapsed seconds for the next
     * one.
     */
    private long lastFrameTime;
    /**
     * True until the first onScroll of a gesture has decided whether dragging applies; reset on up
     * or cancel.
     */
    private boolean firstScroll = true;
    private Handler animHandler = new DrawerHandler();
    /**
     * Scheduled frame time, advanced by exactly 16 ms per frame from settle's start rather than
     * from when a frame actually ran.
     */
    private long nextFrameTime;
    /**
     * Content left edge during a settle animation, in pixels; velocity is px/s and acceleration
     * px/s², updated by advanceMotion.
     */
    private float offset;
    private float velocity;
    private float acceleration;
    /**
     * 4000 dp/s in pixels, used as the acceleration magnitude in settle and, divided by five, as
     * the tap-close fling speed.
     */
    private int maxVelocity;
    private boolean isAnimating;
    /**
     * Set when onLayout was skipped during motion, so stepAnimation requests the layout once the
     * animation ends.
     */
    private boolean layoutPending;

    /**
     * Reused for hit tests against the content's bounds to avoid allocating per event.
     */
    private Rect hitRect = new Rect();

    /**
     * Kept in (0, 1] by the setters; onMeasure multiplies the drawer width by it to size the
     * panel.
     */
    private float leftWidthProportion = 1;//展开时左边界面占屏幕的比例
    private float rightWidthProportion = 1;//展开时右边界面占屏幕的比例

    /**
     * Consulted only when a drag would open a closed drawer; every filter must accept.
     */
    private List<TouchFilter> touchFilters = new ArrayList<>();//各种过滤器
    private List<DrawerListener> drawerListeners = new ArrayList<>();
    private List<Object> tags = new ArrayList<>();

    /**
     * Receives the side the drag would open; returning false cancels opening that side for this
     * gesture.
     */
    public interface TouchFilter{
        //过滤 是否执行手势功能
        boolean acceptTouch(MotionEvent event, boolean isDrawerLeftSide);
    }

    /**
     * onOpening comes from tryStartDrag when a drag begins opening a closed side; onOpened and
     * onClosed come from moveTo's snap-to-end cases.
     */
    public interface DrawerListener{
        void onOpening(boolean isDrawerLeftSide);//正在展开
        void onOpened(boolean isDrawerLeftSide);//已经打开
        void onClosed(boolean isDrawerLeftSide);//已经关闭
    }

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Converts dp to pixels with +0.5f rounding; at density 2, maxVelocity is 8000 and
     * flingThreshold 400.
     */
    private void init(){
        final Context context = getContext();
        gestureDetector = new GestureDetector(context, this);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        final float density = getResources().getDisplayMetrics().density;
        maxVelocity = (int) (4000 * density + 0.5f);
        flingThreshold = (int) (200 * density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores only the current side and the open flag alongside the superclass state.
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState newSavedState = new SavedState(superState);
        newSavedState.isLeftShown = isLeftShown;
        newSavedState.isOpen = isOpen;

        return newSavedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState, as SavedState.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        isOpen = ss.isOpen;
        isLeftShown = ss.isLeftShown;
        // Drops the open state if the saved side has no panel, so onLayout never reads a missing
        // view.
        if(isOpen){
            if(leftView == null){
                if(isLeftShown){
                    isOpen = false;
                }
            }
        }
        if(isOpen){
            if(rightView == null){
                if(!isLeftShown){
                    isOpen = false;
                }
            }
        }
        // On a tablet in landscape, a left panel is forced open regardless of the saved state.
        if(leftView != null){
            if(DeviceUtil.isTablet(getContext())){
                if(DeviceUtil.isLandscape(getContext())){
                    isOpen = true;
                    isLeftShown = true;
                }
            }
        }
        if(isOpen){
            View child = isLeftShown ? leftView : rightView;
            if(child != null){
                child.setVisibility(View.VISIBLE);

            }

        }
        // onLayout then positions the content according to the restored flags.
        requestLayout();
    }

    /**
     * Values outside (0, 1] are ignored; 0.8 on a 1080 px drawer gives an 864 px left panel.
     */
    public void setLeftWidthProportion(float proportion){
        if(proportion>1 || proportion<=0){
            return;
        }
        leftWidthProportion = proportion;
        requestLayout();
        invalidate();
    }

    public void setRightWidthProportion(float proportion){
        if(proportion>1 || proportion<=0){
            return;
        }
        rightWidthProportion = proportion;
        requestLayout();
        invalidate();
    }

    private void notifyOpening(boolean isDrawerLeftSide){
        for(DrawerListener listener:drawerListeners){
            listener.onOpening(isDrawerLeftSide);
        }
    }

    private void notifyOpened(boolean isDrawerLeftSide){
        for(DrawerListener listener:drawerListeners){
            listener.onOpened(isDrawerLeftSide);
        }
    }

    private void notifyClosed(boolean isDrawerLeftSide){
        for(DrawerListener listener:drawerListeners){
            listener.onClosed(isDrawerLeftSide);
        }
    }

    /**
     * Returns false at the first rejecting filter; an empty list allows the touch.
     */
    private boolean allowTouch(MotionEvent event, boolean isDrawerLeftSide){
        for(TouchFilter filter:touchFilters){
            if(!filter.acceptTouch(event, isDrawerLeftSide)){
                return false;
            }
        }
        return true;
    }

    /**
     * The drawer takes the content's measured size; each panel is then measured exactly at its
     * proportion of that width and at the full height, the cast truncating fractions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        matchParent(leftView);
        matchParent(contentView);
        matchParent(rightView);

        contentView.measure(widthMeasureSpec,heightMeasureSpec);

        setMeasuredDimension(contentView.getMeasuredWidth(),contentView.getMeasuredHeight());

        if(leftShadow != null){
            leftShadow.setBounds(0,0,leftShadow.getIntrinsicWidth(),getMeasuredHeight());
        }
        if(rightShadow != null){
            rightShadow.setBounds(0,0,rightShadow.getIntrinsicWidth(),getMeasuredHeight());
        }

        if(leftView != null){
            int widthSpec = MeasureSpec.makeMeasureSpec((int)(getMeasuredWidth()*leftWidthProportion),MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),MeasureSpec.EXACTLY);
            leftView.measure(widthSpec,heightSpec);
        }
        if(rightView != null){
            int widthSpec = MeasureSpec.makeMeasureSpec((int)(getMeasuredWidth()*rightWidthProportion), MeasureSpec.EXACTLY);
            int heightSpec =  MeasureSpec.makeMeasureSpec(getMeasuredHeight(),MeasureSpec.EXACTLY);
            rightView.measure(widthSpec,heightSpec);
        }
    }

    private void matchParent(View view){
        if(view != null){
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if(lp == null){
                lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Re-laying out during motion would reset the offsets applied by offsetLeftAndRight, so layout
     * waits and layoutPending records that it was skipped.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if(isAnimating || isDragging){
            layoutPending = true;
            return;
        }
        layoutPending = false;

        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        // The left panel is pinned to the left edge and the right panel to the right edge, both
        // centred vertically.
        if(leftView != null){
            final int w = leftView.getMeasuredWidth();
            final int h = leftView.getMeasuredHeight();
            final int top1 = (parentHeight - h)/2;
            final int left1 = 0;
            leftView.layout(left1, top1, left1+w, top1+h);
        }
        if(rightView != null){
            final int w = rightView.getMeasuredWidth();
            final int h = rightView.getMeasuredHeight();
            final int left1 = parentWidth - w;
            final int top1 = (parentHeight - h)/2;
            rightView.layout(left1, top1, left1+w, top1+h);
        }
        final int w = contentView.getMeasuredWidth();
        final int h = contentView.getMeasuredHeight();
        final int left2;
        // Open left puts the content's left at the panel's right edge; open right puts its right
        // at the panel's left edge; closed centres it, e.g. width 1080 with an 864 px left panel
        // gives content at 864..1944, clipped by the drawer.
        if(isOpen){
            if(isLeftShown){
                left2 = leftView.getRight();
            }else{
                left2 = rightView.getLeft() - w;
            }
        }else{
            left2 = (parentWidth - w)/2;
        }
        int top2 = (parentHeight - h)/2;
        contentView.layout(left2, top2, left2+w, top2+h);
    }

    /**
     * Draws only the current side's panel, and only while moving or open, then the content over it
     * so the content covers the panel's hidden part.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean drawContent = false;
        final Drawable shadow;
        View openedView = isLeftShown ? leftView : rightView;

        final long drawingTime = getDrawingTime();
        canvas.save();

        // Clips to the padded bounds so content shifted past the edges is not drawn outside the
        // drawer.
        int x = getScrollX()+getPaddingLeft();
        int y = getScrollY()+getPaddingTop();
        canvas.clipRect(x, y , x+getWidth() - getPaddingRight(), y+getHeight() - getPaddingBottom());

        if(isAnimating||isDragging){
            if(openedView!=null){
                drawContent = true;
                drawChild(canvas, openedView, drawingTime);
            }
            drawChild(canvas, contentView, drawingTime);
        }else{
            if(isOpen && openedView!=null){
                drawContent = true;
                drawChild(canvas, openedView, drawingTime);
            }
            drawChild(canvas, contentView, drawingTime);
        }

        if(drawContent){
            shadow = isLeftShown ? leftShadow:rightShadow;
        }else{
            shadow = null;
        }

        // The left shadow ends at the content's left edge; the right shadow starts at its right
        // edge.
        if(shadow!=null){
            if(isLeftShown){
                int offset = contentView.getLeft()-shadow.getIntrinsicWidth();
                canvas.translate(offset, 0);
                shadow.draw(canvas);
            }else{
                int offset = contentView.getRight();
                canvas.translate(offset, 0);
                shadow.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Decides whether this view takes the gesture from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean intercept = false;
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // While open, any pointer on the content is intercepted so taps and drags reach the
        // gesture detector and can close the drawer.
        if(!leftSideAlwaysShow && isOpen){
            contentView.getHitRect(hitRect);
            boolean containActionPoint = false;
            int pointerCount = MotionEventCompat.getPointerCount(event);
            for(int i=0; i<pointerCount; i++){
                int x = (int) MotionEventCompat.getX(event, i);
                int y = (int) MotionEventCompat.getY(event, i);
                if(hitRect.contains(x,y)){
                    containActionPoint = true;
                    break;
                }
            }
            if(containActionPoint){
                intercept = true;
                return intercept;
            }
        }
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal move beyond the slop may start a drag, but only if dragging
                // is enabled.
                if(dragShowEnabled){
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    intercept = tryStartDrag(event, dx, dy, false);
                }
                break;
        }
        // Recording the grip point here keeps the content from jumping when onScroll first moves
        // it.
        if(intercept){
            isDragging = true;
            int currentOffset = contentView.getLeft();
            touchOffset = (int) event.getX() - currentOffset;
        }else{
            intercept = super.onInterceptTouchEvent(event);
        }
        return intercept;
    }

    /**
     * force skips the slop and direction test, for onScroll, whose detector has already applied
     * its own slop. When open, any direction drags; when closed, positive dx opens the left side
     * and negative dx the right, if that panel exists and filters accept. dx 30, dy 10, slop 16
     * passes; dx 30, dy 40 is rejected as vertical.
     */
    private boolean tryStartDrag(MotionEvent event, float dx, float dy, boolean force){
        boolean tryingToDrag = false;
        float dxAbs = Math.abs(dx);
        float dyAbs = Math.abs(dy);
        if(force || (dxAbs>touchSlop && dxAbs>dyAbs)){
            if(isOpen){
                tryingToDrag = true;
            }else if(dx>0 && leftView != null){
                if(allowTouch(event, true)){
                    notifyOpening(true);
                    isLeftShown = true;
                    tryingToDrag = true;
                }
            }else if(dx<0 && rightView != null){
                if(allowTouch(event, false)){
                    notifyOpening(false);
                    isLeftShown = false;
                    tryingToDrag = true;
                }
            }
        }
        return tryingToDrag;
    }

    /**
     * Events are ignored unless dragging is enabled or the drawer is open; multi-pointer events
     * are consumed without processing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if(!(dragShowEnabled || isOpen)){
            return handled;
        }

        int pointerCount = MotionEventCompat.getPointerCount(event);
        if(pointerCount>1){
            return true;
        }
        boolean alreadyHandled = gestureDetector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // If the detector did not handle the release, as a fling does, the content settles from
        // the release position with zero velocity.
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            if((!alreadyHandled) && isDragging){
                settle((int)event.getX() - touchOffset,0f,false);
            }
            isDragging = false;
            firstScroll = true;
        }

        handled = true;

        return handled;
    }

    /**
     * Sets the grip point for gestures that reach onTouchEvent without passing through
     * interception.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        int currentOffset = contentView.getLeft();
        touchOffset = (int)e.getX() - currentOffset;

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * A tap on the open content closes it: with the fifth-of-max speed above the threshold, settle
     * picks the closing direction, e.g. -800 px/s at density 1 against a 200 px/s threshold for
     * the left side.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(isOpen){
            contentView.getHitRect(hitRect);
            int tapX = (int) e.getX();
            int tapY = (int) e.getY();
            if(hitRect.contains(tapX, tapY)){
                if(isLeftShown){
                    flingLeft(hitRect.left);
                }else{
                    flingRight(hitRect.left);
                }
            }
        }
        return true;
    }

    /**
     * The first scroll decides dragging: open drawers always drag; otherwise distanceX, previous
     * minus current, is negated to give the finger's direction for tryStartDrag.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(firstScroll){
            if(!isDragging && isOpen){
                isDragging = true;
            }
            if(!isDragging){
                boolean allowDrag = tryStartDrag(e2, -distanceX, -distanceY, true);
                if(allowDrag){
                    isDragging = true;
                }
            }
            firstScroll = false;
        }
        if(isDragging){
            int currentOffset = (int)e2.getX() - touchOffset;
            moveTo(currentOffset);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Returning true makes onTouchEvent skip its own zero-velocity settle on the same release.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(isDragging){
            int currentPosition = (int)e2.getX() - touchOffset;
            settle(currentPosition, velocityX, false);
        }
        return true;
    }

    // -10001: 展开到底; -10002: 收回到底; 其他值: 内容区左边缘的目标位置
    private void moveTo(int newMainContentLeft){

        // Ordinary positions are clamped to the current side's range, so for a left panel ending
        // at 864, a request of 900 lands at 864 and -50 lands at 0.
        View contentView = this.contentView;

        final boolean isLeftDrawerShown = isLeftShown;
        final View openedView = isLeftDrawerShown ? leftView:rightView;

        // With no panel on the current side, the drawer is marked closed and nothing moves.
        if(openedView == null){
            isOpen = false;
            invalidate();
            return;
        }

        if(newMainContentLeft == -10001){
            openedView.setVisibility(View.VISIBLE);
            isOpen = true;
            // Aligns the content edge with the panel's inner edge.
            int dx = isLeftDrawerShown ? openedView.getRight()-contentView.getLeft() : openedView.getLeft() - contentView.getRight();
            contentView.offsetLeftAndRight(dx);
            invalidate();
            notifyOpened(isLeftDrawerShown);
            return;
        }

        if(newMainContentLeft == -10002){
            openedView.setVisibility(View.INVISIBLE);
            isOpen = false;
            // Returns the content's left edge to 0, the closed position.
            int dx = -contentView.getLeft();
            contentView.offsetLeftAndRight(dx);
            invalidate();
            notifyClosed(isLeftDrawerShown);
            return;
        }

        openedView.setVisibility(View.INVISIBLE);

        // Left side ranges from 0 to the panel's right edge; right side from the panel's left
        // minus the content width up to 0.
        final int minX = isLeftDrawerShown ? 0 : rightView.getLeft()-contentView.getWidth();
        final int maxX = isLeftDrawerShown ? openedView.getRight() : 0;

        final int currentLeft = contentView.getLeft();
        final int delta;
        if(newMainContentLeft < minX){
            delta = minX - currentLeft;
        }else if(newMainContentLeft > maxX){
            delta = maxX - currentLeft;
        }else{
            delta = newMainContentLeft - currentLeft;
        }
        contentView.offsetLeftAndRight(delta);
        invalidate();

    }

    /**
     * Picks acceleration of plus or minus maxVelocity toward the open or closed end from the
     * position and velocity, usually zeroing a starting velocity that points the other way. For a
     * closed left side with an 864 px panel, a release at 500 with zero velocity passes 500 > 432,
     * accelerates positively and opens.
     */
    private void settle(int currentPosition, float velocityX, boolean ignoreFlingDirection){
        offset = currentPosition;
        velocity = velocityX;
        if(isLeftShown){
            if(isOpen){
                if(ignoreFlingDirection || (velocityX > flingThreshold) ||
                        ((currentPosition > leftView.getWidth()/2) && (velocityX > -flingThreshold))){
                    acceleration = maxVelocity;
                    if(velocity<0){
                        velocity = 0;
                    }
                }else{
                    acceleration = -maxVelocity;
                    if(velocity>0){
                        velocity = 0;
                    }
                }
            }else{
                if(!ignoreFlingDirection &&((velocityX > flingThreshold) ||
                        ((currentPosition > leftView.getWidth()/2) && (velocityX > -flingThreshold)))){
                    acceleration = maxVelocity;
                    if(velocity<0){
                        velocity = 0;
                    }
                }else{
                    acceleration = -maxVelocity;
                    if(velocity>0){
                        velocity = 0;
                    }
                }
            }
        }else{
            if(isOpen){
                if(!ignoreFlingDirection && !(velocityX < -flingThreshold) &&
                        ((currentPosition >= -(rightView.getWidth()/2)) || !(velocityX < flingThreshold))){
                    acceleration = maxVelocity;
                    if(velocity<0){
                        velocity = 0;
                    }
                }else{
                    acceleration = -maxVelocity;
                    if(velocity<0){
                        velocity = 0;
                    }
                }
            }else{
                if(!ignoreFlingDirection && ((velocityX < -flingThreshold) ||
                        ((currentPosition < -(rightView.getWidth()/2)) && (velocityX < flingThreshold)))){
                    acceleration = -maxVelocity;
                    if(velocity>0){
                        velocity = 0;
                    }
                }else{
                    acceleration = maxVelocity;
                    if(velocity>0){
                        velocity = 0;
                    }
                }
            }
        }
        // Removing pending messages stops a previous settle's frames from running alongside this
        // one.
        nextFrameTime = (lastFrameTime = SystemClock.uptimeMillis()) + 16;
        isAnimating = true;
        animHandler.removeMessages(1000);
        animHandler.sendMessageAtTime(animHandler.obtainMessage(1000),nextFrameTime);
    }

    /**
     * Runs each frame: advances the physics, then ends once the offset reaches maxX - 1 or drops
     * below minX. For the left side, maxX means open and below minX means closed; the right side
     * is reversed because its maxX of 0 is the closed position. Otherwise it moves the content and
     * schedules the next frame 16 ms after the previous schedule.
     */
    private void stepAnimation(){
        if(isAnimating){
            final boolean isNextPageOnLeftSide = isLeftShown;
            advanceMotion();

            final View contentView = this.contentView;
            final View openedView = isNextPageOnLeftSide ? leftView:rightView;
            if((isNextPageOnLeftSide ? leftView != null : rightView != null)){

                final int minX = isNextPageOnLeftSide ? 0 : rightView.getLeft()-contentView.getWidth();
                final int maxX = isNextPageOnLeftSide ? openedView.getRight() : 0;

                if(this.offset >= (maxX-1)){
                    isAnimating = false;
                    if(isNextPageOnLeftSide){
                        expand();
                    }else{
                        collapse();
                    }
                    if(layoutPending){
                        requestLayout();
                    }
                    return;
                }
                if(this.offset < minX){
                    isAnimating = false;
                    if(isNextPageOnLeftSide){
                        collapse();
                    }else{
                        expand();
                    }
                    if(layoutPending){
                        requestLayout();
                    }
                    return;
                }
                moveTo((int)this.offset);
                nextFrameTime = nextFrameTime+16;
                animHandler.sendMessageAtTime(animHandler.obtainMessage(1000), nextFrameTime);
            }
        }
    }

    private void collapse(){
        moveTo(-10002);
    }

    private void expand(){
        moveTo(-10001);
    }

    /**
     * One fifth of maxVelocity always exceeds flingThreshold, so the sign alone decides the
     * direction in settle.
     */
    private void flingLeft(int currentPosition){
        settle(currentPosition, -maxVelocity/5,false);
    }

    private void flingRight(int currentPosition){
        settle(currentPosition, maxVelocity/5, false);
    }

    /**
     * When false and the drawer is closed, onTouchEvent ignores events and interception never
     * starts a drag.
     */
    public void setDragShowEnabled(boolean enable){
        dragShowEnabled = enable;
    }

    public void setLeftSideAlwaysShow(boolean alwaysShow){
        leftSideAlwaysShow = alwaysShow;
    }

    public void setShadow(Drawable left, Drawable right){
        leftShadow = left;
        rightShadow = right;
        invalidate();
    }

    /**
     * Message 1000 drives one animation frame.
     */
    private class DrawerHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000:
                    stepAnimation();
                    break;
            }
        }
    }

    /**
     * Constant-acceleration kinematics using real elapsed time, so late frames move further: s0
     * 500, v0 0, a 4000 and t 0.016 give s 500.512 and v 64.
     */
    private void advanceMotion(){
        final long now = SystemClock.uptimeMillis();
        final float t = (now - lastFrameTime) / 1000f;
        final float s0 = this.offset;
        final float v0 = this.velocity;
        final float a = this.acceleration;

        final float s = s0 + (v0 * t) + (0.5f * a *t * t);
        final float v = a*t + v0;

        this.offset = s;
        this.velocity = v;
        this.lastFrameTime = now;
    }

    /**
     * Two flags written as bytes; the Parcel constructor must read them in the order writeToParcel
     * writes them, isLeftShown then isOpen.
     */
    static class SavedState extends BaseSavedState {
        boolean isOpen;
        boolean isLeftShown;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            isLeftShown = in.readByte() != 0;
            isOpen = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (isLeftShown?1:0));
            out.writeByte((byte) (isOpen?1:0));
        }

        public static final Creator<SavedState> CREATOR = new Creator() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
