package com.valsaza.voip.mediaengine.impl;

import com.valsaza.voip.mediaengine.DataStream;

/**
 * Wraps a native data stream handle.
 */
public class DataStreamImpl implements DataStream {
    private long nativePtr = 0;

    public DataStreamImpl(long ptr){
        nativePtr=ptr;
    }
}
