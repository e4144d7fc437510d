/*
 * Keeps one process-wide cache of plugin results, looked up in two steps: a name built from the
 * plugin class and its sorted parameters finds an id, and the id finds the CacheHolder. All public
 * methods synchronize on the single instance. A holder from createCacheHolder is visible to
 * lookups only after storeCacheHolder is called.
 */
package com.calsanix.jspwiki.plugin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class CachePluginManager {

    public static final int MAX_ENTRIES = 1024;

    private static final CachePluginManager instance = new CachePluginManager();

    private CachePluginManager() {
    }

    /**
     * Access order plus removeEldestEntry makes this an LRU cache. When a put pushes the size past
     * MAX_ENTRIES, the least recently used holder is dropped and its name mapping is removed too.
     */
    private Map cacheId2CacheHolder = new LinkedHashMap( MAX_ENTRIES + 1, 0.75F, true ) {
    	public boolean removeEldestEntry(Map.Entry eldest) {
    		boolean removeit = size() > MAX_ENTRIES;
    		if( removeit ) {
    			CacheHolder cacheHolder = (CacheHolder)eldest.getValue();
    			cacheName2Id.remove( cacheHolder.getName() );
    		}
    		return removeit;
    	}
    };

	Map cacheName2Id = new HashMap();

    public static final CachePluginManager getInstance(){
        return instance;
    }


    public synchronized CacheHolder getCacheHolder( String pluginClassName, Map params) {
        String name = toName( pluginClassName, params );
        String id = getId( name );
        if( id == null )
            return null;
        return getCacheHolder( id );
    }

    public synchronized CacheHolder getCacheHolder( String id ) {
        return (CacheHolder) cacheId2CacheHolder.get( id );
    }


    public synchronized void storeCacheHolder(CacheHolder cacheHolder) {
    	// order is important here due to the remove method
    	// with LinkedHashMap
        cacheName2Id.put( cacheHolder.getName(), cacheHolder.getId() );
        cacheId2CacheHolder.put( cacheHolder.getId(), cacheHolder );
    }

    public synchronized CacheHolder createCacheHolder( String pluginClassName, Map params) {
    	String name = toName( pluginClassName, params );
    	String id = createUniqueId();
        return new CacheHolder(id, name );
    }


    private String toName( String pluginClassName, Map params){
    	// Sorting the parameters makes the name independent of map order; for example, class X
    	// with {b=2, a=1} gives "X{a=1, b=2}".
    	SortedMap sorted = new TreeMap( params );
    	return pluginClassName + sorted;
    }
    private String getId( String name ) {
        return (String) cacheName2Id.get( name );
    }


    private static String createUniqueId() {
        long rand = (long) ( Math.random() * Long.MAX_VALUE );
        return String.valueOf( rand );
    }
}
