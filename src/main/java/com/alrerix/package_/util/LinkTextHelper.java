/*
 * Turns two substrings of a TextView's current text into bold, dark-coloured clickable links, each
 * with its own listener. A single lazily created instance is shared, and each applyLinks call
 * rebuilds the spannable text from the view's text at that moment. LinkSpan forwards taps to a
 * LinkClickListener.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkTextHelper {

    public static LinkTextHelper instance;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static LinkTextHelper getInstance() {
        if (instance == null) {
            synchronized (LinkTextHelper.class) {
                if (instance == null) {
                    instance = new LinkTextHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Both fields are overwritten by every applyLinks call, so they only reflect the most recent
     * view.
     */
    public String fullText = "";
    public SpannableStringBuilder spannableText;

    /**
     * Each link covers the first occurrence of its text. For example, in "Read Terms and Privacy",
     * "Terms" spans 5 to 10. If a link text is absent, indexOf gives -1 and setSpan throws.
     */
    public void applyLinks(TextView textView,
                           String linkText1, LinkClickListener listener1,
                           String linkText2, LinkClickListener listener2) {
        fullText = textView.getText().toString();
        spannableText = new SpannableStringBuilder(fullText);
        spannableText.setSpan(new LinkSpan(listener1, textView.getContext()), fullText.indexOf(linkText1), fullText.indexOf(linkText1) + linkText1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new LinkSpan(listener2, textView.getContext()), fullText.indexOf(linkText2), fullText.indexOf(linkText2) + linkText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the spans never reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableText);
    }

    public class LinkSpan extends ClickableSpan implements View.OnClickListener {

        public LinkClickListener listener;

        public LinkSpan(LinkClickListener listener, Context mContext) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onLinkClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the theme link colour and underline. The colour is then replaced and
            // bold is added, while the underline stays.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#393C44"));
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public interface LinkClickListener {
        void onLinkClick(View view);
    }
}
