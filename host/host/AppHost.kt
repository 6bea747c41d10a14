/*
 * Runs the app once inside a single JUnit test and reports what it shows as text on stdout. Two
 * local servers listen on the ports named in the app's analytics and socket URL resources, so the
 * app's network calls land in this process. The intent is built, completed and launched, the main
 * looper is drained, and the views, started intents and what the servers received are printed in
 * that order. The servers are stopped in the finally block, whatever the run throws.
 */
package host

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import localserver.LocalHttpServer
import localserver.LocalWebSocketServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The start command's host (see README): boots the app under Robolectric as Android starts it -
 * the application from the manifest, then the launcher, or what -Dapp.start names (an activity
 * class, or a URI for a VIEW intent, resolved by the manifest's filters) with the extras of
 * -Dapp.extras (key=value;key=value) - clicks the view -Dapp.click names (on the screen or its
 * dialog), if any, and prints the screen's views, its dialog's, and the intents the app starts. The app's log goes to stdout.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The port comes from the app's own URL string, so the app reaches this server without any
        // config change; that string needs an explicit port, as Uri.getPort returns -1 when it has
        // none.
        val analytics = LocalHttpServer.analyticsCollector(
            Uri.parse(app.getString(com.bralanor.coregame.R.string.mec_analytics_url)).port
        ).paymentRoutes().start()
        val sockets = LocalWebSocketServer(Uri.parse(app.getString(com.bralanor.coregame.R.string.mrc_url)).port).start()
        try {
            val start = System.getProperty("app.start").orEmpty()
            // An empty app.start takes the launcher intent, and the !! ends the run if the
            // manifest has none. A value with :// becomes a VIEW intent with no component yet.
            // Anything else is taken as an activity class name in the app's package.
            val intent = when {
                start.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
                start.contains("://") -> Intent(Intent.ACTION_VIEW, Uri.parse(start))
                else -> Intent().setClassName(app, start)
            }
            // Pairs are split on ';', and each pair on its first '='. Entries without '=' are
            // dropped and values stay strings. For example, "a=b=c;x" puts extra a with the value
            // "b=c" and skips x.
            System.getProperty("app.extras").orEmpty().split(';').filter { it.contains('=') }
                .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
            // Only the URI case arrives here without a component. resolveActivity picks the
            // activity whose manifest filter matches, and the run stops with an error if none
            // does.
            if (intent.component == null) {
                val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
                    ?: error("No activity of the app takes $intent")
                intent.component = ComponentName(info.packageName, info.name)
            }
            // Runtime vars that the app's other parts set before a screen opens (-Dapp.vars, key=value;...).
            System.getProperty("app.vars").orEmpty().split(';').filter { it.contains('=') }
                .forEach { com.bralanor.coregame.KrakenApplication.updateRuntimeVar(it.substringBefore('='), it.substringAfter('=')) }
            println("== runtime vars: ${com.bralanor.coregame.KrakenApplication.runtimeVars}")
            println("== start: $intent")
            // The class is loaded by its name, so any activity of the app can be built; the cast
            // itself is not checked.
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() drives create, start, post-create, resume and visible in the order Android
            // uses.
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            // Runs what the activity posted to the main looper while starting, so the printed
            // views are the settled ones.
            shadowOf(Looper.getMainLooper()).idle()
            // getIdentifier returns 0 for an unknown name. The activity's view tree is searched
            // first, then the latest dialog's, and the !! ends the run if neither has the view.
            System.getProperty("app.click")?.takeIf { it.isNotEmpty() }?.let { name ->
                val id = app.resources.getIdentifier(name, "id", app.packageName)
                println("== click: $name")
                (activity.findViewById(id) ?: ShadowDialog.getLatestDialog()?.findViewById<View>(id))!!.performClick()
                // Lets what the click starts (an animation, a posted step) play out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
            // "(finishing)" shows that the activity called finish while starting; what it started
            // is listed below.
            println("== screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
            printView(activity.window.decorView, "  ")
            // Only a dialog that is still showing is printed; a dismissed one stays the latest
            // dialog but is skipped.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("== dialog:"); printView(it.window!!.decorView, "  ") }
            // nextStartedActivity hands out each started intent once and returns null when none
            // remain, which ends the sequence.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { println("== started: $it ${it.extras ?: ""}") }
            // Lets the app's timers (the analytics batches) run, then shows what the stand-ins got.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            // The looper idling is simulated time; this real pause lets work on other threads
            // catch up before the servers' received lists are read.
            Thread.sleep(500)
            analytics.received.forEach { println("== analytics stand-in got: ${it.method} ${it.path} ${it.body}") }
            sockets.opened.forEach { println("== socket stand-in opened: $it") }
            sockets.received.forEach { println("== socket stand-in got: ${it.path} ${it.text}") }
        } finally {
            // Both servers stop even when a step above throws, freeing their ports.
            analytics.stop()
            sockets.stop()
        }
    }

    /**
     * Prints one line per visible view, indented two more spaces per level, for example "TextView
     * #title "Hi"". A view that isn't VISIBLE is skipped together with its whole subtree.
     */
    private fun printView(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Ids made in code have no entry name; getResourceEntryName throws for them, and
        // runCatching then leaves the id out.
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }
}
