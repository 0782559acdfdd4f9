/*
 * Copies a byte array into an output stream in 1024-byte chunks through a counting stream, so the
 * listener hears the running byte count after each chunk; for 2500 bytes and offset 0 it hears
 * 1024, 2048 and 2500.
 */
package com.netease.gacha.network;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProgressStreamWriter {

  private WriteProgressListener progressListener;

  private long offset;

  public void setProgressListener(WriteProgressListener listener) {
    this.progressListener = listener;
  }

  /**
   * The listener must be set first, since every write calls it without a check; closing the
   * wrapper at the end also closes the stream passed in.
   */
  public void writeBytes(byte[] bytes, OutputStream stream) throws IOException {
    ProgressOutputStream out = new ProgressOutputStream(stream, offset, progressListener);
    byte[] buffer = new byte[1024];
    InputStream in = new ByteArrayInputStream(bytes);
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    out.close();
  }

  public interface WriteProgressListener {
    void onProgress(long bytesWritten);
  }

  static class ProgressOutputStream extends DataOutputStream {
    private WriteProgressListener progressListener;
    private long written;
    private long offset;

    public ProgressOutputStream(OutputStream out, long offset, WriteProgressListener listener) {
      super(out);
      this.progressListener = listener;
      this.written = 0L;
      this.offset = offset;
    }

    @Override public void write(byte[] b) throws IOException {
      out.write(b);
      written += b.length;
      progressListener.onProgress(written + offset);
    }

    /**
     * Writes to the wrapped stream directly and keeps its own count, reporting written plus
     * offset.
     */
    @Override public void write(byte[] b, int off, int len) throws IOException {
      out.write(b, off, len);
      written += len;
      progressListener.onProgress(written + offset);
    }

    @Override public void write(int v) throws IOException {
      out.write(v);
      written++;
      progressListener.onProgress(written + offset);
    }
  }
}
