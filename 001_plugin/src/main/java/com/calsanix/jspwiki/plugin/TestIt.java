/*
 * Builds a sample ImageMap plugin block and prints whether a regular expression finds it.
 */
package com.calsanix.jspwiki.plugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks whether an ImageMap plugin block is found by a regular expression.
 */

public class TestIt 
{
    public TestIt()
    {
    }

    
    public static void main( String[] args )
    {
        String plugincontent = "\r\n" + 
            "[{ImageMap image='IM002638.jpg'\r\n" + 
            "\r\n" +
            "http://www.spiegel.de;circle;10;10;10\r\n" +
            "http://www.spiegel.de;40;40;10\r\n" +
            "Jopulous;50;50;10\r\n" +
            "[Water Simulation|Water];60;60;10\r\n" +
            "[Formatting];RECT;70;70;120;80\r\n" +
            "}]\r\n \n";
        
        // DOTALL lets .* cross the line breaks up to the last }]; the unescaped dot in the image
        // name matches any character.
        Pattern p = Pattern.compile( 
                "\\[\\{ImageMap\\s*image="+"'IM002638.jpg'"+".*\\}\\]", Pattern.DOTALL );
        Matcher m = p.matcher( plugincontent );
        
        // find searches for the pattern anywhere in the input, so the leading line break does not
        // stop a match.
        System.out.println(m.find());
    }


}
