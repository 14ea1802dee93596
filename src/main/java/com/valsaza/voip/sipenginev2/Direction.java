/*
 * Call direction as two shared instances, Incoming 0 and Outgoing 1. Each registers in values when
 * it is built. fromInt scans them and throws RuntimeException for any other code, so fromInt(2)
 * fails rather than returning a default.
 */
package com.valsaza.voip.sipenginev2;

import java.util.Vector;

/**
 * Call direction as the engine reports it.
 */
public class Direction {
    private String mStringValue;
    private int mIntgerValue;
    private Direction(String stringValue,int intValue){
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

    public static Direction fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            Direction item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        throw new RuntimeException("Direction not found ["+i+"]");
    }

    /**
     * Stays above the constants so the list already exists when their constructors add to it.
     */
    private static Vector<Direction> values = new Vector<Direction>();
    public static Direction Incoming = new Direction("Incoming",0);
    public static Direction Outgoing = new Direction("Outgoing",1);
}
