package com.calsanix.jspwiki.plugin;

import com.calsanix.jspwiki.WikiContext;

import java.util.Map;

/**
 * A cached plugin: stores its parameter text as a plain text download and links to it.
 */
public class TextDownloadPlugin extends ACachedPlugin {

    protected void fillCache( WikiContext context, Map params, CacheHolder cacheHolder ) throws Exception {
        String text = new PluginParameterParser( params, "TextDownloadPlugin" ).getString( "text" );
        DownloadHolder download = new DownloadHolder( "text/plain;charset=utf-8", text.getBytes( "UTF-8" ) );
        String url = cacheHolder.getCachedDownloadUrl( context, download );
        cacheHolder.setResult( "<a href=\"" + url + "\">" + url + "</a>" );
    }
}
