/*
 * Shows a video's preview image through Glide and paints a play icon centred on top of it. The
 * icon is loaded once at construction with its natural size as bounds. Each draw translates the
 * canvas so the icon lands in the middle of the view.
 */
package com.xk.span.zutuan.common.ui.activity.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;

/**
 * 视频预览图
 */
public class VideoPreviewView extends ImageView {

    private Context context;
    private Drawable playIcon;

    public VideoPreviewView(Context context) {
        super(context);
        init(context);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        playIcon = context.getResources().getDrawable(R.drawable.play_p_icon);
        // Bounds at the intrinsic size anchor the icon at the origin, so onDraw only has to
        // translate to place it.
        playIcon.setBounds(0, 0, playIcon.getIntrinsicWidth(), playIcon.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view not yet laid out has zero width or height, and the icon is skipped until a real
        // size exists.
        if (playIcon == null || getWidth() == 0 || getHeight() == 0){
            return;
        }

        canvas.save();
        // For a 300x200 view and a 60x60 icon, dx is 150 - 30 = 120 and dy is 100 - 30 = 70,
        // putting the icon's top left corner at that point. save and restore keep the translation
        // from affecting later drawing.
        int dx = getWidth() / 2 - playIcon.getIntrinsicWidth() / 2;
        int dy = getHeight() / 2 - playIcon.getIntrinsicHeight() / 2;
        canvas.translate(dx, dy);
        playIcon.draw(canvas);
        canvas.restore();
    }

    public void setPreviewImage(String imageUrl){
        // Null or empty URLs are ignored, and whatever image is already shown stays.
        if (!TextUtils.isEmpty(imageUrl)){
            GlideApp.with(context).load(imageUrl).into(this);
        }
    }
}
