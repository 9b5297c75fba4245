/*
 * Appends timestamped lines to alerts.log and errors.log in the plugin data folder, using
 * RedAlert's shared date format, so both methods need onEnable to have set dataFolder and date. A
 * failure writing an alert is reported on the server log and then recorded in errors.log. A
 * failure writing errors.log goes only to the server log.
 */
package com.evsaren.plugin.redalert;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class RedAlertLogger
{
	/**
	 * Assigned by the owner after construction and used only when a write fails.
	 */
	RedAlert plugin;
	
	public void logEvent(String message)
	{
		try
		{
			File logFile = new File(RedAlert.dataFolder, "alerts.log");
			if (!logFile.exists())
			{
				logFile.createNewFile();
			}
			
			// Append mode keeps earlier entries. Closing the PrintWriter through
			// try-with-resources also flushes and closes this FileWriter.
			FileWriter fWriter = new FileWriter(logFile, true);
			try (PrintWriter pWriter = new PrintWriter(fWriter)
			)
			{
				// Each entry has the form "<timestamp> - <message>".
				pWriter.println(RedAlert.date.format(new Date()) + " - " + message);
			}
		}
		catch (IOException ex)
		{
			plugin.logError("Error writing to log file: " + ex.getClass().getName() + "\nSee \"errors.log\" for details.");
			logError(ex.toString());
		}
	}
	
	public void logError(String message)
	{
		try
		{
			File errorFile = new File(RedAlert.dataFolder, "errors.log");
			
			if (!errorFile.exists())
			{
				errorFile.createNewFile();
			}
			
			FileWriter fWriter = new FileWriter(errorFile, true);

			try (PrintWriter pWriter = new PrintWriter(fWriter))
			{
				pWriter.println(RedAlert.date.format(new Date()) + " - " + message);
			}
		}
		catch (IOException ex)
		{
			plugin.logError("Error writing to error log file:"
				+ ex.getClass().getName() + "\n" + ex);
		}
	}
}
