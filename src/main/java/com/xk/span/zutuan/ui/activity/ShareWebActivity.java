/*
 * Builds a shareable poster from a banner item passed in the launching intent. It shows a QR code
 * for the item's link at the size and offset given by the item's share-picture data. A background
 * thread then downloads the picture, draws the same QR image onto it at that offset, saves the
 * result as a JPEG under external storage and broadcasts its path. The QR image passes between the
 * main-thread step and the worker thread through one cache file, and the size and offset fields
 * must be filled in initView before getBitMap draws.
 */
package com.xk.span.zutuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.QrCodeUtil;
import com.xk.span.zutuan.common.ui.action.ActionLauncher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import model.Banner;

public class ShareWebActivity extends AppCompatActivity {
    protected RelativeLayout relative;
    private String tgUrl;
    protected ImageView imageSharepic;
    Banner.SharePicModel sharePic;
    private Handler mHandler = new Handler();
    /**
     * Copied from the share picture's w, x and y, and used both for the on-screen layout and as
     * pixel offsets when drawing onto the downloaded image.
     */
    private int qrSize,leftMargin,topMargin;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_share_web);
        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     *  得到网络图片
     */
    private Bitmap bitmap() {
        // Any exception or any response code other than 200 yields null, and the worker thread
        // then stops without saving.
        try{
            //创建一个url对象
            URL url = new URL(sharePic.getSharePic());
            //打开urlConnection
            HttpURLConnection urlConnection= (HttpURLConnection) url.openConnection();
            //设置连接超时时间
            urlConnection.setConnectTimeout(5000);
            //设置请求方式
            urlConnection.setRequestMethod("GET");
            //判断请求是否成功
            if (urlConnection.getResponseCode()==200) {
               Bitmap bitmap= BitmapFactory.decodeStream(urlConnection.getInputStream());
                return bitmap;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param checkBitmapW 背景图片的宽度
     * @param checkBitmapH 背景图片的高度
     * @param bitmap 通过网络得到的背景图片
     * @param zxingbitmap 二维码图片
     */
    public Bitmap getBitMap(int checkBitmapW, int checkBitmapH, Bitmap bitmap ,Bitmap zxingbitmap) {
        // The output takes the background's size. RGB_565 has no alpha channel. For a 750x1334
        // background with x=275, y=900 and w=200, the QR covers 275 to 475 across and 900 to 1100
        // down, and anything past the edges is clipped.
        Bitmap bmpRet = Bitmap.createBitmap(checkBitmapW, checkBitmapH, Bitmap.Config.RGB_565);

        Canvas cv = new Canvas(bmpRet);
        cv.drawBitmap(bitmap, 0, 0, null);//把网路背景图片绘制到画布上
        cv.drawBitmap(zxingbitmap, leftMargin, topMargin, null);//把二维码图片绘制到画布上

        return bmpRet;
    }

    public  void saveImageToGallery(Context context,Bitmap bmp) {

        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "sharePic");
        if (!appDir.exists()) {
            // mkdir creates only this last folder, directly under the external storage root.
            appDir.mkdir();
        }
        // A millisecond timestamp name makes each save a new file rather than overwriting earlier
        // posters.
        String fileName = System.currentTimeMillis() + ".jpg";
        final File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, fos);
            Intent intent = new Intent();
            // Receivers of this custom action get the saved file's location in the "path" extra.
            intent.setAction("com.xk.imageWebPath");
            intent.putExtra("path", file.getPath());
            sendBroadcast(intent);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 保存图片后发送广播通知媒体库扫描该文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }


    /**
     * View初始化
     */
    private void initView(){
        relative = (RelativeLayout) findViewById(R.id.relative);
        imageSharepic = (ImageView) findViewById(R.id.image_sharepic);

        // The intent must carry a Banner.BannerItem under "data" with a non-null share picture, or
        // the calls below throw.
        final Banner.BannerItem bannerItem = (Banner.BannerItem) getIntent().getSerializableExtra("data");
        tgUrl = bannerItem.getTgUrl();
        sharePic = bannerItem.getSharePic();
        sharePic.getSharePic();
        qrSize = sharePic.getW();
        leftMargin = sharePic.getX();
        topMargin = sharePic.getY();


        final ImageView qrCode=new ImageView(this);
        // A square view qrSize pixels wide, placed x and y pixels from the layout's top-left
        // corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(qrSize, qrSize);
        params.topMargin =topMargin;
        params.leftMargin =leftMargin;
        params.rightMargin=8;
        params.bottomMargin=8;
        relative.addView(qrCode,params);
        // The name is fixed, so every run overwrites the same cache file, which the worker thread
        // reads back later.
        final String filePath = ActionLauncher.getCacheDirPath(this) + File.separator + ".jpg";
        // The handler was created on the main thread, so QR generation runs there after onCreate
        // returns. The download goes to a separate thread because Android forbids network access
        // on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //二维码内容固定但大小动态
                int reqWidth=qrSize;
                int reqHeight=qrSize;
                //生成二维码   二维码内容，大小，中间图片（放置那个位置），   存放图片路径
                QrCodeUtil.createQrCodeImage(tgUrl, reqWidth, reqHeight, null, filePath);
                //设置二维码图片
                qrCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                /**
                 * 保存二维码背景图
                 */
                new Thread() {
                    public void run() {
                        Bitmap bitmap = bitmap();//得到网络图片
                        if (bitmap == null) {
                            return;
                        }
                        int checkBitmapW = bitmap.getWidth();
                        int checkBitmapH = bitmap.getHeight();

                        // Decodes the file written above, which is complete because this thread
                        // starts only after that write.
                        Bitmap zxingbitmap = BitmapFactory.decodeFile(filePath);//将二维码转换成bitmap对象
                        Bitmap getBitMap = getBitMap(checkBitmapW, checkBitmapH, bitmap, zxingbitmap);//将二维码bitmap对象添加到背景图上
                        saveImageToGallery(ShareWebActivity.this, getBitMap);
                    }
                }.start();
            }
        });



    }
}
