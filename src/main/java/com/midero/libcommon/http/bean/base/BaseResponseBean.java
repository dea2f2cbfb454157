/*
 * Base for the server's answer objects, holding the envelope's code and msg, which CallbackWrapper
 * reads to choose success or an error type.
 */
package com.midero.libcommon.http.bean.base;

/**
 * The envelope of every answer: {"code": 200, "msg": "", "data": ...}. Each subclass declares its
 * own data field.
 */
public class BaseResponseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
