// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki.providers;

import com.calsanix.jspwiki.WikiPage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Keeps each page as the file PageName.txt in the wiki's folder.
 */
public class WikiPageProvider {
    public static final int LATEST_VERSION = -1;

    private File root;

    public WikiPageProvider( File root ) {
        this.root = root;
    }

    /**
     * The page, or null when it does not exist.
     */
    public WikiPage getPageInfo( String page, int version ) throws ProviderException {
        return new File( root, page + ".txt" ).exists() ? new WikiPage( page ) : null;
    }

    public void putPageText( WikiPage page, String text ) throws ProviderException {
        try {
            Files.write( new File( root, page.getName() + ".txt" ).toPath(), text.getBytes() );
        } catch( IOException e ) {
            throw new ProviderException( e.toString() );
        }
    }
}
