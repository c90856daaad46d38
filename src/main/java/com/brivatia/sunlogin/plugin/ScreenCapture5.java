/*
 * Captures the screen through a MediaProjection in two ways: a still-image path that mirrors the
 * screen into an ImageReader for getScreenShot(), and, when mIsDesktop is set, an H.264 path that
 * mirrors into a MediaCodec input surface. startCapture() hands startCaptureRecorder() to a pool
 * thread, which prepares the encoder, obtains the projection from the stored permission Intent,
 * creates the virtual displays and then blocks in recordVirtualDisplay() until stopped. Each
 * encoded buffer gets a header and goes onto the static bufferList, which consumers drain with
 * getTopFrame(). initResultData() and initDisplayInfo() must run before a start, or no projection
 * is created and the display size falls back to 720x1280.
 */
package com.brivatia.sunlogin.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.brivatia.sunlogin.bean.CodecParameter;
import com.brivatia.sunlogin.entity.H264Header;
import com.brivatia.sunlogin.entity.ScreenShotInfo;
import com.brivatia.sunlogin.interfaces.ICaptureStatusListener;
import com.brivatia.sunlogin.interfaces.IDisplayInfo;
import com.brivatia.sunlogin.util.Imageutil;
import com.brivatia.sunlogin.util.ThreadPoolManage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于MediaProjection的录屏，编码后的H264帧（带20字节帧头）放入bufferList，通过getTopFrame()取出。
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture5 {
    private static final String TAG = "LocalSocketSunlogin";
    /**
     * One second, so the record loop re-checks mForceQuit at least once a second even when the
     * encoder produces nothing.
     */
    private static final int TIMEOUT_US = 1000000;

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;

    private static final int FRAME_RATE = 30; // 30 fps
    private static final int IFRAME_INTERVAL = 1; // 1 seconds between I-frames
    // 当画面静止时, 重复最后一帧的间隔,单位是微秒
    private static final int REPEAT_FRAME_DELAY_US = 10000000; // repeat last frame after 10 sec
    private static final String DISPLAY_NAME = "oray";
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly constructed
     * instance.
     */
    private static volatile ScreenCapture5 s_instance = null;

    private Surface mSurface;
    private MediaProjection mMediaProjection;
    private MediaCodec mEncoder;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private VirtualDisplay mScreenDisplay;
    private VirtualDisplay mScreenshotDisplay;

    /**
     * Set to end the record loop; cleared again each time recordVirtualDisplay() starts.
     */
    private AtomicBoolean mForceQuit = new AtomicBoolean(false);
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);

    private Point mRecordSize;
    /**
     * -1 means no display has been created yet; getRecordOrientation() and isRotated() treat it
     * specially.
     */
    private int mRecordOrientation = -1;
    /**
     * Static and created once with the size in effect at the first frame; setData() rewrites its
     * contents with the current size before every use.
     */
    private static H264Header mh264header;
    /**
     * Shared queue between the encoder thread (adds) and consumers (getTopFrame removes); the
     * constructor swaps it for a synchronized view.
     */
    public static List<byte[]> bufferList = new ArrayList<byte[]>();
    private CodecParameter mCodecParameter;
    private ICaptureStatusListener mListener;

    // 是否编码录屏, false时只创建截图用的虚拟显示
    private AtomicBoolean mIsDesktop = new AtomicBoolean(false);

    // 是否需要reset, 输出格式变化时置位
    private AtomicBoolean mIsReset = new AtomicBoolean(false);

    private static Intent mResultData = null;
    private static MediaProjectionManager mMediaProjectionManager = null;

    private static IDisplayInfo mDisplayInfo = null;

    /**
     * Default bitrate in bits per second, used only when initCodecParameter() builds the
     * parameters.
     */
    private static final int BITRATE = 2000000;

    /**
     * Starts empty, so an IDR frame that arrives before any SPS/PPS is queued with nothing
     * prepended after its header.
     */
    private static byte[] mSpsPpsData = new byte[0];

    private long totalFrames = 0;
    private long discardFrames = 0;

    /**
     * Set by an output format change and consumed by the next SPS/PPS buffer, which is then queued
     * as well as saved.
     */
    private boolean mOutputFormatChanged = false;
    private ImageReader mImageReader;

    // Held by the record loop while it runs, so a stop waits for it before releasing the encoder.
    private final Object mRecordLock = new Object();

    private ScreenCapture5() {
        if (bufferList == null) {
            bufferList = new ArrayList<>();
        }
        // Wrapping makes each single add, remove, size or clear atomic; the check-then-remove in
        // getTopFrame() is still two separate calls.
        bufferList = Collections.synchronizedList(bufferList);
    }

    /**
     * 单例模式
     */
    public static ScreenCapture5 getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the locked test stops two threads from both constructing it.
        if (s_instance == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (ScreenCapture5.class) {
                if (s_instance == null) {
                    s_instance = new ScreenCapture5();
                }
            }
        }
        return s_instance;
    }

    /**
     * 初始化投影能力
     * @param data 录屏权限Intent数据
     * @param mediaProjectionManager 媒体投影管理器
     */
    public static void initResultData(Intent data, MediaProjectionManager mediaProjectionManager) {
        mResultData = data;
        mMediaProjectionManager = mediaProjectionManager;
    }

    public static void initDisplayInfo(IDisplayInfo displayInfo) {
        mDisplayInfo = displayInfo;
    }

    /**
     * 获取底层队列第一条录屏帧
     * @return 录屏帧，byte[]
     */
    public byte[] getTopFrame() {
        // The size test and remove(0) are separate calls, so if another consumer empties the list
        // in between, the exception is logged and an empty array is returned.
        try {
            if (bufferList != null && bufferList.size() > 0) {
                return bufferList.remove(0);
            }
        } catch (Exception ex) {
            Log.i(TAG, "[MediaProjection] getTopFrame exception: " + ex.getLocalizedMessage());
        }

        // An empty array, never null, signals that no frame is waiting.
        return new byte[0];
    }

    /**
     * 开始录屏任务
     */
    public void startCapture() {
        if (mListener != null) {
            mListener.onCaptureStatusChanged(0,
                    "Prepare start capture screen.");
        }

        try {
            synchronized (this) {
                // The task runs on a pool thread because startCaptureRecorder() blocks in the
                // record loop until a stop; if a capture is already running it is stopped first so
                // the new one starts with fresh encoder and displays.
                ThreadPoolManage.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRunning()) {
                            startCaptureRecorder();
                        } else {
                            stopCaptureRecorder();
                            startCaptureRecorder();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 停止录屏
     */
    public void stopCapture() {
        try {
            // stopCaptureRecorder() sets mForceQuit before anything else, so the record loop on
            // the pool thread ends within one dequeue timeout.
            synchronized (ScreenCapture5.class) {
                stopCaptureRecorder();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置编码参数
     * @param codecParameter 编码参数对象
     */
    public void resetCodecParameter(CodecParameter codecParameter) {
        mCodecParameter = codecParameter;
    }

    /**
     * 是否重置编码参数
     * @return  是否重置编码参数
     */
    public boolean isReset() {
        return mIsReset.get();
    }

    /**
     * 是否重置编码参数
     * @param reset 是否重置标识，存在重置行为 true ； 否则 false
     */
    public void setReset(boolean reset) {
        mIsReset.set(reset);
    }

    private void startCaptureRecorder() {
        Log.i(TAG, "startCaptureRecorder ......");
        // Set before any work so a concurrent stop, or the failure paths below, go through the
        // full release.
        mIsRunning.set(true);

        // Creates default parameters from the display size when none were supplied.
        CodecParameter cp = getCodecParameter();
        try {
            if (prepareEncoder(cp)) {
                // The projection survives only until release() clears it, so each start after a
                // stop builds a new one from the stored Intent.
                if (mMediaProjection == null) {
                    mMediaProjection = getMediaProjection();
                }

                if (mMediaProjection != null) {
                    createVirtualDisplay(cp.getRecordWidth(), cp.getRecordHeight());
                    // A screenshot-only session has no encoder and no record loop; it runs until
                    // stopped.
                    if (mEncoder != null) {
                        synchronized (mRecordLock) {
                            recordVirtualDisplay();
                        }
                    }
                } else {
                    stopCaptureRecorder();
                    if (mListener != null) {
                        mListener.onCaptureStatusChanged(2,
                                "Failed to get MediaProjection, please try to request MediaProjection permission again.");
                    }
                }
            } else {
                // prepareEncoder() already reported status 3; this releases whatever the start had
                // created.
                stopCaptureRecorder();
            }
        } catch (Exception ex) {
            // Any failure during start ends the record loop, releases the capture and reports
            // status 4.
            mForceQuit.set(true);
            stopCaptureRecorder();

            Log.i(TAG, "startCaptureRecorder, exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();

            if (mListener != null) {
                mListener.onCaptureStatusChanged(4,
                        "Failed to capture screen.");
            }

        }
    }

    public void createVirtualDisplay(int recordWidth, int recordHeight) {
        if (mMediaProjection == null) {
            return;
        }

        // Remembered so isRotated() can later compare the current orientation against the one the
        // capture started with.
        mRecordSize = new Point(recordWidth, recordHeight);
        mRecordOrientation = getDisplayOrientation();

        // The screenshot display is created in both modes; only the encoding mode adds a second
        // display that feeds the encoder's input surface.
        if (mIsDesktop.get()) {
            createScreenshotVirtualDisplay(recordWidth, recordHeight);

            if (mScreenDisplay != null) {
                // Any display from a previous start is released first, so a restart never leaves
                // two displays feeding the same surface.
                mScreenDisplay.release();
                mScreenDisplay = null;
            }
            // Density 1 with AUTO_MIRROR, drawing into mSurface, which prepareEncoder() created
            // just before.
            mScreenDisplay = mMediaProjection.createVirtualDisplay(DISPLAY_NAME + "-display1",
                    recordWidth, recordHeight, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mSurface, null, null);
            Log.d(TAG, "MediaProjection created virtual display: " + mScreenDisplay);
        } else {
            createScreenshotVirtualDisplay(recordWidth, recordHeight);
            Log.d(TAG, "MediaProjection created virtual display: " + mScreenshotDisplay);
        }
    }

    private boolean prepareEncoder(CodecParameter codecParameter) {
        // With mIsDesktop clear no encoder is built and true is returned, which leads
        // startCaptureRecorder() to skip the record loop.
        if (mIsDesktop.get()) {
            Log.i(TAG, "prepareEncoder ......");
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE,
                    codecParameter.getRecordWidth(), codecParameter.getRecordHeight());
            // Bitrate mode, bitrate, frame rate and key-frame interval come from the
            // CodecParameter; profile, level, colour format and repeat delay are fixed here.
            format.setInteger(MediaFormat.KEY_BIT_RATE_MODE,
                    codecParameter.getBitrateMode());
            format.setInteger(MediaFormat.KEY_BIT_RATE, codecParameter.getBitrate());
            format.setInteger(MediaFormat.KEY_FRAME_RATE, codecParameter.getFrameRate());
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, codecParameter.getIframeInterval());
            // Surface input means frames come from the virtual display drawing into
            // createInputSurface(), not from queued buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, REPEAT_FRAME_DELAY_US);

            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel21);

            Log.i(TAG, "Encoder created video format: " + format);
            try {
                // An encoder left from an earlier start is stopped and released before a new one
                // is created.
                if (mEncoder != null) {
                    Log.i(TAG, "prepareEncoder .not null");
                    mEncoder.stop();
                    mEncoder.release();
                    mEncoder = null;
                }
                mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
                mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // The input surface must be created after configure() and before start();
                // createVirtualDisplay() then draws into it.
                mSurface = mEncoder.createInputSurface();
                Log.i(TAG, "Encoder start");
                mEncoder.start();
            } catch (Exception ex) {
                Log.i(TAG, "prepareEncoder exception: " + ex.getLocalizedMessage());
                ex.printStackTrace();

                if (mListener != null) {
                    mListener.onCaptureStatusChanged(3,
                            "Failed to created encoder.");
                }
                return false;
            }
        }
        return true;
    }

    private void recordVirtualDisplay() {
        Log.i(TAG, "MediaProjection start record.");
        mForceQuit.set(false);

        totalFrames = 0;
        discardFrames = 0;
        while (!mForceQuit.get()) {
            // A negative index that is neither format nor buffers changed (the try-again case)
            // just loops back to re-check mForceQuit.
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index >= 0) {
                encodeToVideoTrack(index);
                // The output buffer goes back to the codec only after encodeToVideoTrack() has
                // copied its bytes out.
                mEncoder.releaseOutputBuffer(index, false);
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.i(TAG, "receive output format changed.");
                resetOutputFormat();
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.d(TAG, "receive output buffers changed!");
                resetOutputBuffer();
            }
        }
        Log.i(TAG, "MediaProjection end record.");
    }

    private void resetOutputFormat() {
        // Makes the next SPS/PPS buffer be queued for consumers, and mIsReset lets callers see
        // through isReset() that the output format changed.
        mOutputFormatChanged = true;
        mIsReset.set(true);

        Log.i(TAG, "MediaProjection output format changed. new format: "
                + mEncoder.getOutputFormat().toString());
    }

    private void resetOutputBuffer() {
        Log.i(TAG, "MediaProjection output buffer changed.");
    }

    private void encodeToVideoTrack(int index) {
        // Reads only what the BufferInfo from the last dequeue describes; size 0 buffers are
        // skipped.
        ByteBuffer encodedData = mEncoder.getOutputBuffer(index);

        int flags = mBufferInfo.flags;

        if (mBufferInfo.size == 0) {
            Log.d(TAG, "info.size == 0, drop it.");
            encodedData = null;
        }
        if (encodedData != null) {
            byte[] h264data = new byte[mBufferInfo.size];
            encodedData.get(h264data);

            // Counts every non-empty buffer, SPS/PPS included, for the statistics below.
            totalFrames++;

            if (mh264header == null) {
                mh264header = new H264Header(mCodecParameter.getRecordWidth(), mCodecParameter.getRecordHeight());
            }
            // 每帧前加20字节帧头
            if (h264data[0] == 0 && h264data[1] == 0 && h264data[2] == 0 && h264data[3] == 1) {
                boolean iskeyframe = (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

                // Byte 4 is the NAL header after the start code; for example 0x65 gives type 5
                // (IDR) and 0x67 gives type 7 (SPS) in H.264.
                int type = ParseNaluType(h264data[4]);

                // The key-frame branch wins whenever the codec flags a key frame, so a flagged
                // buffer is queued here even if its NAL type is 7 or 8; the last setData()
                // argument is 1 here, 3 for SPS/PPS and 0 for other frames.
                if (type == 5 || iskeyframe) {
                    mh264header.setData(mCodecParameter.getRecordWidth(), mCodecParameter.getRecordHeight(),
                            32, 1);
                    byte[] temp;
                    if (type == 5) {
                        // Layout is header in bytes 0 to 19, then the saved SPS/PPS, then the IDR
                        // data; for 1000 data bytes and 30 SPS/PPS bytes the array is 1050 long
                        // and the data starts at offset 50.
                        temp = new byte[h264data.length + 20 + mSpsPpsData.length];
                        System.arraycopy(mh264header.getData(), 0, temp, 0, mh264header.getDataLength());
                        System.arraycopy(mSpsPpsData, 0, temp, 20, mSpsPpsData.length);
                        System.arraycopy(h264data, 0,
                                temp, mSpsPpsData.length + 20, h264data.length);
                    } else {
                        temp = new byte[h264data.length + 20];
                        System.arraycopy(mh264header.getData(), 0, temp, 0, mh264header.getDataLength());
                        System.arraycopy(h264data, 0, temp, 20, h264data.length);
                    }

                    // Frames still waiting are dropped and counted as discarded, so a consumer
                    // that falls behind resumes at this key frame rather than at stale frames that
                    // depend on earlier ones.
                    if (bufferList.size() > 0) {
                        discardFrames += bufferList.size();

                        if (bufferList.size() > 20) {
                            Log.i(TAG, "****** remove h264 data, count: " + bufferList.size());
                        }

                        bufferList.clear();
                    }
                    bufferList.add(temp);

                    // Example: with 200 frames the threshold is max(40, 10) = 40, so if 170 were
                    // discarded only 30 remain undiscarded and status 5 is sent; below 90 frames
                    // no blocking report is made.
                    long threshold = Math.max(totalFrames / 5, 10);
                    if (mListener != null) {
                        if (totalFrames >= 90 && (totalFrames - discardFrames) < threshold) {
                            mListener.onCaptureStatusChanged(5,
                                    "Network blocking.");
                        }

                        String stat = String.format("{\"total\":%d,\"discard\":%d}",
                                totalFrames, discardFrames);
                        // Statistics go out as a small JSON string with status 6 after every key
                        // frame, whether or not blocking was reported.
                        mListener.onCaptureStatusChanged(6, stat);
                    }
                } else if (type == 7 || type == 8) {
                    // SPS/PPS frame data
                    mSpsPpsData = null;
                    // The copy is kept so later IDR frames can carry it, since consumers lose
                    // earlier queue entries whenever a key frame clears the queue.
                    mSpsPpsData = new byte[h264data.length];
                    System.arraycopy(h264data, 0, mSpsPpsData, 0, h264data.length);
                    Log.i(TAG, "****** save sps/pps data, size: " + h264data.length);

                    // SPS/PPS is queued on its own only once after each output format change;
                    // otherwise it is just saved.
                    if (!mOutputFormatChanged) {
                        return;
                    } else {
                        mOutputFormatChanged = false;
                    }

                    byte[] temp = new byte[h264data.length + 20];
                    mh264header.setData(mCodecParameter.getRecordWidth(), mCodecParameter.getRecordHeight(),
                            32, 3);
                    System.arraycopy(mh264header.getData(), 0, temp, 0, mh264header.getDataLength());
                    System.arraycopy(h264data, 0, temp, 20, h264data.length);

                    bufferList.add(temp);
                } else {
                    // Ordinary frames are appended behind whatever is already queued, with no
                    // discarding.
                    byte[] temp = new byte[h264data.length + 20];
                    mh264header.setData(mCodecParameter.getRecordWidth(), mCodecParameter.getRecordHeight(),
                            32, 0);
                    System.arraycopy(mh264header.getData(), 0, temp, 0, mh264header.getDataLength());
                    System.arraycopy(h264data, 0, temp, 20, h264data.length);
                    bufferList.add(temp);
                }
            }
        }
    }

    private void stopCaptureRecorder() {
        // Set even when not running, so a loop that is just starting still sees the quit request
        // once it reaches the check.
        mForceQuit.set(true);
        if (!mIsRunning.get()) {
            return;
        }

        // Cleared before releasing so a second stop returns at the check above instead of
        // releasing twice.
        mIsRunning.set(false);
        Log.i(TAG, "stopCaptureRecorder ....");

        // Waits for the record loop to leave its dequeue (at most TIMEOUT_US) before the encoder
        // it is using is stopped and released.
        synchronized (mRecordLock) {
            release();
        }
        Log.i(TAG, "stopCaptureRecorder end.");
    }

    private void release() {
        Log.i(TAG, "screen capture release.");
        try {
            if (mEncoder != null) {
                // The encoder is stopped before the displays that feed it are released, and the
                // projection is stopped after the displays that depend on it.
                mEncoder.stop();
                mEncoder.release();
                mEncoder = null;
            }
            if (mScreenDisplay != null) {
                mScreenDisplay.release();
                mScreenDisplay = null;
            }
            if (mScreenshotDisplay != null) {
                mScreenshotDisplay.release();
                mScreenshotDisplay = null;
            }
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
        } catch (Exception ex) {
            Log.i(TAG, "screen capture release. exception: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }

        if(bufferList != null){
            bufferList.clear();
        }
    }

    public void setCodecParameter(CodecParameter codecParameter) {
        mCodecParameter = codecParameter;
    }

    public CodecParameter getCodecParameter() {
        if (mCodecParameter == null) {
            mCodecParameter = initCodecParameter();
        }

        return mCodecParameter;
    }

    public void resetRecordSize() {
        Point displaySize = getDisplaySize();
        // Requires mCodecParameter to be set already, through getCodecParameter() or
        // setCodecParameter().
        mCodecParameter.setRecordWidth(displaySize.x);
        mCodecParameter.setRecordHeight(displaySize.y);
    }

    private CodecParameter initCodecParameter() {
        Point displaySize = getDisplaySize();
        CodecParameter codecParameter = new CodecParameter();
        codecParameter.setBitrate(BITRATE);
        codecParameter.setFrameRate(FRAME_RATE);
        codecParameter.setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        codecParameter.setRecordWidth(displaySize.x);
        codecParameter.setRecordHeight(displaySize.y);

        return codecParameter;
    }

    public Point getRecordSize() {
        if (mRecordSize == null) {
            return getDisplaySize();
        } else {
            return mRecordSize;
        }
    }

    public int getRecordOrientation() {
        // Before the first display is created, the live orientation is returned instead of the -1
        // marker.
        if (mRecordOrientation == -1) {
            return getDisplayOrientation();
        }

        return mRecordOrientation;
    }

    public Point getDisplaySize() {
        try {
            // A missing mDisplayInfo throws here and is caught, so the fixed 720x1280 portrait
            // size is used.
            return mDisplayInfo.getDisplaySize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new Point(720, 1280);
    }

    public int getDisplayOrientation() {
        int orientation = 0;
        if (mDisplayInfo != null) {
            orientation = mDisplayInfo.getOrientation();
        }

        return orientation;
    }

    private MediaProjection getMediaProjection() {
        try {
            if (mResultData != null && mMediaProjectionManager != null) {
                // The stored permission result is replayed with RESULT_OK; without
                // initResultData() this returns null and startCaptureRecorder() reports status 2.
                return mMediaProjectionManager
                        .getMediaProjection(Activity.RESULT_OK, mResultData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mListener != null) {
                mListener.onCaptureStatusChanged(1,
                        "Failed to create MediaProjection, please try to request MediaProjection permission again.");
            }
        }

        return null;
    }

    public boolean isRunning() {
        return mIsRunning.get();
    }

    public boolean isRecording() {
        // True only while an encoder exists, the capture is running and no quit has been
        // requested; a screenshot-only session is therefore never recording.
        if (mEncoder == null) {
            return false;
        }

        return mIsRunning.get() && !mForceQuit.get();
    }

    public boolean isRotated() {
        // With no display created yet there is nothing to compare against, so this is false.
        if (mRecordOrientation == -1) {
            return false;
        }

        return (getDisplayOrientation() != mRecordOrientation);
    }

    public byte[] getParams() {
        Point p = getRecordSize();
        int w = p.x;
        int h = p.y;

        // Packs the record size, or the display size when nothing has been recorded yet.
        ScreenShotInfo info = new ScreenShotInfo(w, h, 1);
        return info.getData();
    }

    public void setScreenshot(boolean toShot) {
        // Selects the mode used by the next start: set means an encoder and record loop, clear
        // means the screenshot display only.
        mIsDesktop.set(toShot);
    }

    private void createScreenshotVirtualDisplay(int recordWidth, int recordHeight) {
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        // Holds at most one image, so acquireLatestImage() in getScreenShot() always returns the
        // newest frame available.
        mImageReader = ImageReader.newInstance(recordWidth, recordHeight, 1, 1);

        if (mScreenshotDisplay != null) {
            mScreenshotDisplay.release();
            mScreenshotDisplay = null;
        }

        mScreenshotDisplay = mMediaProjection.createVirtualDisplay(
                DISPLAY_NAME + "-screenmirror",
                recordWidth,
                recordHeight,
                1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
    }

    public byte[] getScreenShot() {
        // Each missing step (no projection, no reader, no new image, no bitmap) yields an empty
        // array rather than null.
        if (mMediaProjection == null) {
            return new byte[0];
        }

        if (mImageReader == null) {
            return new byte[0];
        }

        Image image = mImageReader.acquireLatestImage();
        if (image == null) {
            return new byte[0];
        }

        Bitmap bitmap = Imageutil.imageToBitmap(image);
        if (bitmap == null) {
            return new byte[0];
        }

        return Imageutil.bitmap2Bytes(bitmap);
    }

    public void setListener(ICaptureStatusListener listener) {
        mListener = listener;
    }

    int ParseNaluType(byte byteNalu) //nalu
    {
        // The low five bits of a NAL header byte are its type in H.264.
        return byteNalu & 0x1F;
    }

}
