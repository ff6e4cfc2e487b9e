/*
 * Hosts one fragment chosen at run time. loadLayout reads the intent's "code" extra, and
 * processLogic relies on it already being set. processLogic looks that code up through
 * FragmentIndex, gives the fragment a Bundle copied from the intent's extras, and places it in the
 * contentFL container. Key presses reach that fragment first, and outside callers can change the
 * root background or make the hosted fragment reload. If the code is missing or unknown, the page
 * shows only a back button and a prompt title.
 */
package com.cydetia.view.other.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.other.component.webview.ui.WebPrimaryFragment;
import com.drarenor.dh.M2ET.R;

/**
 * @info: 根据动态的code获取相应的fragment的通用页面
 */
public class CommonActivity extends BaseTopActivity implements AttachDelegate {

    /**
     * Stays null when no code was given or FragmentIndex found nothing, so onKeyDown and
     * refreshWeb then add no behaviour.
     */
    private BaseFragment currentFragment;
    private String       fragmentCode;
    private FrameLayout  cRootView;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_common);
        fragmentCode = getIntent().getStringExtra("code");
        setSwipeBackEnable(false);
    }

    @Override
    protected void findView() {
        cRootView = (FrameLayout) findViewById(R.id.cRootView);
        topbarView.setLeftImage(R.drawable.button_back);
    }

    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);

    };

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.topbar_left) {
            finish();
        }
    }

    @Override
    protected void processLogic() {
        if (fragmentCode != null) {
            currentFragment = FragmentIndex.getFragment(fragmentCode);
            if (currentFragment != null) {

                Intent intent = getIntent();
                PresetMenu presetMenu = (PresetMenu) intent.getSerializableExtra("presetMenu");
                if (presetMenu != null && presetMenu.getmName() != null) {
                    setTitle(presetMenu.getmName());
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("presetMenu", presetMenu);
                // The "from" extra may arrive as a String or an int. A non-blank string is passed
                // on as a String, otherwise the int (default 0) is stored under the same key, so
                // the fragment must read whichever type the caller sent.
                if (StringUtil.isNotBlank(intent.getStringExtra("from"))) {
                    bundle.putString("from", intent.getStringExtra("from"));
                } else {
                    bundle.putInt("from", intent.getIntExtra("from", 0));
                }
                bundle.putString("typeID", intent.getStringExtra("typeID"));
                currentFragment.setArguments(bundle);
                currentFragment.setAttachDelegate(this);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contentFL, currentFragment);
                transaction.commit();

                // Returning here skips the fallback header below, which applies only when the code
                // is null or unknown.
                return;

            } else {
                // An unknown code shows a toast and then falls through to the fallback header.
                ToastUtil.showMessage(mContext, getResources().getString(R.string.tips_type_error));
            }
        }

        setLeftImage(R.drawable.button_back);
        setTitle(mContext.getResources().getString(R.string.alert_title_propmpt));
        setLeftClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment returns true it has handled the key, and the activity's default
        // handling is skipped.
        if (currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both AttachDelegate callbacks are no-ops in this activity.
     */
    @Override
    public void setAttachRightVisiable(int visible) {}

    @Override
    public void setAttachRightEnable(boolean isEnable) {}

    public void setupBg() {
        NormalUtils.setPortalBg(cRootView);
    }

    public void setupNormalBg() {
        cRootView.setBackgroundColor(mContext.getResources().getColor(R.color.tab_bg));
    }

    public void refreshWeb() {
        // Only these two fragment types react; any other hosted fragment is left unchanged.
        if (currentFragment instanceof WebPrimaryFragment) {
            ((WebPrimaryFragment) currentFragment).reload();
        } else if (currentFragment instanceof AppSubFragment) {
            ((AppSubFragment) currentFragment).loadView(false, false, true);
        }

    }

    @Override
    public String getPageID() {
        return "commonactivity";
    }
}
