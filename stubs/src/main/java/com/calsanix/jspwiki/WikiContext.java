// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki;

/**
 * The engine and the page being viewed; the page may be null.
 */
public class WikiContext {
    private WikiEngine engine;
    private WikiPage page;

    public WikiContext( WikiEngine engine, WikiPage page ) {
        this.engine = engine;
        this.page = page;
    }

    public WikiEngine getEngine() {
        return engine;
    }

    public WikiPage getPage() {
        return page;
    }
}
