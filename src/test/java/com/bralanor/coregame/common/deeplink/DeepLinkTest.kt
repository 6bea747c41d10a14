/*
 * Drives DeepLinkActivity with view intents, notification extras and AppsFlyer attribution, and
 * checks which screen it starts, with what data, extras and flags. Routing depends on the link's
 * path and dl parameter, on whether the RN screen is already open, and on state kept in
 * DeepLinkRepository.
 */
package com.bralanor.coregame.common.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.attribution.DeepLinkAttributionListener
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRepository
import com.bralanor.coregame.common.utility.attributions.AttributionListener
import com.bralanor.coregame.common.utility.attributions.controller.NAEUtilityController
import com.bralanor.coregame.common.utility.attributions.factory.AttributionProviderFactory
import com.bralanor.dynamic_rn.rncore.ui.RNActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun noScreenIsOpen() {
        // Clearing the stack keeps a screen left by another test from changing the flags that
        // routing chooses.
        KrakenApplication.activityStack.clear()
    }

    /**
     * Builds the activity through setup() with the link as its data. It returns the next activity
     * started on the application, or null when the link was discarded and nothing was started.
     */
    private fun open(link: String): Intent? {
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun eachLinkStartsTheScreenItsRouteImpliesAndAnUnsupportedOneIsDiscarded() {
        val lobby = open("https://www.cardgames.example/lobby?dl=tournaments")!!
        assertEquals("com.bralanor.dynamic_rn.rncore.ui.RNActivity", lobby.component?.className)
        assertEquals("https://www.cardgames.example/lobby?dl=tournaments", lobby.dataString)
        // With no RN screen open, the lobby link starts RNActivity in a new task, carrying the
        // link unchanged as its data.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, lobby.flags)

        // A full-screen page opens the configured SPA URL, with the link's campaign.
        val page = open("https://www.fantasyleague.example/offers?campaign_info=spring")!!
        // A full-screen page carries no data. Its landing URL goes as JSON into the deepLinkData
        // extra, under payload, with /spa inserted before the path and the campaign query kept.
        // The WebView orientation is recorded in the repository.
        assertNull(page.data)
        assertEquals(
            "https://www.fantasyleague.example/spa/offers?campaign_info=spring",
            JSONObject(page.getStringExtra("deepLinkData")!!).getJSONObject("payload").getString("landingPageURL")
        )
        assertEquals("portrait", DeepLinkRepository.orientationForWebView)

        assertEquals("https://fantasyleague.example/resetpassword?token=abc", open("https://fantasyleague.example/resetpassword?token=abc")!!.dataString)

        // An unknown path, or a lobby link whose dl value names no route, starts nothing.
        assertNull(open("https://www.cardgames.example/unknown/page"))
        assertNull(open("https://www.cardgames.example/lobby?dl=nowhere"))
    }

    @Test
    fun aNotificationTapOpensTheLinkOfItsDeeplinkExtra() {
        val tap = Intent(app, DeepLinkActivity::class.java).putExtra("deeplink", "https://www.cardgames.example/addCash?dl=addCash&amount=50")
        Robolectric.buildActivity(DeepLinkActivity::class.java, tap).setup()
        // With no data URI, the deeplink extra is routed like a viewed link and becomes the
        // started screen's data.
        assertEquals("https://www.cardgames.example/addCash?dl=addCash&amount=50", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun withTheRNScreenOpenTheLinkReachesItAsANewIntent() {
        // The RN screen is paused once DeepLinkActivity comes in front of it.
        val rn = Robolectric.buildActivity(RNActivity::class.java).setup().pause()
        // The offers route resolves the link to its SPA page, with the link's campaign.
        val again = open("https://www.fantasyleague.example/offers?campaign_info=diwali")!!
        // With RNActivity already open, the started intent targets it with reorder, single-top and
        // clear-top flags instead of a new task, so the open screen is reused.
        assertEquals(RNActivity::class.java.name, again.component?.className)
        assertEquals(
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            again.flags
        )
        rn.newIntent(again).resume()
        // Delivered as a new intent, the extra is the bare SPA URL, not the JSON used when
        // RNActivity starts fresh.
        assertEquals("https://www.fantasyleague.example/spa/offers?campaign_info=diwali", rn.get().intent.getStringExtra("deepLinkData"))
    }

    @Test
    fun linksAreStillResolvedOnceTheDeepLinkDataWasCleared() {
        open("https://www.cardgames.example/lobby?dl=lobby")
        DeepLinkRepository.clearInstance()
        assertEquals("https://www.cardgames.example/lobby?dl=promotions", open("https://www.cardgames.example/lobby?dl=promotions")!!.dataString)
    }

    @Test
    fun anAppsFlyerDeepLinkRoutesItsDeepLinkValueWithItsCampaign() {
        val listener = DeepLinkAttributionListener(Robolectric.buildActivity(DeepLinkActivity::class.java).setup().get())
        val routed = CountDownLatch(1)
        AttributionProviderFactory.createInstance(app, "appsflyer").initializeAttribution(
            JSONObject().put("dev_key", "devKey"),
            object : AttributionListener {
                override fun onAttributionResponse(result: JSONObject) {
                    listener.onAttributionResponse(result)
                    // AppsFlyer answers asynchronously and may report other actions as well. The
                    // latch opens only for the deep-linking result, after the listener has already
                    // routed it.
                    if (result.get("action") == "on_Deep_Linking") routed.countDown()
                }
            },
            null
        )
        // A direct link: AppsFlyer reads its deep_link_value and campaign from the link itself.
        val link = Uri.parse("https://www.cardgames.example/").buildUpon()
            .appendQueryParameter("deep_link_value", "https://www.cardgames.example/rewardzStore?dl=rewardzStore")
            .appendQueryParameter("campaign", "summer").build()
        AppsFlyerLib.getInstance().performOnDeepLinking(Intent(Intent.ACTION_VIEW, link), app)
        assertTrue(routed.await(10, TimeUnit.SECONDS))
        // The routed deep_link_value is the started screen's data, the campaign is stored as
        // dlSource, and the location permission flag is set.
        assertEquals("https://www.cardgames.example/rewardzStore?dl=rewardzStore", shadowOf(app).nextStartedActivity.dataString)
        assertEquals("summer", DeepLinkRepository.dlSource)
        assertEquals(true, DeepLinkRepository.isLocationPermissionRequired)
    }

    @Test
    fun theNaeControllerReportsAParamErrorWithoutAHostUrl() {
        val responses = ArrayList<JSONObject>()
        NAEUtilityController.createInstance(app).initializeAttribution(
            JSONObject().put("is_oem_store", false),
            object : AttributionListener {
                override fun onAttributionResponse(result: JSONObject) {
                    responses.add(result)
                }
            },
            Bundle()
        )
        // With no host URL in the config, the controller answers once, before
        // initializeAttribution returns, with a parameter error.
        assertEquals("on_Param_Error", responses.single().getString("action"))
        // Before any AppsFlyer data, the async getter still answers.
        NAEUtilityController.getAppsFlyerData()
        // The listener given at initialization also receives the getter's answer, appended after
        // the error.
        assertEquals("getAppsFlyerAttribution", responses.last().getString("action"))
    }
}
