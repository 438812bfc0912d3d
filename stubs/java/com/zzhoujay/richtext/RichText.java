/* Replacement for RichText (not served on Maven Central): renders an HTML string into a TextView with
   android.text.Html, each <img> shown as a fixed-size grey placeholder that reports taps to an
   OnImageClickListener; written from this app's calls. Remote images are not loaded. */
package com.zzhoujay.richtext;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.Arrays;

public final class RichText {
    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;
    private static final int IMAGE_W_DP = 240, IMAGE_H_DP = 160;

    private final String html;
    private OnImageClickListener imageClick;

    private RichText(String html) { this.html = html == null ? "" : html; }

    public static RichText fromHtml(String html) { return new RichText(html); }

    public RichText imageClick(OnImageClickListener listener) { imageClick = listener; return this; }

    /** Parses the HTML and shows it in textView; links and image taps go through LinkMovementMethod. */
    @SuppressWarnings("deprecation") // the flag-taking overload needs API 24, the app's minSdk is 16
    public void into(TextView textView) {
        float density = textView.getResources().getDisplayMetrics().density;
        int avail = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        int w = Math.round(IMAGE_W_DP * density), h = Math.round(IMAGE_H_DP * density);
        if (avail > 0 && avail < w) { h = h * avail / w; w = avail; }
        final int iw = w, ih = h;
        Html.ImageGetter placeholder = source -> {
            Drawable d = new ColorDrawable(PLACEHOLDER_COLOR);
            d.setBounds(0, 0, iw, ih);
            return d;
        };
        final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, placeholder, null));
        while (text.length() > 0 && Character.isWhitespace(text.charAt(text.length() - 1))) {
            text.delete(text.length() - 1, text.length());
        }
        final OnImageClickListener listener = imageClick;
        if (listener != null) {
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            Arrays.sort(images, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
            final ArrayList<String> urls = new ArrayList<>();
            for (ImageSpan image : images) {
                if (TextUtils.isEmpty(image.getSource())) continue;
                final int position = urls.size();
                urls.add(image.getSource());
                text.setSpan(new ClickableSpan() {
                    @Override public void onClick(View widget) { listener.imageClicked(new ArrayList<>(urls), position); }
                    @Override public void updateDrawState(TextPaint ds) { } // no link colour/underline on images
                }, text.getSpanStart(image), text.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Releases cached state; this replacement keeps no cache, images or pending loads, so nothing to do. */
    public static void recycle() { }
}
