/*
 * With no setters, code and message can only be filled reflectively, for example by a JSON mapper.
 */
package com.dalribex.template.bean;

/** The server's plain reply (code "10000" = success, message for the user); every reply bean extends it. */
public class StatusBean {
    private String code;
    private String message;

    public String getCode() { return code; }
    public String getMessage() { return message; }
}
