/*
 * Maps integer command ids to strings about the running app and device. The package name comes
 * from the Context held by SecurityGuardManager, so both commands need that manager to be
 * initialized first; the UTDID string is fetched by reflection, so its provider class only has to
 * exist at run time.
 */
package com.evtarex.securityguard.adapter;

import android.content.Context;

import com.evtarex.securityguard.open.SecurityGuardManager;

import java.lang.reflect.Method;

/**
 * Supplies app and device strings by command id.
 */
public class DeviceInfoCapturer {

    private static final int COMMAND_GET_PACKAGE_NAME = 122;
    private static final int COMMAND_GET_UTDID = 135;

    private DeviceInfoCapturer(){}

    /**
     * Unknown ids return null, and any exception is also turned into null; for example, asking for
     * the package name before SecurityGuardManager.getInstance has run fails inside getContext and
     * yields null.
     */
    public static String doCommandForString(int cmdid) {
        try {
            switch (cmdid) {
                case COMMAND_GET_PACKAGE_NAME:
                    return SecurityGuardManager.getContext().getPackageName();
                case COMMAND_GET_UTDID:
                    return getUTDID();
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String getUTDID() {
        String deviceId = null;
        try {
            Class<?> serviceExceptionClass = Class.forName("com.ut.device.UTDevice");
            Method method = serviceExceptionClass.getMethod("getUtdid", Context.class);
            deviceId = (String) method.invoke(null, SecurityGuardManager.getContext());
            // A value containing '?' is replaced by an empty string; a reflection failure is
            // printed and also ends in an empty string, so this method never returns null.
            if (deviceId != null && deviceId.contains("?")) {
                deviceId = "";
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return deviceId == null ? "" : deviceId;
    }

}
