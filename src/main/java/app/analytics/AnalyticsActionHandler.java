package app.analytics;

import com.cashfree.pg.analytics.analytics.CFAnalyticsService;
import com.cashfree.pg.analytics.base.IAction;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;

import java.util.List;

// The target is either the analytics service or a DRM session manager, depending on which interface is used.
public final class AnalyticsActionHandler implements IAction, DrmSessionManagerProvider {
    /**
     * The casts below fail with ClassCastException when the target is the other kind of object, so
     * each handler instance serves only one interface.
     */
    public final Object target;

    public AnalyticsActionHandler(Object target) {
        this.target = target;
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        return (DrmSessionManager) target;
    }

    @Override
    public final void onAction(Object result) {
        CFAnalyticsService.a((CFAnalyticsService) target, (List) result);
    }
}
