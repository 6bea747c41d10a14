/*
 * Reports which page a pager view has selected, sending its position to React Native as a
 * "topPageSelected" event for that view tag.
 */
package viewpager.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.RCTEventEmitter
import uievents.Ranking

class PageSelectedEvent(viewTag: Int, val position: Int) : Ranking<PageSelectedEvent>(viewTag) {

    override fun getEventName(): String {
        return "topPageSelected"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            putInt("position", position)
        })
    }
}
