/*
 * Builds a share poster for one product, takes a snapshot of it and closes. The "tag" extra
 * decides which model class the "item" extra holds and how the price and coupon lines are worked
 * out. Glide loads the main image, and once it is ready a finish is posted one second later. The
 * pause that follows draws viewShare into a bitmap, saves it as a JPEG under external storage,
 * broadcasts the path and asks the media scanner to index it. A QR code for "shareUrl" is written
 * to a cache file and shown on the poster.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.ImageUrlUtil;
import com.xk.span.zutuan.common.util.QrCodeUtil;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.common.ui.helper.ActionLauncher;
import com.xk.span.zutuan.model.AlisearchData;
import com.xk.span.zutuan.model.GoodsSearchData;
import com.xk.span.zutuan.model.TbGoodsSearchData;
import com.xk.span.zutuan.model.TkSearchData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import model.Pid;

public class ShareViewActivity extends AppCompatActivity {

    protected TextView textPrice;
    protected RelativeLayout imageShareTop;
    protected ImageView imageTop;
    protected ImageView imageShareQrCode;
    protected TextView textTitle;
    protected TextView textFinalPrice;
    protected TextView quanzhi;
    protected LinearLayout linearLingquan;
    protected TextView textKouling;
    protected RelativeLayout viewShare;
    /**
     * Main-thread handler used for the delayed finish and for the deferred QR code step.
     */
    private Handler mHandler = new Handler();
    protected TextView textQuanhou;
    private String url;
    protected ImageView imageIcon;
    protected TextView textCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_share_view);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only the self-triggered finish, and each run writes a new file.
        saveImageToGallery(this, convertViewToBitmap(viewShare));
    }

    /**
     * 将 View 转换成 Bitmap
     **/
    public Bitmap convertViewToBitmap(View view) {
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int height = DensityUtil.dp2px(this, 350);
        int width = 0;
        if (view.getWidth() == 0) {
            width = outMetrics.widthPixels;
        } else {
            width = view.getWidth();
        }
        if (view.getHeight() != 0) {
            height = view.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Files go in a "shareImage" folder at the external storage root, named by the current time in
     * milliseconds, so each save makes a new file. mkdir creates only that one folder level.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "shareImage");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 40 on the 0 to 100 scale.
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, fos);

            Intent intent = new Intent();
            // Broadcasts the saved path under the custom action "com.xk.imagePath" with the extra
            // "path".
            intent.setAction("com.xk.imagePath");
            intent.putExtra("path", file.getPath());
            sendBroadcast(intent);//发送广播

            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(this, "保存推广图片失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private void initView() {
        textPrice = (TextView) findViewById(R.id.text_price);
        //推荐界面图片
        imageShareTop = (RelativeLayout) findViewById(R.id.image_share_top);
        //获取主图
        imageTop = (ImageView) findViewById(R.id.image_top);
        imageShareQrCode = (ImageView) findViewById(R.id.image_share_qrCode);
        textTitle = (TextView) findViewById(R.id.text_title);
        textFinalPrice = (TextView) findViewById(R.id.text_final_price);
        quanzhi = (TextView) findViewById(R.id.quanzhi);
        linearLingquan = (LinearLayout) findViewById(R.id.linear_lingquan);
        textKouling = (TextView) findViewById(R.id.text_kouling);
        textCount = (TextView) findViewById(R.id.text_count);
        //分享界面
        viewShare = (RelativeLayout) findViewById(R.id.view_share);
        textQuanhou = (TextView) findViewById(R.id.text_quanhou);
        //主图左侧小图标
        imageIcon = (ImageView) findViewById(R.id.image_icon);
        UserInfo userInfo = new UserInfo(ShareViewActivity.this);
        // A fixed name in the cache directory, so each QR code overwrites the last one.
        final String filePath = ActionLauncher.getCachePath(this) + File.separator + ".jpg";
        String tag = getIntent().getStringExtra("tag");
        final String shareUrl = getIntent().getStringExtra("shareUrl");
        // Both callbacks return false, so Glide still puts the drawable into the target. Only a
        // successful load schedules finish; a failed load leaves the activity open. The 1000 ms
        // delay lets the image be drawn before the snapshot taken in onPause.
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //退出页面
                        finish();
                    }
                }, 1000);
                return false;
            }
        };
        // Each branch reads "item" as a different class. A null item returns early, which also
        // skips the QR code step. A tag that matches no branch leaves the layout as it is.
        if (tag.equals("tag_goods")) {//普通商品
            Pid.ItemModel itemModel = (Pid.ItemModel) getIntent().getSerializableExtra("item");
            if (itemModel == null) return;
            //先修复
            String url = ImageUrlUtil.fixUrl(itemModel.getPic());

                Glide.with(this).load(url).listener(listener).into(imageTop);
                //获取主图
                if (itemModel.getIsTmall() == 1) {
                    imageIcon.setImageResource(R.drawable.share_tianmao);
                } else {
                    imageIcon.setImageResource(R.drawable.share_taobao);
                }
                textTitle.setText(itemModel.getShowTitle());
                // Amounts are in cents. For example, 2990 minus a 500 coupon gives 2490, shown as
                // 24.9.
                textPrice.setText((((double) (itemModel.getShowPrice() - itemModel.getQuanAmount())) / 100) + "");
                // The after-coupon price is shown only when the coupon threshold is at or below
                // the EHY price and the result is not negative. Otherwise a threshold-and-discount
                // text is shown: with whole amounts, 9900 and 1000 give 满99减10.
                if (itemModel.getQuanStarFee() <= itemModel.getEHYPrice() && itemModel.getShowPrice() - itemModel.getQuanAmount() >= 0) {
                    textQuanhou.setVisibility(View.VISIBLE);
                    textFinalPrice.setText((((double) (itemModel.getShowPrice() - itemModel.getQuanAmount())) / 100) + "");
                } else {
                    textFinalPrice.setTextSize(24);
                    textQuanhou.setVisibility(View.GONE);
                    textFinalPrice.setText("满" + itemModel.getQuanStarFee() / 100 + "减" + itemModel.getQuanAmount() / 100);
                }
                quanzhi.setText("减" + itemModel.getQuanAmount() / 100);
                textCount.setText(itemModel.getSealCount() + "已抢购");
        } else if (tag.equals("tag_appSearch")) {//搜索商品
            // Works like the tag_goods branch, with field names in a different case.
            GoodsSearchData.ResultBean.ItemsBean itemsBean = (GoodsSearchData.ResultBean.ItemsBean) getIntent().getSerializableExtra("item");
            if (itemsBean == null) return;
            //获取主图
            Glide.with(this).load(itemsBean.getPic()).listener(listener).into(imageTop);
            if (itemsBean.getIstmall() == 1) {
                imageIcon.setImageResource(R.drawable.share_tianmao);
            } else {
                imageIcon.setImageResource(R.drawable.share_taobao);
            }
            textTitle.setText(itemsBean.getShowtitle());
            textPrice.setText((((double) (itemsBean.getShowprice() - itemsBean.getQuanamount())) / 100) + "");
            if (itemsBean.getQuanstartfee() <= itemsBean.getEhyprice() && itemsBean.getShowprice() - itemsBean.getQuanamount() >= 0) {
                textQuanhou.setVisibility(View.VISIBLE);
                textFinalPrice.setText((((double) (itemsBean.getShowprice() - itemsBean.getQuanamount())) / 100) + "");
            } else {
                textFinalPrice.setTextSize(24);
                textQuanhou.setVisibility(View.GONE);
                textFinalPrice.setText("满" + itemsBean.getQuanstartfee() / 100 + "减" + itemsBean.getQuanamount() / 100);
            }
            quanzhi.setText("减" + itemsBean.getQuanamount() / 100);
            textCount.setText(itemsBean.getSealcount() + "已抢购");
        } else if (tag.equals("tag_apiSearch")) {//API搜索商品
            TbGoodsSearchData.ResultsBean resultsBean = (TbGoodsSearchData.ResultsBean) getIntent().getSerializableExtra("item");
            if (resultsBean == null) return;
            //获取主图
            Glide.with(this).load(resultsBean.getPict_url()).listener(listener).into(imageTop);
            if (resultsBean.getUser_type() == 1) {
                imageIcon.setImageResource(R.drawable.share_tianmao);
            } else {
                imageIcon.setImageResource(R.drawable.share_taobao);
            }
            textTitle.setText(resultsBean.getTitle());
            String coupon_info = resultsBean.getCoupon_info();
            // Needs "元" after the first character and the first "减" before the last "元". The text
            // between them is read as the coupon value. For example, 满20元减5元 gives "5", and a
            // final price of 29.9 becomes 24.90.
            if (coupon_info != null && coupon_info.indexOf("元") >= 1
                    && coupon_info.indexOf("减") < coupon_info.lastIndexOf("元")) {
                coupon_info.substring(1, coupon_info.indexOf("元"));
                String quanmin = coupon_info.substring(coupon_info.indexOf("减") + 1, coupon_info.lastIndexOf("元"));
                double shijian = Double.parseDouble(resultsBean.getZk_final_price());
                double yuanjia = Double.parseDouble(quanmin);//将券的值转化为浮点型
                double shiji = shijian - yuanjia;
                String st = String.format("%.2f", shiji);
                textPrice.setText(st + "");
                textFinalPrice.setText(st + "");
                quanzhi.setText("减" + quanmin);
            } else {
                // Without a parsable coupon, the label is switched to the discount price and the
                // coupon row is hidden.
                textQuanhou.setText("折扣价 ¥ ");
                textPrice.setText(resultsBean.getZk_final_price() + "");
                textFinalPrice.setText(resultsBean.getZk_final_price() + "");
                linearLingquan.setVisibility(View.GONE);
            }
            textCount.setText(resultsBean.getVolume() + "已抢购");
        } else if (tag.equals("tag_tkSearch")) {//淘口令
            // This model never shows a coupon, so only the discount price appears.
            TkSearchData.ResultsBean resultsBean = (TkSearchData.ResultsBean) getIntent().getSerializableExtra("item");
            if (resultsBean == null) return;
            //获取主图
            Glide.with(this).load(resultsBean.getPict_url()).listener(listener).into(imageTop);
            //　获取店铺Icon
            if (resultsBean.getUser_type() == 1) {
                imageIcon.setImageResource(R.drawable.share_tianmao);
            } else {
                imageIcon.setImageResource(R.drawable.share_taobao);
            }
            textTitle.setText(resultsBean.getTitle());
            textQuanhou.setText("折扣价 ¥ ");
            textPrice.setText(resultsBean.getZk_final_price() + "");
            textFinalPrice.setText(resultsBean.getZk_final_price() + "");
            linearLingquan.setVisibility(View.GONE);
            textCount.setText(resultsBean.getVolume() + "已抢购");
        } else if (tag.equals("tag_aliSearch")) {//第三方搜索
            AlisearchData.DataBean.PageListBean pageListBean = (AlisearchData.DataBean.PageListBean) getIntent().getSerializableExtra("item");
            if (pageListBean == null) return;
            //获取主图
            if (!pageListBean.getPictUrl().startsWith("http")) {
                String url = "http:" + pageListBean.getPictUrl();
                Glide.with(this).load(url).listener(listener).into(imageTop);
            } else {
                Glide.with(this).load(pageListBean.getPictUrl()).listener(listener).into(imageTop);
            }
            //店铺Icon
            if (pageListBean.getUserType() == 1) {
                imageIcon.setImageResource(R.drawable.share_tianmao);
            } else {
                imageIcon.setImageResource(R.drawable.share_taobao);
            }
            textTitle.setText(pageListBean.getTitle());
            // A coupon amount of zero means no coupon. Otherwise the price is shown with one
            // decimal, so 39.9 minus 10 gives 29.9.
            if (pageListBean.getCouponAmount() == 0) {
                textQuanhou.setText("折扣价 ¥ ");
                textPrice.setText(pageListBean.getZkPrice() + "");
                textFinalPrice.setText(pageListBean.getZkPrice() + "");
                linearLingquan.setVisibility(View.GONE);
            } else {
                textQuanhou.setText("券后价 ¥ ");
                String strMony = String.format("%.1f", (pageListBean.getZkPrice() - pageListBean.getCouponAmount()));
                textPrice.setText(strMony);
                textFinalPrice.setText(strMony);
                linearLingquan.setVisibility(View.VISIBLE);
                quanzhi.setText("减" + pageListBean.getCouponAmount());
            }
            textCount.setText(pageListBean.getBiz30day() + "已抢购");
        }
        // Posted so it runs after onCreate returns. It makes a square QR code 123 dp wide, writes
        // it to filePath and decodes that file into the view. Without a shareUrl the QR view keeps
        // its layout image.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int width = 123;
                int batiWidth = DensityUtil.dp2px(ShareViewActivity.this, width);
                if (shareUrl == null || shareUrl.isEmpty()) return;
                QrCodeUtil.createQrCode(shareUrl, batiWidth, batiWidth, null, filePath);
                imageShareQrCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
        });
    }
}
