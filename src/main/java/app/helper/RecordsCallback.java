package app.helper;

import callback.ApiCallback;

/**
 * The callback of the VIP product-list refresh that refreshVipStatus starts: the list is only
 * fetched again there, nothing on screen waits for it.
 */
class RecordsCallback implements ApiCallback {

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(String error) {
    }
}
