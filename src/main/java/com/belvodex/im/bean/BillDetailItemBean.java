package com.belvodex.im.bean;

import java.io.Serializable;

public class BillDetailItemBean implements Serializable {
}
