/*
 * Checks PluginScanner.appendTextToPlugin, which takes a StringBuffer of wiki markup, a plugin
 * name, a regular-expression pattern for the plugin's parameters and some text. It edits the
 * buffer in place so that the text ends up at the end of the matching plugin's body, just before
 * its closing }]. Each case builds a fresh buffer, makes one call and compares the whole buffer
 * with an expected string, so any stray or missing character fails it. The not-found cases expect
 * an exception when no plugin matches by full name and case-sensitive parameters. The cases share
 * no state and can run in any order.
 */
package com.calsanix.jspwiki.plugin;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 *  Tries out the Plugin scanner.
 */
public class TestPluginScanner extends TestCase
{
    /**
     *  Runs these tests with the text test runner.
     */
    public static void main(String[] args)
    {
        // Runs every public test method through the JUnit text runner and prints the results to
        // the console.
        TestRunner.run( TestPluginScanner.class );
    }

    /**
     *  Constructs a test case with the given name.
     */
    public TestPluginScanner(String s) 
    {
        super(s);
    }

    /**
     *  Tries to scan appendTextToPlugin() with really easy data.
     */
    public void testEasy()
        throws Exception
    {
        String mainString = "[{ImageMap image='my.gif'}]";
        StringBuffer sb = new StringBuffer( mainString );

        // The plugin has no body, so the expected result opens one with a blank line after the
        // parameters before adding the text.
        PluginScanner.appendTextToPlugin( sb, "ImageMap", "image='my.gif'", "hello;12;2323;8383\n" );

        String target = "[{ImageMap image='my.gif'\n\nhello;12;2323;8383\n}]";

        assertEquals( target, sb.toString() );
    }

    /**
     *  Tries to scan appendTextToPlugin() with somewhat easy data.
     */
    public void testEasy2()
        throws Exception
    {
        String mainString = "[{ImageMap image='my.gif'\n}]";
        StringBuffer sb = new StringBuffer( mainString );

        PluginScanner.appendTextToPlugin( sb, "ImageMap", "image='my.gif'", "hello;12;2323;8383\n" );

        // The existing newline plus one added newline gives the same blank-line separator as
        // testEasy, so both cases produce an identical result.
        String target = "[{ImageMap image='my.gif'\n\nhello;12;2323;8383\n}]";

        assertEquals( target, sb.toString() );
    }

    /**
     *  Tries appendTextToPlugin() with a parameter pattern that allows optional quotes.
     */
    public void testEasy3()
        throws Exception
    {
        String mainString = "[{ImageMap image=my.gif}]";
        StringBuffer sb = new StringBuffer( mainString );

        // The parameter argument acts as a regular expression: [']? lets the unquoted value match,
        // and the buffer keeps its unquoted form.
        PluginScanner.appendTextToPlugin( sb, "ImageMap", "image=[']?my.gif[']?", "hello;12;2323;8383\n" );

        String target = "[{ImageMap image=my.gif\n\nhello;12;2323;8383\n}]";

        assertEquals( target, sb.toString() );
    }

    /**
     *  Tries to scan appendTextToPlugin() with really easy data.
     */
    public void testEasyNotFound()
    {
        String mainString = "";
        StringBuffer sb = new StringBuffer( mainString );

        try 
        {
            PluginScanner.appendTextToPlugin( sb, "ImageMap", "image='my.gif'", "Hello\n" );
            // This line is reached only if no exception was thrown; fail() raises an error rather
            // than an Exception, so the empty catch below does not absorb it.
            fail();
        }
        catch( Exception e ) {}
    }

    /**
     *  Tries to scan appendTextToPlugin() with somewhat tricky data.
     */
    public void testDifficultNotFound()
    {
        String mainString = "[{ImageMap image='my.gif'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\n}]";
        StringBuffer sb = new StringBuffer( mainString );

        try 
        {
            // The pattern differs from the buffer only in the capital G, so the call throws only
            // if the parameter match is case-sensitive.
            PluginScanner.appendTextToPlugin( sb, "ImageMap", "image='my.Gif'", "Hello\n" );
            fail();
        }
        catch( Exception e ) {}
    }

