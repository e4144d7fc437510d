// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki;

import com.calsanix.jspwiki.providers.WikiPageProvider;

public class PageManager {
    private WikiPageProvider provider;

    public PageManager( WikiPageProvider provider ) {
        this.provider = provider;
    }

    public WikiPageProvider getProvider() {
        return provider;
    }
}
