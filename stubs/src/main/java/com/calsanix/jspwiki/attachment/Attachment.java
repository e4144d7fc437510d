// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki.attachment;

import com.calsanix.jspwiki.WikiPage;

/**
 * An attachment is named "PageName/file".
 */
public class Attachment extends WikiPage {
    public Attachment( String name ) {
        super( name );
    }
}
