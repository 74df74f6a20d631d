package com.dalribex.template.bean;

/** Reply of /customer/requestCancelMember. */
public class ReturnPaymentBean extends StatusBean {
}
