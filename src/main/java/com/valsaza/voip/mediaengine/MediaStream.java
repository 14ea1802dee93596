/*
 * Media of one call, reached from Call.GetMediaStream: getters for its audio, video and data
 * parts, then starting, stopping and checking sending and receiving per StreamType, and MP4
 * recording of the call.
 */
package com.valsaza.voip.mediaengine;

/**
 * Media of one call.
 */
public interface MediaStream {
    VideoStream GetVideoStream();

    AudioStream GetAudioStream();

    DataStream GetDataStream();

    int StartStreamSending(StreamType service, boolean bStartStream);

    boolean StreamIsSending(StreamType service);

    int StopStreamSending(StreamType service);

    int StartStreamReceiving(StreamType service, boolean bStartStream);

    boolean StreamIsReceiving(StreamType service);

    int StopStreamReceiving(StreamType service);

    /**
     * Height comes before width here, the reverse of the order in VideoStream.SetupVideoStream.
     */
    int StartMp4Recording(String recordName, int vhegiht, int vwidth, int vfps, int vbitrate);

    boolean InMp4Recording();

    int StopMp4Recording();
}
