package me.jessyan.autosize.internal;

/** Replacement for AndroidAutoSize's marker: an Activity that opts out of screen adaptation. */
public interface CancelAdapt {
}
