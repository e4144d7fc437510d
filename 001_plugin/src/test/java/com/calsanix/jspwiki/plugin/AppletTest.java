package com.calsanix.jspwiki.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calsanix.jspwiki.WikiContext;
import com.calsanix.jspwiki.WikiEngine;
import com.calsanix.jspwiki.WikiPage;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppletTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /**
     * A new engine per call, over the folder the rule creates, so files the test has just made are
     * found.
     */
    private String execute( Map params ) throws Exception {
        WikiEngine engine = new WikiEngine( root.getRoot(), "http://wiki/" );
        return new Applet().execute( new WikiContext( engine, new WikiPage( "Main" ) ), params );
    }

    @Test
    public void writesTagWithDefaultsAndOtherParametersInOrder() throws Exception {
        Map params = new LinkedHashMap();
        params.put( "code", "demo.Game" );
        params.put( "speed", "3" );
        params.put( "codebase", "classes" );
        params.put( "alt", "a \"<b>\" & c" );
        params.put( "level", "x<y" );
        // speed and level are not tag attributes, so they follow the tag as param elements in the
        // map's insertion order, with their values escaped like alt.
        assertEquals( "<applet code=\"demo.Game\"  codebase=\"classes\" width=\"300\" height=\"300\" alt=\"a &quot;&lt;b&gt;&quot; &amp; c\">\n"
                + "<param name=\"speed\" value=\"3\"/><param name=\"level\" value=\"x&lt;y\"/></applet>\n", execute( params ) );
    }

    @Test
    public void archiveOfThePageBecomesItsUrlWithoutCodebase() throws Exception {
        // Creates Main/game.jar so AttachmentManager takes the bare name game.jar as an attachment
        // of Main.
        root.newFolder( "Main" );
        root.newFile( "Main/game.jar" );
        Map params = new LinkedHashMap();
        params.put( "code", "demo.Game" );
        params.put( "archive", "game.jar" );
        params.put( "codebase", "classes" );
        params.put( "width", "200" );
        // The attachment's URL, baseURL plus "attach/Main/game.jar", replaces archive, and
        // codebase is left out.
        assertEquals( "<applet code=\"demo.Game\"  archive=\"http://wiki/attach/Main/game.jar\" width=\"200\" height=\"300\">\n</applet>\n", execute( params ) );

        params.put( "code", "demo.Game" );
        // other.jar is not attached to Main, so archive stays as written and codebase is kept.
        params.put( "archive", "other.jar" );
        params.put( "codebase", "classes" );
        assertEquals( "<applet code=\"demo.Game\"  archive=\"other.jar\" codebase=\"classes\" width=\"300\" height=\"300\">\n</applet>\n", execute( params ) );
    }

    @Test
    public void withoutCodeTheParameterIsRequired() throws Exception {
        Map params = new LinkedHashMap();
        params.put( "width", "200" );
        try {
            execute( params );
            fail();
        } catch( PluginException e ) {
            // Without code the call must fail with a message naming the parameter and the plugin.
            assertEquals( "Parameter 'code' is required for Applet plugin", e.getMessage() );
        }
    }
}
