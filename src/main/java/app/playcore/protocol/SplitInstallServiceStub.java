/*
 * Abstract receiving side of the split-install service, built with a null descriptor argument.
 */
package app.playcore.protocol;

public abstract class SplitInstallServiceStub extends BinderStubBase implements SplitInstallService {

    public static final int DEFAULT_FLAGS = 0;

    protected SplitInstallServiceStub() {
        super(null);
    }
}
