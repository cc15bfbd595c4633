package com.jx885.library.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the library's own fragments, which build their views in onCreateView themselves;
 * context is the host, set on attach.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Never cleared on detach, so it keeps the last host after the fragment has left it.
        this.context = context;
    }
}
