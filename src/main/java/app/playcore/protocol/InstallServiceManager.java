/*
 * Keeps one bound service shared by many calls and tracks the calls still awaiting an answer in
 * waiting. run registers a call's completer and starts a BindServiceTask for it, and dispatch
 * removes the completer when the answer arrives, unbinding once none remain. ServiceConnectionImpl
 * fills binder and clears binding when the service connects, then runs the tasks queued in
 * pendingTasks.
 */
package app.playcore.protocol;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.HashSet;

import logging.Logger;
import tasks.TaskCompleter;

/**
 * Binds one Play Store service and runs tasks against it; tasks run while binding wait in
 * pendingTasks. The service stays bound while any call waits for its answer.
 */
public final class InstallServiceManager {

    /**
     * Wraps the bound service's binder in the proxy of its interface.
     */
    public interface ProxyFactory {
        IInterface create(IBinder binder);
    }

    public final Context context;
    public final Logger logger;
    public final Intent intent;
    public final ProxyFactory proxyFactory;
    public final ArrayList pendingTasks = new ArrayList();
    /**
     * A HashSet, so one completer run twice counts once and a single dispatch removes it.
     */
    public final HashSet waiting = new HashSet();
    public ServiceConnectionImpl connection;
    public IInterface binder;
    public boolean binding;

    public InstallServiceManager(Context context, Logger logger, Intent intent, ProxyFactory proxyFactory) {
        this.context = context;
        this.logger = logger;
        this.intent = intent;
        this.proxyFactory = proxyFactory;
    }

    public final void run(ServiceTask task, TaskCompleter completer) {
        // Registered before the bind starts, so a dispatch of another call in the meantime does
        // not find waiting empty and unbind.
        waiting.add(completer);
        new BindServiceTask(this, completer, task).run();
    }

    /**
     * The call of completer has its answer; with no call left waiting the service is unbound.
     */
    public final void dispatch(TaskCompleter completer) {
        waiting.remove(completer);
        // While binder is null nothing is unbound, even with no call waiting.
        if (waiting.isEmpty() && binder != null) {
            logger.debug("Unbind from service.");
            context.unbindService(connection);
            // Clearing binder keeps this check from unbinding a second time.
            binder = null;
        }
    }
}
