package com.dalribex.template.bean;

/** Reply of /customer/doRegister. */
public class LoginedBean extends StatusBean {
}
