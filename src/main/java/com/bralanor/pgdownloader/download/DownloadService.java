/*
 * Declares one operation that turns a non-null request plus a tag string into a non-null response
 * payload.
 */
package com.bralanor.pgdownloader.download;

import com.bralanor.pgdownloader.communication.events.DownloadRequest;
import com.bralanor.pgdownloader.communication.events.DownloadResponsePayload;

import org.jetbrains.annotations.NotNull;

public interface DownloadService {
    @NotNull
    DownloadResponsePayload download(@NotNull DownloadRequest request, @NotNull String tag);
}
