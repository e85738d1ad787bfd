/*
 * Lets the user pick one local video to publish for a product. Once storage permission is granted,
 * it scans media on a background task, lists the resulting folders in a popup menu and shows the
 * chosen folder's files in a three-column grid. The grid adapter holds the current selection. The
 * next button checks that video's duration and passes the path, product id and goods info on to
 * ShakeReleaseActivity. The page registers with EventBus and finishes once a release-success event
 * arrives; on destroy it unregisters and cancels any scan still running.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.shake.ShakeGoodsInfo;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.shake.adapter.ShakeVideoSelectedAdapter;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.menu.PopupTextMenu;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumFolder;
import com.yanzhenjie.album.app.album.data.MediaReadTask;
import com.yanzhenjie.album.app.album.data.MediaReader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @name ShakeVideoSelectedActivity
 * @desc 轻摇看宝视频选择页面
 */
public class ShakeVideoSelectedActivity extends BaseXswActivity implements MediaReadTask.Callback {
    
    private ImageView ivBack;//返回
    private LinearLayout llSelectedMenu;//选择video目录
    private TextView tvMenuName;//目录名
    private ShapeTextView tvNext;//下一步
    private RecyclerView rvShakeSelected;
    
    /**
     * Holds the files of the folder on show and which cell is selected; its data is replaced from
     * the folder popup and its selection is set by item clicks.
     */
    private ShakeVideoSelectedAdapter shakeVideoSelectedAdapter;
    
    //media扫描
    private MediaReadTask mMediaReadTask;
    /**
     * Created only inside the permission callback, so it stays null if storage access is never
     * granted; closeLoadingDialog checks for that.
     */
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Popup labels in the same order as albumFolders, so a popup position indexes straight into
     * that list.
     */
    private List<String> videoMenu = new ArrayList<String>();
    private PopupTextMenu popupTextMenu;//视频选择目录弹出框
    /**
     * Set from the scan result; stays null until a scan reports folders.
     */
    private ArrayList<AlbumFolder> albumFolders;
    private String productId;//宝贝ID
    private ShakeGoodsInfo shakeGoodsInfo;//当前选中的宝贝
    
    @Override
    public int initResId() {
        return R.layout.shake_video_selected_activity;
    }
    
    @Override
    protected void initView() {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        llSelectedMenu = (LinearLayout)findViewById(R.id.ll_selected_menu);
        tvMenuName = (TextView)findViewById(R.id.tv_menu_name);
        tvNext = (ShapeTextView)findViewById(R.id.tv_next);
        rvShakeSelected = (RecyclerView)findViewById(R.id.rv_shake_selected);
        
        // 设置布局管理器
        rvShakeSelected.setLayoutManager(new GridLayoutManager(ShakeVideoSelectedActivity.this, 3, RecyclerView.VERTICAL, false));
        shakeVideoSelectedAdapter = new ShakeVideoSelectedAdapter(R.layout.shake_video_selected_item);
        rvShakeSelected.setAdapter(shakeVideoSelectedAdapter);
    }
    
