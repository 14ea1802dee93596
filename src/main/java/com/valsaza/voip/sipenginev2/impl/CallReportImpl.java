/*
 * Read-only Java view of a native call report: each getter passes the handle given at construction
 * to a native method. The direction and status codes are turned into enums through
 * Direction.fromInt and CallReportStatus.fromInt.
 */
package com.valsaza.voip.sipenginev2.impl;

import com.valsaza.voip.sipenginev2.CallReport;
import com.valsaza.voip.sipenginev2.CallReportStatus;
import com.valsaza.voip.sipenginev2.Direction;

public class CallReportImpl implements CallReport {

  /**
   * Handle to the native report, passed to every native getter; it is not checked for zero here.
   */
  private long nativePtr = 0;

  public CallReportImpl(long native_ptr) {
    nativePtr = native_ptr;
  }

  @Override
  public Direction GetDirection() {
    // CallImpl.GetDirection treats every code other than Incoming as Outgoing; here the mapping is
    // left to Direction.fromInt instead.
    return Direction.fromInt(GetDirection(nativePtr));
  }

  @Override
  public String From() {
    return From(nativePtr);
  }

  @Override
  public String To() {
    return To(nativePtr);
  }

  @Override
  public CallReportStatus GetCallReportStatus() {
    return CallReportStatus.fromInt(GetCallReportStatus(nativePtr));
  }

  @Override
  public String GetStartTime() {
    // The start, connect and finish times come back as strings produced by native code, not as
    // numeric timestamps.
    return GetStartTime(nativePtr);
  }

  @Override
  public String GetConnectTime() {
    return GetConnectTime(nativePtr);
  }

  @Override
  public String GetFinishTime() {
    return GetFinishTime(nativePtr);
  }

  @Override
  public int GetSessionTime() {
    return GetSessionTime(nativePtr);
  }

  @Override
  public int GetDuration() {
    return GetDuration(nativePtr);
  }

  @Override
  public boolean IsVideoCall() {
    return IsVideoCall(nativePtr);
  }

  @Override
  public String RecordFile() {
    return RecordFile(nativePtr);
  }

  /**
   * Native interface implementation
   */
  private native int GetDirection(long native_prt);

  private native String From(long native_prt);

  private native String To(long native_prt);

  private native int GetCallReportStatus(long native_prt);

  private native String GetStartTime(long native_prt);

  private native String GetConnectTime(long native_prt);

  private native String GetFinishTime(long native_prt);

  private native int GetSessionTime(long native_prt);

  private native int GetDuration(long native_prt);

  private native boolean IsVideoCall(long native_prt);

  private native String RecordFile(long native_prt);
}
