/*
 * A one-method contract that lets a screen component report its ScreenType.
 */
package com.bralanor.coregame.common.model.enums

/**
 * A part of the app that tells which screen it belongs to.
 */
interface Screen {
    fun getScreenType(): ScreenType
}
