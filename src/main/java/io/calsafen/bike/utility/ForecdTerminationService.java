package io.calsafen.bike.utility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.calsafen.bike.Define;

/**
 * Started by MainActivity so the app is told when the user swipes it away from the recent tasks
 * list. onDestroy of the activity is not guaranteed to run in that case, so the BLE polling task
 * is cancelled here as well.
 */
public class ForecdTerminationService extends Service {

    /**
     * Only started by MainActivity, never bound, so no binder is offered.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Utility.LOG(Define.DEBUG_TAG, "ForecdTerminationService onTaskRemoved");
        // The app is being swiped away: stop the BLE polling.
        if (Define.timerTaskBLE != null) {
            Define.timerTaskBLE.cancel();
            // Cleared after cancel so later checks of Define.timerTaskBLE see no polling task
            // running.
            Define.timerTaskBLE = null;
        }
        // Nothing is left for the service to do once polling has stopped, so it ends itself.
        stopSelf();
    }
}
