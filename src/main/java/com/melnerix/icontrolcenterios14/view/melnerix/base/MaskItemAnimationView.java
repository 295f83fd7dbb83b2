package com.melnerix.icontrolcenterios14.view.melnerix.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.melnerix.icontrolcenterios14.view.melnerix.NoticeCenterView;

import unnamed.DimensionUtils;

/**
 * Base for items that pulse when pressed and report press, long press and release to subclasses.
 * It clips itself and a blurred background slice to a rounded rect.
 */
public abstract class MaskItemAnimationView extends LinearLayout  {

    public Context context;
    public ImageBackgroundView backgroundView;
    public NoticeCenterView viewGroup;
    public int height = 0;
    public Path clipPath;
    public int margin = 0;
    public int radius = 0;
    public Bitmap blurBitmap;
    public Bitmap clippedBitmap;
    public int blurHeight = 0;

    public ViewPropertyAnimator animator = null;
    public boolean pressed;

    public boolean longPressTriggered;
    public Handler handler;
    /**
     * Posted on ACTION_DOWN and removed on ACTION_UP. It fires only when the finger is held past
     * the system long-press timeout.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressTriggered = true;
            onLongPress();
        }
    };

    public MaskItemAnimationView(Context context) {
        super(context);
        init(context);
    }

    public MaskItemAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskItemAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void scaleUp() {
        // Huỷ bỏ animation đang chạy (nếu có)
        if (animator != null) {
            // The cancel must come before pressed is set. The previous scale-up's cancel listener
            // clears pressed, so the reverse order would leave it false.
            animator.cancel();
        }
        pressed = true; // Đánh dấu trạng thái đã ấn

        // Tạo hiệu ứng scale up
        animator = this.animate().scaleX(1.15f).scaleY(1.15f);
        animator.setDuration(300) // Thời gian animation tăng
                .setInterpolator(new DecelerateInterpolator()); // Hiệu ứng giảm tốc
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scaling up ends by springing back to 1.0 while still pressed. A press therefore
                // gives one 1.0 to 1.15 to 1.0 pulse rather than holding the larger size.
                if (pressed) {
                    // Nếu vẫn đang ấn, trở lại kích thước ban đầu
                    MaskItemAnimationView.this.animate().scaleX(1.0f).scaleY(1.0f).start();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                pressed = false; // Đánh dấu không còn ấn
                MaskItemAnimationView.this.animate().scaleX(1.0f).scaleY(1.0f).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    public void scaleDown() {
        // Huỷ bỏ animation đang chạy (nếu có)
        if (animator != null) {
            animator.cancel();
        }

        pressed = false; // Đánh dấu không còn ấn

        // Trở lại kích thước ban đầu
        animator = this.animate().scaleX(1.0f).scaleY(1.0f);
        animator.setDuration(300) // Thời gian animation giảm
                .setInterpolator(new AccelerateInterpolator()); // Hiệu ứng tăng tốc
        animator.start();
    }


    public final void init(Context context) {
        this.context = context;
        clipPath = new Path();
        margin = DimensionUtils.dpToPx(this.context, 10);
        radius = DimensionUtils.dpToPx(this.context, 10);
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract void onPress();

    public abstract void onLongPress();

    public abstract void onRelease();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Khi vừa ấn, gọi onPress và bắt đầu Runnable kiểm tra giữ lâu
                onPress();
                // If ACTION_UP or ACTION_CANCEL arrives first, the runnable is dropped and
                // onLongPress never fires. onRelease runs on every ACTION_UP and ACTION_CANCEL,
                // including after a long press. Other actions
                // such as MOVE are consumed without any handling.
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Khi thả, hủy bỏ Runnable giữ lâu
                handler.removeCallbacks(longPressRunnable);
                onRelease();
                break;
        }
        return true; // Luôn trả về true để nhận các sự kiện tiếp theo
    }

    /**
     * Returns the notice center's current blurred bitmap. It returns null when there is no view
     * group, the view is hidden or an exception is thrown. The background is rebuilt only when
     * that bitmap object has changed or no slice could be cut from it yet.
     */
    public Bitmap getBitmapBlur() {
        try {
            if (viewGroup==null || getVisibility()!=VISIBLE) {
                return null;
            }
            Bitmap bitmap = viewGroup.getBitmapBlur();

            // Only rebuild the background when the blurred source changed
            if (bitmap==blurBitmap) {
                return bitmap;
            }
            blurBitmap = bitmap;
            if (blurBitmap == null) {
                return bitmap;
            }
            int[] location = new int[2];
            getLocationOnScreen(location);
            // blurHeight is fixed at the first measured height and kept by every later rescale.
            if (blurHeight==0) {
                blurHeight = getHeight();
            }
            // Only the origin and the overall sizes are checked. A slice running past the source
            // edge throws, and the catch keeps the previous clippedBitmap. Either way no slice is
            // cut from this source, so it is forgotten and the next call tries again.
            if (location[0]>=0 && location[0]<blurBitmap.getWidth()
                    && location[1]>=0 && location[1]<blurBitmap.getHeight()
                    && blurBitmap.getWidth() >= getWidth() && blurBitmap.getHeight() >= getHeight()) {
                clippedBitmap = Bitmap.createBitmap(blurBitmap, location[0], location[1], getWidth(),getHeight());
            } else {
                blurBitmap = null;
            }
            if (clippedBitmap!=null) {
                Bitmap finalBackground = Bitmap.createScaledBitmap(clippedBitmap, getWidth(), blurHeight, true);
                backgroundView.setBitmap(finalBackground);
            }

            return bitmap;
        } catch (Exception ex) {
            blurBitmap = null;
        }
        return null;
    }

    /**
     * Re-cuts the slice from the stored blurBitmap without asking the view group, so it follows
     * moves of this view. Without isForce it does nothing. The origin is checked only for being
     * non-negative; a slice past the source edge throws and is logged.
     */
    public void updateClippedBitmap(boolean isForce) {
        try {
            int[] location = new int[2];
            getLocationOnScreen(location);
            if (isForce) {
                if (location[0]>=0 && location[1]>=0 && getWidth() > 0 && getHeight() > 0 && blurBitmap!=null) {
                    clippedBitmap = Bitmap.createBitmap(blurBitmap, location[0], location[1], getWidth(),getHeight());
                    if (clippedBitmap!=null) {
                        Bitmap finalBackground = Bitmap.createScaledBitmap(clippedBitmap, getWidth(), blurHeight, true);
                        backgroundView.setBitmap(finalBackground);
                    }
                    invalidate();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateRoundPath() {
        height = this.getHeight();
        clipPath = new Path();
        RectF rectF = new RectF(margin,0,this.getWidth()-margin,height);
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layouts whose bottom is 0 are skipped. Every other layout re-cuts the slice for the new
        // position.
        if (b!=0) {
            updateClippedBitmap(true);
        }
    }

    public void setViewBackground(ImageBackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    public void setMargin(int margin) {
        this.margin = DimensionUtils.dpToPx(context, margin);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = DimensionUtils.dpToPx(context, radius);
        invalidate();
    }

    /**
     * This is an int overload of View.setTranslationX(float), not an override. Calls with a float
     * go straight to View.
     */
    public void setTranslationX(int value) {
        if (backgroundView!=null) {
            backgroundView.setTranslationX(value);
        }
        // height stays 0 until updateRoundPath runs on a laid-out view, so this setup repeats on
        // each call until then.
        if (height==0) {
            getBitmapBlur();
            updateRoundPath();
        }
        invalidate();
    }

    public void setViewGroup(NoticeCenterView viewGroup) {
        this.viewGroup = viewGroup;
    }
}
