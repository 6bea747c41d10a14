// Stand-in: a React Native community package (not identified) under the name the code uses; its native code cannot run here.
package w3

import com.facebook.react.ReactPackage

class h_2 : ReactPackage
