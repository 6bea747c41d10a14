/*
 * When a finished source completes, takes its result and, for a DecodedBitmapImage, calls
 * getBitmap. It then treats itself as an SvgImageLoadSubscriber, clears the view's loading flag,
 * and invalidates the SvgView if there is one. Finally it closes the result.
 */
package app.datasource;

import async.BaseResultSubscriber;
import async.ResultSource;

import com.horcrux.svg.SvgView;

import imageload.SvgImageLoadSubscriber;
import images.DecodedBitmapImage;
import images.DecodedImage;
import references.ResourceRef;

public abstract class ResultDataSubscriber extends BaseResultSubscriber<ResourceRef<DecodedImage>> {
    public ResultDataSubscriber() {
    }

    @Override
    public final void onCompletion(ResultSource dataSource) {
        // Returns before fetching the result, so an unfinished source leaves no reference here to
        // close.
        if (!dataSource.isFinished()) {
            return;
        }
        ResourceRef result = (ResourceRef) dataSource.getResult();
        if (result != null && result.get() instanceof DecodedBitmapImage) {
            ((DecodedBitmapImage) result.get()).getBitmap();
        }
        try {
            // Any subclass other than SvgImageLoadSubscriber throws ClassCastException here; the
            // finally block still closes the result.
            SvgImageLoadSubscriber subscriber = (SvgImageLoadSubscriber) this;
            subscriber.view.loading.set(false);
            SvgView svgView = subscriber.view.getSvgView();
            if (svgView != null) {
                svgView.invalidate();
            }
        } finally {
            ResourceRef.closeQuietly(result);
        }
    }
}
