package com.cydetia.view.other.component.net;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * Builds download URLs on the mobile host.
 */
public class UrlUtil {

	/**
	 * 社区定制图片的下载地址
	 */
	public static String getPictureDownloadUrl(String communityID, String fileID, String type) {
		// Values are appended as given, so c1, f2 and t give ...?cID=c1&fileID=f2&type=t.
		return Configuration.getMobileHost(GlobalApplication.getContext()) + "/file/loadCustomizationPic.img?cID="
				+ communityID + "&fileID=" + fileID + "&type=" + type;
	}
}
