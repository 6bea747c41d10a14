package app.analytics;

import com.cashfree.pg.analytics.analytics.CFAnalyticsService;
import com.cashfree.pg.analytics.base.IAction;
import com.google.android.exoplayer2.drm.d_2;

import java.util.List;

import media.RequestContext;
import playback.ActionListener;

// The target is either the analytics service or a DRM session manager, depending on which interface is used.
public final class AnalyticsActionHandler implements IAction, ActionListener {
    /**
     * The casts below fail with ClassCastException when the target is the other kind of object, so
     * each handler instance serves only one interface.
     */
    public final Object target;

    public AnalyticsActionHandler(Object target) {
        this.target = target;
    }

    @Override
    public final d_2 getSession(RequestContext context) {
        return (d_2) target;
    }

    @Override
    public final void onAction(Object result) {
        CFAnalyticsService.a((CFAnalyticsService) target, (List) result);
    }
}
