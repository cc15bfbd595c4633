package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page's file chooser: the local video option opens the picker on the videos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void theLocalVideoOptionPicksFromTheVideos() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        PhotoPicker.pickVideo(page);

        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                shadowOf(page).getNextStartedActivityForResult().intent.getData());
    }
}
