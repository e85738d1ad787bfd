/*
 * One image-download task for a group of tasks that start together and are waited on together.
 * Each task blocks on the shared start latch, downloads one image from patch into the image save
 * directory, and adds the saved path to the shared list when saving succeeds. It then counts down
 * the finish latch, so the thread waiting on that latch can collect the list once every task has
 * reported.
 */
package com.xk.span.zutuan.widget;

import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ImageCodeDownRunnable implements Runnable {

    private final CountDownLatch await;
    private final CountDownLatch countDown;
    private List<String> patchList;
    private String patch;

    public ImageCodeDownRunnable(String patch, List<String> patchList, CountDownLatch countDown, CountDownLatch await) {
        this.countDown = countDown;
        this.await = await;
        this.patch = patch;
        this.patchList = patchList;
    }

    @Override
    public void run() {
        try {
            // Blocks until the start latch reaches zero, so all tasks begin their downloads at the
            // same time.
            countDown.await();
            FileUtils.saveFileFromNet(FileUtils.getImageSaveDirPath() + FileUtils.getFileCodeImageName(), patch, false, new DefObserver<SaveFileBean>() {
                @Override
                protected void onSuccess(SaveFileBean saveFileBean) {
                    super.onSuccess(saveFileBean);
                    // Only code 1 adds a path, so the list can hold fewer entries than there are
                    // tasks.
                    if(saveFileBean.code == 1){
                        patchList.add(saveFileBean.savePath);
                    }
                    await.countDown();
                }
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // The finish latch is counted down on error too, so a failed download still
                    // releases the waiting thread.
                    await.countDown();
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
