package com.huawei.hms.core.aidl;

/**
 * Stand-in for the HMS Core marker of an entity that travels between the app and HMS Core.
 */
public interface MessageEntity {
}
