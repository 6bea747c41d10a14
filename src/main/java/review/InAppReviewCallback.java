/*
 * Callback binder for the review service, registered under the review callback descriptor.
 * onTransact reads the single Bundle through ParcelUtil, and any other code returns false, leaving
 * the task untouched.
 */
package review;

import android.os.Bundle;
import android.os.Parcel;

import app.playcore.protocol.BinderStubBase;
import app.playcore.protocol.ParcelUtil;
import tasks.TaskCompleter;

/**
 * Answer to launchReviewFlow: code 2 carries one bundle, which completes the task.
 */
public final class InAppReviewCallback extends BinderStubBase {

    public final TaskCompleter completer;

    public InAppReviewCallback(TaskCompleter completer) {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
        this.completer = completer;
    }

    @Override
    public final boolean onTransact(int code, Parcel data) {
        if (code != 2) {
            return false;
        }
        completer.setResult(ParcelUtil.readParcelable(data, Bundle.CREATOR));
        return true;
    }
}
