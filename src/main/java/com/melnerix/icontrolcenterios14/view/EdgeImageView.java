/*
 * Draws a thin trapezoid strip along one side of an overlay window and handles touches on it in
 * two modes chosen by SettingEdgeActivity.isEditMode. In edit mode, dragging centres dragView on
 * the finger along its edge through onPositionChanged, and releasing moves it off targetView
 * through onPositionChanged or onSnap. Outside edit mode, raw touch events go to onTouchDown,
 * onTouchMove and onTouchUp. The view never moves windows itself; the listener applies every
 * position. setup must run before drawing or touching, because both read the edge code, sizes,
 * views and window params it stores.
 */
package com.melnerix.icontrolcenterios14.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melnerix.icontrolcenterios14.controller.activity.SettingEdgeActivity;

@SuppressLint("AppCompatCustomView")
public class EdgeImageView extends ImageView {
    public View targetView, dragView;
    /**
     * Edge code: 0 top, 1 left, 2 bottom, 3 right; any other value skips the path-building switch
     * in onDraw.
     */
    public int edge;
    /**
     * Raw screen coordinates, the same space as the WindowManager params positions they are
     * compared with.
     */
    public float touchX, touchY;
    public WindowManager.LayoutParams dragParams, targetParams;
    /**
     * Length of the strip along its edge in pixels, while the strip's depth is fixed at 10.
     */
    public int edgeSize;
    /**
     * Screen length along the edge's axis, used as the far limit when pushing dragView past
     * targetView.
     */
    public int screenSize;
    public Path path;
    /**
     * Starts transparent, so the strip is invisible until setColor is called.
     */
    public int   color;
    public Paint paint;

    public void setWindowManager(WindowManager mWindowManager) {
    }

    public TouchListener listener;
    /**
     * onPositionChanged gives a new top-left position for dragView alone; onSnap gives new
     * positions for dragView (x1, y1) and targetView (x2, y2) together.
     */
    public interface TouchListener {
        void onTouchDown(View view, MotionEvent event);
        void onTouchUp(View view, MotionEvent event);
        void onTouchMove(View view, MotionEvent event);
        void onPositionChanged(View view, float x, float y);
        void onSnap(View view, float x1, float y1, float x2, float y2);
    }
    public void setOnTouchImageViewListener(TouchListener listener) {
        this.listener = listener;
    }

    public EdgeImageView(Context c) {
        super(c);
        initDrawing(c);

    }

