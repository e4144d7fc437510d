/*
 * Expects Hallo to return "CIAO" with a null context and empty parameters.
 */
package com.telbetix.jspwiki.plugins.hallo;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class HalloTest {
    @Test
    public void returnsCiao() throws Exception {
        assertEquals( "CIAO", new Hallo().execute( null, new HashMap() ) );
    }
}
