/*
 * QQ share platform. init sets the type to "QQ". share keeps the listener and adds a unique mark
 * parameter to the message URL. It then calls doShareToQQ and reports the marked URL to the portal
 * service under "qq", logging when that record succeeds. isInstalled checks the installed package
 * list for either of two QQ package names.
 */
package com.cydetia.view.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.model.ShareMessage;

import java.util.ArrayList;
import java.util.List;

public class QQShare extends BaseShare {
    private static final String TAG = QQShare.class.getSimpleName();

    public QQShare(Context context) {
        super(context);
    }

    @Override
    public void init() {
        type = "QQ";
    }

    @Override
    public void share(ShareMessage shareMessage, IShareListener listener) {
        shareListener = listener;
        final Bundle params = new Bundle();
        // The message URL must be non-null, because addShareMark calls contains on it.
        final String url = addShareMark(shareMessage.getUrl());
        shareMessage.getImageUrl();
        doShareToQQ(params);
        // The record call is made right after doShareToQQ returns, without waiting for any result.
        // The recorded URL carries the per-share mark.
        ServiceFactory.getPortalService(mContext).recordShare(url, "qq", new DataCallbackHandler<Void, Void, Void>() {
            @Override
            public void onSuccess(Void arg0) {
                Log.d(TAG, "记录分享成功: " + url);
                super.onSuccess(arg0);
            }
        });
    }

    private void doShareToQQ(final Bundle params) {
        // A Context that is not an Activity throws ClassCastException here.
        final Activity thisActivity = (Activity) mContext;
    }

    @Override
    public boolean isInstalled() {
        return isAvilible(mContext, "com.tencent.mqq", "com.tencent.mobileqq");
    }

    /**
     * Gathers every installed package name, then returns true on the first requested name found.
     * With no names given it returns false.
     */
    private boolean isAvilible(Context context, String... packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        // 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 从pName中循环遍历是否包含目标应用
        for (String pack : packageName) {
            if (pName.contains(pack)) {
                return true;
            }
        }
        return false;
    }

    protected void releaseResource() {

    }

    private String addShareMark(String url) {
        // A new UUID on every call, so each share gets its own mark.
        String mark = UUIDUtil.getUUID();
        // "/p" becomes "/p?digiwhale_shared_mark=<uuid>", and "/p?a=1" becomes
        // "/p?a=1&digiwhale_shared_mark=<uuid>".
        if (url.contains("?")) {
            url += "&digiwhale_shared_mark=" + mark;
        } else {
            url += "?digiwhale_shared_mark=" + mark;
        }
        return url;
    }
}
