package com.calsanix.jspwiki.plugin;

import com.calsanix.jspwiki.WikiContext;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the downloads stored in the holders of the {@link CachePluginManager}. It is mapped
 * to "/DownloadJob" under the wiki's base URL.
 */
public class DownloadJobServlet extends HttpServlet {

    /**
     * @return the absolute URL of the download with the given id in the given cache holder
     */
    public static String getCachePluginManagerDownloadUrl( WikiContext context, String cacheId, String downloadId ) {
        return context.getEngine().getBaseURL() + "DownloadJob?cacheId=" + cacheId + "&downloadId=" + downloadId;
    }

    /**
     * Writes the download's content type and bytes. An unknown cache id or download id answers 404.
     */
    protected void doGet( HttpServletRequest request, HttpServletResponse response ) throws IOException {
        CacheHolder cacheHolder = CachePluginManager.getInstance().getCacheHolder( request.getParameter( "cacheId" ) );
        DownloadHolder download = cacheHolder == null ? null : (DownloadHolder) cacheHolder.getDownloads().get( request.getParameter( "downloadId" ) );
        if( download == null ) {
            response.sendError( HttpServletResponse.SC_NOT_FOUND );
            return;
        }
        response.setContentType( download.getContentType() );
        response.setContentLength( download.getContent().length );
        response.getOutputStream().write( download.getContent() );
    }
}
