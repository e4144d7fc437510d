// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki.plugin;

import com.calsanix.jspwiki.WikiContext;

import java.util.Map;

/**
 * A plugin is called by the engine with the page's context and the parameters written in the page.
 */
public interface WikiPlugin {
    String execute( WikiContext context, Map params ) throws PluginException;
}
