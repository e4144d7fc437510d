package com.calsanix.jspwiki.plugin;

import java.util.Map;

/**
 * Reads the parameters a plugin is called with. A parameter read without a default is required.
 */
public class PluginParameterParser {
    private Map params;
    private String moduleName;

    /**
     * @param params the parameters the plugin is called with
     * @param moduleName the name used in the message when a required parameter is missing
     */
    public PluginParameterParser( Map params, String moduleName ) {
        this.params = params;
        this.moduleName = moduleName;
    }

    public String getString( String name ) throws ParameterNotFoundException {
        String value = getString( name, null );
        if( value == null ) {
            throw new ParameterNotFoundException( name, moduleName );
        }
        return value;
    }

    public String getString( String name, String defaultValue ) {
        String value = (String) params.get( name );
        return value == null ? defaultValue : value;
    }

    /**
     * A value that is not a number throws a NumberFormatException.
     */
    public Integer getInteger( String name, Integer defaultValue ) {
        String value = getString( name, null );
        return value == null ? defaultValue : Integer.valueOf( value );
    }
}
