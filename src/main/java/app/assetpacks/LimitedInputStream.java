/*
 * Wraps a FileInputStream so that at most a given number of bytes can be read through it. Once the
 * count is used up, reads return -1 as at end of stream. close() closes the wrapped stream and
 * zeroes the count.
 */
package app.assetpacks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
   public final InputStream stream;
   public long remaining;

   @Override
   public final void close() throws IOException {
      super.close();
      this.stream.close();
      this.remaining = 0L;
   }

   public LimitedInputStream(FileInputStream fileInputStream, long limit) {
      this.stream = fileInputStream;
      this.remaining = limit;
   }

   @Override
   public final int read() throws IOException {
      if (this.remaining <= 0L) {
         return -1;
      } else {
         --this.remaining;
         return this.stream.read();
      }
   }

   @Override
   public final int read(byte[] bytes, int offset, int length) throws IOException {
      if (this.remaining <= 0L) {
         return -1;
      } else {
         // The request is clamped to the bytes left: length 4096 with 100 remaining asks for only
         // 100. The int cast cannot overflow, since the minimum never exceeds length.
         int toRead = (int)Math.min((long)length, this.remaining);
         int bytesRead = this.stream.read(bytes, offset, toRead);
         if (bytesRead != -1) {
            this.remaining -= bytesRead;
         }

         return bytesRead;
      }
   }
}
