/*
 * Lets the user take a photo or pick images, optionally crops the result, and hands the file paths
 * or URI strings to an OnCapturePrepare callback. open shows a two-item dialog that starts the
 * camera (request 8193) or the system picker (8194). openGallery(int) starts the in-app
 * multi-picker (8195). Each activity is launched through the StartActivityForResultDelegate, and
 * the host must pass its results to onActivityResult, which dispatches on the request code. When
 * an ImagePickerOption was given to open, single images go through a crop activity (26) first.
 * capturePath, findOpenFile and imagePickerOption are shared between the launch and the result, so
 * open or openCapture must run before the matching result arrives. Camera photos can also be
 * watermarked in place.
 */
package com.cydetia.view.other.component.imagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.main.view.AttachView;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.multimage.ui.ImageFolerActivity;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.other.util.TimeUtil;
import com.drarenor.dh.M2ET.R;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传图片封装类辅助类
 */

public class ImagePickerUtils {

    /**
     * onActivityResult returns one of these three values so the caller can tell a delivered image
     * from a cancelled or unrecognised result.
     */
    public static final int IMAGE_PICKER_SUCCESS = 1; // 图片获取成功
    public static final int IMAGE_PICKER_CANCEL = 2; // 图片获取取消
    public static final int IMAGE_PICKER_UNKNOWN = 3; // 图片获取未知

    /**
     * openCapture casts this to Activity, and getTopicPreset reads the launching intent only when
     * it is a BaseActivity.
     */
    private Context context;
    /**
     * Launches every activity here. When it is also an AttachView, its location supplies the
     * watermark address.
     */
    private StartActivityForResultDelegate iStartFrouResult;
    private OnCapturePrepare onCapturePrepare;
    /**
     * This is the file the camera writes to. The camera result reads it back, and addWaterToImage
     * overwrites it with the watermarked image.
     */
    private File capturePath; // 摄像机返回路径
    /**
     * Holds the crop output file, or on the camera path without cropping a copy of capturePath.
     * Case 26 reports this path.
     */
    private File findOpenFile;
    /**
     * When null, gallery and camera results skip the crop step. When set, its aspect and output
     * sizes configure the crop intent.
     */
    private ImagePickerOption imagePickerOption;

    public ImagePickerUtils(Context context, StartActivityForResultDelegate iStartFrouResult, OnCapturePrepare onCapturePrepare) {
        this.context = context;
        this.iStartFrouResult = iStartFrouResult;
        this.onCapturePrepare = onCapturePrepare;
    }

    /**
     * 打开上传对话框
     */
    public void open(final ImagePickerOption option) {

        // The option is stored so that onActivityResult, which runs later, can decide whether to
        // crop.
        this.imagePickerOption = option;

        final List<String> menuArrayList = new ArrayList<>();
        menuArrayList.add(context.getResources().getString(R.string.btn_take_photo));
        menuArrayList.add(context.getResources().getString(R.string.btn_album));

        // 用户点击事件
        DialogUtil.OnDialogItemClickListener onDialogItemClickListener = new DialogUtil.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(int which) {
                // Index 0 is the first menu entry (take photo) and index 1 the second (album). Any
                // other index does nothing.
                switch (which) {
                    case 0:
                        openCapture();
                        break;
                    case 1:
                        openGallery();
                        break;
                }
            }
        };

