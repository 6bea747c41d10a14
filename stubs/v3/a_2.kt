// Stand-in: a React Native community package (not identified) under the name the code uses; its native code cannot run here.
package v3

import com.facebook.react.ReactPackage

class a_2 : ReactPackage