    @Override
    protected void initData() {
        // Everything from reading the extras to starting the scan runs only after storage
        // permission is granted, so productId and shakeGoodsInfo are also unset until then.
        PermissionsUtils.getInstance().permissionsRequest(ShakeVideoSelectedActivity.this, PermissionsUtils.TYPE_STORAGE, "上传视频功能", () -> {
            productId = getIntent().getStringExtra("productId");
            shakeGoodsInfo = getIntent().getParcelableExtra("shakeGoodsInfo");
            
            MediaReader mediaReader = new MediaReader(ShakeVideoSelectedActivity.this, null, null, null, true);
            mMediaReadTask = new MediaReadTask(1, null, mediaReader, ShakeVideoSelectedActivity.this);
            mMediaReadTask.execute();
            commonLoadingDialog = new CommonLoadingDialog(ShakeVideoSelectedActivity.this, "正在扫描...");
            commonLoadingDialog.show();
        });
        
        // Registration happens whether or not permission is granted, which keeps it paired with
        // the unconditional unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    
    /**
     * Finishes this page whenever a ShakeReleaseSuccess event is posted on the default bus.
     */
    @Subscribe
    public void shakeReleaseSuccess(EventBusActions.ShakeReleaseSuccess shakeReleaseSuccess) {
        finish();
    }
    
    @Override
    protected void initListener() {
        ivBack.setOnClickListener(view -> finish());
        llSelectedMenu.setOnClickListener(view -> {
            // The popup exists only after a scan has returned folders; before that, taps on the
            // folder bar do nothing.
            if (popupTextMenu != null) {
                popupTextMenu.showLocation(llSelectedMenu);
            }
        });
        // Tapping a cell only marks it selected in the adapter; the choice is read back when next
        // is pressed.
        shakeVideoSelectedAdapter.setOnItemClickListener((adapter, view, position) -> shakeVideoSelectedAdapter.setSelectedPosition(position));
        tvNext.setOnClickListener(view -> handlerVideo(shakeVideoSelectedAdapter.getSelectedVideo()));
    }
    
    private void handlerVideo(AlbumFile selectedVideo) {
        if (selectedVideo == null) {
            ToastUtils.showToast("请选择视频");
            return;
        }
        
        // Duration is treated as milliseconds and divided with integer arithmetic, so fractions
        // are dropped: 9999 ms gives 9 and is rejected, while 90999 ms gives 90 and passes.
        long durationSeconds = selectedVideo.getDuration() / 1000;
        if (durationSeconds < 10 || durationSeconds > 90) {
            AppAlertDialog appAlertDialog = AppAlertDialog.createAlertDialogWithOneButton(this, "提示", "视频时长应该为10s~90s", "确认", dialog -> dialog.dismiss());
            // The dialog closes only through its button, neither by auto-dismiss nor by tapping
            // outside.
            appAlertDialog.isAutoDismiss(false);
            appAlertDialog.setCanceledOnTouchOutside(false);
            appAlertDialog.show();
            return;
        }
        ShakeReleaseActivity.goPage(ShakeVideoSelectedActivity.this, selectedVideo.getPath(), productId, shakeGoodsInfo);
    }
    
    //扫描完成后调用
    @Override
    public void onScanCallback(ArrayList<AlbumFolder> folders, ArrayList<AlbumFile> allAlbumFiles) {
        // Clearing the reference marks the scan as finished, so onDestroy no longer tries to
        // cancel it.
        mMediaReadTask = null;
        if (folders != null) {
            albumFolders = folders;
            for (AlbumFolder folder : folders) {
                videoMenu.add(folder.getName() + "(" + folder.getAlbumFiles().size() + ")");
            }
            
            initPop();//目录pop
            
            // The first folder is shown by default, labelled the same way as its popup entry, with
            // the file count in brackets.
            AlbumFolder albumFolder = folders.get(0);
            tvMenuName.setText(albumFolder.getName() + "(" + albumFolder.getAlbumFiles().size() + ")");
            shakeVideoSelectedAdapter.replaceData(albumFolder.getAlbumFiles());
        }
        // Runs whether or not folders came back, so the scanning dialog does not stay up after a
        // callback.
        closeLoadingDialog();
    }
    
    //初始化视频选择目录pop
    private void initPop() {
        popupTextMenu = new PopupTextMenu(this);
        // The popup takes a String array, so the labels are copied over in order.
        String[] videoMenuName = new String[videoMenu.size()];
        for (int i = 0; i < videoMenu.size(); i++) {
            videoMenuName[i] = videoMenu.get(i);
        }
        popupTextMenu.popupTextMenu(videoMenuName, R.drawable.radius6_order_white);
        popupTextMenu.setOnItemClickListener((position, title) -> {
            tvMenuName.setText(title);
            // Resetting the selection to -1 before swapping data stops a position from the old
            // folder from pointing at a file in the new one.
            shakeVideoSelectedAdapter.setSelectedPosition(-1);
            shakeVideoSelectedAdapter.replaceData(albumFolders.get(position).getAlbumFiles());
            popupTextMenu.dismiss();
        });
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Non-null only while a scan has not yet called back; cancel(true) allows the running task
        // to be interrupted.
        if (mMediaReadTask != null) {
            mMediaReadTask.cancel(true);
        }
        closeLoadingDialog();
        super.onDestroy();
    }
    
    private void closeLoadingDialog() {
        if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
            commonLoadingDialog.close();
        }
    }
    
    /**
     * Entry point for other pages; a null context is ignored silently, and the extra keys here
     * must match the ones read in initData.
     */
    public static void goPage(Context context, String productId, ShakeGoodsInfo shakeGoodsInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShakeVideoSelectedActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("shakeGoodsInfo", shakeGoodsInfo);
        context.startActivity(intent);
    }
}
