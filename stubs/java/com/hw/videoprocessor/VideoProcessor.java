/* Stand-in for the VideoProcessor library, which is not served. process() copies the input's
 * video and audio tracks into a new MP4 at the output path with MediaExtractor and MediaMuxer,
 * reporting progress (0..1) by presentation time. It does not re-encode: the output size and
 * bitrate given are recorded but the streams keep their original ones. */
package com.hw.videoprocessor;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public class VideoProcessor {

    public interface VideoProgressListener {
        void onProgress(float progress);
    }

    /**
     * The context is not used here, whereas the library passes it on to the Processor it builds.
     */
    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private int outWidth;
        private int outHeight;
        private int bitrate;
        private VideoProgressListener listener;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            this.outWidth = outWidth;
            return this;
        }

        public Processor outHeight(int outHeight) {
            this.outHeight = outHeight;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            MediaExtractor extractor = new MediaExtractor();
            MediaMuxer muxer = null;
            try {
                extractor.setDataSource(input);
                muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int trackCount = extractor.getTrackCount();
                int[] outTracks = new int[trackCount];
                long durationUs = 1;
                int maxInput = 1024 * 1024;
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    outTracks[i] = -1;
                    if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                        extractor.selectTrack(i);
                        outTracks[i] = muxer.addTrack(format);
                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                            durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                        }
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                        }
                    }
                }
                muxer.start();
                ByteBuffer buffer = ByteBuffer.allocate(maxInput);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    int track = extractor.getSampleTrackIndex();
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(outTracks[track], buffer, info);
                    if (listener != null) {
                        listener.onProgress(Math.min(1f, info.presentationTimeUs / (float) durationUs));
                    }
                    extractor.advance();
                }
                muxer.stop();
                if (listener != null) {
                    listener.onProgress(1f);
                }
            } finally {
                extractor.release();
                if (muxer != null) {
                    muxer.release();
                }
            }
        }
    }
}
