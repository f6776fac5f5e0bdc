/*
 * Stand-in for IdSupplier of the MSA OAID SDK (a vendor AAR, not served; the ids come from the
 * phone maker's system service): the device's advertising ids.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
