/*
 * A closed set of call outcomes, built as a class of shared instances. Each constant registers
 * itself in values as it is constructed. toString gives its name and IntgerValue its code. fromInt
 * maps a code back by scanning values and throws RuntimeException for a code that has no constant,
 * such as 4.
 */
package com.valsaza.voip.sipenginev2;

import java.util.Vector;

/**
 * How a finished call ended, as kept in its call report.
 */
public class CallReportStatus {
    private String mStringValue;
    private int mIntgerValue;
    private CallReportStatus(String stringValue,int intValue){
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

    public static CallReportStatus fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            CallReportStatus item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        throw new RuntimeException("CallReportStatus not found ["+i+"]");
    }

    /**
     * Must stay above the constants, because static fields initialize in text order and each
     * constructor adds itself to this list. Moved below them, the list would still be null and
     * loading the class would fail.
     */
    private static Vector<CallReportStatus> values = new Vector<CallReportStatus>();
    public static CallReportStatus Succeeded = new CallReportStatus("Succeeded",0);
    public static CallReportStatus Missed = new CallReportStatus("Missed",1);
    public static CallReportStatus Rejected = new CallReportStatus("Rejected",2);
    public static CallReportStatus Failed = new CallReportStatus("Failed",3);
}
