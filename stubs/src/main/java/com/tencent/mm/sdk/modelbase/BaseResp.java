// Stands in for the WeChat SDK (a billing service, not rebuilt).
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode here; the SDK's BaseResp also carries errStr, transaction and openId.
 */
public class BaseResp {
    /** 0 paid, -2 cancelled by the user. */
    public int errCode;
}
