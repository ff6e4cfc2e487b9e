/*
 * Hosts a web form in a WebView and turns its submission into a feed post. processLogic hides the
 * normal editor, shows the form area and loads the form edit page for the topic preset; pressing
 * send only asks the page to submit through javascript:toSubmit(). The page answers through the
 * "injs" bridge: saveFormFeed with status "0" adds a link to the saved record to webList and then
 * calls send, while onInputFoucs opens InputActivity and the typed text is written back through
 * _backfill in onActivityResult. File inputs on the page go through the chrome client, which can
 * capture a photo into a new file, and the picked or captured Uri returns via request code 12.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.feed.MFeedWeb;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImplOriginal;
import com.cydetia.view.other.component.webview.manager.def.DefaultWebInJavaScript;
import com.cydetia.view.other.component.webview.model.WebViewUserAgent;
import com.cydetia.view.other.component.webview.ui.InputActivity;
import com.cydetia.view.other.component.webview.util.DefaultWebChromeClient;
import com.cydetia.view.other.component.webview.util.DefaultWebViewClient;
import com.cydetia.view.other.util.DJToastUtil;
import com.drarenor.dh.M2ET.R;

import java.io.File;

/**
 * 新表单Activity
 * 
 * @typename NewFormActivity
 */
public class NewFormActivity extends BaseNewActivity {

	private WebView form_wv;

	/**
	 * Target file of the last camera intent; used when the capture result has no data Uri and
	 * cleared after each file result.
	 */
	private File fileChoose;

	/**
	 * Pending file-input callback of the page; it is nulled after delivering so each request gets
	 * one value.
	 */
	private ValueCallback<Uri> mUploadMessage;

	private ProgressBar web_pb;

	/**
	 * Set on the first finished load and never reset; reported to DefaultWebViewClient through its
	 * listener.
	 */
	private boolean isLoadFinished = false;

	private View web_error;

	/**
	 * Id of the field that opened InputActivity; only the latest is kept, so one input can be
	 * pending at a time.
	 */
	private String jsCallbackId;

