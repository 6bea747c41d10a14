/*
 * Tests the Play service binder calls end to end within one process. Each proxy writes a call into
 * a Parcel, a local stub decodes it with Remote and answers through the callback's binder with
 * reply, and the test then checks both what was sent and how the callback completed its
 * TaskCompleter. Remote reads the package name, then the fields its shape string lists, then the
 * callback binder, so each shape must match the order in which its proxy writes. The asset-pack
 * tests also cover binding through InstallServiceManager, tasks queued while the bind is pending,
 * and failures of the bind or of the remote call.
 */
package app.playcore.protocol

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import org.robolectric.RuntimeEnvironment
import app.assetpacks.*
import appupdate.CompleteUpdateCallback
import appupdate.RequestUpdateInfoCallback
import com.google.android.play.core.internal.zzat
import com.google.android.play.core.splitinstall.SplitInstallException
import logging.Logger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.InAppReviewCallback
import splitinstall.*
import tasks.TaskCompleter
import java.io.File
import java.util.ArrayList

/** What the remote side of a call received: code, package name, list or int, bundles, callback. */
class Received(val code: Int, val pkg: String?, val list: ArrayList<Bundle>?, val number: Int, val bundles: List<Bundle>, val callback: IBinder)

/** The remote service: reads each call by the shape of its code, then answers it. */
class Remote(private val shapes: Map<Int, String>, private val answer: (Received) -> Unit) {
    /**
     * Every decoded call, in arrival order, so tests can check both the sequence and the contents.
     */
    val calls = ArrayList<Received>()
    fun take(code: Int, data: Parcel): Boolean {
        val pkg = data.readString()
        var list: ArrayList<Bundle>? = null
        var number = 0
        val bundles = ArrayList<Bundle>()
        for (c in shapes.getValue(code)) when (c) {
            'L' -> list = data.createTypedArrayList(Bundle.CREATOR)
            'I' -> number = data.readInt()
            'B' -> bundles += ParcelUtil.readParcelable(data, Bundle.CREATOR)!!
        }
        // The call is recorded before answer runs, so it stays logged even when answer throws.
        Received(code, pkg, list, number, bundles, data.readStrongBinder()).also { calls += it; answer(it) }
        return true
    }
}

/**
 * Answers through the callback binder itself: it writes the callback's own interface descriptor as
 * the token, then whatever fields write adds. FLAG_ONEWAY expects no reply parcel, so null is
 * passed.
 */
fun reply(to: Received, code: Int, write: Parcel.() -> Unit) {
    val data = Parcel.obtain()
    data.writeInterfaceToken(to.callback.interfaceDescriptor)
    data.write()
    to.callback.transact(code, data, null, IBinder.FLAG_ONEWAY)
}

/**
 * Writes a Parcelable the way AIDL marks a non-null one: a 1, then the Bundle's contents.
 */
fun Parcel.bundle(bundle: Bundle) { writeInt(1); bundle.writeToParcel(this, 0) }

/**
 * Builds a Bundle of int entries from key-value pairs; a repeated key keeps its last value.
 */
fun bundleOf(vararg pairs: Pair<String, Int>) = Bundle().apply { pairs.forEach { putInt(it.first, it.second) } }

/**
 * Runs on Robolectric, so Binder, Parcel, Bundle, bindService and the main looper all work in a
 * JVM test.
 */
@RunWith(RobolectricTestRunner::class)
class PlayServiceProtocolTest {

