// Stand-in for the in-app feedback SDK the app starts (not identified, not served): it keeps the
// application it was started with.
package uk

import android.app.Application

object FeedbackUtility {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
