/*
 * Abstract receiving side of the asset-pack service, built with a null descriptor argument.
 */
package app.playcore.protocol;

public abstract class AssetModuleServiceStub extends BinderStubBase implements AssetModuleService {

	public static final int DEFAULT_FLAGS = 0;

	protected AssetModuleServiceStub() {
		super(null);
	}
}
