package com.calsanix.jspwiki.plugin;

import com.calsanix.jspwiki.WikiContext;
import com.calsanix.jspwiki.attachment.Attachment;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

public class Applet implements WikiPlugin {
    private final static Category log = Category.getInstance( Applet.class );

    /** Plugin parameter

    specifies the fully qualified name of the applet */
    public static final String PARAM_CODE = "code";

    /** Plugin parameter

    The alignment used in the HTML applet tag */
    public static final String PARAM_ALIGN = "align";

    /** Plugin parameter

    The height (used in HTML tag) */
    public static final String PARAM_HEIGHT = "height";

    /** Plugin parameter

    The width used in the HTML tag */
    public static final String PARAM_WIDTH = "width";

    /** Plugin parameter

    path to a zip archive */
    public static final String PARAM_ARCHIVE = "archive";

    /** Plugin parameter

    path to the directory the applet is located */
    public static final String PARAM_CODEBASE = "codebase";

    /** Plugin parameter

    text displayed for the event the applet doesn't get initialized */
    public static final String PARAM_ALT = "alt";

    /**
     * These are the names this plugin reads itself, plus "_body". Every other parameter is passed
     * on as a param element.
     */
    public static final List ALL_PARAMETERS = Arrays.asList(new String[]{"_body", PARAM_CODE, PARAM_ALIGN, PARAM_HEIGHT, PARAM_WIDTH, PARAM_ARCHIVE, PARAM_CODEBASE, PARAM_ALT});

    /**
     * A PluginException passes through unchanged. Any other exception is logged and rethrown as a
     * PluginException carrying only its message.
     */
    public final String execute(WikiContext context, Map params) throws PluginException {
        try {
            return executeSafe( context, params );
        } catch (PluginException e) {
            throw e;
        } catch (Exception e) {
            String msg = "error in " + this.getClass().getName() + ": " + e.getMessage();
            log.info(msg, e);
            throw new PluginException(msg);
        }
    }

    protected String executeSafe( WikiContext context, Map params )throws Exception {
        PluginParameterParser paramHolder = new PluginParameterParser( params, "Applet plugin" );

        // The code parameter is read without a default. It is always written into the code
        // attribute.
        String code = paramHolder.getString(PARAM_CODE);
        String archive = paramHolder.getString(PARAM_ARCHIVE, null);
        String codebase = paramHolder.getString(PARAM_CODEBASE, null);

        // Width and height default to 300 when not given.
        Integer width = paramHolder.getInteger(PARAM_WIDTH, new Integer(300));
        Integer height = paramHolder.getInteger(PARAM_HEIGHT, new Integer(300));
        String align = paramHolder.getString(PARAM_ALIGN, null);
        String alt = paramHolder.getString(PARAM_ALT, null);

        // now after we retrieved the known attributes (and thus validated) we can add the others
        // and give them on to the applet tag
        params.keySet().removeAll( ALL_PARAMETERS);

        StringBuffer result = new StringBuffer();
        result.append("<applet code=\"" + escapeAttribute(code) + "\" ");
        // att stays null unless an archive name resolves to an attachment. In that case the
        // archive becomes the attachment URL and the codebase is left out.
        Attachment att = null;
        if (archive != null) {
            att = context.getEngine().getAttachmentManager().getAttachmentInfo(context, archive);
            if (att != null) {
                archive = context.getEngine().getAttachmentURL(att.getName());
            }
            // If no attachment matches, the archive value is written as given.
            result.append(" archive=\"" + escapeAttribute(archive) + "\"");
        }

        // FIXME: if the applet uses resources like images remap the codebase.
        if (att == null && codebase != null) {
            result.append(" codebase=\"" + escapeAttribute(codebase) + "\"");
        }
        if (align != null) {
            result.append(" align=\"" + escapeAttribute(align) + "\"");
        }
        if (width != null) {
            // Width and height are Integers, so they are written without escaping.
            result.append(" width=\"" + width + "\"");
        }
        if (height != null) {
            result.append(" height=\"" + height + "\"");
        }
        if (alt != null) {
            result.append(" alt=\"" + escapeAttribute(alt) + "\"");
        }
        result.append( ">\n" );

        // All entries left after the removal are emitted in the map's iteration order. Keys and
        // values are escaped like the other attributes.
        for( Iterator i = params.entrySet().iterator();i.hasNext();){
            Map.Entry entry = (Map.Entry) i.next();
            result.append("<param name=\"" + escapeAttribute(entry.getKey()) + "\" value=\"" + escapeAttribute(entry.getValue()) + "\"/>");
        }
        result.append( "</applet>\n" );
        return result.toString();
    }

    /**
     * escapes the characters that would end an HTML attribute value or start markup
     */
    private static String escapeAttribute( Object value ) {
        // String.valueOf turns null into "null". Every attribute here is double-quoted, so single
        // quotes are left as they are.
        String s = String.valueOf( value );
        StringBuffer sb = new StringBuffer( s.length() );
        for( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            switch( c ) {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
}
