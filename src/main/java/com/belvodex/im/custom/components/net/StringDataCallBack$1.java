package com.belvodex.im.custom.components.net;

import com.alibaba.fastjson.TypeReference;
import com.belvodex.im.base.BaseBean;

class StringDataCallBack$1 extends TypeReference<BaseBean<String>> {
    StringDataCallBack outer;

    public StringDataCallBack$1(StringDataCallBack outer) {
    }
}
