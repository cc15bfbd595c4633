/*
 * Shows one image, named by the "imgUrl" extra, in a zoomable PhotoView loaded through Glide, on a
 * white or black background chosen by "isWhiteBg". onCreate reads the URL before super.onCreate so
 * that initView can load it. A tap on the photo, a tap outside it or the back key each closes the
 * screen with a fade.
 */
package com.jx885.library.album;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.jx885.library.R;
import com.jx885.library.view.BaseActivity;

import app.storage.AppInfo;

public class PhotoPreviewActivity extends BaseActivity {

    private String imageUrl = "";

    @Override
    public void initView() {
        super.initView();

        final PhotoView photoView = (PhotoView) findViewById(R.id.mPhotoView);

        // 设置背景
        boolean isWhite = getIntent().getBooleanExtra("isWhiteBg",false);
        // The background is black when the extra is absent.
        if(isWhite){
            photoView.setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            photoView.setBackgroundColor(getResources().getColor(R.color.black));
        }

        Glide.with(this)
                .load(imageUrl)
                .into(photoView);

        // 照片被单击时
        photoView.setOnPhotoTapListener((view,x,y) -> onPhotoTap(view,x,y));
        photoView.setOnOutsidePhotoTapListener(view -> onOutsidePhotoTap(view));
    }

    /**
     * 照片被单击时
     */
    private void onPhotoTap(ImageView view, float x, float y) {

        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 当照片以外的区域被单击时
     */
    private void onOutsidePhotoTap(ImageView view) {

        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 打开方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pl_dialog_photo_preview);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, imageUrl keeps its initial value.
            imageUrl = bundle.getString("imgUrl");
        }
        super.onCreate(savedInstanceState);
        AppInfo.setImmersiveStatusBar(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
