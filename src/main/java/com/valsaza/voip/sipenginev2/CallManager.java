package com.valsaza.voip.sipenginev2;

import java.util.Map;

/**
 * Places calls and reports their state changes. The MakeCall forms return null when no call was
 * created.
 */
public interface CallManager {
  Call MakeCall(SipProfile siptProfile, String dialString, boolean enableVideo, boolean enableData, boolean rtcp_fb);

  Call MakeCall(String siptProfileName, String dialString, boolean enableVideo, boolean enableData, boolean rtcp_fb);

  Call MakeCall(SipProfile siptProfile, String realcaller, String dialString,
      boolean enableVideo, boolean enableData, boolean rtcp_fb);

  boolean RegisterCallStateObserver(CallStateEventListener cb);

  void DeRegisterCallStateObserver();

  void SetMaxConcurrentCall(int count);

  // The headers go into the next INVITE.
  int PutExtensionHeaderMap(Map<String, String> map);

  Call[] GetCalls();
}
