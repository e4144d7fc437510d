package com.calsanix.jspwiki.plugin;

/**
 * One cached download: its content type and its bytes.
 */
public class DownloadHolder {
    private String contentType;
    private byte[] content;

    public DownloadHolder( String contentType, byte[] content ) {
        this.contentType = contentType;
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getContent() {
        return content;
    }
}
