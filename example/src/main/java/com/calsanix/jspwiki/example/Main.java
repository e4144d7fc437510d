package com.calsanix.jspwiki.example;

import com.calsanix.jspwiki.WikiContext;
import com.calsanix.jspwiki.WikiEngine;
import com.calsanix.jspwiki.WikiPage;
import com.calsanix.jspwiki.plugin.DownloadJobServlet;
import com.calsanix.jspwiki.plugin.PluginException;
import com.calsanix.jspwiki.plugin.SbPageViewCountListener;
import com.calsanix.jspwiki.plugin.WikiPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Does the wiki engine's part: each line of standard input is one page view, the page name and
 * one plugin call as a page writes it, e.g. "Main [{Applet code='demo.Game' width=200}]". The
 * result of the call is printed, and the downloads of cached plugins are served until it is
 * stopped.
 * <p>
 * Arguments: the wiki's folder, and the port (8080 when not given).
 * </p>
 */
public class Main {
    private static final Pattern VIEW = Pattern.compile( "\\s*(\\S+)\\s+\\[\\{(\\S+)(.*)\\}\\]\\s*" );
    private static final Pattern PARAM = Pattern.compile( "(\\w+)\\s*=\\s*(?:'([^']*)'|(\\S+))" );

    public static void main( String[] args ) throws Exception {
        int port = args.length > 1 ? Integer.parseInt( args[1] ) : 8080;
        WikiEngine engine = new WikiEngine( new File( args[0] ), "http://localhost:" + port + "/" );
        Server server = startServer( port );
        BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
        for( String line; ( line = in.readLine() ) != null; ) {
            Matcher view = VIEW.matcher( line );
            if( !view.matches() ) {
                continue;
            }
            String name = view.group( 2 );
            String className = name.indexOf( '.' ) < 0 ? "com.calsanix.jspwiki.plugin." + name : name;
            WikiPlugin plugin = (WikiPlugin) Class.forName( className ).getDeclaredConstructor().newInstance();
            Map params = new LinkedHashMap();
            for( Matcher param = PARAM.matcher( view.group( 3 ) ); param.find(); ) {
                params.put( param.group( 1 ), param.group( 2 ) != null ? param.group( 2 ) : param.group( 3 ) );
            }
            try {
                System.out.println( plugin.execute( new WikiContext( engine, new WikiPage( view.group( 1 ) ) ), params ) );
            } catch( PluginException e ) {
                System.out.println( e.getMessage() );
            }
        }
        server.join();
    }

    /**
     * Serves the {@link DownloadJobServlet} on localhost at the path its URLs use. The
     * {@link SbPageViewCountListener} stops the counter's save thread when the server stops.
     */
    static Server startServer( int port ) throws Exception {
        Server server = new Server( new InetSocketAddress( "localhost", port ) );
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet( DownloadJobServlet.class, "/DownloadJob" );
        handler.addEventListener( new SbPageViewCountListener() );
        server.setHandler( handler );
        server.start();
        return server;
    }
}
