package com.anythink.nativead.api;

/** Stand-in for the TopOn native ad prepare info (clickable views). */
public class ATNativePrepareExInfo {
}
