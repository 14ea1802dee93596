/*
 * Log verbosity as six shared instances, None (0) through Stack (5). Each registers in values at
 * construction. fromInt scans the list and throws RuntimeException for any code outside 0 to 5, so
 * engine input must stay in that range. Config.log_level starts at Info, code 3.
 */
package com.valsaza.voip.sipenginev2;

import java.util.Vector;

/**
 * Engine log level; Stack also logs the SIP stack.
 */
public class LogLevel {
    private String mStringValue;
    private int mIntgerValue;
    private LogLevel(String stringValue,int intValue){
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

    public static LogLevel fromInt(int i){
        for (int j = 0; j < values.size(); j++) {
            LogLevel item = values.elementAt(j);

            if (item.mIntgerValue == i) {
                return item;
            }
        }
        throw new RuntimeException("LogLevel not found ["+i+"]");
    }

    /**
     * Must precede the constants; static fields initialize top to bottom, and a null list here
     * would break class loading at the first constructor.
     */
    private static Vector<LogLevel> values = new Vector<LogLevel>();
    public static LogLevel None = new LogLevel("None",0);
    public static LogLevel Error = new LogLevel("Error",1);
    public static LogLevel Warning = new LogLevel("Warning",2);
    public static LogLevel Info = new LogLevel("Info",3);
    public static LogLevel Debug = new LogLevel("Debug",4);
    public static LogLevel Stack = new LogLevel("Stack",5);
}
