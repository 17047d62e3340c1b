/*
 * Keeps the wallet page's title bar for WalletActivity once the page's views have been found.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Views of activity_wallet that WalletActivity looks up; only the title bar is read later.
 */
public final class ActivityWalletBinding {
    /**
     * Final, so it stays the same bar for the page's whole life.
     */
    @NonNull
    public final CommonTitleBar walletPageTitleBar;

    /**
     * All nine arguments are required non-null views in this fixed order, with the title bar last.
     */
    public ActivityWalletBinding(@NonNull LinearLayout root, @NonNull View consumeRecord, @NonNull View nickname,
                                 @NonNull View safeEnsure, @NonNull View userId, @NonNull View walletAvaterPic,
                                 @NonNull View walletRefreshNum, @NonNull View withdrawRecord,
                                 @NonNull CommonTitleBar walletPageTitleBar) {
        this.walletPageTitleBar = walletPageTitleBar;
    }
}
