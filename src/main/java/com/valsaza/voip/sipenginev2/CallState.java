/*
 * Call-state codes as a class with one shared instance per code, so states compare with ==. Each
 * constructor registers its instance in values. fromInt scans that list in declaration order to
 * turn an engine code, as passed to CallStateEventListener.OnCallStateChange, into its instance.
 * toString gives the name and IntgerValue the code.
 */
package com.valsaza.voip.sipenginev2;

import java.util.Vector;

/**
 * Call states. 0 to 13 are the engine's SIP states; 14 to 16 are set by the service for calls
 * announced by push (caller side, push hang-up, push incoming). Codes the engine sends that are
 * not listed read as Unknown.
 */
public class CallState {
    private String mStringValue;
    private int mIntgerValue;
    private CallState(String stringValue,int intValue){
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

    public static CallState fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            CallState item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        // Reached for codes such as 42 or -1 after all 18 entries are scanned. fromInt(17) also
        // yields Unknown, but through the loop.
        return Unknown;
    }

    /**
     * Must stay above the constants, because static initializers run in text order and every
     * constructor calls values.addElement. Moved below, the first constant would hit a null list
     * and class loading would fail. Because fromInt scans in this declaration order, the earlier
     * constant would win if two shared a code.
     */
    private static Vector<CallState> values = new Vector<CallState>();
    public static CallState NewCall = new CallState("NewCall",0);
    public static CallState Cancel = new CallState("Cancel",1);
    public static CallState Failed = new CallState("Failed",2);
    public static CallState Rejected = new CallState("Rejected",3);
    public static CallState EarlyMedia = new CallState("EarlyMedia",4);
    public static CallState Ringing = new CallState("Ringing",5);
    public static CallState Answered = new CallState("Answered",6);
    public static CallState Hangup = new CallState("Hangup",7);
    public static CallState Pausing = new CallState("Pausing",8);
    public static CallState Paused = new CallState("Paused",9);
    public static CallState Resuming = new CallState("Resuming",10);
    public static CallState Resumed = new CallState("Resumed",11);
    public static CallState Updating = new CallState("Updating",12);
    public static CallState Updated = new CallState("Updated",13);
    public static CallState PushNewCall = new CallState("PushNewCall",14);
    public static CallState PushHangUp = new CallState("PushHangUp",15);
    public static CallState PushInconnimg = new CallState("PushInconnimg",16);
    public static CallState Unknown = new CallState("Unknown",17);
}
