package com.calsanix.jspwiki.plugin;

/**
 *  This exception is thrown by plugins if they fail to locate
 *  a parameter they need.
 */
public class ParameterNotFoundException
    extends PluginException
{
    public ParameterNotFoundException( String paramId, String usingModuleName )
    {
        // A null module name drops the suffix, e.g. "Parameter 'code' is required".
        super( "Parameter '"+paramId+"' is required"+(usingModuleName==null?"":(" for "+usingModuleName)));
    }
}
