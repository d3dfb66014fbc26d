/*
 * Adds a serialized Android Intent to CodeResult's integer code; the intent stays null until
 * setIntent runs.
 */
package com.huawei.hms.support.api.entity.request;

import android.content.Intent;

import com.huawei.hms.core.aidl.annotation.Serialized;

public class IntentResult extends CodeResult {

    @Serialized
    private Intent intent;

    public Intent getIntent() {
        return this.intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
