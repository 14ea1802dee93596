/*
 * Typed enumeration of media directions that pairs a display name with an integer code. The
 * constructor registers every instance in a shared list so that fromInt can turn a code from
 * native code back into the same object.
 */
package com.valsaza.voip.mediaengine;

import java.util.Vector;

public class MediaDirection {
    private String mStringValue;
    private int mIntgerValue;
    private MediaDirection(String stringValue,int intValue){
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
     * Scans the registered instances in order and returns the first whose code matches, so 2 gives
     * SendOnly; a code no constant uses, such as 7, throws RuntimeException.
     */
    public static MediaDirection fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            MediaDirection item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        throw new RuntimeException("MediaDirection not found ["+i+"]");
    }

    /**
     * Must stay declared above the constants: static fields initialize in textual order and each
     * constructor adds to this list, so placed lower it would still be null.
     */
    private static Vector<MediaDirection> values = new Vector<MediaDirection>();
    public static MediaDirection None = new MediaDirection("None",0);
    public static MediaDirection SendRecv = new MediaDirection("SendRecv",1);
    public static MediaDirection SendOnly = new MediaDirection("SendOnly",2);
    public static MediaDirection RecvOnly = new MediaDirection("RecvOnly",3);
    public static MediaDirection Inactive = new MediaDirection("Inactive",4);
}
