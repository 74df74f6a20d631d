// Stands in for the WeChat SDK (a billing service, not rebuilt).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The appId is ignored here, unlike the SDK's factory, which binds the api to it.
        return new IWXAPI(context);
    }
}
