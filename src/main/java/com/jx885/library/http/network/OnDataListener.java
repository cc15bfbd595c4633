/*
 * Callback contract for a request: background work returns a result or throws HttpException, and
 * the success or failure callbacks receive that outcome, each tagged by the caller's int what.
 */
package com.jx885.library.http.network;

public interface OnDataListener {

    Object doInBackground(int what, String url) throws HttpException;

    void onSuccess(int what, Object result);

    void onFailure(int what, int httpCode, Object errMsg);
}
