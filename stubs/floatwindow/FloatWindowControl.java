package floatwindow;

/**
 * Stand-in for FloatingX's float-window control (io.github.petterpx:floatingx, under the name the
 * code uses): whether the window is on screen.
 */
public interface FloatWindowControl {

    boolean isShow();
}
