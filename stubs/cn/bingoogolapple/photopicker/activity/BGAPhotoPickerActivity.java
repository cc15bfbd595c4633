package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

/**
 * Replacement for BGAPhotoPicker's picker page (the library version the app needs is not on
 * Maven Central): the IntentBuilder makes a system content-picker intent for images (several when
 * more than one may be chosen), and getSelectedPhotos reads the chosen items back as uri strings.
 */
public class BGAPhotoPickerActivity extends Activity {
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        ArrayList<String> photos = new ArrayList<>();
        if (intent == null) {
            return photos;
        }
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                photos.add(String.valueOf(clip.getItemAt(i).getUri()));
            }
        } else if (intent.getData() != null) {
            photos.add(intent.getData().toString());
        }
        return photos;
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }

        /**
         * In this stub, this method, selectedPhotos and pauseOnScroll ignore their argument, which
         * BGAPhotoPicker acts on.
         */
        public IntentBuilder cameraFileDir(File dir) {
            return this;
        }

        public IntentBuilder maxChooseCount(int max) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selected) {
            return this;
        }

        public IntentBuilder pauseOnScroll(boolean pause) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
