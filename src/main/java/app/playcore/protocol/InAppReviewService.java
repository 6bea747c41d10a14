/*
 * Declares the single remote call that starts a review flow for a package, replying through a
 * callback.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import review.InAppReviewCallback;

public interface InAppReviewService extends IInterface {

    void launchReviewFlow(String packageName, Bundle bundle, InAppReviewCallback callback) throws RemoteException;
}
