package com.dalribex.template.bean;

/** Reply of /interface/orderCar. */
public class OrderCarBean extends StatusBean {
}
