/*
 * Replaces standard error with a buffer while Main.main runs with two arguments, then checks that
 * the captured text shows those arguments in list form.
 */
package com.vellato.allocator.client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {
    @Test
    public void mainPrintsItsArguments() {
        PrintStream oldErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            Main.main(new String[] {"first", "second"});
        }
        
        finally {
            // Restoring in finally keeps later tests printing to the real stream even if main
            // throws.
            System.setErr(oldErr);
        }
        
        assertTrue(err.toString(), err.toString().contains("Main: [first, second]"));
    }
}