    /**
     *  Tries appendTextToPlugin() with a plugin name that only partially matches.
     */
    public void testDifficultNotFound2()
    {
        String mainString = "[{ImageMap image='my.gif'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\n}]";
        StringBuffer sb = new StringBuffer( mainString );

        try 
        {
            // Image is a prefix of ImageMap, so this call throws only if the plugin name must
            // match in full.
            PluginScanner.appendTextToPlugin( sb, "Image", "image='my.gif'", "image='my.gif'" );
            fail();
        }
        catch( Exception e ) {}
    }

    /**
     *  Tries appendTextToPlugin() when another parameter precedes the matched one.
     */
    public void testOtherParameter()
        throws Exception
    {
        String mainString = "[{ImageMap align='center' image='my.gif'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\n}]";
        StringBuffer sb = new StringBuffer( mainString );

        // The body already ends in \r\n, so the text goes straight before }] with no blank line
        // added, and the align parameter before image does not stop the match.
        PluginScanner.appendTextToPlugin( sb, "ImageMap", "image='my.gif'", "image='my.gif'\n" );

        String target = "[{ImageMap align='center' image='my.gif'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\nimage='my.gif'\n}]";

        assertEquals( target, sb.toString() );
    }

    /**
     *  Tries appendTextToPlugin() on several similar plugins, of which only the first exact match gets the text.
     */
    
    public void testMoore()
        throws Exception
    {
        // Three nearly identical plugins with mixed \r\n and \n line ends; the first differs only
        // in the case of its image extension.
        String mainString = "\r\n[{ImageMap image='IM002638.Jpg'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\nhttp://www.spiegel.de;40;40;10\r\nJopulous;50;50;10\r\n[Water Simulation|Water];60;60;10\r\n[Formatting];RECT;70;70;120;80\r\n}]\r\n\r\n[{ImageMap image='IM002638.jpg'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\nhttp://www.spiegel.de;40;40;10\r\nJopulous;50;50;10\r\n[Water Simulation|Water];60;60;10\r\n[Formatting];RECT;70;70;120;80\r\n}]\r\n\r\n\r\n[{ImageMap image='IM002638.jpg'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\nhttp://www.spiegel.de;40;40;10\r\nJopulous;50;50;10\r\n[Water Simulation|Water];60;60;10\r\n[Formatting];RECT;70;70;120;80\r\n}]\r\n \n";
        StringBuffer sb = new StringBuffer( mainString );

        PluginScanner.appendTextToPlugin( sb, "ImageMap", "image='IM002638.jpg'", "Hello!\n" );

        // The first plugin's .Jpg fails the case-sensitive pattern, so the second, as the first
        // exact match, receives Hello! while the third, though it also matches, is left untouched.
        String target = "\r\n[{ImageMap image='IM002638.Jpg'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\nhttp://www.spiegel.de;40;40;10\r\nJopulous;50;50;10\r\n[Water Simulation|Water];60;60;10\r\n[Formatting];RECT;70;70;120;80\r\n}]\r\n\r\n[{ImageMap image='IM002638.jpg'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\nhttp://www.spiegel.de;40;40;10\r\nJopulous;50;50;10\r\n[Water Simulation|Water];60;60;10\r\n[Formatting];RECT;70;70;120;80\r\nHello!\n}]\r\n\r\n\r\n[{ImageMap image='IM002638.jpg'\r\n\r\nhttp://www.spiegel.de;circle;10;10;10\r\nhttp://www.spiegel.de;40;40;10\r\nJopulous;50;50;10\r\n[Water Simulation|Water];60;60;10\r\n[Formatting];RECT;70;70;120;80\r\n}]\r\n \n";
        assertEquals( target, sb.toString() );
    }


}
