package com.jx885.library.util;

/** An event telling other screens that some data changed: its type and an optional value. */
public class BaseDataSynEvent {

    /**
     * Type values are agreed between sender and receivers; nothing here checks them.
     */
    private final int type;
    private final Object obj;

    /**
     * getObj returns null for events built this way.
     */
    public BaseDataSynEvent(int type) {
        this(type, null);
    }

    public BaseDataSynEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }

}
