/*
 * Carries one scroll update of a pager view, keyed by its view tag, and sends the page position
 * and offset to React Native as a "topPageScroll" event.
 */
package viewpager.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.RCTEventEmitter
import uievents.Ranking

class PageScrollEvent(viewTag: Int, val position: Int, offset: Float) : Ranking<PageScrollEvent>(viewTag) {
    /**
     * Infinite or NaN offsets become 0.0, so the map always gets a finite number.
     */
    val offset: Float =
        if (offset.isInfinite() || offset.isNaN()) {
            0.0f
        } else
            offset


    override fun getEventName(): String {
        return "topPageScroll"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            putInt("position", position)
            putDouble("offset", offset.toDouble())
        })
    }
}
