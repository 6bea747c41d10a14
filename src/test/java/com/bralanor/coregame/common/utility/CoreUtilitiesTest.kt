/*
 * Checks small static helpers against fixed inputs under Robolectric: device info before and after
 * a preference changes, JSON-to-Bundle conversion, typed reads of the shared runtime-vars map, and
 * MrcHandling's parsing of a link object.
 */
package com.bralanor.coregame.common.utility

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.device.DeviceUtility
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.json.JsonUtility
import com.bralanor.coregame.common.utility.json.MrcHandling
import com.bralanor.coregame.common.utility.runtimevars.RunTimeVarsUtility
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreUtilitiesTest {
    @Test
    fun deviceInfoIsRCOnlyUntilTheRNAssetsAreDownloaded() {
        // With the preference unset, device info reports isRCOnly true; after
        // setDynamicRNDownloadCompleted(true) the next read reports false, so the flag is read
        // again on each call.
        assertTrue(DeviceUtility.getDeviceInfo().getBoolean("isRCOnly"))
        PreferenceManager.getInstance().setDynamicRNDownloadCompleted(true)
        val info = DeviceUtility.getDeviceInfo()
        assertFalse(info.getBoolean("isRCOnly"))
        assertEquals(FlavorManager.getBuildFlavor(), info.getString("reverieFlavorName"))
    }

    @Test
    fun jsonRuntimeVarAndMrcHelpersReadWhatTheyAreGiven() {
        // A nested object becomes a nested Bundle whose number reads back as the string "1", while
        // the array is kept as its JSON text "[2]".
        val bundle = JsonUtility.jsonStringToBundle("""{"a":{"b":1},"c":[2]}""")!!
        assertEquals("1", bundle.getBundle("a")!!.getString("b"))
        assertEquals("[2]", bundle.getString("c"))

        KrakenApplication.runtimeVars["count"] = 5
        assertEquals(5, RunTimeVarsUtility.getIntRunTimeVar("count"))
        // The stored value is the Int 5, yet the Long read returns the default 7, so the Long
        // getter does not widen an Int entry.
        assertEquals(7L, RunTimeVarsUtility.getLongRunTimeVar("count", 7L))

        val mrc = MrcHandling()
        assertTrue(mrc.parseJson(JSONObject("""{"_val":"https://x.example","_cta":"go","ids":["i1"],"class":["c1","c2"]}""")))
        assertEquals(listOf("https://x.example", "go", "i1", "c1,c2"), listOf(mrc.url, mrc.cta, mrc.ids.joinToString(), mrc.classes.joinToString(",")))
        // An ids value that is a string rather than a list makes parseJson return false.
        assertFalse(mrc.parseJson(JSONObject("""{"ids":"not a list"}""")))
    }
}
