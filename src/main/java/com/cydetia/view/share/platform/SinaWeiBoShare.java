/*
 * Sina Weibo share platform with the type "XINLANGWEIBO". The constructor reads the app key from
 * Configuration, and share keeps the listener. sendMessageByHttp sets up a Handler that turns
 * result codes into listener callbacks, plus a worker Thread that picks the bitmap to share.
 */
package com.cydetia.view.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.ShareManager;
import com.cydetia.view.share.model.ShareMessage;
import com.drarenor.dh.M2ET.R;

public class SinaWeiBoShare extends BaseShare {

    public SinaWeiBoShare(Context context) {
        super(context);

        // Read once per instance at construction time.
        appKey = Configuration.getSinaWeiboKey(context);
    }

    public static final String SCOPE = "all";

    String appKey = null;

    @Override
    public void init() {
        type = "XINLANGWEIBO";
    }

    @Override
    public void share(ShareMessage shareMessage, IShareListener listener) {
        shareListener = listener;

    }

    private void sendMessageByHttp(final ShareMessage shareMessage) {
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a thread that has one.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // what 0 calls onFail(null) and what 1 calls onSuccess. Other codes are ignored,
                // and a null listener is skipped.
                switch (msg.what) {
                    // 分享失败
                    case 0:
                        if (shareListener != null) {
                            shareListener.onFail(null);
                        }
                        break;
                    // 分享成功
                    case 1:
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                        break;

                }
                super.handleMessage(msg);
            }
        };

        new Thread() {

            @Override
            public void run() {
                Bitmap imagH = null;
                // 如果图片为null，则生成一张默认图片
                if (ShareManager.bitmap != null) {
                    imagH = ShareManager.bitmap;
                } else {
                    imagH = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
                }
                shareMessage.getTitle();
                shareMessage.getDescription();
            }

            private void sendMultiMessage(ShareMessage shareMessage) {
            }
        };
    }

}
