// Stand-in: a React Native community package (not identified) under the name the code uses; its native code cannot run here.
package vo

import com.facebook.react.ReactPackage

class c_2 : ReactPackage
