package com.belvodex.im.bean.account.redpacket;

import java.util.List;

/**
 * One page of the wallet's income and expense records.
 */
public class WalletRecordDetail {

    private List<WalletRecord> walletRecords;

    public List<WalletRecord> getWalletRecords() {
        return walletRecords;
    }

    public void setWalletRecords(List<WalletRecord> walletRecords) {
        this.walletRecords = walletRecords;
    }
}
