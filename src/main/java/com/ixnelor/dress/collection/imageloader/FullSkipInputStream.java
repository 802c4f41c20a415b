/*
 * Wraps a stream so that skip keeps going until the requested count has been skipped or the stream
 * ends. ImageDownloader hands this wrapper to BitmapFactory.decodeStream.
 */
package com.ixnelor.dress.collection.imageloader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Skips the full count requested, reading a byte when the underlying stream skips none
class FullSkipInputStream extends FilterInputStream{

	public FullSkipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long totalBytesSkipped = 0L;
	    while (totalBytesSkipped < byteCount) {
	        long bytesSkipped = in.skip(byteCount - totalBytesSkipped);
	        if (bytesSkipped == 0L) {
	              // read() reaches the wrapped stream through FilterInputStream. A result of -1
	              // means end of stream, so the loop stops short; for example, asking for 10 bytes
	              // with 4 left returns 4.
	              int b = read();
	              if (b < 0) {
	                  break;
	              } else {
	                bytesSkipped = 1;
	              }
	        }
	        totalBytesSkipped += bytesSkipped;
	    }
	    return totalBytesSkipped;
	}

}
