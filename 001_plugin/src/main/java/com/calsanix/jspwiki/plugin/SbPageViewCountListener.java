package com.calsanix.jspwiki.plugin;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Stops the save thread of the page views counter when the web application stops.
 */
@WebListener
public class SbPageViewCountListener implements ServletContextListener
{
    public void contextInitialized( ServletContextEvent event )
    {
    }

    public void contextDestroyed( ServletContextEvent event )
    {
        SbPageViewCountPlugin.stop();
    }
}
