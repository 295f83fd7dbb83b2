/*
 * Shows six volume sliders, one per stream, each paired with an icon and backed by VolumeSettings.
 * initView inflates the layout, reads each stream's min and max once, finds the bars and icons,
 * and attaches one listener per bar. A user drag turns the bar's 0..255 level into a stream volume
 * with scaleFromLevel, stores it, and then calls that stream's update method. The update method
 * rereads the stored volume, converts it back with scaleToLevel, moves the bar and picks the icon.
 * initView does not call the update methods, so a caller runs them to show the stored volumes.
 */
package com.melnerix.icontrolcenterios14.view.icontrol.groupseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.icontrol.base.verticalseekbar.VerticalSeekBar;

import unnamed.VolumeSettings;

public class VolumeExpandView extends ConstraintLayout {

    /**
     * Each stream keeps three ints: its range from VolumeSettings in xMin and xMax (see initView).
     * Every scale call passes xMax as fullValue and xMin as zeroValue, so level 255 is the maximum
     * volume. xVolume holds a volume value between a listener's write and its update call, and
     * holds the 0..255 level after that call.
     */
    public int alarmMin;
    public int alarmMax;
    public int alarmVolume;
    public ImageView alarmIcon;
    public VerticalSeekBar alarmSeekBar;
    public int audioMin;
    public int audioMax;
    public int audioVolume;
    public ImageView audioIcon;
    public VerticalSeekBar audioSeekBar;
    public int callMin;
    public int callMax;
    public int callVolume;
    public ImageView callIcon;
    public VerticalSeekBar callSeekBar;
    public Context context;
    public int notifyMin;
    public int notifyMax;
    public int notifyVolume;
    public ImageView notifyIcon;
    public VerticalSeekBar notifySeekBar;
    public int ringtoneMin;
    public int ringtoneMax;
    public int ringtoneVolume;
    public ImageView ringtoneIcon;
    public VerticalSeekBar ringtoneSeekBar;
    public int systemMin;
    public int systemMax;
    public int systemVolume;
    public ImageView systemIcon;
    public VerticalSeekBar systemSeekBar;

    /**
     * All three constructors end in initView, so a view built in code or inflated from XML, with
     * or without a style attribute, gets the same children, ranges and listeners.
     */
    public VolumeExpandView(Context context) {
        super(context);
        initView(context);
    }

