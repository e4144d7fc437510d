/*
 * Runs SbPageViewCountPlugin against PageCount.txt in a temporary wiki folder, which starts with
 * Main at 41. The first call, without a page, is expected to load the counts and start a
 * CounterSaveThread that rewrites the file behind a header comment. Then views of Main and Other
 * return 42 and 1. Finally the listener's contextDestroyed ends that thread, and a later view
 * starts another.
 */
package com.calsanix.jspwiki.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.calsanix.jspwiki.WikiContext;
import com.calsanix.jspwiki.WikiEngine;
import com.calsanix.jspwiki.WikiPage;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The counters are static, so every case is in one test.
 */
public class SbPageViewCountPluginTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Test
    public void countsViewsFromThePageCountPageAndSavesThem() throws Exception {
        Path pageCount = root.newFile( "PageCount.txt" ).toPath();
        Files.write( pageCount, "Main=41\n".getBytes() );
        WikiEngine engine = new WikiEngine( root.getRoot(), "http://wiki/" );
        SbPageViewCountPlugin plugin = new SbPageViewCountPlugin();

        // Without a page nothing is counted, but the counters are loaded and the save thread
        // starts, writing them back at once.
        assertEquals( "0", plugin.execute( new WikiContext( engine, null ), new HashMap() ) );
        String saved = new String( Files.readAllBytes( pageCount ) );
        // Polls up to 100 times at 100 ms, about ten seconds, until the file starts with "#",
        // which the save writes and the original "Main=41" lacks.
        for( int i = 0; i < 100 && !saved.startsWith( "#" ); i++ ) {
            Thread.sleep( 100 );
            saved = new String( Files.readAllBytes( pageCount ) );
        }
        Properties counts = new Properties();
        // Parsing as Properties skips the header comment, leaving only the counts to compare.
        counts.load( new StringReader( saved ) );
        assertEquals( "#The view counts for pages. Don't modify it.", saved.substring( 0, saved.indexOf( '\n' ) ) );
        assertEquals( "{Main=41}", counts.toString() );

        // Main goes from the loaded 41 to 42; Other has no saved count and starts at 1.
        assertEquals( "42", plugin.execute( new WikiContext( engine, new WikiPage( "Main" ) ), new HashMap() ) );
        assertEquals( "1", plugin.execute( new WikiContext( engine, new WikiPage( "Other" ) ), new HashMap() ) );

        // When the web application stops, the save thread ends; the next view starts a new one.
        Thread saveThread = saveThread();
        // contextDestroyed ignores its event, so null is enough to trigger
        // SbPageViewCountPlugin.stop().
        new SbPageViewCountListener().contextDestroyed( null );
        // Waits at most ten seconds for the save thread to end.
        saveThread.join( 10000 );
        assertFalse( saveThread.isAlive() );
        plugin.execute( new WikiContext( engine, new WikiPage( "Main" ) ), new HashMap() );
        // The view after the stop must find a live save thread again.
        assertNotNull( saveThread() );
    }

    /**
     * Returns any live CounterSaveThread among the JVM's threads, or null when there is none.
     */
    private static Thread saveThread() {
        for( Thread thread : Thread.getAllStackTraces().keySet() ) {
            if( thread instanceof SbPageViewCountPlugin.CounterSaveThread && thread.isAlive() ) {
                return thread;
            }
        }
        return null;
    }
}
