/*
 * Response body that passes the original body through while reporting the cumulative bytes read to
 * a DownloadListener. Length and type come straight from the original response.
 */
package com.xk.span.zutuan.utils.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class DownloadResponse extends ResponseBody {

    private Response mOriginalResponse;
    private DownloadListener mListener;

    public DownloadResponse(Response originalResponse, DownloadListener listener) {
        mOriginalResponse = originalResponse;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mOriginalResponse.body().contentType();
    }

    @Override
    public long contentLength() {
        return mOriginalResponse.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        // Each call to source() wraps the original source again with fresh counters.
        return Okio.buffer(new ForwardingSource(mOriginalResponse.body().source()) {
            private long downloadSize = 0;
            long contentLength =0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // The length is fetched lazily on the first read. An unknown length of -1 is
                // non-zero and is kept.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                // The end-of-stream -1 adds nothing but still triggers one more report with the
                // final total. For example, reads of 8192 and 4096 bytes report 8192, then 12288,
                // then 12288 again.
                downloadSize += read == -1 ? 0 : read;
                mListener.onUpdateProgress(downloadSize, contentLength);
                return read;
            }
        });
    }
}
