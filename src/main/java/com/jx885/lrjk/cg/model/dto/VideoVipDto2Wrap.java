/*
 * Pairs one chapter-list row with an int position. Both are fixed when the object is built, since
 * the class has no setters, and the two getters hand back exactly what the constructor stored.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VideoVipDto2Wrap implements Serializable {
    private int position;
    private VideoVipDto2 vipDto2;

    public VideoVipDto2Wrap(VideoVipDto2 vipDto2, int position) {
        this.vipDto2 = vipDto2;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public VideoVipDto2 getVipDto2() {
        return vipDto2;
    }
}
