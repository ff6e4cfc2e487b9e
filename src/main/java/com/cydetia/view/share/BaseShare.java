/*
 * Abstract base for the share platforms, holding the context, the listener, a platform type string
 * and lazily built share headers. Subclasses set type in init, store the listener in share, and
 * may override isInstalled, which reports true by default. getDefaultImagePath points at the
 * bundled app_logo drawable as a resource URI.
 */
package com.cydetia.view.share;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.share.model.ShareMessage;
import com.drarenor.dh.M2ET.R;

public abstract class BaseShare {
    /**
     * Built on first use and built again whenever it is blank.
     */
    private String headString = null;
    private String headStringSimple = null;
    protected Context mContext;
    public IShareListener shareListener;
    protected String type;

    public BaseShare(Context context) {
        this.mContext = context;
    }

    public String getDefaultImagePath() {
        Uri uri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + mContext.getResources().getResourcePackageName(R.drawable.app_logo)
                        + "/" + mContext.getResources().getResourceTypeName(R.drawable.app_logo)
                        + "/" + mContext.getResources().getResourceEntryName(R.drawable.app_logo)
        );
        Log.v("默认图片路径", uri.getPath());
        return uri.toString();
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeadString() {
        if(StringUtil.isBlank(headString)) {
            // Wraps share_from + app_name + share_from_end in full-width ＃ marks.
            headString = "＃" + mContext.getResources().getString(R.string.share_from)
                    + mContext.getResources().getString(R.string.app_name)
                    + mContext.getResources().getString(R.string.share_from_end) + "＃";
        }
        return headString;
    }

    public String getHeadStringSimple() {
        if(StringUtil.isBlank(headStringSimple)) {
            // Same text as getHeadString, without the ＃ marks and ending in a colon.
            headStringSimple = mContext.getResources().getString(R.string.share_from)
                    + mContext.getResources().getString(R.string.app_name)
                    + mContext.getResources().getString(R.string.share_from_end) + ":";
        }
        return headStringSimple;
    }

    /**
     * No-op by default; subclasses override it to set type or register with their SDK.
     */
    public void init() {}

    public abstract void share(ShareMessage message, IShareListener listener);

    public boolean isInstalled() {
        return true;
    }
}
