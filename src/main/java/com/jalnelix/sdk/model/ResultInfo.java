/*
 * Carries a state code, an untyped body, an error message and an id.
 */
package com.jalnelix.sdk.model;

public class ResultInfo {

    /**
     * 0代表请求成功
     * 非0代表出错
     */
    public int stateCode;

    public Object body = null;

    public String erroMsg = "";

    public int id;

    public ResultInfo() {
    }

    public ResultInfo(int id) {
        this.id = id;
    }

    /**
     * The cast is unchecked, so the caller's target type decides T, and a wrong type fails with
     * ClassCastException where the value is assigned, not here.
     */
    public <T> T getBody() {
        return (T) body;
    }

    @Override
    public String toString() {
        return "ResultInfo{" +
                "stateCode=" + stateCode +
                ", body=" + body +
                ", erroMsg='" + erroMsg + '\'' +
                ", id=" + id +
                '}';
    }
}
