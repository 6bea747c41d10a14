/*
 * Decodes replies arriving on the split-install callback binder. Codes 2, 4 and 7 go to the
 * abstract callback methods; every other handled code treats this object as a SplitInstallTask,
 * hands its completer to the owner's dispatcher and logs the event, and code 6 also fails the
 * completer with the sent error code. Unknown codes return false.
 */
package app.playcore.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.play.core.splitinstall.SplitInstallException;

import java.util.ArrayList;

import splitinstall.SplitInstallLogger;
import splitinstall.SplitInstallTask;

public abstract class SplitInstallServiceCallbackStub extends BinderStubBase implements SplitInstallServiceCallback {

    public SplitInstallServiceCallbackStub() {
        super("com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback");
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean onTransact(int code, Parcel data) throws RemoteException {
        Bundle bundle;
        switch (code) {
            // Code 2 is a started install: session id plus Bundle.
            case 2:
                // Reads the session id before the Bundle, matching the order the sender wrote
                // them.
                int i = data.readInt();
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onStartInstall(i, bundle);
                return true;

            case 3:
                int sessionId = data.readInt();
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                // The cast throws ClassCastException if a subclass is not a SplitInstallTask, so
                // only such subclasses may receive codes 3, 5, 6 and 8 to 13.
                SplitInstallTask splitInstallTask3 = (SplitInstallTask) this;
                splitInstallTask3.owner.dispatcher.dispatch(splitInstallTask3.completer);
                SplitInstallLogger.LOGGER.debug("onCompleteInstall(%d)", sessionId);
                return true;

            case 4:
                // Reuses the local i declared under case 2: switch cases share one scope, so
                // removing case 2 would break this case.
                i = data.readInt();
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                onCancelInstall(i, bundle);
                return true;

            case 5:
                // Same shared scope: sessionId comes from case 3.
                sessionId = data.readInt();
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                SplitInstallTask splitInstallTask1 = (SplitInstallTask) this;
                // Code 5 logs the session id it read; code 3 does the same under a different
                // message.
                splitInstallTask1.owner.dispatcher.dispatch(splitInstallTask1.completer);
                SplitInstallLogger.LOGGER.debug("onGetSession(%d)", sessionId);
                return true;

            case 6:
                // Code 6 sends no session id, only a Bundle holding the error code.
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                SplitInstallTask splitInstallTask2 = (SplitInstallTask) this;
                splitInstallTask2.owner.dispatcher.dispatch(splitInstallTask2.completer);
                // Bundle.getInt returns 0 when the error_code key is absent, so a missing code
                // becomes SplitInstallException(0).
                int errorCode = bundle.getInt("error_code");
                SplitInstallLogger.LOGGER.error("onError(%d)", errorCode);
                // The exception is set only after the dispatch call above.
                splitInstallTask2.completer.setException(new SplitInstallException(errorCode));
                return true;

            case 7:
                // createTypedArrayList returns null when the sent count is negative, and
                // onGetSessionStates receives that null.
                ArrayList states = data.createTypedArrayList(Bundle.CREATOR);
                // Code 7 carries only the list, with no session id or Bundle.
                onGetSessionStates(states);
                return true;

            case 8:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                // Codes 8 to 13 differ only in their log message.
                SplitInstallTask splitInstallTask9 = (SplitInstallTask) this;
                splitInstallTask9.owner.dispatcher.dispatch(splitInstallTask9.completer);
                SplitInstallLogger.LOGGER.debug("onDeferredUninstall");
                return true;

            case 9:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                SplitInstallTask splitInstallTask6 = (SplitInstallTask) this;
                splitInstallTask6.owner.dispatcher.dispatch(splitInstallTask6.completer);
                SplitInstallLogger.LOGGER.debug("onDeferredInstall");
                return true;

            case 10:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                SplitInstallTask splitInstallTask7 = (SplitInstallTask) this;
                splitInstallTask7.owner.dispatcher.dispatch(splitInstallTask7.completer);
                SplitInstallLogger.LOGGER.debug("onGetSplitsForAppUpdate");
                return true;

            case 11:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                SplitInstallTask splitInstallTask5 = (SplitInstallTask) this;
                splitInstallTask5.owner.dispatcher.dispatch(splitInstallTask5.completer);
                SplitInstallLogger.LOGGER.debug("onCompleteInstallForAppUpdate");
                return true;

            case 12:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                SplitInstallTask splitInstallTask8 = (SplitInstallTask) this;
                splitInstallTask8.owner.dispatcher.dispatch(splitInstallTask8.completer);
                SplitInstallLogger.LOGGER.debug("onDeferredLanguageInstall");
                return true;

            case 13:
                bundle = ParcelUtil.readParcelable(data, Bundle.CREATOR);
                SplitInstallTask splitInstallTask4 = (SplitInstallTask) this;
                splitInstallTask4.owner.dispatcher.dispatch(splitInstallTask4.completer);
                SplitInstallLogger.LOGGER.debug("onDeferredLanguageUninstall");
                return true;

            default:
                // Unknown codes are reported as not handled.
                return false;
        }
    }
}
