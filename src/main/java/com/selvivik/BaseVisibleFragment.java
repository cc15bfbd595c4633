/*
 * Turns setUserVisibleHint and onActivityCreated into onVisible and onInvisible callbacks.
 * onVisible fires only when viewCreated and userVisible are both true, so a hint that arrives
 * before the view exists is held until onActivityCreated. onInvisible fires only on a change from
 * visible to hidden, so repeated false hints do not repeat it.
 */
package com.selvivik;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseVisibleFragment extends BaseFragment {
    public boolean viewCreated;
    public boolean userVisible;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            dispatchVisible();
        } else {
            // dispatchInvisible does not check viewCreated, so onInvisible can run before the view
            // exists.
            if (userVisible) {
                userVisible = false;
                dispatchInvisible();
            }
        }
    }

    /**
     * 可见
     */
    protected void dispatchVisible() {
        if (userVisible && viewCreated) {
            onVisible();
        }
    }

    /**
     * 不可见
     */
    protected void dispatchInvisible() {
        onInvisible();
    }

    public abstract void onVisible();

    public abstract void onInvisible();
}
