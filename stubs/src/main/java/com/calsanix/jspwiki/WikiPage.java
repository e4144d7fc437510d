// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki;

public class WikiPage {
    private String name;

    public WikiPage( String name ) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
