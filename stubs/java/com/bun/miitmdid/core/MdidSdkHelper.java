/* Stand-in for the MSA OAID SDK, which can't be had here: no device id service is there, so the
 * device counts as unsupported: the listener gets (false, a supplier with an empty OAID) and the
 * call returns DEVICE_NOT_SUPPORTED. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    /**
     * Both context and isLogOn are ignored here, whereas the MSA SDK reads the device's ids
     * through the context.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
