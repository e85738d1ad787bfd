/*
 * Shows a tappable image that swings away on tap and returns when a second view is tapped. The
 * image comes from the LuckDra styleable attributes and is loaded by Glide, either as a GIF or as
 * a still bitmap. Tapping iv_img rotates it out, hides it, shows iv_reghit and, if a jump URL has
 * been set, hands that URL to ItemClickJumpUtils. Tapping iv_reghit plays the swing back and
 * restores the first state.
 */
package com.xk.span.zutuan.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.xk.span.zutuan.R
import com.xk.span.zutuan.utils.ItemClickJumpUtils
import com.xk.span.zutuan.utils.Logger
import com.xk.span.zutuan.utils.StringUtils
import kotlinx.android.synthetic.main.layout_luck_draw.view.*

class LuckDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    //为true时点击转盘不再触发动画和跳转 初始为false
    private var isClick = false
    // Empty until setJumpUrl is called. It is read only when iv_img is clicked, so a later set
    // still takes effect.
    private var JumpUrl = ""

    init {
        // initView must read the attributes before recycle runs, because a recycled TypedArray
        // must not be read again.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LuckDra)
        initView(typedArray)
        typedArray.recycle()
    }

    fun setJumpUrl(JumpUrl: String) {
        this.JumpUrl = JumpUrl
    }

    private fun initView(typedArray: TypedArray) {
        View.inflate(context, R.layout.layout_luck_draw, this)
        // Indices 0 and 1 are positions in R.styleable.LuckDra. An int of 1 at index 1 selects GIF
        // decoding, and any other value, or a missing one, selects a bitmap. Both branches fall
        // back to luck_draw_button when index 0 has no resource.
        if (typedArray.getInt(1, 0) == 1) {
            Logger.e("mage_type" + typedArray + ".getIndex(R.styleable.LuckDra_image_type)")
            Glide.with(context).asGif().load(typedArray.getResourceId(0, R.mipmap.luck_draw_button)).into(iv_img)
        } else {
            Logger.e("mage_type" + typedArray + ".getIndex(R.styleable.LuckDra_image_type)")
            Glide.with(context).asBitmap().load(typedArray.getResourceId(0, R.mipmap.luck_draw_button)).into(iv_img)
        }
        iv_img.setOnClickListener {
            if (!isClick) {
                // The pivot arguments are absolute pixels, so the image turns about a point one
                // image-height above its top-left corner. For a 200px image that point is (0,
                // -200), and the image swings 30 degrees counterclockwise around it.
                val rotateAnimation = RotateAnimation(0.0f, -30.0f, 0.0f, -iv_img.height.toFloat())
                rotateAnimation.duration = 500
                // fillAfter keeps the image at -30 degrees once the animation ends, so it does not
                // snap back before it is hidden.
                rotateAnimation.fillAfter = true
                iv_img.startAnimation(rotateAnimation)
                rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        handler.post {
                        }
                        // Swaps the two views: iv_img is hidden at the end of the swing, and
                        // iv_reghit becomes the only way back.
                        iv_img.visibility = View.GONE
                        iv_reghit.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }

                })

                // The jump runs as soon as the click is handled, alongside the animation, and does
                // not wait for onAnimationEnd.
                if (StringUtils.isNotNull(JumpUrl)) {
                    ItemClickJumpUtils.pushNoticeClick(context, 2, JumpUrl)
                }
            }
        }

        //转盘钩子点击
        iv_reghit.setOnClickListener {
            // This plays the first swing in reverse, from -30 back to 0 around the same pivot, so
            // the image is shown again as it returns to its resting angle.
            val rotateAnimation = RotateAnimation(-30.0f, 0.0f, 0.0f, -iv_img.height.toFloat())
            rotateAnimation.duration = 500
            rotateAnimation.fillAfter = true
            // iv_img is GONE after the first swing, so it must be made visible before the reverse
            // animation starts, or the swing back would not be drawn.
            iv_img.visibility = View.VISIBLE
            iv_img.startAnimation(rotateAnimation)
            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    iv_img.visibility = View.VISIBLE
                    iv_reghit.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
        }
    }


}
