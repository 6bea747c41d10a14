package com.bralanor.nativenotifierClient.config

/** The notifier connection's settings. */
class ConfigProps {
    /** How many times a connection that fails to open is tried again. */
    var numberOfReconnectAttempts: Int = 0
}
