/*
 * Holds one Integer-to-Integer map given at construction. The getter returns that same map object,
 * so a caller's edits change this holder's contents.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Server data as the callers read it. */
public class BankTimesVo implements Serializable {
    private HashMap<Integer,Integer> hashMap;

    public BankTimesVo(HashMap<Integer,Integer> hashMap) {
        this.hashMap = hashMap;
    }

    public HashMap<Integer,Integer> getHashMap() {
        return hashMap;
    }
}
