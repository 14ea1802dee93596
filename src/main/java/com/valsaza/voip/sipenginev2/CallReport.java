/*
 * Read-only record of one finished call: direction, parties, outcome, start, connect and finish
 * times as strings, session time, duration, video flag and recording file.
 */
package com.valsaza.voip.sipenginev2;

/**
 * Record of one call.
 */
public interface CallReport {
  Direction GetDirection();

  String From();

  String To();

  CallReportStatus GetCallReportStatus();

  String GetStartTime();

  String GetConnectTime();

  String GetFinishTime();

  int GetSessionTime();

  int GetDuration();

  boolean IsVideoCall();

  String RecordFile();
}
