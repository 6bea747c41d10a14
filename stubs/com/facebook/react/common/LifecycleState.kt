// Stand-in: React Native's LifecycleState, the host's state that an instance starts in.
package com.facebook.react.common

/**
 * Only BEFORE_CREATE exists here; React Native also has BEFORE_RESUME and RESUMED.
 */
enum class LifecycleState {
    BEFORE_CREATE
}
