/*
 * Describes a file attachment: name, MD5, length in bytes, local path, thumbnail and remote URL.
 * ChatMsgEntity serializes it with fastjson into a message's text, and fromJSON parses it back.
 * The three constructors each fill a different subset of fields and leave the rest null.
 */
package com.belvodex.im.logic.chat_friend.meta;

import android.support.v4.media.DebugLog;

import com.alibaba.fastjson.JSON;

/**
 * 文件消息相关的描述信息<br>
 * <br>
 * 目前主要用来json序列化后存入消息的text字段.
 * @see ChatMsgEntity
 */
public class FileMeta
{
	/**
	 * The fields are package-private; fastjson reads and writes them through the public getters
	 * and setters.
	 */
	String fileName;
	String fileMd5;
	/** in byte */
	long fileLength;
	
	String filePath;//本地文件路径
	
	String thumbnail; // 缩略图

	String fileUrl;

	/**
	 * Sets no URL and no thumbnail.
	 */
	public FileMeta(String fileName, String fileMd5, long fileLength
			, String filePath) {
		super();
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
	}

	/**
	 * The path comes before the length here, which tells this overload apart from the thumbnail
	 * one below.
	 */
	public FileMeta(String fileName, String fileMd5, String filePath, long fileLength,String fileUrl) {
		super();
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
		this.fileUrl = fileUrl;
	}
	/**
	 * Same parameter types as the URL overload, but with length third; the last String becomes the
	 * thumbnail and fileUrl stays null.
	 */
	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath,String thumbnail) {
		super();
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
		this.thumbnail = thumbnail;
	}

	public static FileMeta fromJSON(String jsonOfFileMeta) {
		// Logs the raw JSON before parsing it.
		DebugLog.log("jsonOfFileMeta---", jsonOfFileMeta);
		FileMeta result = null;
		try {
			// Any parse exception is printed and swallowed, so malformed or non-file text yields
			// null instead of throwing.
			result = JSON.parseObject(jsonOfFileMeta, FileMeta.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	public long getFileLength()
	{
		return fileLength;
	}

	public String getFileMd5()
	{
		return fileMd5;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getFilePath()
	{
		return filePath;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setFileLength(long fileLength)
	{
		this.fileLength = fileLength;
	}

	public void setFileMd5(String fileMd5)
	{
		this.fileMd5 = fileMd5;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}


}
