/*
 * Holds the settings for a map drawn inside a web page: a center point as two float coordinates,
 * an integer zoom, a Gson JsonArray of marked places and the view height. It is a plain holder
 * with getters and setters and no checks.
 */
package com.cydetia.view.other.component.webview.model.js;

import com.google.gson.JsonArray;

/**
 * 使用谷歌地图的参数模型
 */
public class JSGoogleMapParam {
    /**
     * 地图坐标中心
     */
    private float centerLong;
    /**
     * Pairs with centerLong above; a float keeps only about seven significant digits, so
     * coordinates lose precision past roughly four or five decimal places.
     */
    private float centerLat;

    /**
     * 缩放比例
     */
    private int zoom;

    /**
     * 在地图上标记的地点信息
     */
    private JsonArray marks;

    /**
     * view高度
     */
    private int viewHeight;

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }


    public float getCenterLong() {
        return centerLong;
    }

    public void setCenterLong(float centerLong) {
        this.centerLong = centerLong;
    }

    public float getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(float centerLat) {
        this.centerLat = centerLat;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Returns the stored array itself, so edits made by a caller show up here; it is null until
     * setMarks is called.
     */
    public JsonArray getMarks() {
        return marks;
    }

    public void setMarks(JsonArray marks) {
        this.marks = marks;
    }
}
