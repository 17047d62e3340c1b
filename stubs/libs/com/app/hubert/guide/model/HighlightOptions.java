// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the options of a
// highlighted area of a guide page, here its click listener.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {

    public final View.OnClickListener onClickListener;

    private HighlightOptions(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static class Builder {
        private View.OnClickListener onClickListener;

        public Builder setOnClickListener(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(onClickListener);
        }
    }
}
