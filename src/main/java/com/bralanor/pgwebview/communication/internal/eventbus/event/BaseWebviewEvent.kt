package com.bralanor.pgwebview.communication.internal.eventbus.event

/**
 * What a webview host reports to its controller over the internal bus.
 */
abstract class BaseWebviewEvent