    /**
     * The application context used for binding and for the files directory.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun appUpdateAndReviewCallsReachTheirStubsAndTheAnswersCompleteTheTasks() {
        // As the update service: a call on 2 is answered on callback code 2, one on 3 on 3.
        val remote = Remote(mapOf(2 to "B", 3 to "B")) { reply(it, it.code) { bundle(bundleOf("answer" to it.code)) } }
        // The stub's typed methods are empty, so every recorded call must have arrived through
        // onTransact and Remote.
        val stub = object : AppUpdateServiceStub() {
            init { attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateService") }
            override fun onTransact(code: Int, data: Parcel) = remote.take(code, data)
            override fun completeUpdate(p: String?, b: Bundle?, c: CompleteUpdateCallback?) = Unit
            override fun requestUpdateInfo(p: String?, b: Bundle?, c: RequestUpdateInfoCallback?) = Unit
        }
        val completed = TaskCompleter()
        val updateInfo = TaskCompleter()
        // A local Binder.transact runs onTransact on the calling thread, so each answer has
        // completed its task before the proxy call returns.
        AppUpdateServiceProxy(stub).completeUpdate("app.pkg", bundleOf("version" to 5), CompleteUpdateCallback(completed))
        AppUpdateServiceProxy(stub).requestUpdateInfo("app.pkg", bundleOf("type" to 1), RequestUpdateInfoCallback(updateInfo))
        // completeUpdate is sent first and arrives as code 3, then requestUpdateInfo arrives as
        // code 2.
        assertEquals(listOf(3, 2), remote.calls.map { it.code })
        assertEquals("app.pkg", remote.calls[0].pkg)
        assertEquals(5, remote.calls[0].bundles[0].getInt("version"))
        // Each answer echoes its own code, so completeUpdate's callback must hold 3 and
        // requestUpdateInfo's must hold 2.
        assertEquals(3, (completed.task.result as Bundle).getInt("answer"))
        assertEquals(2, (updateInfo.task.result as Bundle).getInt("answer"))

        // The review service's only call is code 2, and it is answered on callback code 2, the one
        // InAppReviewCallback handles.
        val reviews = Remote(mapOf(2 to "B")) { reply(it, 2) { bundle(bundleOf("confirmed" to 1)) } }
        val reviewStub = object : InAppReviewServiceStub() {
            init { attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewService") }
            override fun onTransact(code: Int, data: Parcel) = reviews.take(code, data)
            override fun launchReviewFlow(p: String?, b: Bundle?, c: InAppReviewCallback?) = Unit
        }
        val review = TaskCompleter()
        InAppReviewServiceProxy(reviewStub).launchReviewFlow("app.pkg", bundleOf("flow" to 1), InAppReviewCallback(review))
        assertEquals(1, reviews.calls.single().bundles[0].getInt("flow"))
        assertEquals(1, (review.task.result as Bundle).getInt("confirmed"))
    }

    @Test
    fun splitInstallCallsCompleteFromTheirAnswersAndFailOnError() {
        // While this is 0, each call gets its normal answer; once it is set, every call is
        // answered on code 6 with that error_code.
        var failWith = 0
        // Code 2 carries the module list and a bundle, code 4 a session id and a bundle, and code
        // 6 nothing beyond package and callback; the last branch answers code 6 on callback code 7
        // with one session bundle.
        val remote = Remote(mapOf(2 to "LB", 4 to "IB", 6 to "")) {
            when {
                failWith != 0 -> reply(it, 6) { bundle(bundleOf("error_code" to failWith)) }
                // The startInstall answer is session id 7, followed by an empty bundle.
                it.code == 2 -> reply(it, 2) { writeInt(7); bundle(Bundle()) }
                // The cancelInstall answer echoes back the session id it was sent.
                it.code == 4 -> reply(it, 4) { writeInt(it.number); bundle(Bundle()) }
                else -> reply(it, 7) { writeTypedList(listOf(bundleOf("session_id" to 7))) }
            }
        }
        val proxy = SplitInstallServiceProxy(object : SplitInstallServiceStub() {
            init { attachInterface(this, "com.google.android.play.core.splitinstall.protocol.ISplitInstallService") }
            override fun onTransact(code: Int, data: Parcel) = remote.take(code, data)
            override fun startInstall(p: String?, l: ArrayList<*>?, b: Bundle?, c: SplitInstallSplitsCallback?) = Unit
            override fun cancelInstall(p: String?, i: Int, b: Bundle?, c: SplitInstallSessionCallback?) = Unit
            override fun getSessionStates(p: String?, c: SplitInstallSessionsCallback?) = Unit
        })
        // The callbacks need a connection for its dispatcher, but the calls themselves go straight
        // through the proxy.
        val owner = ServiceConnectionImpl(InstallServiceManager(context, Logger("test"), Intent(), ::SplitInstallServiceProxy))
        val start = TaskCompleter()
        val cancel = TaskCompleter()
        val sessions = TaskCompleter()
        val failed = TaskCompleter()
        proxy.startInstall("app.pkg", arrayListOf(bundleOf("module" to 1)), Bundle(), SplitInstallSplitsCallback(owner, start))
        proxy.cancelInstall("app.pkg", 7, Bundle(), SplitInstallSessionCallback(owner, cancel))
        proxy.getSessionStates("app.pkg", SplitInstallSessionsCallback(owner, sessions))
        // From here on every call fails, so the last startInstall is answered on code 6.
        failWith = -2
        proxy.startInstall("app.pkg", arrayListOf<Bundle>(), Bundle(), SplitInstallSplitsCallback(owner, failed))

        // cancelInstall goes out as code 4 and getSessionStates as code 6, between the two
        // startInstall calls on code 2.
        assertEquals(listOf(2, 4, 6, 2), remote.calls.map { it.code })
        assertEquals(1, remote.calls[0].list!!.single().getInt("module"))
        assertEquals(7, remote.calls[1].number)
        assertEquals(7, start.task.result)
        // Cancel completes with a null result and no exception; isComplete is what separates that
        // from a task never answered.
        assertTrue(cancel.task.isComplete && cancel.task.exception == null)
        assertEquals(7, ((sessions.task.result as List<*>).single() as SplitInstallSessionState).bundle.getInt("session_id"))
        // The error answer fails the task with SplitInstallException carrying the bundle's
        // error_code, -2.
        assertEquals(-2, (failed.task.exception as SplitInstallException).errorCode)
    }

    /**
     * Makes Robolectric bind the intent's action in store.pkg to the given stub, then builds an
     * AssetStorage for app.pkg over a manager that uses that intent.
     */
    private fun boundStorage(stub: IBinder): AssetStorage {
        val intent = Intent("bind.asset.module").setPackage("store.pkg")
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName("store.pkg", "AssetModuleService"), stub)
        return AssetStorage(InstallServiceManager(context, Logger("test"), intent, ::AssetModuleServiceProxy), "app.pkg", 3, 110)
    }

    /**
     * Stub with empty typed methods, so asset calls are seen only through Remote via onTransact.
     */
    private fun assetStub(remote: Remote) = object : AssetModuleServiceStub() {
        init { attachInterface(this, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService") }
        override fun onTransact(code: Int, data: Parcel) = remote.take(code, data)
        override fun getPackInfo(p: String?, b: Bundle?, c: AssetPackInfoCallback?) = Unit
        override fun getPackStates(p: String?, l: ArrayList<*>?, b: Bundle?, c: AssetStatesCallback?) = Unit
        override fun getDownloadState(p: String?, a: Bundle?, b: Bundle?, c: AssetStateCallback?) = Unit
        override fun notifyChunkTransferred(p: String?, a: Bundle?, b: Bundle?, c: AssetDownloadCallback?) = Unit
        override fun getChunkFileDescriptor(p: String?, a: Bundle?, b: Bundle?, c: AssetChunkCallback?) = Unit
        override fun getPackStatesForNames(p: String?, l: ArrayList<*>?, b: Bundle?, c: AssetPackStatesCallback?) = Unit
        override fun notifySessionFailed(p: String?, a: Bundle?, b: Bundle?, c: AssetRemoveCallback?) = Unit
        override fun cancelDownload(p: String?, b: Bundle?, c: AssetCancelCallback?) = Unit
        override fun notifyModuleCompleted(p: String?, a: Bundle?, b: Bundle?, c: AssetDownloadSizesCallback?) = Unit
        override fun requestPackLocations(p: String?, l: ArrayList<*>?, b: Bundle?, c: AssetPackNamesCallback?) = Unit
    }

    @Test
    fun assetPackTasksWaitForTheBindingSendTheirBundlesAndCompleteFromTheAnswers() {
        // Code 12 carries a name list and a bundle, and the other codes carry two bundles each.
        val remote = Remote(mapOf(12 to "LB", 11 to "BB", 6 to "BB", 7 to "BB", 9 to "BB")) {
            when (it.code) {
                12 -> reply(it, 1) { bundle(bundleOf("stored" to 2, "gone" to 4, "new" to 1)) }
                // Only the session-failed call gets an error_code answer, which must fail its
                // task.
                9 -> reply(it, 1) { bundle(bundleOf("error_code" to -100)) }
                else -> reply(it, 1) { bundle(bundleOf("answered" to it.code)) }
            }
        }
        val storage = boundStorage(assetStub(remote))
        val root = File(context.filesDir, "assetpacks")
        // Creates a local folder for the pack named stored before its state is resolved.
        File(root, "packs/stored").mkdirs()
        val manager = storage.binderHolder
        val done = List(5) { TaskCompleter() }
        manager.run(GetPackStatesTask(storage, done[0], listOf("stored", "gone"), hashMapOf("stored" to 2L), done[0], InstallStateResolver(StorageHolder(PackStorage(root)))), done[0])
        manager.run(GetChunkFileDescriptorTask(storage, done[1], 3, "level1", "slice0", 4, done[1]), done[1])
        // The first run starts the bind, and until the main looper delivers the connection, no
        // call has reached Remote.
        assertTrue(manager.binding)
        assertTrue(remote.calls.isEmpty())
        // Idling the main looper delivers the connection, and the tasks run after this go out
        // behind the two that were waiting.
        shadowOf(Looper.getMainLooper()).idle()
        manager.run(NotifyChunkTransferredTask(storage, done[2], 3, "level1", "slice0", 5, done[2]), done[2])
        manager.run(NotifyModuleCompletedTask(storage, done[3], 3, "level1", done[3], 2), done[3])
        manager.run(NotifySessionFailedTask(storage, done[4], 3, done[4]), done[4])
        // The second idle lets the remaining calls finish; by the end the manager holds no binder.
        shadowOf(Looper.getMainLooper()).idle()

        // In run order the codes are: pack states 12, chunk descriptor 11, chunk transferred 6,
        // module completed 7, session failed 9.
        assertEquals(listOf(12, 11, 6, 7, 9), remote.calls.map { it.code })
        assertTrue(remote.calls.all { it.pkg == "app.pkg" })
        // Each pack name goes out as its own bundle under module_name, in the order given.
        assertEquals(listOf("stored", "gone"), remote.calls[0].list!!.map { it.getString("module_name") })
        // The known version map travels in the call's bundle, keyed by pack name.
        assertEquals(2L, remote.calls[0].bundles[0].getLong("stored"))
        for (call in remote.calls.subList(1, 3)) {
            val sent = call.bundles[0]
            assertEquals(listOf(3, "level1", "slice0"), listOf(sent.getInt("session_id"), sent.getString("module_name"), sent.getString("slice_id")))
        }
        // The two chunk calls differ only in chunk_number: 4 for the descriptor request and 5 for
        // the transfer notice.
        assertEquals(listOf(4, 5), remote.calls.subList(1, 3).map { it.bundles[0].getInt("chunk_number") })
        assertEquals("level1", remote.calls[3].bundles[0].getString("module_name"))
        assertEquals(3, remote.calls[4].bundles[0].getInt("session_id"))

        val states = done[0].task.result as Bundle
        // The answer's stored and gone values come back changed, 2 to 4 and 4 to 8, while new
        // stays 1, so the task does not pass the raw answer straight through.
        assertEquals(listOf(4, 8, 1), listOf(states.getInt("stored"), states.getInt("gone"), states.getInt("new")))
        assertEquals(listOf(11, 6, 7), done.subList(1, 4).map { (it.task.result as Bundle).getInt("answered") })
        // The failed session's task fails with an exception whose message contains the error code
        // -100.
        assertTrue(done[4].task.exception!!.message!!.contains("-100"))
        assertNull(manager.binder)
    }

    @Test
    fun bindAndBinderFailuresFailTheWaitingTasks() {
        // Every call this remote receives throws RemoteException.
        val remote = Remote(mapOf(12 to "LB", 11 to "BB")) { throw RemoteException("down") }
        val failing = boundStorage(assetStub(remote))
        val states = TaskCompleter()
        val chunk = TaskCompleter()
        failing.binderHolder.run(GetPackStatesTask(failing, states, listOf("a"), hashMapOf<String, Long>(), states, null), states)
        failing.binderHolder.run(GetChunkFileDescriptorTask(failing, chunk, 1, "a", "s", 0, chunk), chunk)
        shadowOf(Looper.getMainLooper()).idle()
        // Both waiting tasks fail, each with the RemoteException as its cause.
        assertTrue(states.task.exception!!.cause is RemoteException)
        assertTrue(chunk.task.exception!!.cause is RemoteException)

        // Binding to this action now fails, and the task fails with zzat straight away, without
        // any looper idle.
        shadowOf(context).declareActionUnbindable("bind.asset.module")
        val storage = boundStorage(assetStub(remote))
        val unbound = TaskCompleter()
        storage.binderHolder.run(NotifySessionFailedTask(storage, unbound, 1, unbound), unbound)
        assertTrue(unbound.task.exception is zzat)
    }

    @Test
    fun completePackTaskDeletesThePackFileAndMarksThePackInstalled() {
        val store = PackStore(PackStorage(File(context.filesDir, "assetpacks")))
        // level1 starts with state 2 in the store, and missing has no entry at all.
        val entry = PackEntry(0, 0, PackInfo().apply { state = 2 })
        store.entries["level1"] = entry
        for ((name, session) in listOf("level1" to 3, "missing" to 4)) {
            // getPackFile with session, name and 100 names the file the task works on; its parent
            // folders are created so the write succeeds.
            val file = store.storage.getPackFile(session, name, 100)
            file.parentFile!!.mkdirs()
            file.writeText("pack")
            // call runs the task on this thread; for both packs the file must be gone afterwards,
            // whether or not the store knows the pack.
            CompletePackTask(store, name, session, 100).call()
            assertFalse(file.exists())
        }
        // The known pack's state moves from 2 to 4.
        assertEquals(4, entry.packInfo.state)
    }
}
