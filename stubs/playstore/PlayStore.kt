// Stand-in: the Play Store's side of Play core's in-app updates (the Play Store is the host here,
// not rebuilt). PlayStoreUpdateService answers Play core's IAppUpdateService Binder calls on the
// project's own receiving side (app.playcore.protocol.AppUpdateServiceStub); PlayStoreUpdateActivity
// is the update screen that the offered update's intents open. PlayStore keeps the one release the
// store offers and the state of its install, which it broadcasts to the app as Play core's install
// status.
package playstore

import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.playcore.protocol.AppUpdateServiceStub
import app.playcore.protocol.BinderProxyBase
import app.playcore.protocol.ParcelUtil
import appupdate.CompleteUpdateCallback
import appupdate.RequestUpdateInfoCallback
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.concurrent.TimeUnit

object PlayStore {
    const val PACKAGE = "com.android.vending"
    const val BIND_UPDATE_SERVICE = "com.google.android.play.core.install.BIND_UPDATE_SERVICE"
    internal const val SERVICE = "com.google.android.play.core.appupdate.protocol.IAppUpdateService"
    private const val CALLBACK = "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback"
    /**
     * Every update has this one fixed size, while the store reports the real download's bytes and
     * progress.
     */
    private const val UPDATE_SIZE = 20_000_000L

    /** The version code of the app's latest release in the store; 0 while there is none. */
    private var releasedVersionCode = 0
    private var releasedAt = 0L

    /** Where the install of the release stands (Play core's InstallStatus). */
    var installStatus = InstallStatus.UNKNOWN
        private set

    /** Publishes a release of the app that reached the store the given days ago. */
    fun release(versionCode: Int, daysAgo: Int) {
        releasedVersionCode = versionCode
        releasedAt = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo.toLong())
        installStatus = InstallStatus.UNKNOWN
    }

    /** The update info Play core reads: an update is available while the release is newer than the app. */
    internal fun updateInfo(context: Context, packageName: String, request: Bundle?): Bundle {
        // Nothing here raises the version code the app sends, so after INSTALLED the same release
        // still shows as available, while an updated app on a device no longer sees it.
        val available = releasedVersionCode > (request?.getInt("app.version.code") ?: 0)
        return Bundle().apply {
            putInt("error.code", 0)
            putInt("version.code", releasedVersionCode)
            putInt("update.availability", if (available) UpdateAvailability.UPDATE_AVAILABLE else UpdateAvailability.UPDATE_NOT_AVAILABLE)
            putInt("install.status", installStatus)
            if (available) {
                putInt("client.version.staleness", TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - releasedAt).toInt())
                putLong("bytes.downloaded", if (installStatus == InstallStatus.DOWNLOADED) UPDATE_SIZE else 0L)
                putLong("total.bytes.to.download", UPDATE_SIZE)
                putParcelable("nonblocking.intent", updateScreen(context, packageName, AppUpdateType.FLEXIBLE))
                putParcelable("blocking.intent", updateScreen(context, packageName, AppUpdateType.IMMEDIATE))
            }
        }
    }

    private fun updateScreen(context: Context, packageName: String, type: Int): PendingIntent =
        PendingIntent.getActivity(context, type, Intent(context, PlayStoreUpdateActivity::class.java)
            .putExtra("package.name", packageName).putExtra("update.type", type), PendingIntent.FLAG_IMMUTABLE)

    /** The user took the update: it downloads, and an immediate update installs right after. */
    internal fun accept(context: Context, packageName: String, type: Int) {
        // Sends every status broadcast at once, before the screen closes, while the store spreads
        // them over the real download.
        report(context, packageName, InstallStatus.PENDING, 0L)
        report(context, packageName, InstallStatus.DOWNLOADING, UPDATE_SIZE / 2)
        report(context, packageName, InstallStatus.DOWNLOADED, UPDATE_SIZE)
        if (type == AppUpdateType.IMMEDIATE) install(context, packageName)
    }

    /**
     * Only broadcasts the statuses: nothing is installed and the app keeps running, while
     * completing an update through the store restarts the app.
     */
    internal fun install(context: Context, packageName: String) {
        report(context, packageName, InstallStatus.INSTALLING, UPDATE_SIZE)
        report(context, packageName, InstallStatus.INSTALLED, UPDATE_SIZE)
    }

    private fun report(context: Context, packageName: String, status: Int, bytesDownloaded: Long) {
        installStatus = status
        context.sendBroadcast(Intent("com.google.android.play.core.install.ACTION_INSTALL_STATUS").setPackage(packageName)
            .putExtra("package.name", packageName).putExtra("install.status", status).putExtra("error.code", 0)
            .putExtra("bytes.downloaded", bytesDownloaded).putExtra("total.bytes.to.download", UPDATE_SIZE))
    }

    /** Answers a call on Play core's callback binder: code 2 carries the update info, 3 the completion. */
    internal fun answer(callback: IBinder, code: Int, bundle: Bundle) {
        val reply = BinderProxyBase(callback, CALLBACK)
        val data = reply.obtainParcel()
        data.writeInt(1)
        bundle.writeToParcel(data, 0)
        reply.transact(code, data)
    }
}

/** The update service Play core binds; on the wire code 2 asks for the update info, code 3 completes the update. */
class PlayStoreUpdateService : Service() {
    override fun onBind(intent: Intent): IBinder = object : AppUpdateServiceStub() {
        init { attachInterface(this, PlayStore.SERVICE) }

        override fun onTransact(code: Int, data: Parcel): Boolean {
            val packageName = data.readString().orEmpty()
            val request = ParcelUtil.readParcelable(data, Bundle.CREATOR)
            val callback = data.readStrongBinder()
            when (code) {
                2 -> PlayStore.answer(callback, 2, PlayStore.updateInfo(this@PlayStoreUpdateService, packageName, request))
                3 -> complete(packageName, callback)
                else -> return false
            }
            return true
        }

        /** As the proxy sends it: completeUpdate on code 3, requestUpdateInfo on code 2. */
        override fun completeUpdate(packageName: String, bundle: Bundle, callback: CompleteUpdateCallback) =
            complete(packageName, callback)

        override fun requestUpdateInfo(packageName: String, bundle: Bundle, callback: RequestUpdateInfoCallback) =
            PlayStore.answer(callback, 2, PlayStore.updateInfo(this@PlayStoreUpdateService, packageName, bundle))

        private fun complete(packageName: String, callback: IBinder) {
            PlayStore.install(this@PlayStoreUpdateService, packageName)
            PlayStore.answer(callback, 3, Bundle().apply { putInt("error.code", 0) })
        }
    }
}

/** The store's update screen: its button takes the update. */
class PlayStoreUpdateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "An update is available" })
            addView(Button(context).apply {
                text = "Update"
                setOnClickListener {
                    PlayStore.accept(this@PlayStoreUpdateActivity, intent.getStringExtra("package.name").orEmpty(),
                        intent.getIntExtra("update.type", AppUpdateType.FLEXIBLE))
                    setResult(RESULT_OK)
                    finish()
                }
            })
        })
    }
}
