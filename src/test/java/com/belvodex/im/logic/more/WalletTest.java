/*
 * Robolectric tests for the wallet screens, driven through the UI with results checked on the
 * server. Before each test, setUp registers the user with a balance of 25.50. That balance is the
 * recharge that the bill and record tests later find listed. Server config must be set before
 * walletRow logs in, because the app reads it only at start. openWallet, addCard, openBills and
 * loadMore chain the navigation steps. boundCards and the server calls read back what the server
 * holds. The tests cover config-driven visibility, balance refresh, bank card binding, bill paging
 * and filtering, and recreating the bills screen from saved state.
 */
package com.belvodex.im.logic.more;

import com.belvodex.im.testing.Peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.belvodex.im.R;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.testing.AppDriver;
import com.selsatec.android.widget.dialog.BillTypeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet: the wallet row, balance, recharge, withdraw, bank cards, bills. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {

    /**
     * The account's mobile number, used for login, for Peer calls and for looking up the uid on
     * the server.
     */
    private static final String MOBILE = "13800000401";
    /**
     * The card number added in the bind and refuse tests. invalidCardRefused uses a different
     * number.
     */
    private static final String CARD = "6222020000123452";
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        // addUser's return value feeds giveBalance directly. The user thus starts with one
        // recharge of 25.50.
        d.server.giveBalance(d.server.addUser(MOBILE, Me.PASSWORD, "Eve"), "25.50");
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /** Logs in (the start fetches the app config) and returns the Me tab's wallet row. */
    private View walletRow() throws Exception {
        MainActivity main = d.logIn(MOBILE, Me.PASSWORD);
        d.tab(main, 3);
        return main.findViewById(R.id.main_more_settings_wallet);
    }

    /** The wallet row (shown: the stand-in's app config turns the wallet on by default). */
    private WalletActivity openWallet() throws Exception {
        View row = walletRow();
        // Checks the row is visible before tapping it, so a config that hides the wallet fails at
        // this assertion.
        assertEquals(View.VISIBLE, row.getVisibility());
        d.tap(row);
        return d.nextOf(WalletActivity.class);
    }

    @Test
    public void walletRowHiddenByConfig() throws Exception {
        // Set before walletRow logs in, so the config fetched at start has "ob" set to "0", and
        // the row must be GONE.
        d.server.setConfig("ob", "0");
        assertEquals(View.GONE, walletRow().getVisibility());
    }

    private String shownBalance(WalletActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.bb_account_num)).getText().toString();
    }

    @Test
    public void balanceShownAndRefreshed() throws Exception {
        WalletActivity wallet = openWallet();
        d.waitUntil("the balance", () -> "25.50".equals(shownBalance(wallet)));
        // After the screen shows the balance, it is also held in the UserInforManager singleton's
        // user info.
        assertEquals("25.50", UserInforManager.getInstance().getUserInfo().getBalance());
        // Adds 4.50 on the server only. The screen keeps 25.50 until the balance text is tapped,
        // and the refreshed value must be 25.50 + 4.50 = 30.00.
        d.server.giveBalance(d.server.uidOf(MOBILE), "4.50");
        d.tap(wallet.findViewById(R.id.bb_account_num));
        d.waitUntil("the new balance", () -> "30.00".equals(shownBalance(wallet)));
    }

    /** Recharge and withdraw are web pages the stand-in's billing has none of: the app says so. */
    @Test
    public void rechargeAndWithdrawNotAvailable() throws Exception {
        WalletActivity wallet = openWallet();
        String notAvailable = wallet.getString(R.string.Wallet1Activity3);
        d.tap(wallet.findViewById(R.id.bb_recharge_buy_btn));
        d.waitUntil("recharge not available", () -> dialogSays(notAvailable));
        // Dismisses the first dialog. dialogSays looks only at the latest dialog and needs it
        // showing, so the withdraw check cannot pass on the recharge dialog.
        ShadowDialog.getLatestDialog().dismiss();
        d.tap(wallet.findViewById(R.id.bb_withdraw_btn));
        d.waitUntil("withdraw not available", () -> dialogSays(notAvailable));
    }

    /** The app config's payJump "0" sends recharge to the in-app pay page. */
    @Test
    public void rechargeOpensPayPageByConfig() throws Exception {
        d.server.setConfig("payJump", "0");
        d.tap(openWallet().findViewById(R.id.bb_recharge_buy_btn));
        d.nextOf(PayWebViewActivity.class);
    }

    /** A download the pay page starts that no app on the phone can open leaves the page as it was. */
    @Test
    public void payPageDownloadWithoutViewer() throws Exception {
        d.server.setConfig("payJump", "0");
        d.tap(openWallet().findViewById(R.id.bb_recharge_buy_btn));
        PayWebViewActivity pay = d.nextOf(PayWebViewActivity.class);
        // With checkActivities on, Robolectric throws when an intent resolves to no activity. A
        // download that tries to open the PDF therefore finds no viewer.
        shadowOf(d.app).checkActivities(true);
        shadowOf((WebView) pay.findViewById(R.id.bb_help_webview)).getDownloadListener()
                .onDownloadStart(d.server.apiUrl() + "/receipt.pdf", "", "", "application/pdf", 100);
        assertFalse(pay.isFinishing());
    }

    /**
     * Is false when no dialog has been shown yet or the latest one is dismissed. Otherwise it is
     * true if the dialog's view tree shows the text.
     */
    private boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppDriver.shows(dialog.getWindow().getDecorView(), text);
    }

    /** Wallet, bank cards, add: fills the form with this card number and submits it; returns the cards screen. */
    private BankCardActivity addCard(String number) throws Exception {
        d.tap(openWallet().findViewById(R.id.bb_bank_card));
        BankCardActivity cards = d.nextOf(BankCardActivity.class);
        d.tap(cards.findViewById(R.id.bb_bankcard_add));
        // The add-card form is the latest dialog. Its fields are filled with setText and then
        // submitted, without waiting for the result.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.edit_holder_name)).setText("Eve Moss");
        ((EditText) form.findViewById(R.id.edit_holder_num)).setText(number);
        d.tap(form.findViewById(R.id.submit_bankcard));
        return cards;
    }

    private JSONArray boundCards() throws Exception {
        return (JSONArray) new Peer(d.server, MOBILE, "Eve").call("api/account/bankCardList");
    }

    @Test
    public void bindAndUnbindBankCard() throws Exception {
        BankCardActivity cards = addCard(CARD);
        // Waits for the listed row naming the bank before reading the server list, whose first
        // entry must carry exactly this number.
        d.waitUntil("the card listed", () -> AppDriver.shows(cards, "Industrial and Commercial Bank of China"));
        assertEquals(CARD, boundCards().getJSONObject(0).getString("bankCardNumber"));
        d.tap(cards.findViewById(R.id.unbind_card));
        // The confirm entry with BankCardActivity1 text unbinds. The BankCardActivity5 toast marks
        // completion, after which the server lists no cards.
        d.tap(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cards.getString(R.string.BankCardActivity1)));
        d.waitUntil("the card unbound", () -> cards.getString(R.string.BankCardActivity5).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, boundCards().size());
    }

    /** A card already bound is refused by the server: the toast shows and the progress dialog goes. */
    @Test
    public void boundCardAddedAgainRefused() throws Exception {
        BankCardActivity cards = addCard(CARD);
        d.waitUntil("the card listed", () -> AppDriver.shows(cards, "Industrial and Commercial Bank of China"));
        // Opens the form again on the same cards screen and submits the same number, so the server
        // sees a duplicate.
        d.tap(cards.findViewById(R.id.bb_bankcard_add));
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.edit_holder_name)).setText("Eve Moss");
        ((EditText) form.findViewById(R.id.edit_holder_num)).setText(CARD);
        d.tap(form.findViewById(R.id.submit_bankcard));
        d.waitUntil("the card refused", () -> "card already added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invalidCardRefused() throws Exception {
        // A number that differs from CARD in its last two digits. The app answers with the
        // AddBankCardDetailDialog3 toast, and nothing reaches the server list.
        BankCardActivity cards = addCard("6222020000123461");
        d.waitUntil("the number refused", () -> cards.getString(R.string.AddBankCardDetailDialog3).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, boundCards().size());
    }

    /** Wallet, bills: the list once it shows the recharge the test's balance came from. */
    private BillRecordActivity openBills() throws Exception {
        d.tap(openWallet().findViewById(R.id.bb_recharge_record));
        BillRecordActivity bills = d.nextOf(BillRecordActivity.class);
        // AppDriver.row gives null until a row showing "recharge" exists, so this waits for the
        // first page of bills.
        d.waitUntil("the recharge listed", () -> AppDriver.row(bills.findViewById(R.id.bb_recyclerView), "recharge") != null);
        return bills;
    }

    @Test
    public void billRecordAndDetail() throws Exception {
        BillRecordActivity bills = openBills();
        d.tap(AppDriver.row(bills.findViewById(R.id.bb_recyclerView), "recharge"));
        BillDetailActivity detail = d.nextOf(BillDetailActivity.class);
        d.waitUntil("the bill's amount", () -> AppDriver.shows(detail, "25.50"));
        // Checks only the time's shape, yyyy-MM-dd HH:mm:ss, for example 2000-01-02 03:04:05, not
        // its value.
        assertTrue(((TextView) detail.findViewById(R.id.bb_mTvOrderTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** A recharge record's details name the user who recharged. */
    @Test
    public void rechargeRecordDetailShowsUser() throws Exception {
        d.logIn(MOBILE, Me.PASSWORD);
        // Started directly from an intent after login, not through the wallet screen.
        RechargeRecordActivity records = (RechargeRecordActivity) d.start(new Intent(d.app, RechargeRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.bb_recyclerView);
        d.waitUntil("the recharge listed", () -> AppDriver.shows(list, "25.50"));
        d.tap(list.getChildAt(0));
        d.waitUntil("the details", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The details dialog's userUid field must equal the uid the server gave this account.
        assertEquals(d.server.uidOf(MOBILE), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.userUid)).getText().toString());
    }

    /** Swipes up at the end of the list, as a user loads more. */
    private void loadMore(BillRecordActivity bills) {
        RecyclerView list = bills.findViewById(R.id.bb_recyclerView);
        // Scrolls to the last item so the refresh layout sits at its end, and settle lets the
        // scroll lay out before the drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        d.settle(200);
        View layout = bills.findViewById(R.id.bb_smartRefresh_record);
        // A synthetic drag: down 10 px above the bottom, then six moves 60 px further up at 10 ms
        // steps, then up at t + 70 ms, 360 px above the start.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x, y - 360, 0));
    }

    /** 45 bills come in pages of 20: loading more twice lists them all. */
    @Test
    public void billsLoadedPastSecondPage() throws Exception {
        // 44 more credits plus the recharge from setUp make 45 bills. Pages of 20 give counts of
        // 20, 40 and then 45.
        for (int i = 0; i < 44; i++) {
            d.server.giveBalance(d.server.uidOf(MOBILE), "1");
        }
        BillRecordActivity bills = openBills();
        RecyclerView list = bills.findViewById(R.id.bb_recyclerView);
        d.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        loadMore(bills);
        d.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 40);
        // Lets the second page's load finish settling before the next drag.
        d.settle(500);
        loadMore(bills);
        d.waitUntil("the third page", () -> list.getAdapter().getItemCount() == 45);
    }

    @Test
    public void billsFilteredByType() throws Exception {
        BillRecordActivity bills = openBills();
        // Tapping this view opens the bill-type dialog. Its "Withdrawal" entry appearing marks the
        // types as loaded.
        d.tap(bills.findViewById(R.id.bb_mLinContent));
        d.waitUntil("the bill types", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Withdrawal"));
        d.tap(AppDriver.row(ShadowDialog.getLatestDialog().findViewById(R.id.home_page_float_menu_recycler_view), "Withdrawal"));
        // After picking Withdrawal, no recharge row is left, and the screen shows the chosen
        // type's name.
        d.waitUntil("no withdrawals listed", () -> AppDriver.row(bills.findViewById(R.id.bb_recyclerView), "recharge") == null);
        assertTrue(AppDriver.shows(bills, "Withdrawal"));
    }

    /** The bills turned (made again from their saved state) while the bill-type dialog is open come back. */
    @Test
    public void turnWithBillTypesOpen() throws Exception {
        BillRecordActivity bills = openBills();
        d.tap(bills.findViewById(R.id.bb_mLinContent));
        d.waitUntil("the bill types", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Withdrawal"));
        Bundle saved = new Bundle();
        // Saves the open screen's state into a bundle. A new instance is then built from the same
        // intent and set up from that bundle, as on a rotation.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(bills, saved);
        BillRecordActivity turned = Robolectric.buildActivity(BillRecordActivity.class, bills.getIntent()).setup(saved).get();
        d.settle(300);
        // the dialog closes, having lost its types and listener, and the bills show again
        assertTrue(turned.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BillTypeDialog));
        d.waitUntil("the recharge listed", () -> AppDriver.row(turned.findViewById(R.id.bb_recyclerView), "recharge") != null);
    }

    /** A type picked while the next page is still loading: the list ends up with that type's bills. */
    @Test
    public void typePickedWhileLoadingMore() throws Exception {
        // Gives 45 bills, as in billsLoadedPastSecondPage, so a second page exists to be loading
        // when the type is picked.
        for (int i = 0; i < 44; i++) {
            d.server.giveBalance(d.server.uidOf(MOBILE), "1");
        }
        BillRecordActivity bills = openBills();
        RecyclerView list = bills.findViewById(R.id.bb_recyclerView);
        d.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20);
        d.tap(bills.findViewById(R.id.bb_mLinContent));
        d.waitUntil("the bill types", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Withdrawal"));
        // the second page is asked for; its answer waits for the main looper, which the pick runs before
        loadMore(bills);
        d.tap(AppDriver.row(ShadowDialog.getLatestDialog().findViewById(R.id.home_page_float_menu_recycler_view), "Withdrawal"));
        // Any recharge row left would mean the late page answer was added to the filtered list.
        d.waitUntil("no recharges listed", () -> AppDriver.row(list, "recharge") == null);
        assertTrue(AppDriver.shows(bills, "Withdrawal"));
    }
}
