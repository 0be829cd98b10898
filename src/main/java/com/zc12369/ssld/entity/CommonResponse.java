/*
 * A minimal response envelope with a numeric code and a message, readable only through getters.
 */
package com.zc12369.ssld.entity;

import java.io.Serializable;

public class CommonResponse implements Serializable {
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
