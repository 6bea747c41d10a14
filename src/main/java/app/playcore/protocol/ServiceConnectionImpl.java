/*
 * Receives the framework's connect and disconnect callbacks for the manager's bind and writes
 * their result into the manager's fields.
 */
package app.playcore.protocol;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Hands the bound service to its manager and runs the tasks that waited for the binding.
 */
public final class ServiceConnectionImpl implements ServiceConnection {

    public final InstallServiceManager dispatcher;

    public ServiceConnectionImpl(InstallServiceManager dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        dispatcher.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
        // binder and binding are set before the queued tasks run, so each task sees the service as
        // bound.
        dispatcher.binder = dispatcher.proxyFactory.create(service);
        dispatcher.binding = false;
        // Copied and cleared before running, so anything these tasks queue is kept apart and the
        // loop never walks a list that changes under it.
        ArrayList<ServiceTask> tasks = new ArrayList<ServiceTask>(dispatcher.pendingTasks);
        dispatcher.pendingTasks.clear();
        for (ServiceTask task : tasks) {
            task.run();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        dispatcher.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        // Only binder is cleared; pendingTasks and binding stay as they are, and dispatch then
        // skips unbindService.
        dispatcher.binder = null;
    }
}
