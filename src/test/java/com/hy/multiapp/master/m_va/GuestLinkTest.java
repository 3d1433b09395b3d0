/*
 * Checks that a guest process reports its foreground state to the host's MessengerService. The
 * service's binder is registered with the shadow application so bindService reaches it.
 * VirtualAppCallback is then told the guest application was created, and plain activities are
 * driven through their lifecycle. The test subscribes itself to EventBus and records each
 * ResultEvent as success:data: coming to the front gives true with the package, and leaving gives
 * false with empty data. It unregisters in finally so a failure does not leave it subscribed.
 */
package com.hy.multiapp.master.m_va;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.hy.multiapp.master.common.events.ResultEvent;
import com.hy.multiapp.master.m_va.delegate.MessengerService;
import com.hy.multiapp.master.m_va.delegate.VirtualAppCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuestLinkTest {
    /**
     * Filled by onResult in the order the events are posted.
     */
    private final List<String> results = new ArrayList<>();

    @Subscribe
    public void onResult(ResultEvent event) {
        results.add(event.success + ":" + event.data);
    }

    @Test
    public void guestReportsComingToTheFrontAndLeavingToTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        // the host's MessengerService, reached through bindService as in a guest process
        MessengerService host = Robolectric.buildService(MessengerService.class).create().get();
        // Registering the host's binder under the service's component name makes a bindService
        // call from the guest side return it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), MessengerService.class.getName()), host.onBind(new Intent()));
        EventBus.getDefault().register(this);
        try {
            // the engine's part: the guest's application was made; then a guest screen opens
            VirtualAppCallback callback = new VirtualAppCallback(app);
            callback.afterApplicationCreate(app.getPackageName(), app.getPackageName(), app);
            ActivityController<Activity> guest = Robolectric.buildActivity(Activity.class).setup();
            // Idling delivers the guest's messages to the service before the foreground package is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getPackageName(), MessengerService.getForegroundPackage());

            guest.pause().stop();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", MessengerService.getForegroundPackage());
            assertEquals(List.of("true:" + app.getPackageName(), "false:"), results);
            // Destroying the last guest screen must release its binding, leaving no connection
            // behind.
            guest.destroy();
            assertEquals(0, shadowOf(app).getBoundServiceConnections().size());

            // the user opens the copy again: a new first screen binds to the host once more
            Robolectric.buildActivity(Activity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // A new first screen binds again, giving exactly one connection, and reports the
            // package as foreground once more.
            assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
            assertEquals(app.getPackageName(), MessengerService.getForegroundPackage());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
