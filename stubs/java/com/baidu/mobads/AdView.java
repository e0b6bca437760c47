// Stand-in for the ad service's SDK (com.baidu.mobads), not the service itself: app keys are
// accepted and kept nowhere, since no ad is ever served.
package com.baidu.mobads;

import android.content.Context;

public final class AdView {

    private AdView() {
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setAppSec(Context context, String appSec) {
    }
}
