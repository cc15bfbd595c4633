package floatwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.view.FxViewHolder;

/**
 * Stand-in for FloatingX's activity-scoped float window (io.github.petterpx:floatingx, under the
 * name the code uses): a view inflated from a layout and laid over the activity's content at a
 * gravity, position and edge margins; shown, hidden, rebound, and removed for good with cancel.
 */
public class FloatingWindow implements FloatWindowControl {

    /** Binds the window's views, e.g. click listeners and texts. */
    public interface ViewBinder {
        void bind(FxViewHolder holder);
    }

    private final Activity activity;
    private final View view;
    private final FrameLayout.LayoutParams params;
    private boolean showing;

    public FloatingWindow(Activity activity, int layoutId, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
        ViewGroup content = activity.findViewById(android.R.id.content);
        this.view = LayoutInflater.from(activity).inflate(layoutId, content, false);
    }

    @Override
    public boolean isShow() {
        return showing;
    }

    public void show() {
        if (view.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, params);
        }
        view.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void hide() {
        view.setVisibility(View.GONE);
        showing = false;
    }

    public void cancel() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        showing = false;
    }

    public void updateView(ViewBinder binder) {
        binder.bind(new FxViewHolder(view));
    }
}
