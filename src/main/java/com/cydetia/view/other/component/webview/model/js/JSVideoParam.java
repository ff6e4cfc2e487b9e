/*
 * Bundles the options for a video upload on top of what BaseJSParam carries: an integer type and
 * resolution, the upload URL, a progress-callback string and the media type of the uploaded file.
 * Every field is a plain get/set pair with no validation.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * 使用视频插件返回给js的参数
 */
public class JSVideoParam extends BaseJSParam {
    
    /**
     * Both int fields read as 0 when their setters were never called.
     */
    private int type;
    private int resolution;
    /**
     * The three string fields stay null until set, so readers must handle null.
     */
    private String uploadUrl;
    private String progressCallBack;
    private String uploadDataType;//上传的媒体文件类型
    
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
    
    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
    
    public void setProgressCallBack(String progressCallBack) {
        this.progressCallBack = progressCallBack;
    }
    
    public int getType() {
        return type;
    }
    
    public int getResolution() {
        return resolution;
    }
    
    public String getUploadUrl() {
        return uploadUrl;
    }
    
    public String getProgressCallBack() {
        return progressCallBack;
    }
    
    public String getUploadDataType() {
        return uploadDataType;
    }
    
    public void setUploadDataType(String uploadDataType) {
        this.uploadDataType = uploadDataType;
    }
}
