// Stand-in: react-native-svg's package; its native code cannot run here.
package com.horcrux.svg

import com.facebook.react.ReactPackage

class SvgPackage : ReactPackage
