/*
 * Exercises ACachedPlugin through FillCounter, whose fill raises the static fills counter and puts
 * that count into its result, so a test can tell a cached result from a fresh fill. The tests
 * share the CachePluginManager singleton and the counter, which is never reset, so they measure
 * fills against a value read before their own calls.
 */
package com.calsanix.jspwiki.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.calsanix.jspwiki.WikiContext;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ACachedPluginTest {
    /**
     * Shared by every FillCounter and every test; compare against a value read first, never
     * against zero.
     */
    static int fills;

    /**
     * Fills with its parameters and the number of fills so far; "fail" makes the fill throw.
     */
    static class FillCounter extends ACachedPlugin {
        protected void fillCache( WikiContext context, Map params, CacheHolder cacheHolder ) throws Exception {
            fills++;
            // The fail entry holds the exception object itself, so each test picks what the fill
            // throws: a plain exception or a PluginException.
            if( params.containsKey( "fail" ) ) {
                throw (Exception) params.get( "fail" );
            }
            // The count in the result, e.g. "{a=a, b=b} #1", makes a second fill give a different
            // string from the cached one.
            cacheHolder.setResult( params + " #" + fills );
        }
    }

    /**
     * Insertion-ordered, with values equal to keys: params("a", "b") and params("b", "a") are
     * equal maps but iterate in opposite orders.
     */
    private static Map params( String first, String second ) {
        Map params = new LinkedHashMap();
        params.put( first, first );
        params.put( second, second );
        return params;
    }

    @Test
    public void sameParametersInAnyOrderFillOnce() throws Exception {
        FillCounter plugin = new FillCounter();
        int before = fills;
        String result = plugin.execute( null, params( "a", "b" ) );
        // The same parameters in another order must reach the same holder: the result, count
        // included, is unchanged and fills rises by exactly one.
        assertEquals( result, plugin.execute( null, params( "b", "a" ) ) );
        assertEquals( before + 1, fills );
    }

    @Test
    public void failedFillStoresNothing() throws Exception {
        FillCounter plugin = new FillCounter();
        Map params = new HashMap();
        params.put( "fail", new IllegalStateException( "broken" ) );
        // Run twice so the second call must also throw, showing the failure was not stored as a
        // result.
        for( int i = 0; i < 2; i++ ) {
            try {
                plugin.execute( null, params );
                fail();
            } catch( PluginException e ) {
                // A non-PluginException is expected to come back wrapped, named by the plugin's
                // class and the cause's message.
                assertEquals( "error in " + FillCounter.class.getName() + ": broken", e.getMessage() );
            }
        }
        assertNull( CachePluginManager.getInstance().getCacheHolder( FillCounter.class.getName(), params ) );

        // A PluginException thrown by the fill is expected to pass through as the very same
        // object, not wrapped.
        PluginException thrown = new PluginException( "as it is" );
        params.put( "fail", thrown );
        try {
            plugin.execute( null, params );
            fail();
        } catch( PluginException e ) {
            assertSame( thrown, e );
        }
    }

    @Test
    public void eldestHolderIsDroppedWithItsName() throws Exception {
        FillCounter plugin = new FillCounter();
        CachePluginManager pm = CachePluginManager.getInstance();
        Map first = params( "eldest", "x" );
        plugin.execute( null, first );
        String id = pm.getCacheHolder( FillCounter.class.getName(), first ).getId();
        // The first holder plus MAX_ENTRIES new ones is one over the limit, so the eldest, the
        // first, is expected to be dropped.
        for( int i = 0; i < CachePluginManager.MAX_ENTRIES; i++ ) {
            plugin.execute( null, params( "n", String.valueOf( i ) ) );
        }
        assertNull( pm.getCacheHolder( id ) );
        // Eviction must also remove the id from cacheName2Id, read here directly from the same
        // package.
        assertFalse( pm.cacheName2Id.containsValue( id ) );
        int before = fills;
        // With its holder gone, the first parameters must fill again.
        plugin.execute( null, first );
        assertEquals( before + 1, fills );
    }
}
