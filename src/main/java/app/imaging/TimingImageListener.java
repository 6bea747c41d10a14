/*
 * Times each load from onSubmit to onFinalImageSet, then writes the elapsed milliseconds into a
 * DebugOverlayDrawable and calls invalidateSelf so it redraws.
 */
package app.imaging;

import android.graphics.drawable.Animatable;

import controller.BaseControllerListener;
import overlay.DebugOverlayDrawable;

public final class TimingImageListener extends BaseControllerListener {
    /**
     * Declared as LoadTimeListener but cast to DebugOverlayDrawable when used, so assigning any
     * other implementation fails in onFinalImageSet.
     */
    public LoadTimeListener view;
    /**
     * Stays at -1 until onSubmit, so a final image that arrives first gives toc minus -1, that is
     * toc + 1, as the elapsed time.
     */
    public long startTimeMillis = -1L;

    public TimingImageListener(DebugOverlayDrawable view) {
        this.view = view;
    }

    @Override
    public final void onFinalImageSet(String id, Object info, Animatable animatable) {
        long toc = System.currentTimeMillis();

        if (this.view != null) {
            long elapsedTimeMillis = toc - this.startTimeMillis;
            ((DebugOverlayDrawable) this.view).loadTimeMillis = elapsedTimeMillis;
            ((DebugOverlayDrawable) this.view).invalidateSelf();
        }
    }

    @Override
    public final void onSubmit(Object caller, String id) {
        this.startTimeMillis = System.currentTimeMillis();
    }
}
