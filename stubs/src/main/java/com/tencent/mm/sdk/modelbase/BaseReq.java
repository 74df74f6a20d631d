// Stands in for the WeChat SDK (a billing service, not rebuilt).
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the SDK's BaseReq, which carries transaction and openId.
 */
public abstract class BaseReq {
}
