/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base): what a share request holds.
 */
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

/**
 * The setters only store values; toString prints the bitmap's size and leaves out text and desc.
 */
public class ShareInfo {
    String title;
    String text;
    String desc;
    String link;
    Bitmap shareBitmap;
    int shareChannel;

    public void setTitle(String title) { this.title = title; }
    public void setText(String text) { this.text = text; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setLink(String link) { this.link = link; }
    public void setShareBitmap(Bitmap shareBitmap) { this.shareBitmap = shareBitmap; }
    public void setShareChannel(int shareChannel) { this.shareChannel = shareChannel; }

    @Override
    public String toString() {
        return "ShareInfo(channel " + shareChannel + ", title '" + title + "', link '" + link + "', bitmap "
                + (shareBitmap == null ? "none" : shareBitmap.getWidth() + "x" + shareBitmap.getHeight()) + ")";
    }
}
