/*
 * Handles the reset confirmation for ReadyLearnActivity: on confirm it opens a fresh practice
 * session, queues the record clearing, then closes the activity; cancel does nothing.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;
import app.common.ToastUtils2;

import com.jx885.module.learn.common.EnumLearnType;

import async.AsyncRunner;

import dialog.ConfirmDialog;

class ConfirmListener implements ConfirmDialog.Listener {
    final ReadyLearnActivity activity;

    ConfirmListener(ReadyLearnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // classifyIds stays null until the activity's bank query succeeds, so confirming earlier
        // only shows a loading toast.
        if (activity.classifyIds == null || activity.classifyIds.length <= 0) {
            ToastUtils2.showShort("数据加载中，稍后再试");
            return;
        }
        VipLoginHelper.startLearnActivity(activity.activity, EnumLearnType.TYPE_NORMAL, activity.classifyIds, activity.classifyNo, 0, 3);
        AsyncRunner.execute(new ClearRecordTask(this, ""));
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
