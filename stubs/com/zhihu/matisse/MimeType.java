package com.zhihu.matisse;

import java.util.Collections;
import java.util.Set;

/** Replacement for Matisse's media types: which MIME type the picker offers. */
public enum MimeType {
    IMAGE("image/*"), VIDEO("video/*");

    final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public static Set<MimeType> ofImage() {
        return Collections.singleton(IMAGE);
    }

    public static Set<MimeType> ofVideo() {
        return Collections.singleton(VIDEO);
    }
}
