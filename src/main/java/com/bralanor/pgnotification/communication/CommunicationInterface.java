/*
 * Callback contract receiving an event as a non-null payload string.
 */
package com.bralanor.pgnotification.communication;

import org.jetbrains.annotations.NotNull;

public interface CommunicationInterface {
    void onReceiveEvent(@NotNull String payload);
}
