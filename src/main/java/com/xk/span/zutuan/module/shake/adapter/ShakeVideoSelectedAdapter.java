/*
 * Lists album video files so that one can be picked: each row shows a thumbnail, a duration and a
 * selected mark, and the adapter holds at most one selected position. A missing duration is read
 * from the file's metadata and stored back on the AlbumFile. getSelectedVideo turns the held
 * position into the chosen file.
 */
package com.xk.span.zutuan.module.shake.adapter;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.util.AlbumUtils;

public class ShakeVideoSelectedAdapter extends BaseQuickAdapter<AlbumFile, BaseViewHolder> {

    /**
     * -1 means nothing is selected. The value is a list position, so inserts or removals do not
     * move it.
     */
    private int selectedPosition = -1;

    public ShakeVideoSelectedAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Passing the selected position again clears it, and any other position replaces it. With 2
     * selected, pos 2 gives -1 and pos 5 gives 5. All rows are redrawn so the old mark clears too.
     */
    public void setSelectedPosition(int pos) {
        if (selectedPosition == pos) {
            selectedPosition = -1;
        } else {
            selectedPosition = pos;
        }
        notifyDataSetChanged();
    }

    public AlbumFile getSelectedVideo() {
        // Returns null for -1 and for a position left past the end after the list shrank.
        if (selectedPosition >= 0 && selectedPosition < mData.size()) {
            return mData.get(selectedPosition);
        }
        return null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AlbumFile item) {
        ImageView ivVideoImage = helper.getView(R.id.iv_video_image);
        ImageLoaderUtils.loadImageFormFile(mContext, item.getPath(), ivVideoImage);
        long duration = item.getDuration();
        // Stores the probed duration on the item so later binds skip the retriever. A failed probe
        // stores 0, so it runs again on the next bind.
        if (duration <= 0){
            duration = getLocalVideoDuration(item.getPath());
            item.setDuration(duration);
        }
        helper.setText(R.id.tv_duration, AlbumUtils.convertDuration(duration));
        int position = helper.getAdapterPosition();
        if (selectedPosition == position) {
            helper.getView(R.id.iv_select).setSelected(true);
        } else {
            helper.getView(R.id.iv_select).setSelected(false);
        }
    }

    private long getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever retr = null;
        try {
            retr = new MediaMetadataRetriever();
            retr.setDataSource(videoPath);
            // If the duration key is missing, parseLong throws, and the catch turns that into 0,
            // the same as for an unreadable file.
            return Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (retr != null) {
                try {
                    retr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
