// Stand-in: a React Native community package (not identified) under the name the code uses; its native code cannot run here.
package kp

import com.facebook.react.ReactPackage

class f_2 : ReactPackage
