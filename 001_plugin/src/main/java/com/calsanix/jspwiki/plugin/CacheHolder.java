/*
 * Holds the cached output of one plugin call, identified by a generated id and a name built from
 * the plugin class and its parameters, plus any extra downloads registered while the cache is
 * being filled.
 */
package com.calsanix.jspwiki.plugin;

import com.calsanix.jspwiki.WikiContext;

import java.util.HashMap;
import java.util.Map;

public class CacheHolder {
    private String result;
    private String id;
    private Map downloads = new HashMap();

    private String name;

    public CacheHolder( String id,  String name) {
        this.id = id;
        this.name = name;
    }

    protected String getCachedDownloadUrl(WikiContext context, DownloadHolder downloadHolder ){
        // Download ids count up from the map size, so the first holder registered gets "0" and the
        // next gets "1".
        String downloadId = String.valueOf( downloads.size() );
        downloads.put( downloadId, downloadHolder );
        return DownloadJobServlet.getCachePluginManagerDownloadUrl( context, id, downloadId);
    }


    public String getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Map getDownloads() {
        return downloads;
    }
    public String getName() {
        return name;
    }
}
