package com.bralanor.coregame.common.model.webview

/** The A/B configuration value CoreAppDataHelper hands out. */
class ConfigABValue