    public EdgeImageView(Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);
        initDrawing(c);
    }

    public EdgeImageView(Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        initDrawing(c);
    }

    /**
     * Anti-aliased fill paint with round joins, shared by every onDraw call and recoloured only by
     * setColor.
     */
    public final void initDrawing(Context c) {
        color = Color.TRANSPARENT;
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only stores references; the overlap maths later reads the views' measured sizes, so both
     * views must have been laid out before a release in edit mode.
     */
    public void setup(int edge, View dragView, WindowManager.LayoutParams dragParams, View targetView, WindowManager.LayoutParams targetParams, int screenSize, int edgeSize) {
        this.edge = edge;
        this.screenSize = screenSize;
        this.edgeSize = edgeSize;
        this.dragView = dragView;
        this.targetView = targetView;
        this.targetParams = targetParams;
        this.dragParams = dragParams;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each case traces a trapezoid 10 px deep whose long side lies on the view's edge and
        // whose inner side is inset 10 px at both ends. For example, top with edgeSize 200 gives
        // (0,0), (200,0), (190,10), (10,10). Bottom and right measure from getHeight and getWidth
        // so the strip hugs the far side.
        switch (edge) {
            case 0: // top
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(this.edgeSize, 0);
                path.lineTo(this.edgeSize - 10, 10);
                path.lineTo(10, 10);
                path.lineTo(0, 0);
                break;
            case 1: // left
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(10, 10);
                path.lineTo(10, this.edgeSize-10);
                path.lineTo(0, this.edgeSize);
                path.lineTo(0, 0);
                break;
            case 2: // bottom
                path.reset();
                path.moveTo(0, this.getHeight());
                path.lineTo(this.edgeSize, this.getHeight());
                path.lineTo(this.edgeSize - 10, this.getHeight()-10);
                path.lineTo(10, this.getHeight()-10);
                path.lineTo(0, this.getHeight());
                break;
            case 3: // right
                path.reset();
                path.moveTo(this.getWidth(), 0);
                path.lineTo(this.getWidth(), this.edgeSize);
                path.lineTo(this.getWidth()-10, this.edgeSize-10);
                path.lineTo(this.getWidth()-10, 10);
                path.lineTo(this.getWidth(), 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * invalidate schedules onDraw so the new colour shows at once.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The static flag is read on every event, so switching modes takes effect without
        // reattaching the view.
        if(SettingEdgeActivity.isEditMode) {
            touchX = event.getRawX();
            touchY = event.getRawY();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_MOVE:

                    if (this.listener != null) {
                        switch (this.edge) {
                            case 1: // left
                            case 3: // right
                                // Centres dragView on the finger along the edge and keeps its
                                // cross-axis position. With touchY 800 and a measured height of
                                // 200, yPos is 700; integer division drops a half pixel on odd
                                // sizes.
                                float yPos = touchY - (dragView.getMeasuredHeight() / 2);
                                this.listener.onPositionChanged(EdgeImageView.this, dragParams.x, yPos);
                                break;
                            case 2: // bottom
                            case 0: // top
                                float xPos = this.touchX - (dragView.getMeasuredWidth() / 2);
                                this.listener.onPositionChanged(EdgeImageView.this, xPos, dragParams.y);
                                break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Move the dragged view off the target view when they overlap
                    switch (this.edge) {
                        case 2: // bottom
                        case 0: // top
                            // Overlap is tested with strict inequalities on one end of dragView at
                            // a time, so a dragView spanning the whole target matches neither
                            // branch and stays put.
                            int dragLeft = dragParams.x;
                            int dragRight = dragLeft + dragView.getMeasuredWidth();
                            int targetLeft = targetParams.x;
                            int targetRight = targetLeft + targetView.getMeasuredWidth();

                            // Dragged view's leading side is inside the target: push it past the
                            // target's far side if it still fits on screen; otherwise snap it to
                            // the screen end and move the target just before it. Example:
                            // screenSize 1080, drag width 100, target x 900 width 150 gives
                            // targetRight 1050 > 980, so drag goes to 980 and target to 830.
                            if ((dragLeft > targetLeft) && (dragLeft < targetRight)) {
                                if (targetRight <= (this.screenSize - dragView.getMeasuredWidth())) {
                                    this.listener.onPositionChanged(EdgeImageView.this, targetRight, dragParams.y);
                                } else {
                                    this.listener.onSnap(EdgeImageView.this, this.screenSize - dragView.getMeasuredWidth(), dragParams.y, (this.screenSize - dragView.getMeasuredWidth() - targetView.getMeasuredWidth()), targetParams.y);
                                }
                            } else if ((dragRight > targetLeft) && (dragRight < targetRight)) {
                                if (targetLeft >= dragView.getMeasuredWidth()) {
                                    this.listener.onPositionChanged(EdgeImageView.this, targetLeft - dragView.getMeasuredWidth(), dragParams.y);
                                } else {
                                    this.listener.onSnap(EdgeImageView.this, 0, dragParams.y, dragView.getMeasuredWidth(), targetParams.y);
                                }
                            }
                            break;
                        case 1: // left
                        case 3: // right
                            // Mirrors the horizontal case on the y axis with heights. With
                            // screenSize 2000, drag height 200 and target y 1700 height 200,
                            // dragTop 1750 lies inside and 1900 > 1800, so drag snaps to 1800 and
                            // target to 1600.
                            int dragTop = dragParams.y;
                            int dragBottom = dragTop + dragView.getMeasuredHeight();
                            int targetTop = targetParams.y;
                            int targetBottom = targetTop + targetView.getMeasuredHeight();
                            if ((dragTop > targetTop) && (dragTop < targetBottom)) {
                                if (targetBottom <= (this.screenSize - dragView.getMeasuredHeight())) {
                                    this.listener.onPositionChanged(EdgeImageView.this, dragParams.x, targetBottom);
                                } else {
                                    this.listener.onSnap(EdgeImageView.this, dragParams.x, this.screenSize - dragView.getMeasuredHeight(), targetParams.x, this.screenSize - dragView.getMeasuredHeight() - targetView.getMeasuredHeight());
                                }
                            } else if ((dragBottom > targetTop) && (dragBottom < targetBottom)) {
                                // With target top 150 and drag height 200 there is no room above,
                                // so drag moves to 0 and target to 200.
                                if (targetTop >= dragView.getMeasuredHeight()) {
                                    this.listener.onPositionChanged(EdgeImageView.this, dragParams.x, targetTop - dragView.getMeasuredHeight());
                                } else {
                                    this.listener.onSnap(EdgeImageView.this, dragParams.x, 0, targetParams.x, dragView.getMeasuredHeight());
                                }
                            }
                            break;
                    }
                    break;
            }
        }else {
            // Only down, move and up are forwarded; ACTION_CANCEL and other actions reach no
            // listener method.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onTouchDown(EdgeImageView.this, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    listener.onTouchMove(EdgeImageView.this, event);
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onTouchUp(EdgeImageView.this, event);
                    break;
            }
        }
        // Returning true in both modes claims the whole gesture, so move and up events keep
        // arriving after down.
        return true;
    }

}
