/*
 * Network state change event carrying the new connection state and an SSID string.
 */
package com.dalmeZo.oem.component.event;

import android.net.NetworkInfo;

/**
 * 网络状态改变的事件
 */
public class NetworkChangeEvent {

  public final NetworkInfo.State state;

  public final String SSID;

  public NetworkChangeEvent(NetworkInfo.State state,String SSID) {
    this.state = state;
    this.SSID=SSID;
  }

  /**
   * True only for CONNECTED; CONNECTING, DISCONNECTED and every other state give false.
   */
  public boolean isConnected() {
    if(this.state==NetworkInfo.State.CONNECTED){
      return true;
    }  
    return false;
  }
}
