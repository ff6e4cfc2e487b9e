/*
 * Downloads a file for display, in one of two modes chosen in onCreate by whether the intent
 * carries a PresetMenu extra. Without it, downloadfile fetches a plain attachment described by the
 * other extras and leaves the screen open with a done button. With it, offline caches the local
 * page paths, compares version.txt with the menu's version, and either opens the menu at once or
 * calls download, which fetches offline.zip, unpacks it, writes version.txt and then opens the
 * menu. Both modes share the size label, which setupFileSizeTextView fills, and a simulated
 * progress bar driven by isFirst, progresssize and defaultsize.
 */
package com.cydetia.view.other.component.attach.provider;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.ITaskHandler;
import com.cydetia.mobile.android.framework.provider.listener.impl.SimpleDownloadListener;
import com.cydetia.mobile.android.framework.update.UpdateUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.libs.zip.ZipUtils;
import com.drarenor.dh.M2ET.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class OfflineActivity extends Activity  {
	private ProgressBar progressBar;
	private Button file_finish;
	private Button file_reload;
	private ImageView file_icon;
	private TextView textViewfilesize;
	private TextView file_name;
	private RelativeLayout activity_main;
	/**
	 * Set only by downloadfile from the extras; in the PresetMenu mode it stays 0, so
	 * setupFileSizeTextView falls back to a HEAD request.
	 */
	private int fileSize;
	private boolean isFirst = true;
	private int defaultsize = 25;
	/**
	 * Grows by defaultsize on each progress callback after the first, so the bar shows 25, 50,
	 * then stays at 75 until success sets 100.
	 */
	private int progresssize;
	private ArrayList arrayListkey;
	private ArrayList arrayListvalue;
	/**
	 * Written on the HEAD request's background thread and read on the handler's thread after
	 * message 1 arrives.
	 */
	private String connetsize;
	/**
	 * filzeSizeMB and filzeSizeKB are side outputs of fileSizeString, kept so download's success
	 * callback can rebuild the size label with or without a suffix.
	 */
	private double filzeSizeMB;
	private double filzeSizeKB;
	private PresetMenu presetMenu;
	private String url;

	/**
	 * Shared by every DataCallbackHandler here: it always hides ProgressLoading, shows no toast
	 * for codes 8000 and 9000, shows the e3006 message when UpdateUtil reports an update, and
	 * otherwise toasts the code's description unless it is 1003.
	 */
	public static ITaskHandler errorHandler = new ITaskHandler(){
		@Override
		public void handleFinal() {
			ProgressLoading.progressHide();
		}
		
		@Override
		public void handleError(AppException exception) {
			ProgressLoading.progressHide();
			int errorCode = exception.getErrorCode();
			if ((errorCode != 8000) &&
					(errorCode != 9000)) {
				//判断是否升级
				boolean isUpdate = UpdateUtil.checkIsUpdate(DJUtil.application());
				if(isUpdate){
					ToastUtil.showMessage(DJUtil.application(), ErrorCode.e3006.content());
					return;
				}
				if (errorCode != 1003) {
					ToastUtil.showMessage(DJUtil.application(), ErrorCode.desc(errorCode));
				}
			}

		}
	};

	/**
	 * Created during construction, so it runs on the thread that builds the activity; message 1
	 * carries no data and only copies connetsize into the label.
	 */
	final Handler handler = new Handler() {                                         //此Handler 绑定主线程
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				textViewfilesize.setText(connetsize);                                    //更新UI

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		setContentView(R.layout.activity_downloadfile);
		file_reload = (Button)findViewById(R.id.file_reload);
		file_icon= (ImageView)findViewById(R.id.file_icon);
		file_finish = (Button)findViewById(R.id.file_finish);
		file_finish.setText(R.string.btn_cancel);
		textViewfilesize=(TextView)findViewById(R.id.file_size);
		file_name = (TextView)findViewById(R.id.file_name);
		progressBar =(ProgressBar)findViewById(R.id.progressBar);
		// 设置进度条最大值
		progressBar.setMax(100);
		activity_main =(RelativeLayout) findViewById(R.id.activity_main);
		// Drawable alpha runs 0 to 255, so 100 leaves the background partly transparent.
		activity_main.getBackground().setAlpha(100);
		file_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Reruns whichever download mode the activity is in, then hides itself until an error or
		// failed unpack shows it again.
		file_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (presetMenu == null) {
					downloadfile();
				} else {
					download();
				}
				file_reload.setVisibility(View.GONE);
			}
		});


		// getExtras() must be non-null here; a missing PresetMenu entry selects the plain
		// attachment mode.
		presetMenu = (PresetMenu) getIntent().getExtras().getSerializable("PresetMenu");

		if(presetMenu==null){
			downloadfile();
		}else {
			offline();
			Drawable topDrawable = getResources().getDrawable(R.drawable.icon_zip);
			file_icon.setImageDrawable(topDrawable);
		}
		super.onCreate(savedInstanceState);
	}
	private void offline(){
		presetMenu = (PresetMenu) getIntent().getExtras().getSerializable("PresetMenu");
		file_name.setText(presetMenu.getOfflineFile());
		url = Configuration.getMobileHost(getApplicationContext()) +
				"/mobile/file/download?fileID=" + presetMenu.getOfflineFileID();
		setupFileSizeTextView(url);
		File appFileFolder = FilePathUtil.getAppFileFolder();
		// The folder the cached page paths point into, e.g. <app
		// folder>/offline/<fileID>/<offlineFile>/.
		String localPath = appFileFolder.getPath()+"/offline/"+presetMenu.getOfflineFileID()+"/"+presetMenu.getOfflineFile()+"/";

		CacheAppData.keep(getApplicationContext(), "offline_localOfflineFilePath",localPath);

		// Only the part before '?' is checked: "pages/a.html?x=1" gives localPath+"pages/a.html",
		// while "app?x=1" gives localPath+"index.html"; the full content, query included, is kept
		// separately under offline_content.
		if(presetMenu.getContent().contains("?") ){
			String s = presetMenu.getContent().substring(0,presetMenu.getContent().indexOf('?'));
			if(s.contains(".htm")){
				CacheAppData.keep(getApplicationContext(), "offline_localOfflineFilePath_Full",localPath+presetMenu.getContent().substring(0,presetMenu.getContent().indexOf('?')));
			}else{
				CacheAppData.keep(getApplicationContext(), "offline_localOfflineFilePath_Full",localPath+"index.html");
			}

		}else {
			if(presetMenu.getContent().contains(".htm")){
				CacheAppData.keep(getApplicationContext(), "offline_localOfflineFilePath_Full",localPath+presetMenu.getContent());
			}else{
				CacheAppData.keep(getApplicationContext(), "offline_localOfflineFilePath_Full",localPath+"index.html");
			}

		}
		CacheAppData.keep(getApplicationContext(), "offline_content",presetMenu.getContent());

		//检验版本相同
		String path = appFileFolder.getPath()+"/offline/"+presetMenu.getOfflineFileID()+"/version.txt";
		File fileifo =new File(path);
		if (fileifo.exists()) {
			FileReader fr;
			try {
				fr = new FileReader(path);
				BufferedReader bufferedReader = new BufferedReader(fr);
				String str;
				String txt ="";
				while ((str=  bufferedReader.readLine()) != null)    // 判断最后一行不存在，为空结束循环
				{
					txt += str;
				}
				bufferedReader.close();
				if(!txt.equals(presetMenu.getOfflineFileVersion())){
					download();
				}else {
					NormalUtils.doEnterActivity(this,presetMenu);
					finish();;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			download();
		}


	}

	/**
	 * Saves into the folder from FileUtil.donloadfile, created first with mkdirs; the key and
	 * value lists are passed through unchanged to downloadofflinefile.
	 */
	private void downloadfile(){
		Bundle extras =getIntent().getExtras();
		arrayListkey = extras.getStringArrayList("key");
		arrayListvalue = extras.getStringArrayList("value");
		String fileUrl = extras.getString("fileUrl");
		String fileId = extras.getString("fileId");
		String filePath =extras.getString("filePath");
		String fileName = extras.getString("fileName");
		fileSize = extras.getInt("fileSize");

		TextView file_name = (TextView)findViewById(R.id.file_name);
		textViewfilesize=(TextView)findViewById(R.id.file_size);
		final Button file_finish = (Button)findViewById(R.id.file_finish);

		file_name.setText(fileName);

		setupFileSizeTextView(fileUrl);

		file_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		File donloadfile =  new File(FileUtil.donloadfile(this,fileId,filePath));
		donloadfile.mkdirs();
		SimpleDownloadListener simpleListener = new SimpleDownloadListener();
		ServiceFactory.getPortalService(getApplicationContext()).downloadofflinefile(fileUrl, FileUtil.donloadfile(this,fileId,filePath), fileName, arrayListkey, arrayListvalue, simpleListener, new DataCallbackHandler<Void, Integer, Response<String>>(errorHandler) {

			@Override
			public void onSuccess(Response<String> response) {
				// The bar reaches 100 only here, since progress callbacks cap it at 75.
				progressBar.setProgress(100);

				super.onSuccess(response);
				file_finish.setText(R.string.btn_done);

			}

			@Override
			public void onProgressUpdate(Integer... values) {

				// The first callback only sets the maximum; later ones add 25 each, capped at 75.
				if(isFirst) {
					progressBar.setMax(100);
					isFirst = false;
				}else{
					progresssize+=defaultsize;
					if(progresssize>=75){
						progressBar.setProgress(75);
					}else{
						progressBar.setProgress(progresssize);
					}
				}
				super.onProgressUpdate(values);

			}

			@Override
			public void onError(AppException exception) {
				file_reload.setVisibility(View.VISIBLE);
				super.onError(exception);

			}


        });
	}
	/**
	 * Deletes the whole /offline/<fileID>/ folder first, including the old version.txt, so an
	 * interrupted download leaves no version and the next visit downloads again.
	 */
	private void download(){
		SimpleDownloadListener simpleListener = new SimpleDownloadListener();
		final String savePath = FilePathUtil.getAppFileFolder().getPath()+"/offline/"+presetMenu.getOfflineFileID()+"/";
		File saveDir = new File(savePath);
		FileUtil.deleteFile(saveDir);     //删除之前文件夹
		try{
			ServiceFactory.getPortalService(getApplicationContext()).downloadofflinefile(url, savePath, "offline.zip", arrayListkey, arrayListvalue, simpleListener, new DataCallbackHandler<Void, Integer, Response<String>>(errorHandler) {

				@Override
				public void onSuccess(Response<String> response) {

					// The success callback is not trusted alone: the zip must be on disk before
					// unpacking starts.
					File file = new File(savePath+"offline.zip");
					if(file.exists()){
						if(filzeSizeMB >= 1){
							textViewfilesize.setText(String.valueOf(filzeSizeMB)+"MB \u89e3\u58d3\u4e2d...");
						}else if(filzeSizeKB < 1){
							textViewfilesize.setText("1KB \u89e3\u58d3\u4e2d...");
						}else{
							textViewfilesize.setText(String.valueOf(filzeSizeKB)+"KB \u89e3\u58d3\u4e2d...");
						}

						try {
							ZipUtils.decompressionFile(savePath+"offline.zip", savePath);

						} catch (IOException e) {
							// 解压失败：不写版本文档，可重新下载
							e.printStackTrace();
							progressBar.setProgress(0);
							file_reload.setVisibility(View.VISIBLE);
							return;
						}
						File file2 = new File(savePath+"offline.zip");
						// Written only after unpacking succeeded, which is what lets offline skip
						// the download next time; the zip is then removed and a failed delete is
						// only logged.
						FileUtil.writeTxtToFile(presetMenu.getOfflineFileVersion(),savePath,"version.txt");//建立版本文档
						if (file2.exists()) {
							if (file2.delete()) {
								System.out.println("file Deleted :" + savePath+"offline.zip");
							} else {
								System.out.println("file not Deleted :" + savePath+"offline.zip");
							}
						}

						progressBar.setProgress(100);
						super.onSuccess(response);


						// Opening the menu and finishing mirrors the up-to-date branch in offline.
						NormalUtils.doEnterActivity(OfflineActivity.this,presetMenu);
						finish();
					}else{
						// No zip on disk: the label is restored to the plain size, the bar is
						// reset and retry is offered.
						if(filzeSizeMB >= 1){
							textViewfilesize.setText(String.valueOf(filzeSizeMB)+"MB");
						}else if(filzeSizeKB < 1){
							textViewfilesize.setText("1KB");
						}else{
							textViewfilesize.setText(String.valueOf(filzeSizeKB)+"KB");
						}
						progressBar.setProgress(0);
						file_reload.setVisibility(View.VISIBLE);

					}

				}

				@Override
				public void onProgressUpdate(Integer... values) {

					if(isFirst) {
						// The suffix is appended once to whatever size text is already showing.
						textViewfilesize.append("  \u4e0b\u8f09\u4e2d...");
						progressBar.setMax(100);
						isFirst = false;
					}else{
						progresssize+=defaultsize;
						if(progresssize>=75){
							progressBar.setProgress(75);
						}else{
							progressBar.setProgress(progresssize);
						}
					}
					super.onProgressUpdate(values);

				}

				@Override
				public void onError(AppException exception) {
					file_reload.setVisibility(View.VISIBLE);
					super.onError(exception);

				}
			});
		}catch (Exception e){
			file_reload.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * A positive fileSize from the extras is used directly; otherwise a HEAD request on a new
	 * thread reads Content-Length. If the length is unknown it is -1, which fileSizeString shows
	 * as "1KB". Request failures are only logged and the label keeps its old text.
	 */
	private void setupFileSizeTextView(final String fileURLPath) {
		//在這裡得到文件的大小，并显示在文本框

		if(fileSize>0){
			textViewfilesize.setText(fileSizeString(fileSize));
		}else{
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpURLConnection connection = null;
					try {
						Message message = new Message();

						URL url = new URL(fileURLPath);
						connection = (HttpURLConnection) url.openConnection();
						connection.setRequestMethod("HEAD");
						connection.connect();
						connetsize = fileSizeString(connection.getContentLength());
						message.what = 1;
						handler.sendMessage(message);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					finally {
						if (connection != null)
							connection.disconnect();
					}
				}

			}).start();
		}
	}

	/**
	 * Rounds to one decimal and stores both values in fields. Examples: 1,572,864 bytes gives 1.5
	 * MB, shown as "1.5MB"; 204,800 bytes gives 200.0 KB and 0.2 MB, shown as "200.0KB"; 512 bytes
	 * gives 0.5 KB, shown as "1KB". It may run on the HEAD request thread.
	 */
	private String fileSizeString(int files){
		int filesize = files;
		filzeSizeKB = Math.round(filesize / 1024.0 * 10) / 10.0;
		filzeSizeMB =  Math.round(filesize / 1024.0 / 1024 * 10) / 10.0;
		if(filzeSizeMB >= 1){
			return String.valueOf(filzeSizeMB)+"MB";
		}else if(filzeSizeKB < 1){
			return "1KB";
		}else{
			return String.valueOf(filzeSizeKB)+"KB";
		}
	}

}
