// Stand-in for ReadMoreOption: cuts long text to a fixed length and adds a clickable more/less label.
package com.devs.readmoreoption;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ReadMoreOption {
    /**
     * This stub always cuts at 100 characters, while the library's Builder can set the length,
     * counted in characters or in lines.
     */
    private static final int TEXT_LENGTH = 100;
    private final Builder options;

    private ReadMoreOption(Builder options) {
        this.options = options;
    }

    public void addReadMoreTo(TextView textView, CharSequence text) {
        show(textView, text, true);
    }

    private void show(final TextView textView, final CharSequence text, final boolean cut) {
        if (text.length() <= TEXT_LENGTH) {
            textView.setText(text);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(cut ? text.subSequence(0, TEXT_LENGTH) : text).append(cut ? "... " : " ");
        int start = shown.length();
        shown.append(cut ? options.moreLabel : options.lessLabel);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                show(textView, text, !cut);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(cut ? options.moreLabelColor : options.lessLabelColor);
                ds.setUnderlineText(options.labelUnderLine);
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(shown);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class Builder {
        private String moreLabel, lessLabel;
        private int moreLabelColor, lessLabelColor;
        private boolean labelUnderLine;

        public Builder(Context context) {
        }

        public Builder moreLabel(String moreLabel) {
            this.moreLabel = moreLabel;
            return this;
        }

        public Builder lessLabel(String lessLabel) {
            this.lessLabel = lessLabel;
            return this;
        }

        public Builder moreLabelColor(int moreLabelColor) {
            this.moreLabelColor = moreLabelColor;
            return this;
        }

        public Builder lessLabelColor(int lessLabelColor) {
            this.lessLabelColor = lessLabelColor;
            return this;
        }

        public Builder labelUnderLine(boolean labelUnderLine) {
            this.labelUnderLine = labelUnderLine;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
