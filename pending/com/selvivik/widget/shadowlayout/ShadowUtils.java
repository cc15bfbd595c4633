package com.selvivik.widget.shadowlayout;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.e0_2;
import com.bumptech.glide.load.resource.bitmap.j_2;
import com.bumptech.glide.request.RequestOptions;

import w3.h_2;
import x3.b_2;

/**
 * Loads a drawable through Glide at the view's measured size and sets the result as the view's
 * background.
 */
class ShadowUtils {
    /**
     * 设置圆角背景
     */
    public static void setRoundedBackground(View view, Drawable drawable, float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {
            // Both measured sides at zero means the view has not been laid out yet, so the load
            // waits for the next layout change. A view with only one side at zero loads right
            // away.
            if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener is removed first so it runs only once, and later layout
                        // passes do not reload.
                        view.removeOnLayoutChangeListener(this);

                        // The measured size is read inside the callback, after layout has set it.
                        Glide.with(view)
                                .r(drawable)
                                .a(new RequestOptions()
                                        .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .D0(
                                        new h_2<Drawable>() {
                                            @Override
                                            public void c(@Nullable Drawable placeholder) {

                                            }

                                            // View.setBackground exists only from API 16 (Jelly
                                            // Bean), hence this annotation on each callback.
                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                            @Override
                                            public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
                                                view.setBackground(resource);
                                            }
                                        }
                                );
                    }
                });
            }else{
                Glide.with(view)
                        .r(drawable)
                        .a(new RequestOptions()
                                .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .D0(
                                new h_2<Drawable>() {
                                    @Override
                                    public void c(@Nullable Drawable placeholder) {

                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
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

                        // Radii go in as output pixels, matching the measured size passed as the
                        // load size.
                        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(view.getContext(), topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius);

                        Glide.with(view)
                                .r(drawable)
                                .a(new RequestOptions()
                                        .o0(roundedCornersTransformation)
                                        .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .D0(
                                        new h_2<Drawable>() {
                                            @Override
                                            public void c(@Nullable Drawable placeholder) {

                                            }

                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                            @Override
                                            public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
                                                view.setBackground(resource);
                                            }
                                        }
                                );
                    }
                });

            } else {
                RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(view.getContext(), topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius);

                Glide.with(view)
                        .r(drawable)
                        .a(new RequestOptions()
                                .o0(roundedCornersTransformation)
                                .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .D0(
                                new h_2<Drawable>() {
                                    @Override
                                    public void c(@Nullable Drawable placeholder) {

                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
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
        if (radius == 0) {
            // This uses the same layout deferral and one-shot listener as setRoundedBackground.
            if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        view.removeOnLayoutChangeListener(this);

                        Glide.with(view)
                                .k()
                                .K0(drawable)
                                .a(new RequestOptions()
                                        .o0(new j_2())
                                        .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .D0(new h_2<Drawable>() {
                                    @Override
                                    public void c(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
                                        view.setBackground(resource);
                                    }
                                });
                    }
                });
            } else {
                Glide.with(view)
                        .k()
                        .K0(drawable)
                        .a(new RequestOptions()
                                .o0(new j_2())
                                .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .D0(new h_2<Drawable>() {
                            @Override
                            public void c(@Nullable Drawable placeholder) {

                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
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

                        // The (int) cast truncates, so a radius of 7.9 becomes 7. A radius between
                        // 0 and 1 takes this branch yet still passes 0.
                        Glide.with(view)
                                .r(drawable)
                                .a(new RequestOptions()
                                        .s0(new j_2(), new e0_2((int) radius))
                                        .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                                )
                                .D0(new h_2<Drawable>() {
                                    @Override
                                    public void c(@Nullable Drawable placeholder) {

                                    }

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
                                        view.setBackground(resource);
                                    }
                                });
                    }
                });
            } else {
                Glide.with(view)
                        .r(drawable)
                        .a(new RequestOptions()
                                .s0(new j_2(), new e0_2((int) radius))
                                .b0(view.getMeasuredWidth(), view.getMeasuredHeight())
                        )
                        .D0(new h_2<Drawable>() {
                            @Override
                            public void c(@Nullable Drawable placeholder) {

                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void e(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
                                view.setBackground(resource);
                            }
                        });
            }
        }
    }
}
