/*
 * Holds a group's id and name for local caching; create sets both in one call, and toString prints
 * them as [gid=...,gname=...] for logs.
 */
package com.belvodex.im.cache.dto;

/**
 * 群聊一些保存在本地的信息.
 *
 */
public class GroupInfo4Cache
{
	/** 本群的唯一ID. */
	private String gid;
	/** 本群的名称. */
	private String gname;
	
	/**
	 * Sets both fields through the setters, so null arguments are stored as given.
	 */
	public static GroupInfo4Cache create(String gid, String gname)
	{
		GroupInfo4Cache g = new GroupInfo4Cache();
		g.setGid(gid);
		g.setGname(gname);
		return g;
	}
	
	public String getGid()
	{
		return gid;
	}
	
	public String getGname()
	{
		return gname;
	}
	
	public void setGid(String gid)
	{
		this.gid = gid;
	}
	
	public void setGname(String gname)
	{
		this.gname = gname;
	}
	
	@Override
	public String toString()
	{
		return "[gid=" + gid + ",gname=" + gname + "]";
	}
}
