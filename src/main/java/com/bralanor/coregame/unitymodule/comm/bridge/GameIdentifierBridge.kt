/*
 * One mutable value in a singleton, read and overwritten by any module.
 */
package com.bralanor.coregame.unitymodule.comm.bridge

/**
 * The game the app runs now, shared with the game modules (1 for RC; 0 until a game is set).
 */
object GameIdentifierBridge {
    var GAME_IDENTIFIER: Int = 0
}
