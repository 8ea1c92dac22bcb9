/*
 * Plain holder for one named server entry with a main host, a backup host string, default
 * parameters and a separate array of backup hosts.
 */
package com.tordania.base;

import androidx.annotation.Keep;

@Keep
public final class ServerHostItem
{

	public String server_name;
	public String main_host;
	public String backup_hosts;
	public String default_uc_params;

	/**
	 * Marked transient, so Java serialization and Gson's default settings skip it. Nothing in this
	 * class splits backup_hosts into it, so it stays null until setBackup_host_ary is called.
	 */
	public transient String[] backup_host_ary;

	public final String[] getBackup_host_ary()
	{
		return backup_host_ary;
	}

	public final String getBackup_hosts()
	{
		return backup_hosts;
	}

	public final String getDefault_uc_params()
	{
		return default_uc_params;
	}

	public final String getMain_host()
	{
		return main_host;
	}

	public final String getServer_name()
	{
		return server_name;
	}

	public final void setBackup_host_ary(String[] backupHostAry)
	{
		backup_host_ary = backupHostAry;
	}

	public final void setBackup_hosts(String backupHosts)
	{
		backup_hosts = backupHosts;
	}

	public final void setDefault_uc_params(String defaultUcParams)
	{
		default_uc_params = defaultUcParams;
	}

	public final void setMain_host(String mainHost)
	{
		main_host = mainHost;
	}

	public final void setServer_name(String serverName)
	{
		server_name = serverName;
	}

}
