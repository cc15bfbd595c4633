package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Android Gradle plugin's view binding runtime (androidx.databinding:viewbinding,
 * served only from Google's repository): the interface every generated binding implements.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
