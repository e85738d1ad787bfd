/* Stand-in for the MSA OAID SDK, which can't be had here: the id result. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
