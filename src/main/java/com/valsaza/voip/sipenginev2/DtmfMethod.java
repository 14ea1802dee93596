/*
 * How DTMF digits are sent, as three shared instances: RFC2833 (0, RTP telephone events), INFO (1,
 * SIP INFO requests) and INBAND (2, tones in the audio). Constructors register in values, and
 * fromInt maps a code back by scanning them, throwing RuntimeException for codes outside 0 to 2.
 */
package com.valsaza.voip.sipenginev2;

import java.util.Vector;

/**
 * How DTMF digits are sent.
 */
public class DtmfMethod {
    private String mStringValue;
    private int mIntgerValue;
    private DtmfMethod(String stringValue,int intValue){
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

    public static DtmfMethod fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            DtmfMethod item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        throw new RuntimeException("DtmfMethod not found ["+i+"]");
    }

    /**
     * Declared before the constants so it exists when their constructors append to it.
     */
    private static Vector<DtmfMethod> values = new Vector<DtmfMethod>();
    public static DtmfMethod RFC2833 = new DtmfMethod("RFC2833",0);
    public static DtmfMethod INFO = new DtmfMethod("INFO",1);
    public static DtmfMethod INBAND = new DtmfMethod("INBAND",2);
}
