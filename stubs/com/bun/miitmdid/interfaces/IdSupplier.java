package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's id supplier. */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();

    boolean isSupportRequestOAIDPermission();
}
