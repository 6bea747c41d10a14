// Stand-in: react-native-svg's image element and its bitmap subscriber (the React Native runtime
// cannot run here): the element is loading until its image arrives, then redraws its SvgView.
package imageload

import app.datasource.ResultDataSubscriber
import com.horcrux.svg.SvgView
import java.util.concurrent.atomic.AtomicBoolean

class SvgImageLoadSubscriber(@JvmField val view: SvgImage) : ResultDataSubscriber() {
    class SvgImage(private val svgView: SvgView?) {
        @JvmField val loading = AtomicBoolean(true)

        fun getSvgView(): SvgView? = svgView
    }
}
