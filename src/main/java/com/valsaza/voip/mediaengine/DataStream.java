package com.valsaza.voip.mediaengine;

/**
 * Data part of a call's media.
 */
public interface DataStream {
}
