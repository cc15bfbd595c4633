/*
 * Holds the answer of the short-drama page query as fields with getters: a code and a message,
 * plus a result whose records each carry an id and a drama name. result and records can be null,
 * and the watch-record page checks both before use.
 */
package com.jx885.lrjk.skit.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the short-drama page query: {code, message, result{records[{id, skitName}]}}, as ApiClient
 * and the watch-record page read it.
 */
public class SkitInfoPageBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<Record> records;

        public List<Record> getRecords() {
            return records;
        }
    }

    public static class Record implements Serializable {
        private String id;
        private String skitName;

        public String getId() {
            return id;
        }

        public String getSkitName() {
            return skitName;
        }
    }
}
