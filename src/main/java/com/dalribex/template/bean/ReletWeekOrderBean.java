package com.dalribex.template.bean;

/** Reply of /interface/weekorder/reletWeekOrder. */
public class ReletWeekOrderBean extends StatusBean {
}
