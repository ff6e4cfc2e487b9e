/*
 * Drives a Bixolon printer from request maps. Each entry point takes a map of parameters plus a
 * Handler, and replies go back as JSReturnParam objects posted on that Handler. All state is
 * static and shared, so one printer object and the latest callbackId and Handler are in play at
 * any time, and connectBixPrinter must precede bixPrint and disconnect. bixPrint walks a list of
 * item maps, dispatches each to one of the print helpers below, and ends with a form feed. Printer
 * events arrive on mHandler, which forwards device-name, error and print-complete events through
 * reutrnJs.
 */
package com.cydetia.view.other.bixPrinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.bixolon.printer.BixolonPrinter;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.other.component.webview.model.js.JSReturnParam;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public class BixPrinter {
	
	private static Context context;
	/**
	 * Every entry point overwrites this, and reutrnJs answers whichever callbackId was stored
	 * last, so overlapping requests share it.
	 */
	private static String callbackId;
	
	/**
	 * Page-mode flag set by bixPrint; the print helpers apply the x and y positions only when it
	 * equals 1.
	 */
	private static int mode;
	private static BixolonPrinter bxlPrinter = null;
	private static Handler jshandler;
	
	/**
	 * Built with a Callback at class load, so it delivers on the Looper of the thread that first
	 * loads this class. Returning false for unlisted codes leaves them unhandled.
	 */
	private final static Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4://device name
				reutrnJs(true, msg.getData().getString("device_name"));
				return true;
			case 5://error message
				reutrnJs(false, msg.getData().getString("toast"));
				return true;
			case 7:
				// Only a null payload raises the toast; a non-null payload is consumed silently.
				if (msg.obj == null) {
					Toast.makeText(context, "No paired device", Toast.LENGTH_SHORT).show();
				}
				return true;
			case 8://print complete
				reutrnJs(true, "列印結束");
				return true;
			}
			return false;
		}
	});
	
	
	/**
	 * deviceID and callbackId are cast from the map, so non-string values throw
	 * ClassCastException. Nothing is posted to the given handler here; any reply comes from events
	 * that reach mHandler.
	 */
	public static void connectBixPrinter(Context context, Map map, Handler handler) {
		BixPrinter.context = context;
		// Every connect shuts down and replaces any earlier printer object; bixPrint and
		// disconnect use the one created last.
		if (bxlPrinter != null) {
			bxlPrinter.shutDown();
		}
		bxlPrinter = new BixolonPrinter(context, mHandler, null);
		String deviceId = (String) map.get("deviceID");
		callbackId = (String) map.get("callbackId");
		jshandler =handler;
		bxlPrinter.connect(deviceId);
	}
	
	/**
	 * connectBixPrinter must have run first, since bxlPrinter is only assigned there. A missing x
	 * leaves x and y at 0. Any other missing numeric key becomes the text "null" through
	 * String.valueOf, and Integer.valueOf then throws
	 * NumberFormatException, stopping the job before formFeed. Returns true whenever it completes.
	 */
	public static boolean bixPrint(Map map, Handler handler) {
		callbackId = (String) map.get("callbackId");
		jshandler =handler;
		//PageModeSetting
		Map PageModeSetting = (Map) map.get("pageMode");
		
		bxlPrinter.initialize();
		// The value is parsed from its text, so both 1 and "1" select page mode. A missing mode
		// becomes "null" and throws NumberFormatException.
		mode = Integer.valueOf(String.valueOf(PageModeSetting.get("mode"))).intValue();
		if (mode == 1) {
			bxlPrinter.setPageMode();
			bxlPrinter.setPrintArea(0,0,999,Integer.valueOf(String.valueOf(PageModeSetting.get("pagemode_height"))));
			bxlPrinter.setPrintDirection(0);
		}

		ArrayList printcontent = (ArrayList) map.get("printContent");
		
		for (int i = 0; i < printcontent.size(); i++) {
			int type = -1;
			int alignment =0;
			int x = 0;
			int y = 0;
			int font = 0;
			
			Map printmap = (Map) printcontent.get(i);
			
			// Item types are matched as text, so only "0" to "3" are recognised. Anything else,
			// including a Double that prints as "1.0", leaves type at -1, and the default branch
			// skips the item.
			switch (String.valueOf(printmap.get("type"))) {
			case "0":
				type = 0;
				break;
			case "1":
				type = 1;
				break;
			case "2":
				type = 2;
				break;
			case "3":
				type = 3;
				break;
			}
			switch (type) {
			case 0://文字列印
				
				//對齊方式
				switch (Integer.valueOf(String.valueOf(printmap.get("alignment")))) {
				// Every branch ends with the parsed value, so alignment simply equals the number
				// given; for example, 5 stays 5. The same holds in the other item types.
				case 0:
					alignment=0;break;
				case 1:
					alignment=1;break;
				case 2:
					alignment=2;break;
				default:
					alignment=Integer.valueOf(String.valueOf(printmap.get("alignment")));break;
				}
				
				//字體
				switch (String.valueOf(printmap.get("font"))) {
				// Fonts A, B and C map to 0, 1 and 2, and any other value keeps font 0.
				case "A":
					font=0;break;
				case "B":
					font=1;break;
				case "C":
					font=2;break;
				}
				
				int widthMagnification=0;
				int heightMagnification=0;
				//橫向排版方法
				switch (String.valueOf(printmap.get("horizontal"))) {
				// Width codes use the high nibble and height codes the low nibble, so they can be
				// combined. Horizontal "3" gives 0x20 and vertical "2" gives 0x01, which printText
				// ORs into 0x21. Unlisted values leave 0.
				case "2":
					widthMagnification=0x10;
					break;
				case "3":
					widthMagnification=0x20;
					break;
				case "4":
					widthMagnification=0x30;
					break;
				case "5":
					widthMagnification=0x40;
					break;
				case "6":
					widthMagnification=0x50;
					break;
				case "7":
					widthMagnification=0x60;
					break;
				case "8":
					widthMagnification=0x70;
					break;
				case "1":
					widthMagnification=0x00;
					break;
				}
				//縱向排版方法
				switch (String.valueOf(printmap.get("vertical"))) {
				case "2":
					heightMagnification=0x01;
					break;
				case "3":
					heightMagnification=0x02;
					break;
				case "4":
					heightMagnification=0x03;
					break;
				case "5":
					heightMagnification=0x04;
					break;
				case "6":
					heightMagnification=0x05;
					break;
				case "7":
					heightMagnification=0x06;
					break;
				case "8":
					heightMagnification=0x07;
					break;
				case "1":
					heightMagnification=0x00;
					break;
				}
				
				//X Y
				if (printmap.get("x") != null && StringUtil.isNotEmpty(String.valueOf(printmap.get("x")))) {
					// Once x is present, y is required too: a missing y becomes "null" and throws
					// NumberFormatException.
					x = Integer.valueOf(String.valueOf(printmap.get("x")));
					y = Integer.valueOf(String.valueOf(printmap.get("y")));
				}
				
				// A missing content prints the literal text "null", since String.valueOf turns
				// null into that string.
				String content_text = String.valueOf(printmap.get("content")).toString();
				printText(content_text,x,y,alignment,font,widthMagnification,heightMagnification);
				break;
			case 1://QRcode
				//對齊方式
				switch (Integer.valueOf(String.valueOf(printmap.get("alignment")))) {
				case 0:
					alignment=0;break;
				case 1:
					alignment=1;break;
				case 2:
					alignment=2;break;
				default:
					alignment=Integer.valueOf(String.valueOf(printmap.get("alignment")));break;
				}
				
				//X Y
				if (printmap.get("x") != null && StringUtil.isNotEmpty(String.valueOf(printmap.get("x")))) {
					x = Integer.valueOf(String.valueOf(printmap.get("x")));
					y = Integer.valueOf(String.valueOf(printmap.get("y")));
				}
				
				String content_Qrcode = String.valueOf(printmap.get("content")).toString();
				int size = Integer.valueOf(String.valueOf(printmap.get("size")));
				
				printQrcode(content_Qrcode,x,y,alignment,size);
				break;
			case 2://Barcode
				//對齊方式
				switch (Integer.valueOf(String.valueOf(printmap.get("alignment")))) {
				case 0:
					alignment=0;break;
				case 1:
					alignment=1;break;
				case 2:
					alignment=2;break;
				default:
					alignment=Integer.valueOf(String.valueOf(printmap.get("alignment")));break;
				}
				//TextPosition
				int textPosition=0;
				// textPosition follows the same pattern and always equals the parsed value.
				switch (Integer.valueOf(String.valueOf(printmap.get("textPosition")))) {
				case 0:
					textPosition=0;break;
				case 1:
					textPosition=1;break;
				case 2:
					textPosition=2;break;
				default:
					textPosition=Integer.valueOf(String.valueOf(printmap.get("textPosition")));break;
				}
				
				//X Y
				if (printmap.get("x") != null && StringUtil.isNotEmpty(String.valueOf(printmap.get("x")))) {
					
					x = Integer.valueOf(String.valueOf(printmap.get("x")));
					y = Integer.valueOf(String.valueOf(printmap.get("y")));

				}
				
				String content_Barcode = String.valueOf(printmap.get("content")).toString();
				int width = Integer.valueOf(String.valueOf(printmap.get("width")));
				int heightBarcode = Integer.valueOf(String.valueOf(printmap.get("height")));
				
				printBarcode(content_Barcode,x,y,alignment,width,heightBarcode,textPosition);
				
				break;
			case 3://Image
				//對齊方式
				switch (Integer.valueOf(String.valueOf(printmap.get("alignment")))) {
				case 0:
					alignment=0;break;
				case 1:
					alignment=1;break;
				case 2:
					alignment=2;break;
				default:
					alignment=Integer.valueOf(String.valueOf(printmap.get("alignment")));break;
				}
				
				
				//X Y
				if (printmap.get("x") != null && StringUtil.isNotEmpty(String.valueOf(printmap.get("x")))) {
					x = Integer.valueOf(String.valueOf(printmap.get("x")));
					y = Integer.valueOf(String.valueOf(printmap.get("y")));
				}
				
				String content_Image = String.valueOf(printmap.get("content")).toString();
				int width_Image = Integer.valueOf(String.valueOf(printmap.get("width")));
				
				Bitmap bitmap = stringToBitmap(content_Image);
				printImage(bitmap, x, y, alignment, width_Image);
				break;
			default:
				break;
			}
		}
		// Runs once after the whole list, and an exception in any item skips it.
		bxlPrinter.formFeed(true);
		return true;
	}
	

	/**
	 * A null bxlPrinter or a failing shutDown lands in the catch, which still records the callback
	 * and replies with failure. Success replies with an empty description.
	 */
	public static void disconnect(Map map, Handler handler) {
		try {
			
			bxlPrinter.shutDown();
			callbackId = (String) map.get("callbackId");
			jshandler =handler;
			reutrnJs(true, "");
		} catch (Exception e) {
			callbackId = (String) map.get("callbackId");
			jshandler =handler;
			reutrnJs(false, "");
		}
		
	}
	
	public static void printText(String content, int x,int y, int alignment, int font, int widthMagnification, int heightMagnification) {
		// Outside page mode, x and y are ignored. The encoding setting is applied again before
		// every text item.
		if(mode==1){
			bxlPrinter.setAbsolutePrintPosition(x);
			bxlPrinter.setAbsoluteVerticalPrintPosition(y);
		}
		bxlPrinter.setDoubleByteEncodeing(125);
		// Appending a newline ends each text item on its own line.
		bxlPrinter.printText(content+"\n", alignment, font, widthMagnification|heightMagnification, true);
	}
	
	public static void printImage(Bitmap bmp, int x, int y, int alignment, int width) {
		if(mode==1){
			bxlPrinter.setAbsolutePrintPosition(x);
			bxlPrinter.setAbsoluteVerticalPrintPosition(y);
		}
		bxlPrinter.printBitmap(bmp, alignment, width, 13, true);
		
	}
	
	public static void printBarcode(String content,int x, int y, int type, int width, int heigh, int alignment) {
		if(mode==1){
			bxlPrinter.setAbsolutePrintPosition(x);
			bxlPrinter.setAbsoluteVerticalPrintPosition(y);
		}
		bxlPrinter.print1dBarcode(content, 69, type, width, heigh, alignment, true);
	}
	
	public static void printQrcode(String content, int x, int y, int alignment, int size) {
		if(mode==1){
			bxlPrinter.setAbsolutePrintPosition(x);
			bxlPrinter.setAbsoluteVerticalPrintPosition(y);
		}
		// The content is right-padded with spaces to at least 180 characters before encoding. For
		// example, "abc" becomes "abc" followed by 177 spaces, while longer content is left
		// unchanged.
		String UTF8content = toUtf8(padRight(content,180));
		bxlPrinter.printQrCode(UTF8content, alignment, 50, size, true);
	}
	
	private static String padRight(String s, int n) {
		 return String.format("%1$-" + n + "s", s);  
	}
	/**
	 * Encodes to UTF-8 bytes and decodes them back, so for text without unpaired surrogates the
	 * result equals the input. The catch, which returns the input, is not reached, since Java
	 * always supports UTF-8.
	 */
	private static String toUtf8(String str) {
        try {
            return new String(str.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }
	
	/**
	 * Base64.decode throws IllegalArgumentException on bad input, which is caught here. Both that
	 * case and BitmapFactory failing to decode the bytes give null.
	 */
	private static Bitmap stringToBitmap(String string) {
		Bitmap bitmap = null;
		try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string,Base64.DEFAULT);
            bitmap =
                BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return bitmap;
	}
	
	/**
	 * Blank or null descriptions become "". Success and failure differ only in the JSReturnParam
	 * factory used. Both post message code 9 carrying it to the stored jshandler, which must
	 * already be set or a NullPointerException follows.
	 */
	public static void reutrnJs(boolean believe,String description) {
		if (!StringUtil.isNotEmpty(description)) {
			description = "";
		}
		
		if (believe) {
			JSReturnParam jsReturnParam = JSReturnParam.success(callbackId,
					description);
			Message msg = jshandler.obtainMessage(9);
			msg.obj = jsReturnParam;
			jshandler.sendMessage(msg);
		} else {
			JSReturnParam jsReturnParam = JSReturnParam.fail(callbackId,
					description);
			Message msg = jshandler.obtainMessage(9);
			msg.obj = jsReturnParam;
			jshandler.sendMessage(msg);
		}
	}
	
}