	/**
	 * From the "uploadFeedBean" extra; this is the bean passed to send once the page reports the
	 * form saved.
	 */
	private UploadFeedBean uploadFeedBean;


	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_new);
		this.setSwipeBackEnable(false);
		super.loadLayout();
		this.uploadFeedBean = (UploadFeedBean) getIntent().getSerializableExtra("uploadFeedBean");
	}


	@Override
	protected void findView() {
		super.findView();
		this.form_wv = (WebView) findViewById(R.id.MXWebView);
		this.web_pb = (ProgressBar) findViewById(R.id.webProgressView);
		this.web_error = findViewById(R.id.webErrorView);
	}


	@Override
	protected void processLogic() {
		super.processLogic();

		// Swaps the normal editor for the form area; the page URL is built from the preset's
		// content.
		this.normal_rl.setVisibility(View.GONE);
		this.form_rl.setVisibility(View.VISIBLE);
		settingWebView();
		this.form_wv.loadUrl(Configuration.getFormRecordEditUrl(mContext, mTopicPreset.getContent()),null);
	}


	@Override
	public void setupUploadText(){
		// Post text is the commit label followed by the topic name, or by the generic form label
		// when the name is empty.
		final String text = this.getResources().getString(R.string.new_form_commit) + (StringUtil.isEmpty(mTopicPreset.gettName()) ? this.getResources().getString(R.string.new_form_form) : mTopicPreset.gettName());
		mUploadFeedBean.feed.setContent(text);
	}


	@Override
	public boolean checkCondition(){
		// No local checks here; prepareForSend checks only the network.
		return true;
	}


	private void hiddenZoomControls(WebSettings setting) {
		setting.setDisplayZoomControls(false);

	}


	private void settingWebView() {
		WebSettings settings = form_wv.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		// Appends the app's user agent text to the WebView default rather than replacing it.
		settings.setUserAgentString(settings.getUserAgentString() + new WebViewUserAgent(mContext));
		setWebView();
	}


	@Override
	protected void setupAttachment(){
		mUploadFeedBean.feed.setInfoType("11");
	}


	@Override
	public void prepareForSend(){
		// 1.检查网络
		if (!NetUtil.hasNetwork(mContext)) {
			DJToastUtil.showMessage(mContext, getResources().getString(R.string.new_form_check_net));
			return;
		}
		// 主动提交js对象
		this.form_wv.loadUrl("javascript:toSubmit()",null);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// 36865: 输入页返回
		if (requestCode == 36865) {
			if (resultCode == RESULT_OK) {
				String s = data.getStringExtra("text");
				if (StringUtil.isNotEmpty(s)) {
					// Turns the text into a JS string literal. Backslashes are doubled first so
					// the escapes added next are not doubled again; e.g. a'b, a line break, then c
					// becomes a\'b\nc inside _backfill('id','...').
					String escaped = s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
					form_wv.loadUrl("javascript:_backfill('" + jsCallbackId + "','" + escaped + "')",null);
				}
			}
		} else if (requestCode == 12) {
			// With no pending callback there is nothing to answer.
			if (mUploadMessage == null) {
				return;
			}

			Uri result = null;
			if (resultCode == RESULT_OK) {
				result = data == null ? null : data.getData();
				// Camera capture returns no data Uri, so the file named in createCameraIntent is
				// used instead.
				if (result == null && fileChoose != null) {
					result = Uri.fromFile(fileChoose);
				}
				if (result != null) {
					result = FileUtil.getPathURI(mContext, result);
				}
			}

			// A cancel or failure still delivers null, which releases the page's file input.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			fileChoose = null;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


	private void setWebView() {
		DefaultWebInJavaScript injavascriptImpl = new DefaultWebInJavaScript(this) {

			@JavascriptInterface
			@Override
			public void saveFormFeed(final String status, final String formID, final String formRecordID, final String title) {
				// Bridge methods run off the main thread, so progress, list and send work is
				// posted to the handler.
				NewFormActivity.this.mHandler.post(new Runnable() {

					@Override
					public void run() {
						progressHide();
						// Only status "0" counts as saved; any other status just hides the
						// progress.
						if ("0".equals(status)) {
							MFeedWeb web = new MFeedWeb();
							web.setType(2);
							web.setTitle(title);
							// The saved record's show URL is attached as a web link before the
							// feed is sent.
							web.setUrl(Configuration.getFormRecordShowUrl(mActivity, formID, formRecordID));
							webList.add(web);
							//完成模板表单的设置后，再去提交
							send(uploadFeedBean);
						}
					}
				});
			}


			@JavascriptInterface
			@Override
			public void onInputFoucs(String callBackId, String inputType, String content) {
				jsCallbackId = callBackId;
				Intent inputIntent = new Intent(NewFormActivity.this.mContext, InputActivity.class);
				inputIntent.putExtra("type", inputType);
				inputIntent.putExtra("inputValue", content);
				NewFormActivity.this.startActivityForResult(inputIntent, 36865);
			}
		};
		// Exposed to page scripts under the name injs.
		this.form_wv.addJavascriptInterface(injavascriptImpl, "injs");

		// Portal calls and method registration are no-ops for this page; it is exposed under the
		// name dj.
		DJJavascriptImplOriginal djJavascriptImpl = new DJJavascriptImplOriginal(this, form_wv) {

			@Override
			public void showPortalDetail(final String url) {
				// 不支持
			}


			@Override
			public void requestPortalList(final String data) {
				// 不支持
			}


			@Override
			public void setupSupportMethod() {
				// 不注册支持的method
			}
		};

		form_wv.addJavascriptInterface(djJavascriptImpl, "dj");

		DefaultWebViewClient webViewClient = new DefaultWebViewClient(form_wv, "", false, new DefaultWebViewClient.IWebClientListener() {

			@Override
			public boolean isLoadFinished() {
				return isLoadFinished;
			}


			@Override
			public void onOpenUrlWithNewTab(final String url) {
			}


			@Override
			public void windowGoBack() {
			}

		}, web_error, mContext) {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The right top-bar button stays disabled while a page loads and is re-enabled in
				// onPageFinished.
				topbarView.setRightClickEnable(false);
				web_pb.setVisibility(View.VISIBLE);

				super.onPageStarted(view, url, favicon);

			}


			@Override
			public void onPageFinished(WebView view, String url) {
				isLoadFinished = true;
				topbarView.setRightClickEnable(true);
				web_pb.setVisibility(View.GONE);

				super.onPageFinished(view, url);
			}
		};
		form_wv.setWebViewClient(webViewClient);

		form_wv.setWebChromeClient(new DefaultWebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}


			@Override
			public Intent createCameraIntent() {
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				fileChoose = FileUtil.findOpenFile(FileUtil.createPictureName());
				Uri fileUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					fileUri = FileProvider.getUriForFile(NewFormActivity.this.mContext, NewFormActivity.this.mContext.getPackageName() + ".FileProvider", fileChoose);
					imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					fileUri = Uri.fromFile(fileChoose);
				}
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				return imageCaptureIntent;
			}


			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent intent) {
				// Kept for onActivityResult request 12; a second chooser before the result
				// overwrites it.
				mUploadMessage = uploadMsg;
				NewFormActivity.this.startActivityForResult(intent, 12);
			}


			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				this.openFileChooser(uploadMsg);
				super.openFileChooser(uploadMsg, acceptType, capture);
			}
		});
	}

    @Override
    public String getTagName() {
        return "Form";
    }
}
