/*
 * Mutable event carrying the key whose Wi-Fi open-door dialog should be shown.
 */
package com.dalmeZo.oem.page.main.home.event;

import com.dalmeZo.oem.page.main.home.data.KeyData;

public class WifiOpenDoorDialogEvent {

  public KeyData mKeyInfo;

  public WifiOpenDoorDialogEvent(KeyData keyInfo) {
    this.mKeyInfo = keyInfo;
  }
}
