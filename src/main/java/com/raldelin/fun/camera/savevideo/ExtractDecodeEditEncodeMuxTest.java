package com.raldelin.fun.camera.savevideo;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频保存: writes the edited clip to its destination as an MP4. The audio and video tracks of the
 * source are read sample by sample and muxed into the new file unchanged; the source's rotation
 * plus the extra rotation given to init is kept as the orientation hint. The shader filter only
 * tints the on-screen preview, so the frames themselves are copied as they are.
 */
public class ExtractDecodeEditEncodeMuxTest {

    private static final String KEY_ROTATION = "rotation-degrees";

    private Context mContext;
    private String mSrcPath;
    private String mDstPath;
    private int mFilterType;
    private int mRotation;

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * @param srcPath    the clip to read (a file path, or a content:// URI when a context is set)
     * @param dstPath    the MP4 file to write
     * @param filterType the shader filter chosen for the clip
     * @param rotation   degrees added to the source's own rotation
     */
    public void init(String srcPath, String dstPath, int filterType, int rotation) {
        mSrcPath = srcPath;
        mDstPath = dstPath;
        mFilterType = filterType;
        mRotation = rotation;
    }

    /**
     * Copies every audio and video sample of the source into the destination file. Throws when
     * the source cannot be read or has no audio or video track; a partly written destination is
     * deleted then.
     */
    public void testExtractDecodeEditEncodeMuxAudioVideo() throws Throwable {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean done = false;
        try {
            if (mContext != null && mSrcPath.startsWith("content://")) {
                extractor.setDataSource(mContext, Uri.parse(mSrcPath), null);
            } else {
                extractor.setDataSource(mSrcPath);
            }
            muxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int trackCount = extractor.getTrackCount();
            int[] trackMap = new int[trackCount];
            int bufferSize = 1024 * 1024;
            int rotation = mRotation;
            int muxedTracks = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                if (mime.startsWith("video/") && format.containsKey(KEY_ROTATION)) {
                    rotation += format.getInteger(KEY_ROTATION);
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                extractor.selectTrack(i);
                trackMap[i] = muxer.addTrack(format);
                muxedTracks++;
            }
            if (muxedTracks == 0) {
                throw new IOException("no audio or video track in " + mSrcPath);
            }
            rotation = ((rotation % 360) + 360) % 360;
            if (rotation != 0) {
                muxer.setOrientationHint(rotation);
            }
            muxer.start();

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                if (track >= 0 && trackMap[track] >= 0) {
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, Math.max(0, extractor.getSampleTime()), flags);
                    muxer.writeSampleData(trackMap[track], buffer, info);
                }
                if (!extractor.advance()) {
                    break;
                }
            }
            muxer.stop();
            done = true;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (IllegalStateException ignored) {
                }
            }
            if (!done && mDstPath != null) {
                new java.io.File(mDstPath).delete();
            }
        }
    }
}
