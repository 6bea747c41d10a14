/*
 * MEC_LOBBY is the only entry, so every Screen reports it.
 */
package com.bralanor.coregame.common.model.enums

enum class ScreenType {
    MEC_LOBBY
}
