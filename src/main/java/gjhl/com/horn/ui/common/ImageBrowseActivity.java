/*
 * A full-screen pager for browsing a list of image URIs, where a tap closes the screen and a long
 * press offers to save the image. onCreate reads the URL list and start index from the Intent,
 * builds one PhotoDraweeView per URL, and connects ImageAdapter to the ViewPager and the tab
 * strip. The adapter pairs photoViews and imageUrls by index, so the two lists must stay the same
 * length. A confirmed long press loads the image as a bitmap through FrescoUtil and hands it to
 * saveImageToGallery. That method writes a JPEG to external storage, registers it with MediaStore
 * and asks the media scanner to index it.
 */
package gjhl.com.horn.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseActivity;
import gjhl.com.horn.util.FrescoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import miaoyongjun.autil.utils.ToastUtils;

public class ImageBrowseActivity extends BaseActivity{
    /**
     * One view per URL, built up front and reused by position; the pager never creates views of
     * its own.
     */
    List<PhotoDraweeView> photoViews;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    ArrayList<String> imageUrls;
    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;
    public static Intent newIntent(Context context, ArrayList<String> imageUrls,int currentItem){
        Intent intent=new Intent(context,ImageBrowseActivity.class);
        intent.putStringArrayListExtra("imageUrls",imageUrls);
        intent.putExtra("currentItem",currentItem);
        return intent;
    }
    /**
     * Index of the page shown first; it is 0 when the extra is absent.
     */
    int currentItem=0;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_image_browse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        photoViews=new ArrayList<>();
        imageUrls=new ArrayList<>();
        currentItem=getIntent().getIntExtra("currentItem",0);
        imageUrls.addAll(getIntent().getStringArrayListExtra("imageUrls"));
        // finish() only schedules the close, so the lines below still run; with no URLs they build
        // no views and the adapter reports a count of 0.
        if(imageUrls.size()==0){
            ToastUtils.show(mContext,"图片解析错误,请重试");
            finish();
        }
        for(int i=0;i<imageUrls.size();i++){
            photoViews.add(new PhotoDraweeView(mContext));
        }
        ImageAdapter imageAdapter=new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        tabLayout.setViewPager(viewPager);
        // ViewPager clamps an index outside the pages to the nearest valid one, so 5 with three
        // images opens the third.
        viewPager.setCurrentItem(currentItem);
    }
    /**
     * 保存图片到相册
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Tonghanglaba");
        // The folder sits directly under the external storage root, so one mkdir call is enough to
        // create it.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming by the current milliseconds gives each save its own file.
        String fileName =System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // A failed write is logged and told to the user, and nothing further runs.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, though the encoding is still lossy.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show(mContext,"保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(mContext,"保存失败");
            return;
        }
        //图片保存在相册
        try {
            // Copies the file into the system image store with fileName as its title. A missing
            // file here is only logged, and the success toast below still follows.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        ToastUtils.show(mContext,"保存成功");
    }

    /**
     * Serves the prebuilt views in photoViews as pages. instantiateItem attaches the view for a
     * position and returns that same view as the page key, which is why isViewFromObject can
     * compare by identity.
     */
    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in photoViews and is attached again when the page
            // comes back.
            container.removeView(photoViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int  position) {
            PhotoDraweeView photoView =photoViews.get(position);
            // The URI is set again each time the page is re-instantiated, so the image is
            // requested through Fresco again.
            photoView.setPhotoUri(Uri.parse(imageUrls.get(position)));
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // Setting the listener on every instantiation replaces the earlier one on the same
            // view, so each view holds only one.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MaterialDialog.Builder(ImageBrowseActivity.this)
                            .title("是否要保存图片？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // position is captured per page, so the image saved is the one
                                    // that was long-pressed, fetched again by its URL rather than
                                    // taken from the view.
                                    FrescoUtil.loadToBitmap(imageUrls.get(position), new BaseBitmapDataSubscriber() {
                                        @Override
                                        protected void onNewResultImpl(Bitmap bitmap) {
                                            saveImageToGallery(ImageBrowseActivity.this,bitmap);
                                        }

                                        // A failed load is ignored: no toast is shown and nothing
                                        // is saved.
                                        @Override
                                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                        }
                                    });
                                }
                            }).show();
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            // Index 0 is used because the order of children in the container does not matter to
            // the pager.
            container.addView(photoView, 0);
            return photoViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
