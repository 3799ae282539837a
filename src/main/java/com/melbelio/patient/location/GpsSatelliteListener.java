/*
 * Receives GPS status events and branches on the event kind (start, stop, first fix, periodic
 * satellite report), but every branch, including the default, only breaks, so no event changes any
 * state.
 */
package com.melbelio.patient.location;

import android.location.GpsStatus;

/**
 * 卫星状态
 */
public class GpsSatelliteListener implements GpsStatus.Listener {
    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;
            //周期性报告卫星状态
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                break;
            default:
                break;
        }
    }
}
