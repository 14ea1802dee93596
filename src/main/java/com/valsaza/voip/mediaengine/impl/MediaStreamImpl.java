/*
 * Java facade over a native media stream handle. Getters obtain handles for the video, audio and
 * data sub-streams and wrap them in new objects. The control methods translate StreamType into its
 * integer code and forward it to native code together with this stream's handle. Sending,
 * receiving and MP4 recording each come as a start call, a status query and a stop call, all on
 * the same handle.
 */
package com.valsaza.voip.mediaengine.impl;

import com.valsaza.voip.mediaengine.AudioStream;
import com.valsaza.voip.mediaengine.DataStream;
import com.valsaza.voip.mediaengine.MediaStream;
import com.valsaza.voip.mediaengine.StreamType;
import com.valsaza.voip.mediaengine.VideoStream;

public class MediaStreamImpl implements MediaStream{
    /**
     * Defaults to 0 and is assigned only in the constructor; Java never validates it.
     */
    private long nativePtr = 0;

    public MediaStreamImpl(long ptr){
        nativePtr=ptr;
    }

    @Override
    public VideoStream GetVideoStream() {
        // Whatever handle native code returns, including 0, is wrapped without a check. Each call
        // allocates a new wrapper.
        long ptr = GetVideoStream(nativePtr);
        return new VideoStreamImpl(ptr);
    }

    @Override
    public AudioStream GetAudioStream() {
        long ptr = GetAudioStream(nativePtr);
        return new AudioStreamImpl(ptr);
    }

    @Override
    public DataStream GetDataStream() {
        long ptr = GetDataStream(nativePtr);
        return new DataStreamImpl(ptr);
    }

    @Override
    public int StartStreamSending(StreamType service, boolean bStartStream) {
        // service is reduced to its code (AudioStream becomes 1, for example), and a null service
        // throws NullPointerException before the native call.
        return StartStreamSending(nativePtr, service.IntgerValue(), bStartStream);
    }

    @Override
    public boolean StreamIsSending(StreamType service) {
        return StreamIsSending(nativePtr, service.IntgerValue());
    }

    @Override
    public int StopStreamSending(StreamType service) {
        return StopStreamSending(nativePtr, service.IntgerValue());
    }

    @Override
    public int StartStreamReceiving(StreamType service, boolean bStartStream) {
        return StartStreamReceiving(nativePtr, service.IntgerValue(), bStartStream);
    }

    @Override
    public boolean StreamIsReceiving(StreamType service) {
        return StreamIsReceiving(nativePtr, service.IntgerValue());
    }

    @Override
    public int StopStreamReceiving(StreamType service) {
        return StopStreamReceiving(nativePtr, service.IntgerValue());
    }

    /**
     * Arguments are passed on by position in the order name, vhegiht, vwidth, vfps, vbitrate, so
     * reordering parameters on one side only would silently swap values.
     */
    @Override
    public int StartMp4Recording(String recordName, int vhegiht, int vwidth, int vfps, int vbitrate) {
        return StartMp4Recording(nativePtr, recordName, vhegiht, vwidth, vfps, vbitrate);
    }

    @Override
    public boolean InMp4Recording() {
        // The status comes straight from native code; the Java side keeps no recording flag of its
        // own.
        return InMp4Recording(nativePtr);
    }

    @Override
    public int StopMp4Recording() {
        return StopMp4Recording(nativePtr);
    }

    /**
     * These natives return raw handles that the public getters wrap; the handles are stored in the
     * wrapper and not released here.
     */
    private native long GetVideoStream(long nativePtr);
    private native long GetAudioStream(long nativePtr);
    private native long GetDataStream(long nativePtr);

    private native int StartStreamSending(long nativePtr, int service, boolean bStartStream);
    private native boolean StreamIsSending(long nativePtr, int service);
    private native int StopStreamSending(long nativePtr, int service);

    private native int StartStreamReceiving(long nativePtr, int service, boolean bStartStream);
    private native boolean StreamIsReceiving(long nativePtr, int service);
    private native int StopStreamReceiving(long nativePtr, int service);

    private native int StartMp4Recording(long nativePtr, String recordName, int vhegiht, int vwidth, int vfps, int vbitrate);
    private native boolean InMp4Recording(long nativePtr);
    private native int StopMp4Recording(long nativePtr);
}
