/*
 * Stand-in for the audio view library's background playback service (the library can't be had
 * here). The app only stops it (MediaDialog's close button, action "AudioService.STOP"), so it
 * does nothing while it runs.
 */
package com.keenfin.audioview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
