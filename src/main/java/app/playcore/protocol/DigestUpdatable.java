/*
 * Feeds a range of its bytes into several digests and reports its length.
 */
package app.playcore.protocol;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestUpdatable {

    void updateDigests(MessageDigest[] digests, long offset, int count) throws IOException;

    long getLength();
}
