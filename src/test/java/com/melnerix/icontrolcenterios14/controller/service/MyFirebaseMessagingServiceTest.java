/*
 * Tests how MyFirebaseMessagingService handles a message. Data pairs queue MyWorker through
 * WorkManager. A notification part with a body posts a notification whose tap opens
 * ICenterActivity, and one without a body posts nothing. Messages are built as the raw bundle
 * RemoteMessage wraps, so no Firebase connection is needed. WorkManager's start-up provider is set
 * up before the service is created in each test.
 */
package com.melnerix.icontrolcenterios14.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.activity.ICenterActivity;
import com.melnerix.icontrolcenterios14.controller.utils.MyWorker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The host's part: WorkManager's start-up provider.
        Robolectric.setupContentProvider(InitializationProvider.class);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The shadow lists the notifications posted through the system NotificationManager.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Firebase delivering a message: data pairs, and a notification when body is given. */
    private void deliver(boolean withData, boolean withNotification, String body) {
        Bundle bundle = new Bundle();
        // "level" is the single data pair, and the gcm.n. keys form the notification part.
        bundle.putString("from", "sender");
        if (withData) {
            bundle.putString("level", "7");
        }
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "Title");
            // A null body leaves the key out, which is the case where nothing is posted.
            if (body != null) {
                bundle.putString("gcm.n.body", body);
            }
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private WorkInfo.State workerState() throws Exception {
        // WorkManager tags each request with its worker's class name; get() blocks until the
        // query's future completes.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
        // A null means no work was ever queued.
        return infos.isEmpty() ? null : infos.get(0).getState();
    }

    private WorkInfo.State awaitWorker() throws Exception {
        // The helper polls for up to 10 seconds, because work runs on WorkManager's own threads.
        // Each round idles the main looper so posted updates land. On timeout it returns the last
        // state seen, null or unfinished.
        long end = System.currentTimeMillis() + 10_000;
        WorkInfo.State state = workerState();
        while ((state == null || !state.isFinished()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            state = workerState();
        }
        return state;
    }

    @Test
    public void aDataMessageRunsMyWorkerAndPostsNothing() throws Exception {
        deliver(true, false, null);
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWorker());
        assertEquals(0, notifications.size());
    }

    @Test
    public void aNotificationMessagePostsItsBodyWhoseTapOpensTheApp() throws Exception {
        deliver(false, true, "Hello");
        Notification posted = notifications.getNotification(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.getChannelId());
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ICenterActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // The message had no data pair, so no worker was queued.
        assertNull(workerState());
    }

    @Test
    public void aNotificationWithoutABodyPostsNothing() {
        deliver(false, true, null);
        assertEquals(0, notifications.size());
    }

    @Test
    public void aMessageWithBothDoesBoth() throws Exception {
        deliver(true, true, "Both");
        assertEquals("Both", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWorker());
    }
}
