/*
 * Prepares the Robolectric application before the app's own start runs: three setup steps come
 * first, then the inherited onCreate.
 */
package com.bralanor.coregame

import com.google.firebase.FirebaseApp
import host.PlayStoreOnDevice
import java.io.File

/**
 * The host's part of the app start (Robolectric takes Test<Application> in its place). On a
 * device the manifest's FirebaseInitProvider sets up FirebaseApp before Application.onCreate;
 * Robolectric creates the manifest's providers only after it, so this does that step first. It
 * also gives the app the native library folder that Android's installer gives it, and puts the
 * Play Store on the device (host.PlayStoreOnDevice).
 */
class TestKrakenApplication : KrakenApplication() {
    override fun onCreate() {
        applicationInfo.nativeLibraryDir = File(applicationInfo.dataDir, "lib").path
        FirebaseApp.initializeApp(this)
        PlayStoreOnDevice.install(this)
        // Runs last, so the inherited start finds FirebaseApp initialized, the library folder set
        // and the Play Store package installed.
        super.onCreate()
    }
}
