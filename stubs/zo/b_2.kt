// Stand-in: a React Native community package (not identified) under the name the code uses; its native code cannot run here.
package zo

import com.facebook.react.ReactPackage

class b_2 : ReactPackage
