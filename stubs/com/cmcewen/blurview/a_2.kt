// Stand-in: the React Native blur view package under the name the code uses; its native code cannot run here.
package com.cmcewen.blurview

import com.facebook.react.ReactPackage

class a_2 : ReactPackage
