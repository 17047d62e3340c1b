/*
 * Holds a WebView and a SmartRefreshLayout of one layout as final fields.
 */
package app.databinding;

import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class WebRefreshBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final WebView webView;

  /**
   * A StatusItemBinding must be passed second, before the refresh layout and the WebView.
   */
  public WebRefreshBinding(@NonNull LinearLayout rootView, @NonNull StatusItemBinding statusItem,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull WebView webView) {
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }
}
