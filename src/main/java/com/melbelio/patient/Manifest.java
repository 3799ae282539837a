/*
 * Exposes the app's custom push-receive permission name as a single string constant.
 */
package com.melbelio.patient;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.melbelio.patient.permission.MIPUSH_RECEIVE";
    }
}
