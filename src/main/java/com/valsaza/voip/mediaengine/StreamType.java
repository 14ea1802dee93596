/*
 * Typed enumeration of stream kinds, each with a name and an integer code, registered in a shared
 * list for reverse lookup. Instances are converted to codes before they cross into native calls.
 */
package com.valsaza.voip.mediaengine;

import java.util.Vector;

public class StreamType {
    private String mStringValue;
    private int mIntgerValue;
    private StreamType(String stringValue,int intValue){
        mStringValue=stringValue;
        mIntgerValue=intValue;
        values.addElement(this);
    }

    @Override
    public String toString(){
        return mStringValue;
    }

    public int IntgerValue(){
        return mIntgerValue;
    }

    /**
     * Linear search by code, for example 1 gives AudioStream; an unused code such as 9 throws
     * RuntimeException instead of returning null.
     */
    public static StreamType fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            StreamType item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        throw new RuntimeException("StreamType not found ["+i+"]");
    }

    /**
     * Kept above the constants because their constructors append here during static
     * initialization.
     */
    private static Vector<StreamType> values = new Vector<StreamType>();
    public static StreamType RawStream = new StreamType("RawStream",0);
    public static StreamType AudioStream = new StreamType("AudioStream",1);
    public static StreamType VideoStream = new StreamType("VideoStream",2);
    public static StreamType DataStream = new StreamType("DataStream",3);
}
