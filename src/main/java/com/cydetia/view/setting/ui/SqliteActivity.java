/*
 * Developer-options screen with a single switch that turns SQLite uploading on or off. The flag is
 * kept in CacheAppData under "h5upload" as "1" or "0". processLogic reads the flag back to set the
 * switch, and each click flips the switch, saves the new value and shows a toast. Turning the
 * switch on also asks ProviderFactory's SQLite provider for its data, and the top-bar back button
 * closes the screen.
 */
package com.cydetia.view.setting.ui;

import android.view.View;
import android.widget.ImageView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.util.DJToastUtil;
import com.drarenor.dh.M2ET.R;

/**
 * 开发者选项界面
 */

public class SqliteActivity extends BaseTopActivity {
    private ImageView h5upload_switch_iv;
    /**
     * Mirrors both the switch's selected state and the stored flag, so a click can decide which
     * way to toggle without reading the cache.
     */
    private boolean select;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_developeroptions);
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setTitle(R.string.menu_setting);
    }

    @Override
    protected void findView() {
        h5upload_switch_iv = (ImageView) findViewById(R.id.h5upload_switch_iv);
    }

    @Override
    protected void setListener() {
        setRightClickListener(this);
        topbarView.setLeftClickListener(this);
        h5upload_switch_iv.setOnClickListener(this);
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.h5upload_switch_iv:
                // The stored strings "0" and "1" must stay in step with the check in processLogic,
                // which treats only "1" as on.
                if(select) {
                    h5upload_switch_iv.setSelected(false);
                    select = false;
                    CacheAppData.keep(mContext, "h5upload", "0");
                    DJToastUtil.showMessage(mContext, "关闭上传sqlite功能");
                } else {
                    h5upload_switch_iv.setSelected(true);
                    select = true;
                    CacheAppData.keep(mContext, "h5upload", "1");
                    DJToastUtil.showMessage(mContext, "开启上传sqlite功能");
                    // Data is fetched only when the switch is turned on; turning it off only saves
                    // "0".
                    ProviderFactory.getSqliteData(mContext).geData();
                }
                break;
            case R.id.topbar_left:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void processLogic() {
        // The flag counts as on only when its value is exactly "1". A missing value (null) or any
        // other string shows the switch as off. This method uses the view that findView assigned,
        // so findView must run first.
        if (CacheAppData.read(mContext, "h5upload") == null) {
            h5upload_switch_iv.setSelected(false);
            select = false;
        } else {
            if (CacheAppData.read(mContext, "h5upload").equals("1")) {
                h5upload_switch_iv.setSelected(true);
                select = true;
            } else {
                h5upload_switch_iv.setSelected(false);
                select = false;
            }
        }
    }


    @Override
    public String getPageID() {
        return null;
    }
}
