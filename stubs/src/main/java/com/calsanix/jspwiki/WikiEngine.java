// Stand-in for the wiki engine that loads the plug-ins: just the members they call.
package com.calsanix.jspwiki;

import com.calsanix.jspwiki.attachment.AttachmentManager;
import com.calsanix.jspwiki.providers.WikiPageProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A wiki over a folder: the page PageName is the file PageName.txt, and the attachment
 * PageName/file is the file of that name in the folder PageName.
 */
public class WikiEngine {
    private File root;
    private String baseURL;
    private PageManager pageManager;
    private AttachmentManager attachmentManager;

    public WikiEngine( File root, String baseURL ) {
        this.root = root;
        this.baseURL = baseURL;
        pageManager = new PageManager( new WikiPageProvider( root ) );
        attachmentManager = new AttachmentManager( root );
    }

    /**
     * The text of the page, or null when there is no such page. Only the latest version is kept.
     */
    public String getPureText( String page, int version ) throws IOException {
        File file = new File( root, page + ".txt" );
        return file.exists() ? new String( Files.readAllBytes( file.toPath() ) ) : null;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public AttachmentManager getAttachmentManager() {
        return attachmentManager;
    }

    public String getAttachmentURL( String attachmentName ) {
        return baseURL + "attach/" + attachmentName;
    }

    public String getBaseURL() {
        return baseURL;
    }
}
