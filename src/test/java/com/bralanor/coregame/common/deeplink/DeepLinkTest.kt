package com.bralanor.coregame.common.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.attribution.DeepLinkAttributionListener
import com.bralanor.coregame.common.deeplink.handler.DeeplinkHandlerActivity
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRepository
import com.bralanor.coregame.common.utility.attributions.AttributionListener
import com.bralanor.coregame.common.utility.attributions.controller.NAEUtilityController
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A module host screen (its name marks it as the RN one) that takes every link. */
    class HostRNActivity : Activity(), DeeplinkHandlerActivity {
        override fun isRunning() = true
        override fun canHandleUrl(uri: Uri) = true
    }

    @Before
    fun noScreenIsOpen() {
        KrakenApplication.activityStack.clear()
    }

    private fun open(link: String): Intent? {
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun eachLinkStartsTheScreenItsRouteImpliesAndAnUnsupportedOneIsDiscarded() {
        val lobby = open("https://www.cardgames.example/lobby?dl=tournaments")!!
        assertEquals("com.bralanor.dynamic_rn.rncore.ui.RNActivity", lobby.component?.className)
        assertEquals("https://www.cardgames.example/lobby?dl=tournaments", lobby.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, lobby.flags)

        // A full-screen page opens the configured SPA URL, with the link's campaign.
        val page = open("https://www.fantasyleague.example/offers?campaign_info=spring")!!
        assertNull(page.data)
        assertEquals(
            "https://www.fantasyleague.example/spa/offers?campaign_info=spring",
            JSONObject(page.getStringExtra("deepLinkData")!!).getJSONObject("payload").getString("landingPageURL")
        )
        assertEquals("portrait", DeepLinkRepository.orientationForWebView)

        assertEquals("https://fantasyleague.example/resetpassword?token=abc", open("https://fantasyleague.example/resetpassword?token=abc")!!.dataString)

        assertNull(open("https://www.cardgames.example/unknown/page"))
        assertNull(open("https://www.cardgames.example/lobby?dl=nowhere"))
    }

    @Test
    fun aNotificationTapOpensTheLinkOfItsDeeplinkExtra() {
        val tap = Intent(app, DeepLinkActivity::class.java).putExtra("deeplink", "https://www.cardgames.example/addCash?dl=addCash&amount=50")
        Robolectric.buildActivity(DeepLinkActivity::class.java, tap).setup()
        assertEquals("https://www.cardgames.example/addCash?dl=addCash&amount=50", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun withAHostScreenOnTopTheLinkReachesThatScreen() {
        Robolectric.buildActivity(HostRNActivity::class.java).setup()
        val again = open("https://www.fantasyleague.example/offers")!!
        assertEquals(HostRNActivity::class.java.name, again.component?.className)
        assertEquals(Intent.ACTION_VIEW, again.action)
        assertEquals(
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            again.flags
        )
        assertEquals("https://www.fantasyleague.example/spa/offers", again.getStringExtra("deepLinkData"))
    }

    @Test
    fun linksAreStillResolvedOnceTheDeepLinkDataWasCleared() {
        open("https://www.cardgames.example/lobby?dl=lobby")
        DeepLinkRepository.clearInstance()
        assertEquals("https://www.cardgames.example/lobby?dl=promotions", open("https://www.cardgames.example/lobby?dl=promotions")!!.dataString)
    }

    @Test
    fun anAppsFlyerDeepLinkRoutesItsDeepLinkValueWithItsCampaign() {
        val screen = Robolectric.buildActivity(DeepLinkActivity::class.java).setup().get()
        val deepLink = DeepLink.AFInAppEventType(
            JSONObject().put("deep_link_value", "https://www.cardgames.example/rewardzStore?dl=rewardzStore").put("campaign", "summer")
        )
        DeepLinkAttributionListener(screen).onAttributionResponse(
            JSONObject().put("action", "on_Deep_Linking").put("data", DeepLinkResult(deepLink, null))
        )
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
        assertEquals("on_Param_Error", responses.single().getString("action"))
    }
}
