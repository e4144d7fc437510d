package com.calsanix.jspwiki.plugin;

import com.calsanix.jspwiki.WikiContext;

import java.util.Map;

import org.apache.log4j.Category;

/**
 * <p>
 * this abstracts Plugin for caching additional data
 * </p>
 * <p>
 * To use ACachedPlugin override method {@link #fillCache(WikiContext, Map, CacheHolder) } and use
 * {@link CacheHolder#setResult(String) } to store the single result. Additional downloads
 * may be stored as {@link DownloadHolder} objects in the cacheholder by calling
 * {@link CacheHolder#getCachedDownloadUrl(WikiContext,
 * DownloadHolder) }
 * </p>
 */
public abstract class ACachedPlugin implements WikiPlugin { 
    private final static Category log = Category.getInstance( ACachedPlugin.class );
    
    /**
     * Reuses the result cached for this plugin class and parameter set. On a miss it creates a
     * holder, fills it and stores it, so later calls with equal parameters skip fillCache.
     */
    public final String execute( WikiContext context, Map params )throws PluginException{
        try {
            CachePluginManager pm = CachePluginManager.getInstance();
            
            String pluginClassName = this.getClass().getName();
            CacheHolder cacheHolder = pm.getCacheHolder(pluginClassName, params);
            if( cacheHolder == null ){
                cacheHolder = pm.createCacheHolder( pluginClassName, params);
                // The holder is stored only after fillCache returns, so a fill that throws leaves
                // nothing in the cache and the next call tries again.
                fillCache( context, params, cacheHolder );
                pm.storeCacheHolder( cacheHolder );
            }
            return cacheHolder.getResult();
        } catch (PluginException e) {
            // A PluginException passes through unchanged. Any other exception is logged and
            // wrapped, keeping only its message.
            throw e;
        } catch (Exception e) {
            String msg = "error in " + this.getClass().getName() + ": " + e.getMessage();
            log.info(msg, e);
            throw new PluginException(msg);
        }
    }
    /**
     * fill the cache with results. The generated {@link CacheHolder#setResult(String) } and {@link DownloadHolder} objects
     * may be safed for later use.
     * @param context
     * @param params
     * @param cacheHolder
     * @throws Exception
     */
    protected abstract void fillCache( WikiContext context, Map params, CacheHolder cacheHolder) throws Exception;

}
