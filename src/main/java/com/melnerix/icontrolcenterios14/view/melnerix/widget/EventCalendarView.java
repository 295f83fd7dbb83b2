/*
 * Calendar widget: it shows either the next calendar event or a prompt text, and turns taps into
 * broadcasts. Without calendar read permission, construction shows the prompt with a tap that
 * broadcasts a permission request. loadEvent, which an owner must call, checks permission again,
 * moves the tap handler to the event card and starts a NextEventTask. The task's callback fills
 * the card, or reuses the prompt text to say there is no event. The found event is kept so a later
 * tap can send its id.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.melnerix.base.ImageBackgroundView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskView;

import unnamed.CalendarEvent;
import unnamed.NextEventTask;
import unnamed.PermissionHelper;
import unnamed.SharedPrefsHelper;

public class EventCalendarView extends MaskView {

    public View colorView;
    public TextView topText;
    public TextView titleText;
    public TextView descriptionText;
    public TextView timeText;
    public ConstraintLayout borderLayout;
    public TextView permissionText;
    public ConstraintLayout eventContainer;
    public Context context;
    public RelativeLayout topLayout;
    /**
     * Set by the load callback, possibly to null. Taps on the event card do nothing while it is
     * null.
     */
    public CalendarEvent nextEvent;
    public ImageBackgroundView backgroundView;

    public EventCalendarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public EventCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_event_calendar, this, true);
        backgroundView = rootView.findViewById(R.id.background);
        topLayout = rootView.findViewById(R.id.ll_top);
        borderLayout = rootView.findViewById(R.id.ll_boder);
        setViewBackground(backgroundView);
        permissionText = rootView.findViewById(R.id.tvPermissionCalendar);
        eventContainer = rootView.findViewById(R.id.containerEvent);
        titleText = rootView.findViewById(R.id.tv_title);
        descriptionText = rootView.findViewById(R.id.tvDes);
        timeText = rootView.findViewById(R.id.tvTime);
        colorView = rootView.findViewById(R.id.color);
        topText = rootView.findViewById(R.id.tv_top);
        // With permission granted nothing changes here, so the views keep the visibility set in
        // the layout until loadEvent runs.
        if (!PermissionHelper.getInstance().hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            permissionText.setText(context.getString(R.string.access_permission_calendar));
            permissionText.setVisibility(View.VISIBLE);
            eventContainer.setVisibility(View.GONE);
            // clickListener is a field initializer declared below. Java runs field initializers
            // after super() and before the rest of the constructor body, so it is already set when
            // initView reads it.
            permissionText.setOnClickListener(clickListener);
            colorView.setVisibility(View.GONE);
        }
        updateTheme();
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both branches send the same action and tell the cases apart by the
            // "package_name_app_open" extra. A tap on any other view sends nothing.
            Intent i = new Intent("action_open_app_lockscreen");
            if (v == permissionText) {
                i.putExtra("package_name_app_open", "request_permission_calendar_lockscreen");
                context.sendBroadcast(i);
            } else if (v == eventContainer && nextEvent != null) {
                i.putExtra("package_name_app_open", "open_event_next_up");
                i.putExtra("id_event_next_up ", nextEvent.getId());
                context.sendBroadcast(i);
            }
        }
    };

    public void loadEvent() {
        // Without permission this does nothing, so the prompt and its request tap from initView
        // stay in place.
        if (PermissionHelper.getInstance().hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            eventContainer.setOnClickListener(clickListener);
            // Removing the prompt's handler means the no-event text set below cannot trigger a
            // permission request.
            permissionText.setOnClickListener(null);
            new NextEventTask(context, new NextEventTask.Callback() {
                @Override
                public void onEventLoaded(CalendarEvent event) {
                    // Stored before the null check, so a reload that finds nothing also clears an
                    // earlier event.
                    nextEvent = event;
                    if (event != null) {
                        permissionText.setVisibility(View.GONE);
                        eventContainer.setVisibility(View.VISIBLE);
                        titleText.setText(event.getTitle());
                        // Null and empty descriptions both hide the line, so no blank row takes up
                        // space.
                        if (event.getDescription() == null || event.getDescription().equals("")) {
                            descriptionText.setVisibility(View.GONE);
                        } else {
                            descriptionText.setVisibility(View.VISIBLE);
                            descriptionText.setText(event.getDescription());
                        }
                        // Start and end are inserted as the event returns them, giving text of the
                        // form "from X to Y".
                        timeText.setText("from " + event.getStartTime() + " to " + event.getEndTime());
                        colorView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // With no event, the prompt text view is reused for the no-event message and
                    // the event card is hidden.
                    permissionText.setVisibility(View.VISIBLE);
                    eventContainer.setVisibility(View.GONE);
                    permissionText.setText(R.string.no_event_today_widget);
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * Uses the same stored value as the other widgets. A value of 0, the default, gives black
     * text, and any other value gives white text. The colored bar takes the color of the opposite
     * palette.
     */
    public void updateTheme() {
        if (SharedPrefsHelper.getInstance(context).getInt("APP_THEME_NOTY", 0) == 0) {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusWhite1));
            borderLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusWhite2));
            colorView.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusDark));
            topText.setTextColor(context.getResources().getColor(R.color.color_black));
            permissionText.setTextColor(context.getResources().getColor(R.color.color_black));
            titleText.setTextColor(context.getResources().getColor(R.color.color_black));
            descriptionText.setTextColor(context.getResources().getColor(R.color.color_black));
            timeText.setTextColor(context.getResources().getColor(R.color.color_black));
        } else {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusDark));
            borderLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusDark1));
            colorView.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusWhite1));
            topText.setTextColor(context.getResources().getColor(R.color.color_white));
            permissionText.setTextColor(context.getResources().getColor(R.color.color_white));
            titleText.setTextColor(context.getResources().getColor(R.color.color_white));
            descriptionText.setTextColor(context.getResources().getColor(R.color.color_white));
            timeText.setTextColor(context.getResources().getColor(R.color.color_white));
        }
    }
}
