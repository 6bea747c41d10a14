/*
 * Implements GameController for one game by building its React instance from a fixed list of
 * packages and a bundle in the app's assets. The fixed name from getModuleName goes with that
 * instance.
 */
package com.bralanor.dynamic_rn.rncore.controller

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import ca.a0_2
import ca.v_2

import com.facebook.react.common.LifecycleState
import com.bralanor.dynamic_rn.rncore.reverie.rnbridge.NativeCommunicationPackage
import com.bralanor.dynamic_rn.rncore.reverie.view.CustomWebViewPackage
import com.horcrux.svg.SvgPackage
import com.swmansion.reanimated.ReanimatedPackage

import do_.d_2

import ep.f_2

import gp.a_2

import vo.c_2

import w3.h_2

import zo.b_2

class PlayCircleController: GameController {

    /**
     * A new a0_2 is created on every call, so each call returns a separately built result rather
     * than a cached one.
     */
    override fun getReactInstanceManager(activity: AppCompatActivity): v_2? {
        val mReactInstanceManagerBuilder = a0_2()
        mReactInstanceManagerBuilder.apply {
            // The application, not the activity itself, is assigned to e, so the built result does
            // not hold the activity passed in.
            e = activity.application
            // Packages are passed to a one by one in this order; they include
            // NativeCommunicationPackage, which exposes the bridge module to JavaScript, and
            // CustomWebViewPackage.
            a(a_2())
            a(ya.a_2())
            a(lo.a_2())
            a(SvgPackage())
            a(bo.a_2())
            a(mo.a_2())
            a(v3.a_2())
            a(ReanimatedPackage())
            a(NativeCommunicationPackage())
            a(CustomWebViewPackage())
            a(b_2())
            a(wo.b_2(0))
            a(s3.a_2())
            a(xo.b_2())
            a(uo.a_2())
            a(po.b_2())
            a(c_2())
            a(f_2())
            a(yo.c_2())
            a(d_2(0))
            a(h_2())
            a(kp.f_2())
            a(com.cmcewen.blurview.a_2())
            f = false
            g = LifecycleState.BEFORE_CREATE
            b = "assets://pc.android.bundle"
            c = null

        }
        // Every setting above is applied inside apply before b() is called.
        return mReactInstanceManagerBuilder.b()
    }


    override fun getModuleName() = "flamingo"


    override fun launchSplashBasedOnPushNotification(intent: Intent) {

    }

    override fun onNewIntent(intent: Intent) {

    }

    override fun switchActions() {

    }

    override fun getDeepLinkData() = ""

    override fun resetDeepLinkData() {

    }

}
