/*
 * Applies the compression type named in a frame header to body bytes; NONE returns the same array
 * unchanged.
 */
package com.meizu.push.compress;

import org.iq80.snappy.CorruptionException;
import org.iq80.snappy.Snappy;

import java.io.IOException;

/**
 * Compresses message bodies. SNAPPY is a raw Snappy block.
 */
public class Compressor {
	
	public enum CompressType {
		NONE,
		SNAPPY
	}
	
	public static byte[] compress(CompressType type, byte[] data) {
		if(type == CompressType.SNAPPY) {
			return Snappy.compress(data);
		}
		return data;
	}
	
	public static byte[] decompress(CompressType type, byte[] data) throws IOException {
		if(type == CompressType.SNAPPY) {
			try {
				// Corrupt input is rethrown as IOException, so callers handle a single failure
				// type for a bad body.
				return Snappy.uncompress(data, 0, data.length);
			} catch (CorruptionException e) {
				throw new IOException("bad snappy data", e);
			}
		}
		return data;
	}
}
