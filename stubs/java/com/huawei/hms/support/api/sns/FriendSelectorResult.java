package com.huawei.hms.support.api.sns;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;

/**
 * Stand-in for the HMS result of a friend-selector call: the Intent that opens the selector.
 */
public class FriendSelectorResult extends Result {

    private Intent intent;

    public Intent getIntent() {
        return this.intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
