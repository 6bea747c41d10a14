/*
 * Holds URL strings: two are absolute, and two are paths beginning with a slash that carry no
 * host.
 */
package com.bralanor.coregame.common.utility.contants

object MECConstants {
    const val MEC_SET_ATTRIBUTES_URL = "https://www.fantasy-app.example/api/hms/v1/setAttributes"
    const val NATIVE_REACT_LOBBY_URL = "/player/nativeReactLobby.html"
    const val MEC_TRACK_DATA_URL = "https://click.card-app.example/trackdata"
    const val SWITCH_FROM_FT_TO_RC_URL = "/reactLobby/switchFromFTToRC.html"
}
