/*
 * Fixed set of SIP transports, each with a name and an integer code; the constructor adds every
 * instance to a shared list that fromInt searches to map a code back, e.g. 1 to TCP.
 */
package com.valsaza.voip.sipenginev2;

import java.util.Vector;

/**
 * Transport of SIP signalling.
 */
public class SipTransportType {
    private String mStringValue;
    private int mIntgerValue;
    private SipTransportType(String stringValue,int intValue){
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

    public static SipTransportType fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            SipTransportType item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        // Unknown codes, such as 3, fail here instead of returning null.
        throw new RuntimeException("SipTransportType not found ["+i+"]");
    }

    /**
     * Must stay above the constants: static fields initialize in text order, so otherwise the
     * constructor would add to a null list.
     */
    private static Vector<SipTransportType> values = new Vector<SipTransportType>();
    public static SipTransportType UDP = new SipTransportType("UDP",0);
    public static SipTransportType TCP = new SipTransportType("TCP",1);
    public static SipTransportType TLS = new SipTransportType("TLS",2);
}
