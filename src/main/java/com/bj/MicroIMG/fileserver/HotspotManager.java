/*
 * Holds the single local-only hotspot reservation: openWifiAP asks the system for one and keeps
 * what onStarted delivers, and closeWifiAP releases it. Because the Handler is null, the callbacks
 * run on the main thread.
 */
package com.bj.MicroIMG.fileserver;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Opens and closes the Wi-Fi hotspot that phones join to reach FileServer. A hotspot that cannot
 * be opened (no permission, no Wi-Fi) is only logged, so the server still starts.
 */
public class HotspotManager {
    private final WifiManager wifiManager;
    private WifiManager.LocalOnlyHotspotReservation reservation;

    public HotspotManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifiAP() {
        // SecurityException and IllegalStateException from startLocalOnlyHotspot are
        // RuntimeExceptions, so they are only printed.
        try {
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation started) {
                    reservation = started;
                }

                @Override
                public void onFailed(int reason) {
                    Log.d("HotspotManager", "hotspot failed: " + reason);
                }
            }, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void closeWifiAP() {
        // Nothing happens until onStarted has stored a reservation, and clearing the field makes a
        // second call harmless.
        if (reservation != null) {
            reservation.close();
            reservation = null;
        }
    }
}
