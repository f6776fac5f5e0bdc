/*
 * Stand-in for IIdentifierListener of the MSA OAID SDK (a vendor AAR, not served): receives the
 * device ids once the system service answered.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
