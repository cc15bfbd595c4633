package floatconfig;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.petterp.floatingx.assist.FxGravity;

import floatwindow.FloatingWindow;

/**
 * Stand-in for FloatingX's scoped float-window setup (io.github.petterpx:floatingx, under the name
 * the code uses): layout, gravity, position, size and edge margins, then the window attached to an
 * activity (or a fragment's activity).
 */
public class FloatWindowConfig {

    private final Builder builder;

    private FloatWindowConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public FloatingWindow attachTo(Activity activity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                builder.width > 0 ? builder.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.height > 0 ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.x > 0 || builder.y > 0) {
            // A set position places the window's top-left corner there.
            params.gravity = Gravity.TOP | Gravity.START;
            params.leftMargin = builder.x;
            params.topMargin = builder.y;
        } else {
            params.gravity = builder.gravity.value;
            params.setMargins(builder.edgeMarginX, builder.edgeMarginY, builder.edgeMarginX, builder.edgeMarginY);
        }
        // The view added here does not follow drags, whereas FloatingX lets the user move the
        // window by touch.
        return new FloatingWindow(activity, builder.layoutId, params);
    }

    public FloatingWindow attachTo(Fragment fragment) {
        // This lays the window over the whole activity, while FloatingX installs a fragment's
        // window in that fragment's own root view.
        return attachTo(fragment.requireActivity());
    }

    public static class Builder {
        private int layoutId;
        private FxGravity gravity = FxGravity.DEFAULT;
        private int x;
        private int y;
        private int width;
        private int height;
        private int edgeMarginX;
        private int edgeMarginY;

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setGravity(FxGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setEdgeMarginX(int edgeMarginX) {
            this.edgeMarginX = edgeMarginX;
            return this;
        }

        public Builder setEdgeMarginY(int edgeMarginY) {
            this.edgeMarginY = edgeMarginY;
            return this;
        }

        public FloatWindowConfig build() {
            return new FloatWindowConfig(this);
        }
    }
}
