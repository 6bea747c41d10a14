/*
 * Shared Logger that tags every split-install message with SplitInstallService.
 */
package splitinstall;

import logging.Logger;

public final class SplitInstallLogger {

    public static final Logger LOGGER = new Logger("SplitInstallService");
}
