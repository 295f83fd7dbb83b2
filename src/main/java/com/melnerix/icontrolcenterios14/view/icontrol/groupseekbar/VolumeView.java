/*
 * Shows one audio volume slider with an icon and adds press and reveal animations. It uses the
 * same VolumeSettings reads, 0..255 scaling and icon steps as VolumeExpandView's audio row.
 * initView reads the audio range, shows the stored volume and then attaches seekBarListener. Touch
 * start shrinks the view to 0.9 and grows it to 1.05 if still pressed when that ends, touch stop
 * returns it to 1.0, and a long click goes to the registered callback. animateShow, animateHide
 * and shrinkScale cancel the animator in the animator field before starting their own.
 */
package com.melnerix.icontrolcenterios14.view.icontrol.groupseekbar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.icontrol.base.verticalseekbar.VerticalSeekBar;

import unnamed.DimensionUtils;
import unnamed.LongClickCallback;
import unnamed.VolumeSettings;

public class VolumeView extends ConstraintLayout {
    /**
     * Holds the last animation started by show, hide, shrink or restore; null until the first one.
     */
    public ViewPropertyAnimator animator = null;
    public Context context;
    public ImageView icon;
    public LongClickCallback longClickListener;
    public int maxVolume;
    public int minVolume;
    /**
     * True from touch start until restoreScale or a cancelled shrink; read when the shrink ends to
     * decide whether to grow to 1.05.
     */
    public boolean pressed;

    /**
     * Cached by updateDragProgress; 0 means not read yet, so a view whose top sits at screen y 0
     * is reread on each call.
     */
    public float screenY;
    public VerticalSeekBar seekBar;
    public VerticalSeekBar.OnSeekBarChangeListener seekBarListener = new VerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
            if (fromUser) {
                volumeLevel = scaleFromLevel(progress, maxVolume, minVolume);
                VolumeSettings.getInstance(context).setAudioVolume(volumeLevel);
                updateVolume();
            }
        }

        @Override
        public void onLongClick(VerticalSeekBar verticalSeekBar) {
            if (longClickListener != null) {
                longClickListener.onLongClick();
            }
        }

        @Override
        public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
            restoreScale();
            // On both touch start and stop the parent is asked not to intercept touches, so a
            // scrolling container does not take over the drag.
            verticalSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
            shrinkScale();
            verticalSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        }
    };

    public int volumeLevel;

    public VolumeView(Context context) {
        super(context);
        initView(context);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // Maps a volume value onto the seek bar's 0..255 range: fullValue gives 255, zeroValue gives 0.
    public final int scaleToLevel(int value, int fullValue, int zeroValue) {
        return ((value - zeroValue) * 255) / (fullValue - zeroValue);
    }

    // Inverse of scaleToLevel: turns a 0..255 seek bar level back into a volume value.
    public final int scaleFromLevel(int level, int fullValue, int zeroValue) {
        return ((level * (fullValue - zeroValue)) / 255) + zeroValue;
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_setting_volume, this, true);
        this.seekBar = findViewById(R.id.seekbar_volume);
        this.icon = findViewById(R.id.icon_volume);
        this.maxVolume = VolumeSettings.getInstance(context).getMaxAudioVolume();
        this.minVolume = VolumeSettings.getInstance(context).getMinAudioVolume();
        // Must come after minVolume and maxVolume are read, since scaleToLevel divides by their
        // difference. It also runs before the listener is attached, so its setProgress cannot
        // reach seekBarListener.
        updateVolume();
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
    }

    public void setOnLongClickSeekBarListener(LongClickCallback longClickCallback) {
        this.longClickListener = longClickCallback;
    }

    public void animateHide() {
        if (this.animator != null) {
            this.animator.cancel();
        }
        // Accelerates out, where animateShow decelerates in; the view only becomes transparent and
        // scaled to 0.6, with no visibility change.
        this.animator = animate().translationY(DimensionUtils.dpToPx(0.0f)).scaleX(0.6f).scaleY(0.6f).alpha(0.0f).setDuration(300).setInterpolator(new AccelerateInterpolator());
        this.animator.start();
    }

    public void updateDragProgress(float dragProgress) {
        setAlpha(dragProgress);
        if (this.screenY == 0.0f) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            this.screenY = (float) location[1];
        }
        if (this.screenY != 0.0f) {
            // The offset grows with the view's screen position: at screenY 600 and dragProgress
            // 0.5 it is 0.5*600/30 = 10 px.
            setTranslationY((dragProgress * this.screenY) / 30.0f);
        } else {
            setTranslationY(DimensionUtils.dpToPx(dragProgress));
        }
    }

    public void animateShow(float dragProgress) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        // Progress above 1 is clamped before durationForProgress, so an overshooting drag gets the
        // duration for 1.
        if (dragProgress > 1.0f) {
            dragProgress = 1.0f;
        }
        this.animator = animate().translationY(DimensionUtils.dpToPx(1.0f)).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(DimensionUtils.durationForProgress(dragProgress)).setInterpolator(new DecelerateInterpolator());
        this.animator.start();
    }

    public final void shrinkScale() {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.pressed = true;
        this.animator = animate().scaleX(0.9f).scaleY(0.9f);
        this.animator.setDuration(300).setInterpolator(new DecelerateInterpolator());
        this.animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled shrink clears pressed and springs back to 1.0 through a fresh
                // animate() call that is not stored in the animator field.
                pressed = false;
                VolumeView.this.animate().scaleX(1.0f).scaleY(1.0f).start();
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a shrink that finishes while still pressed grows to 1.05; restoreScale
                // clears pressed first, so a release within 300 ms skips the growth.
                if (pressed) {
                    VolumeView.this.animate().scaleX(1.05f).scaleY(1.05f).start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        this.animator.start();
    }

    public final void restoreScale() {
        this.pressed = false;
        // No cancel here; the new 300 ms animation scales to 1.0 from whatever scale the view has,
        // such as 0.9 or 1.05.
        this.animator = animate().scaleX(1.0f).scaleY(1.0f);
        this.animator.setDuration(300).setInterpolator(new AccelerateInterpolator());
        this.animator.start();
    }

    public void updateVolume() {
        // Same mapping and icon steps as VolumeExpandView.updateAudioVolume, with minVolume and
        // maxVolume as the range; volumeLevel holds the 0..255 level afterwards.
        int level = scaleToLevel(VolumeSettings.getInstance(this.context).getAudioVolume(), this.maxVolume, this.minVolume);
        this.volumeLevel = level;
        this.seekBar.setProgress(level);
        float f = this.volumeLevel / 255.0f;
        if (f < 0.3f && 0.0f < f) {
            this.icon.setImageResource(R.drawable.ic_volume_black1);
        } else if (0.3f <= f && f < 0.6f) {
            this.icon.setImageResource(R.drawable.ic_volume_black2);
        } else if (0.6f <= f) {
            this.icon.setImageResource(R.drawable.ic_volume_black);
        } else if (f <= 0.0f) {
            this.icon.setImageResource(R.drawable.ic_volume_black_mute);
        }
    }

}
