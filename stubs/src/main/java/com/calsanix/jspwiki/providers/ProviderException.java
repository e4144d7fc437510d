// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki.providers;

public class ProviderException extends Exception {
    public ProviderException( String message ) {
        super( message );
    }
}
