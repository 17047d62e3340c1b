/*
 * Holds a mutable static server host and an enum of five sense modes.
 */
package net.ralvolio.mobileimsdk.android.conf;

/**
 * 配置参数
 */
public final class IMConfigEntity
{
	public static String serverHost = "chat.example";

	public enum SenseMode
	{
		MODE_3S, MODE_10S, MODE_30S, MODE_60S, MODE_120S
	}
}
