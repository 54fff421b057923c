/*
 * Resolves a host name off the main thread and returns its address as text. A 4-byte IPv4 address
 * is built into dotted decimal by hand, any other address uses the library's own form, and an
 * unresolvable name gives an empty string.
 */
package com.gallemex.utils;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetTask 
extends AsyncTask<String, Integer, String> 
{
@Override
protected String doInBackground(String... params) 
{
	String addr = "";
	try 
    {
			InetAddress host = InetAddress.getByName(params[0]);
			byte[] s = host.getAddress();
			if (s.length != 4)
				return host.getHostAddress();
			// build the dotted form of the resolved address
			for (int i=0;i<s.length;i++)
			{
				if(i>0)
					addr += ".";
				// The & 0xff turns the signed byte into 0–255, so a byte of -64 becomes 192.
				addr += (s[i]&0xff);				
			}
    } 
    catch (UnknownHostException e)
     {
        e.printStackTrace();
    }
    return addr;
}
}
