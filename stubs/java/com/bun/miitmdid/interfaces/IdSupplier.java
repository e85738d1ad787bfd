/* Stand-in for the MSA OAID SDK, which can't be had here: the device ids. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
