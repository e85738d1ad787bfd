/*
 * Builds styled CharSequences for prices, titles and links by wrapping text in a SpannableString
 * or SpannableStringBuilder and setting Android spans over index ranges. Ranges are [start,end)
 * char indexes into the final text; most methods pass them straight to setSpan, which throws
 * IndexOutOfBoundsException when a range lies outside the text or end is before start.
 * SpannableSizeModule carries one styled range for the list-based methods, and TagSpan draws a
 * rounded-background label in place of its characters for the tagged titles and the presale card
 * label.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.VerticalImageSpan;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.router.MGRouter;

import java.util.List;

/**
 * 富文本：价格字号、颜色、标题图标、链接
 */
public class StringSpannableUtils {

    /**
     * 一段文字的样式：[start,end) 的字号(sp，0为不变)、颜色、加粗，以及可点击的链接或点击事件
     */
    public static class SpannableSizeModule {
        public int start;
        public int end;
        /**
         * Size in sp; 0 or below leaves the size unchanged in getStringSizeColorSpannable.
         */
        public int size;
        /**
         * A resolved ARGB color value, not a resource id.
         */
        public int color;
        public boolean isBold;
        public String jumpUrl;
        /**
         * When both this and jumpUrl are set, the listener wins and jumpUrl is ignored.
         */
        public View.OnClickListener onClickListener;
        /**
         * Takes effect only on clickable ranges, where it sets the ClickableSpan's underline.
         */
        public boolean isUnderline;

        public SpannableSizeModule(int start, int end, int size, int color) {
            this(start, end, size, color, false);
        }

        public SpannableSizeModule(int start, int end, int size, int color, boolean isBold) {
            this(start, end, size, color, isBold, null, null, false);
        }

        public SpannableSizeModule(int start, int end, int size, int color, boolean isBold, String jumpUrl,
                                   View.OnClickListener onClickListener, boolean isUnderline) {
            this.start = start;
            this.end = end;
            this.size = size;
            this.color = color;
            this.isBold = isBold;
            this.jumpUrl = jumpUrl;
            this.onClickListener = onClickListener;
            this.isUnderline = isUnderline;
        }
    }

