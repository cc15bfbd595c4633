/*
 * An event type that passes an int type and an optional payload to its base class, and adds the
 * type constant 101.
 */
package com.jx885.lrjk.common;

import com.jx885.library.util.BaseDataSynEvent;

public class DataSynEvent extends BaseDataSynEvent {

    public static final int EXAM_S95TIME_ALREADY = 101;

    public DataSynEvent(int type) {
        super(type);
    }

    public DataSynEvent(int type, Object obj) {
        super(type, obj);
    }
}