    public VolumeExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VolumeExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Being final, this cannot be overridden by a subclass. Nothing else in this class assigns the
     * min and max fields, so a stream's range is read only here, once per construction.
     */
    public final void initView(Context context) {
        this.context = context;
        // Inflating with this view as root and attachToRoot true makes the layout's views children
        // of this view, which the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_volume_expanded, this, true);
        // The listener and updateAudioVolume pass audioMax as fullValue and audioMin as zeroValue;
        // the same pairing holds for every stream below.
        this.audioMax = VolumeSettings.getInstance(context).getMaxAudioVolume();
        this.audioMin = VolumeSettings.getInstance(context).getMinAudioVolume();
        this.ringtoneMax = VolumeSettings.getInstance(context).getMaxRingtoneVolume();
        this.ringtoneMin = VolumeSettings.getInstance(context).getMinRingtoneVolume();
        this.systemMax = VolumeSettings.getInstance(context).getMaxSystemVolume();
        this.systemMin = VolumeSettings.getInstance(context).getMinSystemVolume();
        this.callMax = VolumeSettings.getInstance(context).getMaxCallVolume();
        this.callMin = VolumeSettings.getInstance(context).getMinCallVolume();
        this.alarmMax = VolumeSettings.getInstance(context).getMaxAlarmVolume();
        this.alarmMin = VolumeSettings.getInstance(context).getMinAlarmVolume();
        this.notifyMax = VolumeSettings.getInstance(context).getMaxNotifyVolume();
        this.notifyMin = VolumeSettings.getInstance(context).getMinNotifyVolume();
        // Lookups must follow inflation; an id missing from layout_volume_expanded leaves the
        // field null, and the setOnSeekBarChangeListener calls below then throw.
        this.systemSeekBar = findViewById(R.id.seekbarSystem);
        this.audioSeekBar = findViewById(R.id.seekbarAudio);
        this.ringtoneSeekBar = findViewById(R.id.seekbarRingtone);
        this.callSeekBar = findViewById(R.id.seekbarCall);
        this.alarmSeekBar = findViewById(R.id.seekbarAlarm);
        this.notifySeekBar = findViewById(R.id.seekbarNotify);
        this.systemIcon = findViewById(R.id.iconVolumeSystem);
        this.audioIcon = findViewById(R.id.iconAudio);
        this.ringtoneIcon = findViewById(R.id.iconRingtone);
        this.callIcon = findViewById(R.id.iconCall);
        this.alarmIcon = findViewById(R.id.iconAlarm);
        this.notifyIcon = findViewById(R.id.iconNotify);
        // Every listener here follows one pattern. Only the progress callback acts, and calls with
        // fromUser false are ignored, so nothing is written to VolumeSettings unless the change is
        // reported as coming from the user.
        this.systemSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Example with min 0 and max 15: progress 100 gives 100*15/255 = 1500/255,
                    // truncated to 5, so volume 5 is stored.
                    systemVolume = scaleFromLevel(progress, systemMax, systemMin);
                    VolumeSettings.getInstance(context).setSystemVolume(systemVolume);
                    // The update rereads the stored value instead of using systemVolume, so the
                    // bar snaps to that step's level: volume 5 maps back to 5*255/15 = 85, not
                    // 100, and systemVolume ends as 85.
                    updateSystemVolume();
                }
            }

            // The long-click and tracking callbacks are empty in all six listeners, so this view
            // adds no press animation or long-click action.
            @Override
            public void onLongClick(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }
        });
        // The audio bar writes the same setting as VolumeView's single bar, so the two views
        // change one stored value.
        this.audioSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    audioVolume = scaleFromLevel(progress, audioMax, audioMin);
                    VolumeSettings.getInstance(context).setAudioVolume(audioVolume);
                    updateAudioVolume();
                }
            }

            @Override
            public void onLongClick(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }
        });
        this.ringtoneSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    ringtoneVolume = scaleFromLevel(progress, ringtoneMax, ringtoneMin);
                    VolumeSettings.getInstance(context).setRingtoneVolume(ringtoneVolume);
                    updateRingtoneVolume();
                }
            }

            @Override
            public void onLongClick(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }
        });
        this.callSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Works for any min: with callMin 1 and callMax 7, progress 255 gives
                    // 255*6/255 + 1 = 7, and progress 0 gives 1.
                    callVolume = scaleFromLevel(progress, callMax, callMin);
                    VolumeSettings.getInstance(context).setCallVolume(callVolume);
                    updateCallVolume();
                }
            }

            @Override
            public void onLongClick(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }
        });
        this.alarmSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The setter a listener uses and the update method it calls must name the same
                    // stream, or the bar would redisplay another stream's stored value.
                    alarmVolume = scaleFromLevel(progress, alarmMax, alarmMin);
                    VolumeSettings.getInstance(context).setAlarmVolume(alarmVolume);
                    updateAlarmVolume();
                }
            }

            @Override
            public void onLongClick(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }
        });
        this.notifySeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Truncation makes the stored volume move in steps: in a 0..15 range, level 84
                    // stores 4, and levels 85 through 101 all store 5, each write calling
                    // updateNotifyVolume again.
                    notifyVolume = scaleFromLevel(progress, notifyMax, notifyMin);
                    VolumeSettings.getInstance(context).setNotifyVolume(notifyVolume);
                    updateNotifyVolume();
                }
            }

            @Override
            public void onLongClick(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
            }
        });
    }

    // Maps a volume value onto the seek bar's 0..255 range: fullValue gives 255, zeroValue gives 0.
    public final int scaleToLevel(int value, int fullValue, int zeroValue) {
        // With zeroValue 1 and fullValue 7, value 4 gives 3*255/6 = 765/6 = 127 after integer
        // truncation. A value outside the range gives a level outside 0..255; value 0 there gives
        // -255/6 = -42.
        return ((value - zeroValue) * 255) / (fullValue - zeroValue);
    }

    // Inverse of scaleToLevel: turns a 0..255 seek bar level back into a volume value.
    public final int scaleFromLevel(int level, int fullValue, int zeroValue) {
        // Truncation makes the round trip lossy: with a 0..15 range, levels 85 through 101 all
        // give volume 5, which scaleToLevel returns as 85.
        return ((level * (fullValue - zeroValue)) / 255) + zeroValue;
    }

    /**
     * Reads the stored audio volume, moves the bar to its level and picks the icon from the level
     * as a fraction of 255. At 0 or below the icon is mute; above that there are three steps split
     * at 0.3 and 0.6, each split belonging to the step above it.
     */
    public void updateAudioVolume() {
        // Reads from VolumeSettings, not the field, so it gives the same result whether called
        // after a listener's write or by a caller that only wants to show the stored volume.
        int level = scaleToLevel(VolumeSettings.getInstance(this.context).getAudioVolume(), this.audioMax, this.audioMin);
        this.audioVolume = level;
        this.audioSeekBar.setProgress(level);
        // f comes from the whole-number level, so the icon steps fall between levels: 76 gives
        // 0.298, the low icon, and 77 gives 0.302, the middle one.
        float f = this.audioVolume / 255.0f;
        // Level 153 gives f exactly 0.6, the high icon. A negative level, from a stored volume
        // below the zero end, gets the mute icon.
        if (f < 0.3f && 0.0f < f) {
            this.audioIcon.setImageResource(R.drawable.ic_volume_black1);
        } else if (0.3f <= f && f < 0.6f) {
            this.audioIcon.setImageResource(R.drawable.ic_volume_black2);
        } else if (0.6f <= f) {
            this.audioIcon.setImageResource(R.drawable.ic_volume_black);
        } else if (f <= 0.0f) {
            this.audioIcon.setImageResource(R.drawable.ic_volume_black_mute);
        }
    }

    /**
     * Same mapping as updateAudioVolume. ringtoneMax is the full end of the range and ringtoneMin
     * the zero end.
     */
    public void updateRingtoneVolume() {
        int level = scaleToLevel(VolumeSettings.getInstance(this.context).getRingtoneVolume(), this.ringtoneMax, this.ringtoneMin);
        this.ringtoneVolume = level;
        this.ringtoneSeekBar.setProgress(level);
        float f = this.ringtoneVolume / 255.0f;
        if (f < 0.3f && 0.0f < f) {
            this.ringtoneIcon.setImageResource(R.drawable.ic_volume_black1);
        } else if (0.3f <= f && f < 0.6f) {
            this.ringtoneIcon.setImageResource(R.drawable.ic_volume_black2);
        } else if (0.6f <= f) {
            this.ringtoneIcon.setImageResource(R.drawable.ic_volume_black);
        } else if (f <= 0.0f) {
            this.ringtoneIcon.setImageResource(R.drawable.ic_volume_black_mute);
        }
    }

    /**
     * Same mapping as updateAudioVolume. systemMax is the full end of the range.
     */
    public void updateSystemVolume() {
        // Runs once per user progress report from the system listener, so during a drag the stored
        // volume is reread and the icon re-picked on every move.
        int level = scaleToLevel(VolumeSettings.getInstance(this.context).getSystemVolume(), this.systemMax, this.systemMin);
        this.systemVolume = level;
        this.systemSeekBar.setProgress(level);
        float f = this.systemVolume / 255.0f;
        if (f < 0.3f && 0.0f < f) {
            this.systemIcon.setImageResource(R.drawable.ic_volume_black1);
        } else if (0.3f <= f && f < 0.6f) {
            this.systemIcon.setImageResource(R.drawable.ic_volume_black2);
        } else if (0.6f <= f) {
            this.systemIcon.setImageResource(R.drawable.ic_volume_black);
        } else if (f <= 0.0f) {
            this.systemIcon.setImageResource(R.drawable.ic_volume_black_mute);
        }
    }

    /**
     * Same mapping as updateAudioVolume. callMax is the full end of the range.
     */
    public void updateCallVolume() {
        int level = scaleToLevel(VolumeSettings.getInstance(this.context).getCallVolume(), this.callMax, this.callMin);
        this.callVolume = level;
        this.callSeekBar.setProgress(level);
        float f = this.callVolume / 255.0f;
        if (f < 0.3f && 0.0f < f) {
            this.callIcon.setImageResource(R.drawable.ic_volume_black1);
        } else if (0.3f <= f && f < 0.6f) {
            this.callIcon.setImageResource(R.drawable.ic_volume_black2);
        } else if (0.6f <= f) {
            this.callIcon.setImageResource(R.drawable.ic_volume_black);
        } else if (f <= 0.0f) {
            this.callIcon.setImageResource(R.drawable.ic_volume_black_mute);
        }
    }

    /**
     * Same mapping as updateAudioVolume. alarmMax is the full end of the range.
     */
    public void updateAlarmVolume() {
        // Each update pairs its own getter with its own min and max fields; pairing a getter with
        // another stream's range would put the bar at the wrong level.
        int level = scaleToLevel(VolumeSettings.getInstance(this.context).getAlarmVolume(), this.alarmMax, this.alarmMin);
        this.alarmVolume = level;
        this.alarmSeekBar.setProgress(level);
        float f = this.alarmVolume / 255.0f;
        if (f < 0.3f && 0.0f < f) {
            this.alarmIcon.setImageResource(R.drawable.ic_volume_black1);
        } else if (0.3f <= f && f < 0.6f) {
            this.alarmIcon.setImageResource(R.drawable.ic_volume_black2);
        } else if (0.6f <= f) {
            this.alarmIcon.setImageResource(R.drawable.ic_volume_black);
        } else if (f <= 0.0f) {
            this.alarmIcon.setImageResource(R.drawable.ic_volume_black_mute);
        }
    }

    /**
     * Same mapping as updateAudioVolume. notifyMax is the full end of the range.
     */
    public void updateNotifyVolume() {
        int level = scaleToLevel(VolumeSettings.getInstance(this.context).getNotifyVolume(), this.notifyMax, this.notifyMin);
        this.notifyVolume = level;
        this.notifySeekBar.setProgress(level);
        float f = this.notifyVolume / 255.0f;
        // The four branches together cover every value f can take, negatives included through the
        // last one, so each call sets exactly one icon.
        if (f < 0.3f && 0.0f < f) {
            this.notifyIcon.setImageResource(R.drawable.ic_volume_black1);
        } else if (0.3f <= f && f < 0.6f) {
            this.notifyIcon.setImageResource(R.drawable.ic_volume_black2);
        } else if (0.6f <= f) {
            this.notifyIcon.setImageResource(R.drawable.ic_volume_black);
        } else if (f <= 0.0f) {
            this.notifyIcon.setImageResource(R.drawable.ic_volume_black_mute);
        }
    }

}
