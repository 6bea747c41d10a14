/*
 * Compile-time constants shared across the module: string keys, integer controller identifiers 1
 * to 3, and domain-name strings, inlined at every use.
 */
package com.bralanor.dynamic_rn.rncore

object RNConstants {
    const val GAME_CONTROLLER_CONSTANT = "GAME_CONTROLLER_CONSTANT"
    const val LAUNCH_GAME_CONSTANT = "LAUNCH_GAME_CONSTANT"
    const val PLAY_CRICLE_CONTROLLER = 1
    const val MEC_CONTROLLER = 2
    const val CARROM_CONTROLLER = 3
    const val DOMAIN_NAME_PLAY_CIRCLE = "portal-one.example"
    const val DOMAIN_NAME_MY_11_CIRCLE = "portal-two.example"
    const val DOMAIN_NAME_RUMMY_CIRCLE = "portal-three.example"
    const val DOMAIN_NAME_CARROM_CIRCLE = "carrom"
}
