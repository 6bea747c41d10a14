/*
 * Holds one Context given at construction; nothing else is kept.
 */
package appinfo;

import android.content.Context;

public final class AppContextInfo {

    public final Context context;

    public AppContextInfo(Context context) {
        this.context = context;
    }
}
