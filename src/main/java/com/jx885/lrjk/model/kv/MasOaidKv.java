package com.jx885.lrjk.model.kv;

import app.storage.MmkvProvider;

/** The certificate the OAID SDK is started with, kept once it has been read. */
public class MasOaidKv {

    public static String getMasCertificate() {
        // Empty until a certificate has been stored.
        return MmkvProvider.getMmkv().decodeString("key_mas_oaid_certificate", "");
    }

    public static void setMasCertificate(String certificate) {
        MmkvProvider.getMmkv().encode("key_mas_oaid_certificate", certificate);
    }
}
