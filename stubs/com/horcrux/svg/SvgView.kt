// Stand-in: react-native-svg's SvgView (the React Native runtime cannot run here): the view an SVG
// is drawn in.
package com.horcrux.svg

import android.content.Context
import android.view.View

class SvgView(context: Context) : View(context)
