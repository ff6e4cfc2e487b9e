/*
 * QZone share platform with the type "QQKONGJIAN". share keeps the listener and builds a one-item
 * list of image URLs.
 */
package com.cydetia.view.share.platform;

import android.content.Context;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.model.ShareMessage;

import java.util.ArrayList;

public class QQZoneShare extends BaseShare {

    public QQZoneShare(Context context) {
        super(context);
    }

    @Override
    public void init() {
        type = "QQKONGJIAN";
    }

    @Override
    public void share(ShareMessage shareMessage, IShareListener listener) {
        shareListener = listener;
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Uses the message's image URL if it has one. Otherwise it uses the community's
        // customization picture: the web host + "/file/loadCustomizationPic.img?cID=" + the cached
        // community ID.
        if (shareMessage.getImageUrl() != null) {
            imageUrls.add(shareMessage.getImageUrl());
        } else {
            String host = Configuration.getWebHost(mContext);
            String sustomizationPic = host + "/file/loadCustomizationPic.img?cID=" + DJCacheUtil.readCommunityID();
            imageUrls.add(sustomizationPic);
        }
    }
}
