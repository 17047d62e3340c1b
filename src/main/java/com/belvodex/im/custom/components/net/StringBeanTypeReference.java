/*
 * Subclassing TypeReference keeps BaseBean<String> available at runtime for fastjson to parse
 * envelopes.
 */
package com.belvodex.im.custom.components.net;

import com.alibaba.fastjson.TypeReference;
import com.belvodex.im.base.BaseBean;

class StringBeanTypeReference extends TypeReference<BaseBean<String>> {
    StringDataCallBack outer;

    public StringBeanTypeReference(StringDataCallBack outer) {
    }
}
