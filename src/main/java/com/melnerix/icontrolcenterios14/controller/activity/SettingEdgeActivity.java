/*
 * Turns on the edge triggers' edit mode whenever this screen comes to the front and off when it
 * leaves, through a static flag and the running ICenterService.
 */
package com.melnerix.icontrolcenterios14.controller.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.service.ICenterService;

/**
 * Lets the user drag the edge triggers: while it is in front they are in edit mode and show.
 */
public class SettingEdgeActivity extends AppCompatActivity {
    /**
     * Read by ICenterService when it places the triggers, so strips created while this screen is
     * in front start coloured.
     */
    public static boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_edge);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setEditMode(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setEditMode(false);
    }

    /**
     * If the service is not running only the flag changes, and setTriggersVisible does nothing
     * until the triggers exist.
     */
    private static void setEditMode(boolean editMode) {
        isEditMode = editMode;
        if (ICenterService.getInstance() != null) {
            ICenterService.getInstance().setTriggersVisible(editMode);
        }
    }
}
