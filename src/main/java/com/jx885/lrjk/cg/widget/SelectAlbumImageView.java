/*
 * A single-image picker cell: tapping an empty cell opens the gallery for one image, compressed
 * with Luban, and tapping a filled cell opens a preview where the image can be deleted. Every
 * change of image goes through setContentIv, which stores the path, notifies the PicListener,
 * loads the thumbnail with the add-picture icon as placeholder, toggles the delete button, and
 * clears the selection list when the cell is emptied. selectedMedia keeps the last gallery result
 * for the preview; when it is empty, for example after setContentIv is called from outside, the
 * preview is built from imageUrl alone.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.storage.ImageLoader;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import engine.PictureImageEngine;

import java.io.File;
import java.util.ArrayList;

public class SelectAlbumImageView extends LinearLayout {
    private ImageView contentView;
    private ImageView deleteView;
    private String imageUrl;
    private Context context;
    private PicListener picListener;
    /**
     * Holds the last gallery result for the preview; setContentIv empties it whenever the image is
     * cleared.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    public SelectAlbumImageView(Context context) {
        this(context, null);
    }

    public SelectAlbumImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectAlbumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.image_view_select_album, this);
        contentView = findViewById(R.id.iv_content);
        deleteView = findViewById(R.id.iv_delete);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Whether the cell is empty depends only on imageUrl, so a null or empty string
                // opens the gallery.
                if (isImageEmpty()) {
                    openAlbum();
                } else {
                    openPreview2();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Passing null clears the path, notifies the listener with null, hides the delete
                // button and empties selectedMedia.
                setContentIv(null);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    private void openPreview2() {
        // Refers to the same list as selectedMedia; a new single-item list is built from imageUrl
        // only when that list is empty.
        ArrayList<LocalMedia> previewMedia = selectedMedia;
        if (previewMedia.isEmpty()) {
            previewMedia = new ArrayList<>();
            LocalMedia media = new LocalMedia();
            media.setPath(imageUrl);
            previewMedia.add(media);
        }
        PictureSelector.create(context)
                .openPreview()
                .setImageEngine(PictureImageEngine.createEngine())
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        // Any delete in the preview clears the cell, whatever the position, since
                        // it holds one image at most.
                        setContentIv(null);
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }
                })
                .startActivityPreview(0, true, previewMedia);
    }

    private void openAlbum() {
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(PictureImageEngine.createEngine())
                .setMaxSelectNum(1)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
                        // ignoreBy sets Luban's size threshold in kilobytes, below which images
                        // are not compressed; each result is reported back to the selector through
                        // the key-value callback.
                        top.zibin.luban.Luban.with(context).load(source).ignoreBy(100).setCompressListener(new top.zibin.luban.OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (callback != null) {
                                    callback.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (callback != null) {
                                    // A failed compression reports a null path, so onResult falls
                                    // back to the image's real path.
                                    callback.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                }).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        selectedMedia = result;
                        // The gallery allows one image at most, so only the first result is used;
                        // an empty compress path falls back to the real path.
                        String compressPath = result.get(0).getCompressPath();
                        if (TextUtils.isEmpty(compressPath)) {
                            setContentIv(result.get(0).getRealPath());
                        } else {
                            setContentIv(compressPath);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public boolean isImageEmpty() {
        return TextUtils.isEmpty(imageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setContentIv(String contentUrl) {
        imageUrl = contentUrl;
        if (picListener != null) {
            picListener.onPicChanged(contentUrl);
        }
        ImageLoader.loadImageWithSize(contentView, contentUrl, R.mipmap.icon_pic_add, R.mipmap.icon_pic_add);
        // The delete button is shown only while a path is set, and the same empty check also
        // clears the selection below.
        deleteView.setVisibility(TextUtils.isEmpty(contentUrl) ? GONE : VISIBLE);
        if (TextUtils.isEmpty(contentUrl)) {
            // The gallery list is dropped together with the image, so the next preview is built
            // from imageUrl.
            selectedMedia.clear();
        }
    }

    public void setPicListener(PicListener picListener) {
        this.picListener = picListener;
    }

    public interface PicListener {
        void onPicChanged(String imageUrl);
    }
}