        DialogUtil.showAlert(context, context.getResources().getString(R.string.btn_operation), menuArrayList, context.getString(R.string.btn_cancel), onDialogItemClickListener, null);
    }

    public void open() {
        // A null option means the picked or captured image is passed on without cropping.
        open(null);
    }

    private void openGallery() {
        // 首先判断sd卡状态
        if (SDCardUtil.checkSDCardState()) {
            // This uses the system pick action on external images. Its result is handled as
            // request 8194, which yields a single path.
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            iStartFrouResult.startActivityForResult(intent,
                    8194);
        } else {
            DJToastUtil.showMessage(context, context.getResources().getString(R.string.text_sd_unusable));

        }
    }

    /**
     * 打开图片相册
     *
     * @param haveSelectedCount 已选择的照片数量
     */
    public void openGallery(int haveSelectedCount) {
        // 首先判断sd卡状态
        if (SDCardUtil.checkSDCardState()) {
            // The in-app folder picker gets the count already chosen, and its result under
            // "image_paths" is handled as request 8195.
            Intent intent = new Intent(context, ImageFolerActivity.class);
            intent.putExtra("haveSelectedCount", haveSelectedCount);
            iStartFrouResult.startActivityForResult(intent, 8195);
        } else {
            DJToastUtil.showMessage(context, context.getResources().getString(R.string.text_sd_unusable));
        }
    }

    /**
     * 打开摄像头
     */
    public void openCapture() {
        // 首先判断sd卡状态
        if (SDCardUtil.checkSDCardState()) {
            // context must be an Activity, otherwise the cast throws ClassCastException. If the
            // permission check returns false, no camera is started.
            if (PermissionUtil.verifyCameraPermission((Activity) context)) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                // This path is stored, in the cache too in case the process is killed, because the
                // 8193 result and addWaterToImage read the photo back from it. The camera writes
                // there through the "output" extra.
                capturePath = FileUtil.findUploadPicture(FileUtil.createPictureName());
                DJCacheUtil.keep("capturePath", capturePath.getAbsolutePath());
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".FileProvider", capturePath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(capturePath);
                }
                intent.putExtra("output", uri);
                iStartFrouResult.startActivityForResult(intent,
                        8193);
            }

        } else {
            DJToastUtil.showMessage(context,
                    context.getResources().getString(R.string.text_sd_unusable));

        }
    }

    @SuppressWarnings("static-access")
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // The lookup matches the file's absolute path against the MediaStore DATA column of
        // external images.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A file that is not indexed yet is added to MediaStore, and the URI of the new row is
            // returned. A file that does not exist gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 处理操作结果
     */
    public int onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 8194:
                // 从系统相册中提取图片，选择图片后返回结果
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result without data still counts as success, but no callback is made.
                    if (intent == null) {
                        return IMAGE_PICKER_SUCCESS;
                    }
                    Uri pickedUri = intent.getData();
                    if (pickedUri != null) {
                        Cursor cursor = context.getContentResolver().query(
                                pickedUri, null, null, null, null);
                        String path = null;
                        // With no cursor, no DATA column or no row the URI path is used; otherwise
                        // the DATA column of the first row is used.
                        if (cursor == null) {
                            path = pickedUri.getPath();
                        } else {
                            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            path = index != -1 && cursor.moveToFirst() ? cursor.getString(index) : pickedUri.getPath();
                            cursor.close();
                        }

                        // Without an option the resolved path goes straight to onCapture(String),
                        // and no crop is started.
                        if (imagePickerOption == null) {
                            if (onCapturePrepare != null) {
                                onCapturePrepare.onCapture(path);
                            }
                            return IMAGE_PICKER_SUCCESS;
                        }

                        // The crop result comes back as request 26, which reports findOpenFile
                        // rather than the source path.
                        Intent intentCrop = new Intent("com.android.camera.action.CROP");
                        intentCrop.setDataAndType(Uri.fromFile(new File(path)), "image/*");

                        intentCrop.putExtra("crop", "true");
                        // aspectX aspectY 是宽高的比例
                        intentCrop.putExtra("aspectX", imagePickerOption.getAspectX());
                        intentCrop.putExtra("aspectY", imagePickerOption.getAspectY());

                        // outputX outputY 是裁剪图片宽高
                        intentCrop.putExtra("outputX", imagePickerOption.getOutputX());
                        intentCrop.putExtra("outputY", imagePickerOption.getOutputY());
                        intentCrop.putExtra("scale", true);

                        intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        intentCrop.putExtra("noFaceDetection", true); // no face detection


                        // Each crop writes to a newly named file, so the picked source image is
                        // not overwritten.
                        findOpenFile = FileUtil.findOpenFile(FileUtil.createPictureName());

                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".FileProvider", findOpenFile);

                            intentCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // On N and later the source is given to the crop activity as its
                            // MediaStore content URI instead of a file URI.
                            intentCrop.setDataAndType(getImageContentUri(context, new File(path)), "image/*");

                            // The crop output stays a file URI on both branches.
                            uri = Uri.fromFile(findOpenFile);

                        } else {

                            uri = Uri.fromFile(findOpenFile);
                        }
                        intentCrop.putExtra("output", uri);


                        iStartFrouResult.startActivityForResult(intentCrop, 26);
                    }
                    // Success is also returned when the result carried no URI; then nothing is
                    // launched and no callback is made.
                    return IMAGE_PICKER_SUCCESS;
                } else {
                    return IMAGE_PICKER_CANCEL;
                }
            case 8193:



                // 摄像头返回图片
                if (resultCode == Activity.RESULT_OK) {
                    // After the process is recreated the field is null, and the path saved in the
                    // cache by openCapture is restored.
                    if (capturePath == null) {
                        capturePath = new File(DJCacheUtil.read("capturePath"));
                    }
                    // 如果设置了meta带有“水印”，则给图片添加水印
                    if (getTopicPreset() != null && StringUtil.isNotEmpty(getTopicPreset().getContent())) {
                        try {
                            Map meta = JSONUtil.parseJSON(getTopicPreset().getContent(), Map.class);
                            if (meta.containsKey("openMark") && StringUtil.isNotEmpty((String) meta.get("openMark"))) {
                                if (((String) meta.get("openMark")).equals("1")) {
                                    if (iStartFrouResult instanceof AttachView) {
                                        MLocation mLocation = ((AttachView) iStartFrouResult).getLocation();
                                        addWaterToImage(StringUtil.isNotEmpty(mLocation.getAddr()) ? mLocation.getAddr() : "");
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    if (imagePickerOption == null) {
                        if (onCapturePrepare != null) {
                            findOpenFile = new File(capturePath.getAbsolutePath());
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Intent intentCrop = new Intent("com.android.camera.action.CROP");
                                uri = FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".FileProvider", findOpenFile);
                                intentCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intentCrop.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intentCrop.setDataAndType(getImageContentUri(context, capturePath), "image/*");
                                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                uri = Uri.fromFile(findOpenFile);

                            } else {

                                uri = Uri.fromFile(findOpenFile);
                            }

                            List<String> paths = new ArrayList<>();
                            paths.add(uri.toString());

                            onCapturePrepare.onCaptureUri(paths);
                        }
                        return IMAGE_PICKER_SUCCESS;
                    }

                    // With an option the captured photo, watermarked or not, is cropped into a new
                    // file and reported through request 26.
                    Intent intentCrop = new Intent("com.android.camera.action.CROP");
                    intentCrop.setDataAndType(Uri.fromFile(capturePath), "image/*");

                    intentCrop.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    intentCrop.putExtra("aspectX", imagePickerOption.getAspectX());
                    intentCrop.putExtra("aspectY", imagePickerOption.getAspectY());

                    // outputX outputY 是裁剪图片宽高
                    intentCrop.putExtra("outputX", imagePickerOption.getOutputX());
                    intentCrop.putExtra("outputY", imagePickerOption.getOutputY());
                    intentCrop.putExtra("scale", true);

                    intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intentCrop.putExtra("noFaceDetection", true); // no face detection

                    findOpenFile = FileUtil.findOpenFile(FileUtil.createPictureName());

                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".FileProvider", findOpenFile);
                        intentCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentCrop.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intentCrop.setDataAndType(getImageContentUri(context, capturePath), "image/*");
                        // This grants the app's own package read and write access to the output's
                        // FileProvider URI. The output extra set below is still the file URI.
                        context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        uri = Uri.fromFile(findOpenFile);

                    } else {

                        uri = Uri.fromFile(findOpenFile);
                    }
                    intentCrop.putExtra("output", uri);

                    iStartFrouResult.startActivityForResult(intentCrop, 26);
                    return IMAGE_PICKER_SUCCESS;
                } else {
                    return IMAGE_PICKER_CANCEL;
                }
            case 26:
                if (resultCode == Activity.RESULT_OK) {
                    // If findOpenFile is null, for example because this instance never started a
                    // crop, success is returned without a callback.
                    if (findOpenFile != null) {
                        if (onCapturePrepare != null) {
                            onCapturePrepare.onCapture(findOpenFile.getAbsolutePath());
                        }
                    }
                    return IMAGE_PICKER_SUCCESS;
                } else {
                    return IMAGE_PICKER_CANCEL;
                }


            case 8195:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> pathList = null;
                    if (intent != null) {
                        // The in-app picker returns its selection under "image_paths". Without an
                        // intent the list stays null.
                        pathList = intent.getStringArrayListExtra("image_paths");
                    }

                    if (onCapturePrepare != null) {
                        // pathList is declared as an ArrayList, so the List overload is called
                        // even when it is null.
                        onCapturePrepare.onCapture(pathList);
                    }
                    return IMAGE_PICKER_SUCCESS;
                } else {
                    return IMAGE_PICKER_CANCEL;
                }

            case 8197:
                // Unlike the other codes, a non-OK result returns UNKNOWN rather than CANCEL.
                if (Activity.RESULT_OK == resultCode) {

                    List<Uri> uriListExtra = null;
                    if (intent != null) {
                        // Each selected URI is turned into its string form. An absent intent gives
                        // an empty list, not null.
                        uriListExtra = Matisse.obtainResult(intent);
                    }
                    List<String> paths = new ArrayList<>();
                    if (uriListExtra != null) {
                        for (Uri uri : uriListExtra) {
                            paths.add(uri.toString());
                        }
                    }
                    if (onCapturePrepare != null) {
                        onCapturePrepare.onCaptureUri(paths);
                    }
                    return IMAGE_PICKER_SUCCESS;
                } else {
                    return IMAGE_PICKER_UNKNOWN;
                }
        }

        // Any request code not handled above gives IMAGE_PICKER_UNKNOWN.
        return IMAGE_PICKER_UNKNOWN;
    }

    private TopicPreset getTopicPreset() {
        if (context instanceof BaseActivity) {
            // This returns null when the context is not a BaseActivity or its launching intent has
            // no "topicPreset" extra.
            return (TopicPreset) ((BaseActivity) context).getIntent().getSerializableExtra("topicPreset");
        }
        return null;
    }

    /**
     * 给图片添加水印
     */
    private void addWaterToImage(String addressInfo) { // 进行给图片添加水印相关操作
        // The photo is decoded with the screen width and height as size arguments. Each step below
        // draws on the previous bitmap and returns a new one, and the previous bitmap is recycled
        // after it.
        Bitmap bitmap = ImageUtil.getBitmap(capturePath.getAbsolutePath(), ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));

        // 第一行水印
        ImageUtil.drawLine = true;
        Bitmap timeBitmap = ImageUtil.drawTextToLeftTop(context, bitmap, TimeUtil.getNowTime(), 30, Color.WHITE, 50, 35, false, true);
        ImageUtil.drawLine = false;
        bitmap.recycle();
        // 第二行水印
        String time = TimeUtil.getTime().trim().split(" ")[0];
        Bitmap dateBitmap = ImageUtil.drawTextToLeftTop(context, timeBitmap, time.replaceAll("-", "."), 18, Color.WHITE, 18, 0, true, false);
        timeBitmap.recycle();
        // 第三行水印
        String name = DJCacheUtil.read("personName");
        Bitmap nameBitmap = ImageUtil.drawTextToLeftTop(context, dateBitmap, name, 22, Color.WHITE, 18, 0, true, false);
        dateBitmap.recycle();

        Bitmap iconlecation = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location);
        // The location icon is scaled to a 15 dp square, and the decoded source bitmap is recycled
        // right away.
        Bitmap icon = ImageUtil.scaleWithWH(iconlecation, PhoneUtil.dip2px(context, 15), PhoneUtil.dip2px(context, 15));
        iconlecation.recycle();
        iconlecation = null;
        // 第四行水印
        Bitmap newBitmap = ImageUtil.createWaterMaskLeftTop(context,
                nameBitmap, icon,
                50, ImageUtil.yContinue + PhoneUtil.dip2px(context, 15));
        nameBitmap.recycle();
        // 第五行水印
        Bitmap resultBitmap = ImageUtil.drawTextToLeftTop(context, newBitmap, addressInfo, 15,
                Color.WHITE, 50 + PhoneUtil.px2dip(context, icon.getWidth()), 15 + PhoneUtil.px2dip(context, ImageUtil.yContinue),
                true, true);
        icon.recycle();
        newBitmap.recycle();


        // 将新的图片存储到文件
        File imageNew = new File(capturePath.getAbsolutePath());
        // The result is written over the original capture file, so later steps that read
        // capturePath get the watermarked image.
        ImageUtil.saveBitmapToJPG(resultBitmap, imageNew);

        resultBitmap.recycle();
    }

    /**
     * onCapture(String) receives a single resolved path from the gallery or the crop.
     * onCapture(List) receives the in-app picker's paths, and onCaptureUri receives URI strings
     * from the camera without cropping or from the Matisse result.
     */
    public interface OnCapturePrepare {
        public void onCapture(String path);
        public void onCapture(List<String> paths);
        public void onCaptureUri(List<String> paths);
    }


    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // The URI is opened read-only and decoded at full size, and the descriptor is closed
            // before returning. Any exception gives null.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
