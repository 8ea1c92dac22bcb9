/*
 * Plain holder for a list of server host entries, exposed through a getter and setter pair.
 */
package com.tordania.base;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class ServerHostData
{

	public List<ServerHostItem> host_list;

	public final List<ServerHostItem> getHost_list()
	{
		return host_list;
	}

	public final void setHost_list(List<ServerHostItem> list)
	{
		host_list = list;
	}

}
