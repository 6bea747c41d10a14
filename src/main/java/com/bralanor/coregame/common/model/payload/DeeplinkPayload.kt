/*
 * Holds one nullable landing-page URL, which is null until something sets it.
 */
package com.bralanor.coregame.common.model.payload

class DeeplinkPayload {
    var landingPageURL: String? = null
}
