/*
 * Both fields start null, and CarBitmapAdapter draws a bean whose imgBit is null as its take-photo
 * cell.
 */
package com.dalribex.template.bean;

import android.graphics.Bitmap;

/** A fault photo: its uploaded path and the picture shown. */
public class CarBitmapBean {
    private String imgUrl;
    private Bitmap imgBit;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public Bitmap getImgBit() { return imgBit; }
    public void setImgBit(Bitmap imgBit) { this.imgBit = imgBit; }
}
