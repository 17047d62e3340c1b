package com.belvodex.im.common.dto.cnst;

/**
 * 跟IM通讯的过程中的编码格式配置
 */
public class EncodeConf {
	// 发往客户端的数据所用的编码格式
	public final static String ENCODE_TO_CLIENT = "UTF-8";

	// 对来自客户端的输入数据进行解码时的编码格式
	public final static String DECODE_FROM_CLIENT = "UTF-8";

}
