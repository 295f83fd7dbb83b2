/*
 * Asks the user for screen-capture consent and passes a granted result on. A copy of the consent
 * intent is stored on the ICenterService instance, and ScreenCaptureService is started from the
 * result code and data. The activity then closes.
 */
package com.melnerix.icontrolcenterios14.controller.screenrecord;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.service.ICenterService;
import com.safedk.android.utils.Logger;

public class ScreenCaptureActivity extends Activity {

    public final void requestScreenCapture() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Request code 100 ties this launch to onActivityResult; a null intent is dropped by the
        // wrapper.
        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(this, mediaProjectionManager.createScreenCaptureIntent(), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The service instance keeps a cloned copy of the consent intent, while the
                // original data goes into the service start intent.
                ICenterService.getInstance().setScreenCaptureIntent((Intent) data.clone());
                startService(ScreenCaptureService.createIntent(this, resultCode, data));
                onBackPressed();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        // Without a nonzero "Screen Recorder" extra, consent is requested at once.
        if (getIntent().getIntExtra("Screen Recorder", 0) == 0) {
            requestScreenCapture();
        }

    }


    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;

        activity.startActivityForResult(intent, i);


    }

}
