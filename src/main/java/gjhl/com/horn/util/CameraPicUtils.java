/*
 * Supplies request codes and helpers for picking and taking photos: a permission gate for the
 * camera, handling of album results, and shrinking large images before upload. An album result
 * goes through multiPic, which runs each chosen path through compressJudgeImageSize. That method
 * re-encodes files at or over the limit via compressBitmap2Path, which downsamples with readImage
 * before writing a PNG. The photo path list gets compressed or original paths, while the image
 * list shown by the adapter keeps the original paths.
 */
package gjhl.com.horn.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.tools.IOUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import gjhl.com.horn.adapter.AlbumAdapter;
import gjhl.com.horn.base.AppConfig;
import gjhl.com.horn.bean.ImageItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import miaoyongjun.autil.utils.DateUtils;
import miaoyongjun.autil.utils.DensityUtil;

public class CameraPicUtils {

    /**
     * Distinct values from 11 to 15, so each kind of request can be told apart by its code.
     */
    public static final int REQUEST_SELECT_PICTURE = 11;
    public static final int REQUEST_TAKE_CAMERA = 12;
    public static final int REQUEST_CODE_CAMERA = 13;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 15;

    /**
     * Run once the needed permissions are held.
     */
    public interface callBack{
        void call();
    }
    /**
     * Calls callback at once when both phone-state and camera permissions are already granted.
     * Otherwise it only starts a request under REQUEST_CODE_CAMERA, and callback is not invoked on
     * that path.
     */
    public static void requestCameraPermission(Activity mContext,callBack callback) {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        boolean has = AndPermission.hasPermission(mContext, permissions);
        if (has) {
            callback.call();
        } else {
            AndPermission.with(mContext)
                    .requestCode(REQUEST_CODE_CAMERA)
                    .permission(permissions)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // When the library asks for a rationale, it shows the library's own
                            // rationale dialog for this request.
                            AndPermission.rationaleDialog(mContext, rationale).show();
                        }
                    }).send();
        }
    }

    /**
     * 选择本地相册的回掉
     */
    public static void multiPic(List<String> photoLists,List<ImageItem> imgList,Intent data,AlbumAdapter albumAdapter,Context mContext) {
        // imgList must end with the trailing ImageItem.ADD entry. It is removed here and re-added
        // after the new photos, so it stays last. An empty list throws here.
        imgList.remove(imgList.size() - 1);
        // Album.parseResult reads the chosen file paths from the result Intent.
        List<String> selectedPaths = Album.parseResult(data);
        // photoLists gets one path per pick, in pick order, compressed or not. The compression
        // runs synchronously on the calling thread.
        for (int i = 0; i < selectedPaths.size(); i++) {
            photoLists.add(compressJudgeImageSize(mContext,selectedPaths.get(i), 1024 * 1024));
        }
        // Display items use the original picked paths, not the compressed copies.
        for (int i = 0; i < selectedPaths.size(); i++) {
            ImageItem imageItem = new ImageItem(ImageItem.NORMAL);
            imageItem.setUrl(selectedPaths.get(i));
            imgList.add(imageItem);
        }
        imgList.add(new ImageItem(ImageItem.ADD));
        albumAdapter.notifyData(imgList);
    }

    /**
     * 压缩图片
     * @param compressLimitSize 压缩图片的标准大小
     */
    public static String compressJudgeImageSize(Context context,
                                                String filePath, long compressLimitSize) {
        String resultPath = filePath;
        double nowFileSizeByte = FileUtil.getFileAllSize(filePath);
        // Files at or above the limit are re-encoded into the image cache; smaller files return
        // their own path, as do files that could not be re-encoded. With multiPic's 1024 * 1024, a
        // file of exactly 1 MiB is compressed.
        if (nowFileSizeByte >= compressLimitSize) {
            // 压缩路径
            String savePath = AppConfig.getInstance().PATH_APP_CACHE_IMAGE + File.separator + DateUtils.getNowDateTime("yyyyMMdd_HHmmssSSS")+".png";

            // 开始压缩
            CameraPicUtils.compressBitmap2Path(context,filePath, savePath);
            if (new File(savePath).length() > 0) resultPath = savePath;
        }
        return resultPath;
    }

    /**
     * 压缩图片
     * @param imagePath 当前路径
     * @param savePath 保存路径
     */
    public static void compressBitmap2Path(Context context,String imagePath, String savePath) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 使用 RGB_565 色彩模式解码
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // This full-size RGB_565 decode only feeds the log line, written when the file decodes. The
        // size uses integer division, so a 1080x1920 bitmap (4,147,200 bytes) logs as 3M.
        Bitmap bm = BitmapFactory.decodeFile(imagePath, opt);
        if (bm != null) Log.i("wechat", "压缩后图片的大小" + (bm.getByteCount()) / 1024 / 1024
                + "M宽度为" + bm.getWidth() + "高度为" + bm.getHeight());

        // Declared outside the try so the catch block can close the stream and recycle the bitmap
        // on failure.
        Bitmap bitmap = null;
        FileOutputStream outputStream = null;
        try {
            // 压缩
            bitmap = readImage(imagePath, DensityUtil.getScreenW(context), DensityUtil.getScreenW(context));
            outputStream = new FileOutputStream(savePath);
            // The PNG output matches the .png name chosen in compressJudgeImageSize.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
            outputStream.close();
        } catch (Exception e) {
            // On failure the stream is flushed and closed here, because the try closes it only on
            // success.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (bitmap != null) {
                bitmap.recycle();
            }
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片到制定大小，减少内存消耗
     */
    public static Bitmap readImage(String imagePath, int maxWidth, int maxHeight) {
        // Returns null when the file does not exist or an IOException occurs.
        File file = new File(imagePath);
        if (file.exists()) {
            BitmapFactory.Options options;
            BufferedInputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                options = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels. The stream is
                // then closed and reopened because that pass consumed it.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                int scale = 0;
                // Finds the smallest shift that brings both sides within the bounds. For example,
                // 4000x3000 with bounds 1080x1080: a shift of 1 leaves 2000x1500, which is too
                // big, and a shift of 2 gives 1000x750, so scale is 2.
                while (options.outWidth >> scale > maxWidth
                        || options.outHeight >> scale > maxHeight) {
                    scale++;
                }
                inputStream = new BufferedInputStream(new FileInputStream(
                        new File(imagePath)));
                // inSampleSize is 2 to the power of scale, so scale 2 gives 4. With scale 0 the
                // image already fits and is decoded at full size.
                options.inSampleSize = (int) Math.pow(2.0D, scale);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                return bitmap;
            } catch (IOException e) {
                Logger.e(e, "This path does not exist" + imagePath + ".");
            } finally {
                // closeQuietly covers a stream left open when an exception skips the explicit
                // close. On success it closes a stream that is already closed.
                IOUtils.closeQuietly(inputStream);
            }
        }
        return null;
    }

    /**
     * 产生一组十位随机数
     */
    private static String getRandomNumber() {
        // Builds ten digits, each from 0 to 9 and taken from Math.random, into one string, so
        // leading zeros are kept, e.g. "0472913385".
        int[] arr = new int[10];

        String str = "";
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (int) (Math.random() * 10);
            str += arr[i];
        }
        return str;
    }
}
