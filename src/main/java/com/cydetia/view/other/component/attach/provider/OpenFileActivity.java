/*
 * Shows the name and size of a file already saved under the FileUtil.donloadfile folder and, on a
 * button tap, hands it to another app through an ACTION_VIEW intent. The path is that folder plus
 * "/" plus the file name, so the file must already be saved there.
 */
package com.cydetia.view.other.component.attach.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.drarenor.dh.M2ET.R;

import java.io.File;

public class OpenFileActivity extends Activity {
	
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		setContentView(R.layout.activity_openfile);

		Bundle extras =getIntent().getExtras();
		String fileId = extras.getString("fileId");
		final String filePath =extras.getString("filePath");
		String fileName = extras.getString("fileName");
		int fileSize = extras.getInt("fileSize");
		TextView textView = (TextView)findViewById(R.id.file_name);
		TextView textViewfilesize=(TextView)findViewById(R.id.file_size);
		Button btn=(Button)findViewById(R.id.file_open);
		textView.setText(fileName);
		
		// Always shown in KB with one decimal, e.g. 2048 bytes gives "2.0KB"; there is no MB case
		// here.
		textViewfilesize.setText(String.valueOf(Math.round(fileSize / 1024.0 * 10) / 10.0)+"KB");
		final String path = FileUtil.donloadfile(this,fileId,filePath)+"/"+fileName;
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // With no filePath extra the tap does nothing.
				 if (filePath != null) {
			            Intent intent = new Intent();
			            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            intent.setAction(Intent.ACTION_VIEW);
			            Uri uri;
			            File file = new File(path);
			            if (file.exists()){
			            String mimeType = FileUtil.getMIMEType(file);
						// On Android 7.0 and later a content URI is built with the authority
						// package name + ".FileProvider", which must match a provider declared in
						// the manifest.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			                //如果是7.0以上
			                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider", file);
			                //添加这一句表示对目标应用临时授权该Uri所代表的文件
			                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			            } else {
			                uri = Uri.fromFile(file);
			            }

						intent.setDataAndType(uri, mimeType);
			            // Throws when no installed app handles this MIME type; that case ends in
			            // the failure toast.
			            try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							DJToastUtil.showImageToast(
									getApplicationContext(),
									getResources().getString(R.string.file_open_fail), R.drawable.prompt_error,
									Toast.LENGTH_SHORT);
			            }

			            }else{
			            	DJToastUtil.showImageToast(
									getApplicationContext(),
									"File is not exist", R.drawable.prompt_error,
									Toast.LENGTH_SHORT);
			            }
			        }
			}
			
		});
	}

	
}
