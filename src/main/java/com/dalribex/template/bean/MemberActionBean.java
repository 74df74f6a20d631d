/*
 * Wraps a reply whose data is a primitive int, which reads 0 when unset.
 */
package com.dalribex.template.bean;

/** A member action reply (data 0 = login expired). */
public class MemberActionBean extends StatusBean {
    private int data;

    public int getData() { return data; }
}
