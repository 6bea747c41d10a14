/*
 * Makes sure a component is enabled, changing its setting only when neither an explicit enabled
 * state nor its manifest declaration already enables it.
 */
package app.playcore.protocol;

import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ComponentEnabler {

	public static void ensureComponentEnabled(PackageManager packageManager, ComponentName component) {
		int componentState = packageManager.getComponentEnabledSetting(component);
		if (componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			return;
		}

		// An explicitly disabled component skips the manifest check and goes straight to being
		// enabled; the default state is resolved by looking the component up.
		if (componentState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			String packageName = component.getPackageName();
			String className = component.getClassName();

			try {
				ComponentInfo found = null;
				PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES | PackageManager.GET_DISABLED_COMPONENTS);
				ComponentInfo[][] arrays = { info.activities, info.services, info.providers };

				for (ComponentInfo[] array : arrays) {
					// Arrays the package manager left unfilled are null and skipped; the first
					// entry whose name matches the class name wins.
					if (array != null) {
						for (ComponentInfo childInfo : array) {
							if (childInfo.name.equals(className)) {
								found = childInfo;
								break;
							}
						}
					}
					if (found != null) {
						break;
					}
				}

				// The component is enabled by its manifest declaration
				if (found != null && found.isEnabled()) {
					return;
				}

			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		// Also reached when the package is not found; DONT_KILL_APP keeps the app running while
		// the setting changes.
		packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
}
