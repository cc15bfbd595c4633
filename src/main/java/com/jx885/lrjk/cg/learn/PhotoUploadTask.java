/*
 * Runs the upload loop for CorrectionActivity, working directly on its fields and starting one
 * upload for each photo in the layout.
 */
package com.jx885.lrjk.cg.learn;

import task.BackgroundTask;

// Uploads every selected photo; the correction is submitted once all uploads succeed.
class PhotoUploadTask extends BackgroundTask<Object> {

    final CorrectionActivity correctionActivity;

    PhotoUploadTask(CorrectionActivity correctionActivity, Object input) {
        super(input);
        this.correctionActivity = correctionActivity;
    }

    @Override
    public Void doInBackground(Object object) {
        // Resetting means results from an earlier failed round don't count toward this round's
        // total.
        correctionActivity.uploadedCount = 0;
        correctionActivity.uploadedUrls.clear();
        for (String photo : correctionActivity.photoLayout.getData()) {
            correctionActivity.uploadPhoto(photo);
        }
        return null;
    }
}
