/*
 * Runs a queued service call once the install service is connected, starting the bind when needed.
 * With no binder and no bind in progress it queues the call and binds; during a bind it only
 * queues; once bound it runs the call at once.
 */
package app.playcore.protocol;

import android.content.Context;

import com.google.android.play.core.internal.zzat;

import java.util.ArrayList;

import tasks.TaskCompleter;

public final class BindServiceTask extends ServiceTask {

	public final InstallServiceManager service;
	public final ServiceTask pendingTask;

	public BindServiceTask(InstallServiceManager service, TaskCompleter callback, ServiceTask pendingTask) {
		super(callback);
		this.service = service;
		this.pendingTask = pendingTask;
	}

	@Override
	public final void execute() {
		if (service.binder == null && !service.binding) {
			service.logger.debug("Initiate binding to the service.");
			// The call is queued before bindService, so on failure the loop below fails it with
			// the rest.
			service.pendingTasks.add(pendingTask);

			service.connection = new ServiceConnectionImpl(service);
			service.binding = true;

			if (!service.context.bindService(service.intent, service.connection, Context.BIND_AUTO_CREATE)) {
				service.logger.debug("Failed to bind to the service.");
				service.binding = false;

				for (ServiceTask task : (ArrayList<ServiceTask>) service.pendingTasks) {
					// Each queued task gets its own zzat instance; tasks without a completer are
					// dropped silently.
					zzat exception = new zzat();
					TaskCompleter callback = task.callback;
					if (callback != null) {
						callback.setException(exception);
					}
				}
				service.pendingTasks.clear();
			}

		} else if (service.binding) {
			service.logger.debug("Waiting to bind to the service.");
			service.pendingTasks.add(pendingTask);

		} else {
			pendingTask.run();
		}
	}
}
