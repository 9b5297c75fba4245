/*
 * Checks the message Update.check returns for a matching version, a newer one, an empty answer and
 * a refused connection. Each answer is served from a local HttpServer, and the JVM's HTTP proxy
 * properties are pointed at that server. The proxy properties are read when each test instance is
 * built and put back after each test.
 */
package com.evsaren.minecraft;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Points the update check at a server on this machine through the JVM's proxy settings.
 */
public class UpdateTest
{
	/**
	 * Read at construction, before the test changes anything; null means the property was unset.
	 */
	private final String host = System.getProperty("http.proxyHost");
	private final String port = System.getProperty("http.proxyPort");

	@After
	public void restoreProxy()
	{
		restore("http.proxyHost", host);
		restore("http.proxyPort", port);
	}

	private static void restore(String key, String value)
	{
		// System.setProperty throws on a null value, so a property that was unset is cleared
		// instead.
		if (value == null)
		{
			System.clearProperty(key);
		}
		else
		{
			System.setProperty(key, value);
		}
	}

	private static String checkAgainst(String answer) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/plugin/version/RedAlert.version", exchange ->
		{
			byte[] body = answer.getBytes("UTF-8");
			// HttpServer takes -1 as no body and 0 as a chunked body, so the empty answer is sent
			// with -1.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		try
		{
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
			return Update.check("RedAlert", "1.0");
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void checkReportsEachAnswer() throws Exception
	{
		assertEquals("RedAlert is up to date.", checkAgainst("1.0\n"));
		assertEquals("New update (1.1) for RedAlert is available.", checkAgainst("1.1\n"));
		assertEquals("Unable to determine latest version of RedAlert.", checkAgainst(""));

		int closed;
		// Binding and then closing a socket gives a port that is most likely free, so the proxy
		// connection to it is refused.
		try (ServerSocket socket = new ServerSocket(0))
		{
			closed = socket.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(closed));
		assertEquals("Connection refused", Update.check("RedAlert", "1.0"));
	}
}
