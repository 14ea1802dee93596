/*
 * Holds a pin length and an expiry time as ints, plus a key and the pin as strings, with plain
 * getters and setters and no checks; both ints start at 0 and both strings at null until set.
 */
package com.jalnelix.sdk.model;

public class TotpPin {


    private int lenght;
    private int expiresTime;
    private String totopKey;
    private String totpPin;

    public int getLenght() {
        return lenght;
    }

    public void setLenght(int lenght) {
        this.lenght = lenght;
    }

    public int getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(int expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getTotopKey() {
        return totopKey;
    }

    public void setTotopKey(String totopKey) {
        this.totopKey = totopKey;
    }

    public String getTotpPin() {
        return totpPin;
    }

    public void setTotpPin(String totpPin) {
        this.totpPin = totpPin;
    }
}
