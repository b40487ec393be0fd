package com.melnerio.app.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melnerio.app.service.DaemonService;
import com.melnerio.app.ui.keepalive.OnePiexlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** While in a room (the daemon service runs), the screen going off opens the one-pixel screen and coming on goes home. */
@RunWith(RobolectricTestRunner.class)
public class OnePixelReceiverTest {

    @Test
    public void theScreenGoingOffAndOnInARoomOpensTheOnePixelScreenThenHome() {
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        daemon.destroy();

        // The latest first: home, then the one-pixel screen.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(OnePiexlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
