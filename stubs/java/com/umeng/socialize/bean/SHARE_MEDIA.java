// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA): the share platforms, each with the package of its app.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    /**
     * Only five of Umeng's many platforms are listed.
     */
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
