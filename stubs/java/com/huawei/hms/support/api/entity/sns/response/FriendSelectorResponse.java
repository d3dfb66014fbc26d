package com.huawei.hms.support.api.entity.sns.response;

import com.huawei.hms.support.api.entity.request.IntentResult;

/**
 * Stand-in for the HMS reply to a friend-selector call: the Intent that opens the selector.
 */
public class FriendSelectorResponse extends IntentResult {
}
