/*
 * Adds one extra package to Robolectric's package manager and ties one bind intent to an
 * in-process service, so code that looks up and binds the Play Store finds both.
 * TestKrakenApplication calls install once, ahead of the app's own start. What a lookup and a bind
 * then see is only the package's recorded signature and the binder returned for the intent.
 */
package host

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.util.Base64
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import playstore.PlayStore
import playstore.PlayStoreUpdateService

/**
 * The device's Play Store, as a phone has it installed: the package com.android.vending, signed
 * with the Play Store's certificate (Play core talks only to a Play Store that carries it), whose
 * update service (the stand-in playstore.PlayStoreUpdateService) Android binds for Play core's
 * BIND_UPDATE_SERVICE intent: created, asked for its binder, and that binder handed to the caller.
 */
object PlayStoreOnDevice {
    /** The Play Store's public signing certificate (DER, SHA-256 f0fd6c5b...60db83). */
    private const val CERTIFICATE =
        "MIIEQzCCAyugAwIBAgIJAMLgh0ZkSjCNMA0GCSqGSIb3DQEBBAUAMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9y" +
        "bmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4G" +
        "A1UEAxMHQW5kcm9pZDAeFw0wODA4MjEyMzEzMzRaFw0zNjAxMDcyMzEzMzRaMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpD" +
        "YWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9p" +
        "ZDEQMA4GA1UEAxMHQW5kcm9pZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAKtWLgDYO6IIrgqWbxJOKdoR8qtW" +
        "0I9Y4sypEwPpt1TTcvZApxsdyxMJZ2JORland2qSGT2y5b+3JKkedxiLDmpHpDsz2WCbdxgxRczfey5YZnTJ4VZbH0xqWVW/" +
        "8lGmPav5xVwnIiJS6HXk+BVKZF+JcWjAsb/GEuq/eFdpuzSqeYTcfi6idkyugwfYwXFU1+5fZKUaRKYCwkkFQVfcAs1fXA5V" +
        "+++FGfvjJ/CxURaSxaBvGdGDhfXE28LWuT9ozCl5xw4Yq5OGazvV24mZVSoOO0yZ31j7kYvtwYK6NeADwbSxDdJEqO4k//0z" +
        "OHKrUiGYXtqw/A0LFFtqoZKFjnkCAQOjgdkwgdYwHQYDVR0OBBYEFMd9jMIhF1Ylmn/Tgt9r45jk14alMIGmBgNVHSMEgZ4w" +
        "gZuAFMd9jMIhF1Ylmn/Tgt9r45jk14aloXikdjB0MQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UE" +
        "BxMNTW91bnRhaW4gVmlldzEUMBIGA1UEChMLR29vZ2xlIEluYy4xEDAOBgNVBAsTB0FuZHJvaWQxEDAOBgNVBAMTB0FuZHJv" +
        "aWSCCQDC4IdGZEowjTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBAUAA4IBAQBt0lLO74UwLDYKqs6Tm8/yzKkEu116FmH4" +
        "rkaymUIE0P9KaMftGlMexFlaYjzmB2OxZyl6euNXEsQH8gjwyxCUKRJNexBiGcCEyj6z+a1fuHHvkiaai+KL8W1EyNmgjmyy" +
        "8AW7P+LLlkR+ho5zEHatRbM/YAnqGcFh5iZBqpknHf1SKMXFh4dd239FJ1jWYfbMDMy3NS5CTMQ2XFI1MvcyUTdZPErjQfTb" +
        "Qe3aDQsQcafEQPD+nqActifKZ0Np0IS9L9kR/wbNvyz6ENwPiTrjV2KRkEjH78ZMcUQXg0L3BYHJ3lc69Vs5Ddf9uUGGMYld" +
        "X3WfMBEmh/9iFBDAaTCK"

    /**
     * Call this before anything binds the update service, because the mapping made below exists
     * only from then on.
     */
    fun install(app: Application) {
        // Adds the package to the shadow package manager, so a lookup of it succeeds; the
        // ApplicationInfo carries the same package name, so both views of the package agree.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = PlayStore.PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = PlayStore.PACKAGE }
            // The certificate text is decoded to DER bytes on each install and stored as the
            // package's only signature.
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(Base64.decode(CERTIFICATE, Base64.DEFAULT)))
        })
        // The intent has an action and a package but no component; Robolectric matches later
        // bindService calls against it.
        val intent = Intent(PlayStore.BIND_UPDATE_SERVICE).setPackage(PlayStore.PACKAGE)
        // setupService creates the service and runs its onCreate. onBind is then called once here,
        // so every bind gets this same binder.
        val service = Robolectric.setupService(PlayStoreUpdateService::class.java)
        // The component given to the caller's connection is the Play Store package with this
        // service class.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(PlayStore.PACKAGE, PlayStoreUpdateService::class.java.name), service.onBind(intent)
        )
    }
}
