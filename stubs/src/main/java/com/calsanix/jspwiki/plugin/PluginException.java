// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki.plugin;

public class PluginException extends Exception {
    public PluginException( String message ) {
        super( message );
    }
}
