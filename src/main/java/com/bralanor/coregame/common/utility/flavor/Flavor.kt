/*
 * Maps each build flavour name to its two flags; for example, rcPlaystore maps to RC_PRIMARY_PS,
 * with isRC and isPlayStore both true.
 */
package com.bralanor.coregame.common.utility.flavor

/**
 * The app's flavours, by the build's flavour name: the RC builds and the MEC (reverie) builds,
 * each as a primary and a Play Store build.
 */
enum class Flavor(val flavorName: String, val isRC: Boolean, val isPlayStore: Boolean) {
    RC_PRIMARY("rcPrimary", true, false),
    RC_PRIMARY_PS("rcPlaystore", true, true),
    REVERIE_PRIMARY("reveriePrimary", false, false),
    REVERIE_PRIMARY_PS("reveriePlaystore", false, true);

    companion object {
        /**
         * A name that matches no entry throws NoSuchElementException from first.
         */
        fun fromName(flavorName: String): Flavor = values().first { it.flavorName == flavorName }
    }
}
