/*
 * A wiki plugin whose execute call ignores its context and parameters and always returns the text
 * CIAO.
 */
package com.telbetix.jspwiki.plugins.hallo;

import com.calsanix.jspwiki.WikiContext;
import com.calsanix.jspwiki.plugin.PluginException;
import com.calsanix.jspwiki.plugin.WikiPlugin;

import java.util.Map;

public class Hallo implements WikiPlugin {

	@Override
	public String execute(WikiContext context, Map params) throws PluginException {		
		return "CIAO";
	}
}
