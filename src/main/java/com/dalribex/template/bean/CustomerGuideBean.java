package com.dalribex.template.bean;

/** Reply of /sysGuide/customerGuideList. */
public class CustomerGuideBean extends StatusBean {
}
