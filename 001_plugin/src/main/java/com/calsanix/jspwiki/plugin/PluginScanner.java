package com.calsanix.jspwiki.plugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds plugin blocks like "[{PluginName param='value'\n\nbody}]" in wiki text.
 */
public class PluginScanner {

    /** A blank line ends the parameters and starts the body. */
    private static final Pattern BODY_START = Pattern.compile( "\r?\n\r?\n" );

    /**
     * Appends text to the body of the first block of the plugin whose parameters match the
     * regular expression paramPattern. A block without a body first gets a blank line after its
     * parameters.
     *
     * @throws PluginException if no block matches
     */
    public static void appendTextToPlugin( StringBuffer wikiText, String pluginName, String paramPattern, String text ) throws PluginException {
        // The name must be followed by white space or the end of the block, so "Image" does not
        // match "ImageMap". The block ends at the first "}]".
        Matcher block = Pattern.compile( "\\[\\{" + Pattern.quote( pluginName ) + "(\\s.*?)?\\}\\]", Pattern.DOTALL ).matcher( wikiText );
        Pattern param = Pattern.compile( paramPattern );
        while( block.find() ) {
            String inner = block.group( 1 ) == null ? "" : block.group( 1 );
            Matcher body = BODY_START.matcher( inner );
            boolean hasBody = body.find();
            String parameters = hasBody ? inner.substring( 0, body.start() ) : inner;
            if( param.matcher( parameters ).find() ) {
                String start = hasBody ? "" : inner.endsWith( "\n" ) ? "\n" : "\n\n";
                wikiText.insert( block.end() - 2, start + text );
                return;
            }
        }
        throw new PluginException( "no plugin " + pluginName + " with parameters matching " + paramPattern );
    }
}
