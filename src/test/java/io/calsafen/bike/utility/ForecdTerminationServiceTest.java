/*
 * Tests that removing the app's task makes ForecdTerminationService cancel the timer task held in
 * Define.timerTaskBLE, clear that field and stop itself.
 */
package io.calsafen.bike.utility;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForecdTerminationServiceTest extends AppTest {

    @Test
    public void removedTaskEndsPollingAndStopsTheService() {
        // A holder the anonymous task can set, because locals it captures must be effectively
        // final.
        AtomicBoolean cancelled = new AtomicBoolean();
        Define.timerTaskBLE = new TimerTask() {
            @Override public void run() {}
            @Override public boolean cancel() { cancelled.set(true); return super.cancel(); }
        };
        // The service is created and started once, with flags 0 and start id 1, before the task is
        // removed.
        ForecdTerminationService service = Robolectric.buildService(ForecdTerminationService.class).create().startCommand(0, 1).get();
        service.onTaskRemoved(new Intent());
        assertTrue(cancelled.get());
        assertNull(Define.timerTaskBLE);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
