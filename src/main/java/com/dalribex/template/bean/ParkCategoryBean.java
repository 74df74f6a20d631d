package com.dalribex.template.bean;

/** Reply of interface/parkCategory. */
public class ParkCategoryBean extends StatusBean {
}
