// Stand-in for Umeng share (com.umeng.socialize.media.BaseMediaObject): what UMImage and UMWeb share.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** What the share sheet shows of this media. */
    public abstract String describe();
}
