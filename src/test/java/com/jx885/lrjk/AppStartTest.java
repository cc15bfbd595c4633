package com.jx885.lrjk;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app, as the manifest declares it, starts under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationFromManifestStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app);
    }
}
