/*
 * Abstract receiving side of the update service, built with a null descriptor argument.
 */
package app.playcore.protocol;

public abstract class AppUpdateServiceStub extends BinderStubBase implements AppUpdateService {

	public static final int DEFAULT_FLAGS = 0;

	protected AppUpdateServiceStub() {
		super(null);
	}
}
