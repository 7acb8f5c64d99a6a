/*
 * Records the screen that a MediaProjection grants into an MP4 file: the projection's virtual
 * display draws onto the surface of an H.264 MediaRecorder. start begins the recording and
 * stopRecoding ends it; when the projection is stopped from outside, a recording still on ends too.
 */
package com.cymelor.artravel.service;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;

import java.io.FileOutputStream;
import java.io.IOException;

import rei.d.common.utils.RDLog;

public class MediaRecordService {

    private static final int FRAME_RATE = 30;

    private final int width;
    private final int height;
    private final int bitRate;
    private final int dpi;
    private final MediaProjection projection;
    private final String dstPath;

    private FileOutputStream output;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private boolean recording;

    public MediaRecordService(int width, int height, int bitRate, int dpi, MediaProjection projection, String dstPath) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.dpi = dpi;
        this.projection = projection;
        this.dstPath = dstPath;
    }

    public void start() {
        try {
            // The file is opened here and its descriptor handed to the recorder.
            output = new FileOutputStream(dstPath);
            recorder = new MediaRecorder();
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(output.getFD());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(FRAME_RATE);
            recorder.setVideoEncodingBitRate(bitRate);
            recorder.prepare();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot record to " + dstPath, e);
        }
        // A callback must be registered before the projection creates a display.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecoding();
            }
        }, null);
        display = projection.createVirtualDisplay("MediaRecordService", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, recorder.getSurface(), null, null);
        recorder.start();
        recording = true;
        RDLog.d("Recording screen to " + dstPath);
    }

    public void stopRecoding() {
        if (!recording) {
            return;
        }
        recording = false;
        recorder.stop();
        recorder.release();
        display.release();
        projection.stop();
        try {
            output.close();
        } catch (IOException e) {
            RDLog.e("Cannot close " + dstPath + ": " + e);
        }
    }
}
