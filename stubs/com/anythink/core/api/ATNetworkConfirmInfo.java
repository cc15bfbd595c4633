package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's download-confirm info (type only). */
public class ATNetworkConfirmInfo {
}
