/*
 * Holds configuration whose only value, the base URL, may be null.
 */
package com.bralanor.coregame.common

data class CommonConfig(val baseUrl : String? = null)
