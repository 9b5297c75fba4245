/*
 * Fetches a remote version text and turns its comparison with the running version into a one-line
 * status message. Every outcome, including URL and network failures, is returned as a string
 * instead of thrown, so a caller can log the result directly.
 */
package com.evsaren.minecraft;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class Update
{
	/**
	 * Reports up to date only when the first response line equals currentVersion exactly, case and
	 * whitespace included; for example, running "1.2" against a response of "1.3" returns a
	 * message naming 1.3 as the new update.
	 */
	public static String check(String pluginName, String currentVersion)
	{
		try
		{
			URL url = new URL("http://updates.example/plugin/version/RedAlert.version");
			URLConnection conn = url.openConnection();
			// Connecting and reading are each bounded at 2000 ms.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			
			Scanner s = new Scanner(conn.getInputStream());
			// Only the first line of the response is compared; an empty body leaves it null.
			String line = s.hasNextLine() ? s.nextLine() : null;
			s.close();
			
			if (line != null)
			{
				if (currentVersion.equals(line))
				{
					return pluginName + " is up to date.";
				}
				else
				{
					return "New update (" + line + ") for " + pluginName + " is available.";
				}
			}
			
			return "Unable to determine latest version of " + pluginName + ".";
		}
		catch (SocketTimeoutException ex)
		{
			// This catch must come before the IOException one, because SocketTimeoutException is a
			// subclass and would otherwise be unreachable.
			return "Unable to contact server: Connection timed out.";
		}
		catch (MalformedURLException ex)
		{
			return ex.getMessage();
		}
		catch (IOException ex)
		{
			return ex.getMessage();
		}
	}
}
