package com.zhihu.matisse.internal.entity;

/** Replacement for Matisse's camera-capture settings (file provider authority). */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
