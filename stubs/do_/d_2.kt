// Stand-in: a React Native community package (not identified) under the name the code uses; its native code cannot run here.
package do_

import com.facebook.react.ReactPackage

class d_2(option: Int) : ReactPackage
