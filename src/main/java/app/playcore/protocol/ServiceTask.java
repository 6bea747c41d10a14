/*
 * Runnable wrapper whose run calls execute and hands any Exception to the task's completer, or
 * drops it when there is none.
 */
package app.playcore.protocol;

import tasks.TaskCompleter;

public abstract class ServiceTask implements Runnable {

	public final TaskCompleter callback;

	public abstract void execute();

	@Override
	public final void run() {
		try {
			execute();
		} catch (Exception e) {
			if (callback != null) {
				callback.setException(e);
			}
		}
	}

	public ServiceTask() {
		this.callback = null;
	}

	public ServiceTask(TaskCompleter callback) {
		this.callback = callback;
	}
}
