/*
 * Runs the example's server on a free port and executes TextDownloadPlugin twice with the same
 * text. It then fetches the link over HTTP, expecting the text back with its content type, and a
 * 404 for another download id in the same cache holder.
 */
package com.calsanix.jspwiki.example;

import static org.junit.Assert.assertEquals;

import com.calsanix.jspwiki.WikiContext;
import com.calsanix.jspwiki.WikiEngine;
import com.calsanix.jspwiki.WikiPage;
import com.calsanix.jspwiki.plugin.TextDownloadPlugin;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

public class CachedDownloadTest {
    @Test
    public void cachedLinkServesTheText() throws Exception {
        // Port 0 lets the system choose a free port, read back from the first connector.
        Server server = Main.startServer( 0 );
        try {
            int port = ( (ServerConnector) server.getConnectors()[0] ).getLocalPort();
            WikiEngine engine = new WikiEngine( new File( "." ), "http://localhost:" + port + "/" );
            WikiContext context = new WikiContext( engine, new WikiPage( "Main" ) );
            Map params = new LinkedHashMap();
            params.put( "text", "hello wiki" );
            String link = new TextDownloadPlugin().execute( context, params );
            // A second instance with the same parameters must give the same link, the cached
            // result.
            assertEquals( link, new TextDownloadPlugin().execute( context, params ) );

            // Takes the URL from between the href's opening quote and the quote that closes the
            // attribute.
            String url = link.substring( link.indexOf( '"' ) + 1, link.indexOf( "\">" ) );
            HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
            assertEquals( "text/plain;charset=utf-8", connection.getContentType() );
            assertEquals( "hello wiki", new Scanner( connection.getInputStream(), "UTF-8" ).useDelimiter( "\\A" ).next() );

            // Changing the download id from 0 to 1 names no download in this holder, so
            // DownloadJobServlet answers 404.
            connection = (HttpURLConnection) new URL( url.replace( "downloadId=0", "downloadId=1" ) ).openConnection();
            assertEquals( 404, connection.getResponseCode() );
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            server.stop();
        }
    }
}
