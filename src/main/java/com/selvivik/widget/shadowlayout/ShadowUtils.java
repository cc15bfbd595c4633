/*
 * Loads a drawable through Glide at a view's measured width and height and sets the loaded result
 * as that view's background. Each entry point picks its transformation from its radius arguments:
 * none, Glide's own CenterCrop and RoundedCorners, or the four-corner
 * RoundedCornersTransformation. When the view reports zero for both measured sides, the load waits
 * for a one-shot layout-change listener so the override size is real; otherwise it starts at once.
 * The result goes to a CustomTarget rather than an ImageView, so it lands as a background, not as
 * image content.
 */
package com.selvivik.widget.shadowlayout;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ShadowUtils {
    /**
     * 设置圆角背景
     */
    public static void setRoundedBackground(View view, Drawable drawable, float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        // With all four radii zero the drawable is loaded without any transformation, sized to the
        // view. Any non-zero corner sends it to the else branch and through
        // RoundedCornersTransformation.
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {
            // Both measured sides being zero means the view has not been laid out yet, so override
            // would get 0x0; the listener waits for the first layout pass instead. If only one
            // side is zero, the load still starts now.
            if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removing itself first makes the listener fire once, so later layout
                        // changes don't start more loads.
                        view.removeOnLayoutChangeListener(this);

                        // onLayoutChange has run at this point, so getMeasuredWidth and
                        // getMeasuredHeight return the laid-out size for the override.
                        Glide.with(view)
                                .load(drawable)
                                .apply(new RequestOptions()
                                        .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .into(
                                        new CustomTarget<Drawable>() {
                                            // Left empty, so when Glide clears this target the
                                            // view keeps the background set in onResourceReady.
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }

                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                // Called once loading and any transformation finish;
                                                // the view's background is replaced with the loaded
                                                // drawable.
                                                view.setBackground(resource);
                                            }
                                        }
                                );
                    }
                });
            }else{
                // The view is already measured, so the load starts now with the current size,
                // using the same request and target as the deferred branch.
                Glide.with(view)
                        .load(drawable)
                        .apply(new RequestOptions()
                                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .into(
                                new CustomTarget<Drawable>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        view.setBackground(resource);
                                    }
                                }
                        );
            }
        } else {
            if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        view.removeOnLayoutChangeListener(this);

                        // The transformation is built inside the callback, after layout, with the
                        // radii captured from the method call.
                        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(view.getContext(), topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius);

                        // The override size reaches RoundedCornersTransformation.transform as
                        // outWidth and outHeight. Those values set the crop's aspect ratio and the
                        // radius scale.
                        Glide.with(view)
                                .load(drawable)
                                .apply(new RequestOptions()
                                        .transform(roundedCornersTransformation)
                                        .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .into(
                                        new CustomTarget<Drawable>() {
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }

                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                            @Override
                                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                view.setBackground(resource);
                                            }
                                        }
                                );
                    }
                });

            } else {
                // Same as the deferred branch, but the view is already measured, so the
                // transformation is built and the load runs immediately.
                RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(view.getContext(), topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius);

                Glide.with(view)
                        .load(drawable)
                        .apply(new RequestOptions()
                                .transform(roundedCornersTransformation)
                                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .into(
                                new CustomTarget<Drawable>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        view.setBackground(resource);
                                    }
                                }
                        );
            }
        }
    }

    /**
     * 设置图片背景
     */
    public static void setImageBackground(View view, Drawable drawable, float radius) {
        // A zero radius only centre-crops the drawable to the view size; any other value also
        // rounds all four corners equally.
        if (radius == 0) {
            if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        view.removeOnLayoutChangeListener(this);

                        // asDrawable asks for a Drawable result to match the
                        // CustomTarget<Drawable> below. CenterCrop scales the image to cover the
                        // override size and trims the overflow.
                        Glide.with(view)
                                .asDrawable()
                                .load(drawable)
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop())
                                        .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        view.setBackground(resource);
                                    }
                                });
                    }
                });
            } else {
                // The view is measured, so the centre-cropped load starts without waiting for
                // layout.
                Glide.with(view)
                        .asDrawable()
                        .load(drawable)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop())
                                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                view.setBackground(resource);
                            }
                        });
            }
        } else {
            if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        view.removeOnLayoutChangeListener(this);

                        // The transformations run in order: CenterCrop first fills the view size,
                        // then RoundedCorners rounds the corners of that cropped result. The
                        // radius is cast to int, so a fractional value is truncated; for example,
                        // 7.9 becomes 7.
                        Glide.with(view)
                                .load(drawable)
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop(), new RoundedCorners((int) radius))
                                        .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        view.setBackground(resource);
                                    }
                                });
                    }
                });
            } else {
                // Immediate form of the rounded branch above, used when the view already has a
                // measured size.
                Glide.with(view)
                        .load(drawable)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCorners((int) radius))
                                .override(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                view.setBackground(resource);
                            }
                        });
            }
        }
    }
}
