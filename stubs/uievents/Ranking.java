// Stand-in: React Native's UI event base class under the name the code uses: an event of the view
// viewTag, named by getEventName, that dispatch sends to the JS side.
package uievents;

import com.facebook.react.uimanager.events.RCTEventEmitter;

public abstract class Ranking<T extends Ranking<T>> {
    private final int viewTag;

    /**
     * No creation timestamp is recorded, unlike React Native's event.
     */
    protected Ranking(int viewTag) {
        this.viewTag = viewTag;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
