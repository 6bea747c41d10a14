// Stand-in: react-native-reanimated's package; its native code cannot run here.
package com.swmansion.reanimated

import com.facebook.react.ReactPackage

class ReanimatedPackage : ReactPackage
