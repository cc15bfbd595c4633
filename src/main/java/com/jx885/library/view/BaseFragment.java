package com.jx885.library.view;

import androidx.fragment.app.Fragment;

/** Base of the library's own fragments, which build their views in onCreateView themselves. */
public abstract class BaseFragment extends Fragment {
}
