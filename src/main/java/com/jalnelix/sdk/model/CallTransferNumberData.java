/*
 * Gson-filled holder for the platform call numbers, kept as one unsplit string.
 */
package com.jalnelix.sdk.model;

/**
 * 平台呼叫号码，逗号分隔
 */
public class CallTransferNumberData {

    private String numbers;

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }
}
