/*
 * Runs as a started service that listens to the enabled GPS and network providers and rebroadcasts
 * each fix. onStartCommand() registers the service as listener on the main looper. It then replays
 * each provider's last known fix at once, so receivers can get a position before a fresh one
 * arrives. Updates continue until onDestroy() unregisters them.
 */
package com.melbelio.patient.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * 定位服务：读取位置后广播 action "com.melbelio.patient"，带字符串 "latitude"、"longitude"
 */
public class LBSService extends Service implements LocationListener {
    private LocationManager manager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetched again on each start; onDestroy() uses the latest reference to unregister.
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Disabled providers are skipped; if both are off, nothing is registered or
                // broadcast.
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                // At most one update a second, with no minimum distance, delivered on the main
                // thread through the main looper.
                manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
                // Read after registering, so a cached fix is broadcast at once. With both
                // providers on, two such broadcasts can follow.
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限：不广播
        }
        // If the system kills the service, it is not recreated until startService() is called
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent i = new Intent("com.melbelio.patient");
        // Coordinates are sent as strings, for example "31.2304", so receivers must read them with
        // getStringExtra.
        i.putExtra("latitude", String.valueOf(location.getLatitude()));
        i.putExtra("longitude", String.valueOf(location.getLongitude()));
        sendBroadcast(i);
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            // Stops updates from every provider this listener was registered with.
            manager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only started.
        return null;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
