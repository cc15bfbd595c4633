/*
 * Runs in the background to delete the stored practice records for the activity's current question
 * bank, keyed by VipLoginHelper.concatFirstTwo over its classifyIds.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import com.lanrivo.repository_lib.room.RoomCommon;

import task.SimpleAsyncTask;

class ClearRecordTask extends SimpleAsyncTask<Object> {
    final ConfirmListener listener;

    ClearRecordTask(ConfirmListener listener, Object s) {
        super(s);
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Object s) {
        RoomCommon.getInstance().clearRecords(VipLoginHelper.concatFirstTwo(listener.activity.classifyIds));
        return null;
    }
}
