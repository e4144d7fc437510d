package com.calsanix.jspwiki.plugin;

import com.calsanix.jspwiki.WikiContext;
import com.calsanix.jspwiki.WikiEngine;
import com.calsanix.jspwiki.WikiPage;
import com.calsanix.jspwiki.providers.ProviderException;
import com.calsanix.jspwiki.providers.WikiPageProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * a page views counter to display the accesses of a wiki page
 */
public class SbPageViewCountPlugin implements WikiPlugin
{
    /**
     * All state here is static and shared by every instance of the plugin and by the save thread.
     */
    private static Category log = Category.getInstance( SbPageViewCountPlugin.class );
    private static HashMap counters = null;
    private static Thread counterSaveThread = null;
    /** The name of the page in the wiki where the counters are saved into */
    public static final String COUNTER_PAGE = "PageCount";
    private static String ROOT = null;

    /**
     * This holds the last context passed to execute. The save thread reaches the engine through
     * it.
     */
    private static WikiContext context = null;

    /**
     * load the properties from the page, initialize the instance of the tread
     * that saves the counter page with all the counters. The thread is started,
     * if it is not running yet.
     *
     * @throws IOException
     * @throws ProviderException
     */
    private synchronized void loadProperties() throws ProviderException, IOException
    {
        // The counter page is read only on the first call. Later calls return at once.
        if( counters == null )
        {
            counters = new HashMap();

            WikiEngine engine = context.getEngine();
            String pageText = engine.getPureText( COUNTER_PAGE, WikiPageProvider.LATEST_VERSION );
            if( pageText != null )
            {
                Properties stringCounters = new Properties();
                // The page text is parsed in properties format, one "pageName=count" per line.
                stringCounters.load( new ByteArrayInputStream( pageText.getBytes() ) );
                // fill the map with counter objects for all stored pages
                for( Enumeration enu = stringCounters.propertyNames(); enu.hasMoreElements(); )
                {
                    String str = (String)enu.nextElement();
                    // A value that cannot be parsed as an int starts that page's counter at 0.
                    counters.put( str, new Counter( stringCounters.getProperty( str ) ) );
                }
            }
            // At most one save thread is started.
            if( counterSaveThread == null )
            {
                counterSaveThread = new CounterSaveThread( this );
                counterSaveThread.start();
            }
        }
    }

    /**
     * Stops the save thread and lets go of the counters and the engine, when the web application
     * stops. The next page view loads the counters again and starts a new save thread.
     */
    static synchronized void stop()
    {
        if( counterSaveThread != null )
            counterSaveThread.interrupt();
        counterSaveThread = null;
        counters = null;
        context = null;
    }

    /**
     * Increase the counter of the current page. Returns the value of the counter
     * after that.
     *
     * @see com.calsanix.jspwiki.plugin.WikiPlugin#execute(com.calsanix.jspwiki.WikiContext, java.util.Map)
     * @param _context the context as it is used within all plugins
     * @param params the hashmap that shall contain all parameters, but is ignored by this plugin
     * @return the new value of the counter (after it has been increased), as a text
     */
    public String execute( WikiContext _context, Map params ) throws PluginException
    {
        // This is set before loading because loadProperties and the save thread both read the
        // static context.
        context = _context;
        WikiPage page = context.getPage();

        try
        {
            // The counters are static, so they are loaded under the class lock.
            synchronized( SbPageViewCountPlugin.class )
            {
                loadProperties();
            }
        }
        catch( Exception e )
        {
            log.error( "error reading PageCounter.txt", e );
            throw new PluginException( e.toString() );
        }
        // Without a page, nothing is counted and "0" is returned. The counters are still loaded
        // first.
        if( page == null )
            return "0";
        String pageName = page.getName();

        // This uses the same lock as the save thread, so an increment never interleaves with a
        // snapshot being written.
        synchronized( counters )
        {
            Counter counter = (Counter)counters.get( pageName );
            if( counter == null )
            {
                counter = new Counter( 0 );
                counters.put( pageName, counter );
            }
            counter.increase();
            // The value is returned after the increase, so a page's first view shows "1".
            return counter.toString();
        }
    }

    /**
     * Counter(String) turns any parse failure into 0, e.g. null or "abc". increase wraps past
     * Integer.MAX_VALUE.
     */
    class Counter
    {
        private int count;

        public Counter( int _count )
        {
            count = _count;
        }

        public Counter( String _count )
        {
            try
            {
                count = Integer.parseInt( _count );
            }
            catch( Exception e )
            {
                count = 0;
            }
        }

        public void increase()
        {
            count++;
        }

        public String toString()
        {
            return "" + count;
        }


    }

    /**
     * About once a minute, writes every counter to the counter page as properties text.
     */
    static class CounterSaveThread extends Thread
    {
        final SbPageViewCountPlugin plugin;

        CounterSaveThread( SbPageViewCountPlugin plugin )
        {
            this.plugin = plugin;
        }

        public void run()
        {
            try
            {
                // The loop ends only when the thread is interrupted.
                while( true )
                {
                    // The counters lock is held for the whole write, so page views wait until the
                    // save finishes.
                    synchronized( counters )
                    {
                        try
                        {
                            Properties stringCounters = new Properties();
                            Iterator iter = counters.keySet().iterator();

                            while( iter.hasNext() )
                            {
                                Object key = iter.next();
                                stringCounters.put( key, counters.get( key ).toString() );
                            }
                            ByteArrayOutputStream bout = new ByteArrayOutputStream();
                            stringCounters.store( bout, "The view counts for pages. Don't modify it." );

                            String pageText = new String( bout.toByteArray() );
                            WikiEngine engine = context.getEngine();
                            WikiPageProvider pageProvider = engine.getPageManager().getProvider();
                            WikiPage pageInfo = pageProvider.getPageInfo( COUNTER_PAGE, WikiPageProvider.LATEST_VERSION );
                            // On the first save the counter page does not exist yet, so it is
                            // created.
                            if( pageInfo == null )
                            {
                                pageInfo = new WikiPage( COUNTER_PAGE );
                            }
                            pageProvider.putPageText( pageInfo, pageText );
                        }
                        catch( Exception e )
                        {
                            // A failed save is only logged. The next attempt comes after the
                            // sleep.
                            log.error( "error storing PageCounter.txt", e );
                        }
                    }

                    // wait one minute for the next saving
                    Thread.sleep( 60 * 1000 );

                }
            }
            catch( InterruptedException e )
            {
                log.info( "The counter store thread interrupted. No more counter saved." );
            }
        }
    }

}
