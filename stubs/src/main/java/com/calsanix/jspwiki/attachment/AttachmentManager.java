// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki.attachment;

import com.calsanix.jspwiki.WikiContext;

import java.io.File;

/**
 * Keeps the attachments of a page as files in the folder of the page's name.
 */
public class AttachmentManager {
    private File root;

    public AttachmentManager( File root ) {
        this.root = root;
    }

    /**
     * A bare file name is taken as attached to the context's page, "PageName/file" names it in
     * full. Returns null when there is no such attachment.
     */
    public Attachment getAttachmentInfo( WikiContext context, String name ) {
        if( name.indexOf( '/' ) < 0 ) {
            name = context.getPage().getName() + "/" + name;
        }
        return new File( root, name ).isFile() ? new Attachment( name ) : null;
    }
}
