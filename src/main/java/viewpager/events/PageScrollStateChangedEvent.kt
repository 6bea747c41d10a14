/*
 * Reports a change in a pager's scroll state to React Native as a "topPageScrollStateChanged"
 * event for its view tag.
 */
package viewpager.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.events.RCTEventEmitter
import uievents.Ranking

class PageScrollStateChangedEvent(viewTag: Int, val pageScrollState: String) :
    Ranking<PageScrollStateChangedEvent>(viewTag) {

    override fun getEventName(): String {
        return "topPageScrollStateChanged"
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, Arguments.createMap().apply {
            // The state string is passed through as given, with no check on its value.
            putString("pageScrollState", pageScrollState)
        })
    }
}