    /**
     * 按列表给每段文字设置字号、颜色、加粗和点击
     */
    public static CharSequence getStringSizeColorSpannable(String text, List<SpannableSizeModule> list) {
        // A null text throws here, before the null-list check.
        SpannableString spannableString = new SpannableString(text);
        if (list == null) {
            return spannableString;
        }
        for (final SpannableSizeModule module : list) {
            // Sizes are absolute sp (the dip flag is true), e.g. size 18 renders at 18sp whatever
            // the TextView's own text size.
            if (module.size > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(module.size, true), module.start, module.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (module.isBold) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), module.start, module.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A range becomes clickable if it has a listener or a jumpUrl; the TextView also needs
            // a movement method such as LinkMovementMethod for taps to reach onClick.
            if (module.onClickListener != null || !TextUtils.isEmpty(module.jumpUrl)) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (module.onClickListener != null) {
                            module.onClickListener.onClick(widget);
                        } else {
                            MGRouter.route(widget.getContext(), module.jumpUrl);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // ClickableSpan's default draw state uses the link color with an
                        // underline; this override keeps module.color and applies isUnderline
                        // instead.
                        ds.setColor(module.color);
                        ds.setUnderlineText(module.isUnderline);
                    }
                }, module.start, module.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The color span is set for every module, clickable or not, so plain ranges are
            // colored too.
            spannableString.setSpan(new ForegroundColorSpan(module.color), module.start, module.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 按列表给多段文字设置颜色
     */
    public static SpannableString getColorListSpannableString(String text, List<SpannableSizeModule> list) {
        // Only color is used; size, bold and click fields of each module are ignored here.
        SpannableString spannableString = new SpannableString(text);
        if (list != null) {
            for (SpannableSizeModule module : list) {
                spannableString.setSpan(new ForegroundColorSpan(module.color), module.start, module.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * [start,end) 使用颜色资源colorId
     */
    public static SpannableString getColorSpannableString(Context context, int start, int end, String text, int colorId) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * [start,end) 使用颜色值color（如"#E64771"），isBold为是否加粗
     */
    public static SpannableString getColorSpannableString(Context context, int start, int end, String text, String color, boolean isBold) {
        SpannableString spannableString = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException for an unknown or malformed string,
        // e.g. "E64771" without the leading '#'.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isBold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * [start,end) 着色并加下划线，用于"点击查看"一类的文字链接
     */
    public static SpannableString handlerTextColorAndLink(String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        // No ClickableSpan is attached, so the text only looks like a link and taps on it are not
        // handled by the string itself.
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 价格：前prefixLength个字(前缀)为12sp，其后的金额加粗
     */
    public static SpannableString handlerTextSizeAndBold(String text, int prefixLength) {
        return handlerTextSizeAndBold(text, prefixLength, 12);
    }

    /**
     * 价格：前prefixLength个字(前缀)为size sp，其后的金额加粗
     */
    public static SpannableString handlerTextSizeAndBold(String text, int prefixLength, int size) {
        SpannableString spannableString = new SpannableString(text);
        // prefixLength is clamped into [0, text.length()]; e.g. "¥19.9" with prefixLength 1 draws
        // ¥ at size sp over [0,1) and 19.9 bold over [1,5).
        int start = Math.max(0, Math.min(prefixLength, text.length()));
        if (start > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 多件价格文字（如"券后拍2件15元"）：金额数字为14sp加粗
     */
    public static SpannableString handlerTextSize(String text) {
        return handlerTextSize(text, 14);
    }

    /**
     * 多件价格文字（如"券后拍2件15元"）：金额数字为size sp加粗
     */
    public static SpannableString handlerTextSize(String text, int size) {
        if (text == null) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        int end = text.length();
        // Scans back past trailing non-digits, then back over digits and dots: "券后拍2件15元" skips 元,
        // marks 15 and stops at 件, so only the last number is enlarged and the 2 keeps its size.
        while (end > 0 && !Character.isDigit(text.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && (Character.isDigit(text.charAt(start - 1)) || text.charAt(start - 1) == '.')) {
            start--;
        }
        // A text with no digits, including null turned into "", gets no span at all.
        if (start < end) {
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * [start,end) 的字号按proportion缩放，如"¥"缩小为0.8倍
     */
    public static SpannableString modifyPriceTextSize(String text, float proportion, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        // end is capped at the text length but start is not checked, so start must lie within [0,
        // end]; e.g. "¥29" with 0.8, 0, 1 shrinks only the ¥.
        spannableString.setSpan(new RelativeSizeSpan(proportion), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 首行缩进margin像素
     */
    public static SpannableString setSpannableLeading(CharSequence text, int margin) {
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        // Standard(margin, 0) indents only the first line of each paragraph by margin pixels;
        // later lines start at 0.
        spannableString.setSpan(new LeadingMarginSpan.Standard(margin, 0), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 标题前加标签（如"预售"），主题色圆角底白字
     */
    public static SpannableString getSpannableString(Context context, String tag, String title) {
        return getSpannableString(context, tag, title, 2f);
    }

    /**
     * 标题前加标签，radius为圆角(dp)
     */
    public static SpannableString getSpannableString(Context context, String tag, String title, float radius) {
        // Tag and title are joined by one space not covered by TagSpan, which shows as a gap; e.g.
        // tag "预售" spans [0,2) and the space sits at index 2.
        SpannableString spannableString = new SpannableString(tag + " " + title);
        // Only the tag characters are replaced by TagSpan, drawn white on R.color.color_main;
        // radius is converted from dp to pixels here.
        spannableString.setSpan(new TagSpan(ContextCompat.getColor(context, R.color.color_main), DensityUtil.dip2px(radius)),
                0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 文字前加图标drawableId
     */
    public static SpannableString getSpannableLiveImgString(Context context, String text, int drawableId) {
        // The two characters "ic" are covered by the image span and not shown, and the following
        // space separates icon from text; if the drawable is null, "ic" shows as plain text.
        SpannableString spannableString = new SpannableString("ic " + text);
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new VerticalImageSpan(drawable), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 卡片标题：平台图标（13dp）+ 预售标签 + 标题
     */
    public static CharSequence cardTitleImage(Context context, String title, boolean isPresale, int itemType, int isTmall) {
        SpannableStringBuilder builder = new SpannableStringBuilder("ic ");
        Drawable drawable = ContextCompat.getDrawable(context, GoodsFromUtils.getGoodsShopIconResId(itemType, isTmall));
        if (drawable != null) {
            // The icon is forced to 13dp square whatever the drawable's own size.
            drawable.setBounds(0, 0, DensityUtil.dip2px(13), DensityUtil.dip2px(13));
            builder.setSpan(new VerticalImageSpan(drawable), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (isPresale) {
            // The presale label is built with an empty title, so it brings its own trailing space
            // after the tag: "预售 ".
            builder.append(getSpannableString(context, "预售", ""));
        }
        // A null title is appended as an empty string.
        builder.append(title == null ? "" : title);
        return builder;
    }

    /**
     * html文字里的链接改为在应用内打开
     */
    public static SpannableStringBuilder getLinkText(Spanned html, final Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(html == null ? "" : html);
        // Each URLSpan is swapped for a ClickableSpan over the same range with the same flags, so
        // links open through MGRouter instead of URLSpan's default view intent.
        for (final URLSpan urlSpan : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            builder.removeSpan(urlSpan);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The context passed in is preferred; the tapped view's context is used only
                    // when none was given.
                    MGRouter.route(context != null ? context : widget.getContext(), urlSpan.getURL());
                }
            }, start, end, flags);
        }
        return builder;
    }

    /**
     * 圆角底色的文字标签
     */
    private static class TagSpan extends ReplacementSpan {
        private final int bgColor;
        /**
         * Corner radius in pixels.
         */
        private final int radius;

        TagSpan(int bgColor, int radius) {
            this.bgColor = bgColor;
            this.radius = radius;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // getSize and draw each copy the paint, so the 0.8 text scale does not leak into the
            // surrounding text.
            Paint p = new Paint(paint);
            p.setTextSize(paint.getTextSize() * 0.8f);
            // Reserves the scaled text width plus 6dp while draw fills text plus 4dp from x,
            // leaving 2dp of gap after the box; e.g. 40px of text at density 2 reserves 52px and
            // paints a 48px box.
            return Math.round(p.measureText(text, start, end)) + DensityUtil.dip2px(6);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(paint.getTextSize() * 0.8f);
            float width = p.measureText(text, start, end) + DensityUtil.dip2px(4);
            Paint.FontMetrics metrics = p.getFontMetrics();
            float textHeight = metrics.descent - metrics.ascent;
            // centerY is the vertical middle of the surrounding font around baseline y (ascent is
            // negative), and the box is one scaled line tall around it.
            float centerY = y + (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2;
            RectF rect = new RectF(x, centerY - textHeight / 2, x + width, centerY + textHeight / 2);
            p.setColor(bgColor);
            canvas.drawRoundRect(rect, radius, radius, p);
            p.setColor(Color.WHITE);
            // The text starts 2dp inside the box, and the baseline offset centres the scaled
            // glyphs on centerY.
            canvas.drawText(text, start, end, x + DensityUtil.dip2px(2), centerY - (metrics.descent + metrics.ascent) / 2, p);
        }
    }
}
