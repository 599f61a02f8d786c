package com.vellato.allocator.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

// Each job as the host calls it, through Start, against the stand-in Allocator (target/www/allocator2/RAC.gar),
// which prints one "EtcAllocator: " line a run.
public class StartTest {
    static final String NOBODY = "127.0.0.2";
    
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     */
    List paths = Collections.synchronizedList(new ArrayList());
    List asked = new ArrayList();
    boolean startServerOnConfirm = false;
    HttpsServer server;
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream oldErr = System.err;
    
    // answers the reconnect question: No, or Yes once the server it starts listens
    class RecordingTool extends ProxyTool {
        public boolean confirm(String title, String message) {
            asked.add(title + ": " + message);
            // Once a server is already running it answers No, so a further failure ends the
            // retries instead of starting a second server.
            if (!startServerOnConfirm || server != null)
                return false;
            
            // Serves on a free port and stores it in Proxy's current START_SERVER_PORT. The retry
            // after Yes is expected to connect there rather than to the unreachable port 1, as the
            // single fetch counted in the test shows.
            Proxy.putCurrent(ProxyConstants.START_SERVER_PORT, new Integer(serve(0)));
            return true;
        }
    }
    
    @Before
    public void reset() {
        // Drops any Allocator loaded by an earlier test, so changeCustomer and die find nothing
        // loaded until go runs.
        Proxy._remoteRunnable = null;
        ((Proxy) Proxy._localRunnable).loadDefaults();
        ((Proxy) Proxy._localRunnable).tools = new RecordingTool();
        System.setErr(new PrintStream(err, true));
    }
    
    @After
    public void restore() {
        System.setErr(oldErr);
        if (server != null)
            server.stop(0);
    }
    
    // serves the Allocator's jar over HTTPS, with the build's key, at every path on 127.0.0.1, recording the paths asked for
    int serve(int port) {
        try {
            final byte[] gar = Files.readAllBytes(Paths.get("target/www/allocator2/RAC.gar"));
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            // SSLContext.getDefault builds its key managers from the JVM's configured keystore,
            // which supplies this server's certificate.
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server.createContext("/", exchange -> {
                paths.add(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(200, gar.length);
                exchange.getResponseBody().write(gar);
                exchange.close();
            });
            server.start();
            // With port 0 the OS picks a free port, and the bound one is returned so the test can
            // pass it to go.
            return server.getAddress().getPort();
        }
        
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Keeps only the lines the Allocator printed, so each element stands for one run and other
     * output on standard error is ignored.
     */
    List allocatorRuns() {
        List ret = new ArrayList();
        for (String line : err.toString().split("\n"))
            if (line.startsWith("EtcAllocator: "))
                ret.add(line);
        
        return ret;
    }
    
    @Test
    public void goFetchesTheAllocatorFromThePrimaryAndRunsItOnce() {
        int port = serve(0);
        Start.go("127.0.0.1", NOBODY, 12, "Market", null, 1, 2, port, 5);
        
        assertEquals(Arrays.asList("/allocator2/RAC.gar"), paths);
        List runs = allocatorRuns();
        assertEquals(1, runs.size());
        // The pattern pins the method name, customer 12 and trade 5 given to go, showing that the
        // nine-argument form carries these values into Proxy's currents.
        assertTrue((String) runs.get(0), runs.get(0).toString().matches("EtcAllocator: method\\.go customer=12 .* trade=5 .*"));
        assertTrue(asked.isEmpty());
    }
    
    @Test
    public void portlessGoConnectsOnTheDefaultPort() {
        // A fixed port, because the seven-argument go is given no port and is expected to use its
        // default.
        serve(8081);
        Start.go("127.0.0.1", "127.0.0.1", 12, "Market", null, 1, 2);
        
        assertEquals(1, paths.size());
        assertEquals(1, allocatorRuns().size());
        assertTrue(asked.isEmpty());
    }
    
    @Test
    public void goFallsBackToTheSecondary() {
        int port = serve(0);
        // The primary is NOBODY, so one fetch and one run show that the secondary was used after
        // the primary failed.
        Start.go(NOBODY, "127.0.0.1", 12, "Market", null, 1, 2, port);
        
        assertEquals(1, paths.size());
        assertEquals(1, allocatorRuns().size());
        assertTrue(asked.isEmpty());
    }
    
    @Test
    public void neitherServerReachableAsksToReconnectAndRetriesOnlyOnYes() {
        // Port 1 has no listener on either host, so both attempts fail and the recording tool
        // answers No, leaving nothing run.
        Start.go(NOBODY, "127.0.0.1", 12, "Market", null, 1, 2, 1);
        assertEquals(Arrays.asList("Cannot Connect: Cannot connect to Allocator. Try again?"), asked);
        assertTrue(allocatorRuns().isEmpty());
        
        startServerOnConfirm = true;
        // Now confirm starts a server and answers Yes, so asked grows to two and exactly one fetch
        // and one run follow.
        Start.go(NOBODY, "127.0.0.1", 12, "Market", null, 1, 2, 1);
        assertEquals(2, asked.size());
        assertEquals(1, paths.size());
        assertEquals(1, allocatorRuns().size());
    }
    
    @Test
    public void changeCustomerRunsTheLoadedAllocatorAgainButLoadsNothingBeforeGo() {
        int port = serve(0);
        // No go has run yet, so there is no loaded Allocator: this call makes no request, asks
        // nothing and runs nothing.
        Start.changeCustomer(7);
        assertTrue(paths.isEmpty());
        assertTrue(asked.isEmpty());
        assertTrue(allocatorRuns().isEmpty());
        
        Start.go("127.0.0.1", "127.0.0.1", 12, "Market", null, 1, 2, port);
        // Reuses the Allocator that go loaded: paths stays at one while a second run appears
        // carrying customer 13.
        Start.changeCustomer(13);
        assertEquals(1, paths.size());
        List runs = allocatorRuns();
        assertEquals(2, runs.size());
        assertTrue((String) runs.get(1), runs.get(1).toString().startsWith("EtcAllocator: method.change.customer customer=13 "));
    }
    
    @Test
    public void dieRunsTheLoadedAllocatorAgain() {
        int port = serve(0);
        Start.go("127.0.0.1", "127.0.0.1", 12, "Market", null, 1, 2, port);
        Start.die();
        
        List runs = allocatorRuns();
        assertEquals(2, runs.size());
        assertTrue((String) runs.get(1), runs.get(1).toString().startsWith("EtcAllocator: method.die "));
    }
    
    @Test
    public void settingsMadeBeforeGoReachTheServerAndTheAllocator() {
        int port = serve(0);
        // Both settings are made before go, so they are already in Proxy's state when go requests
        // the jar path and starts the Allocator.
        Proxy.setCustom("<custom.message>hello</custom.message>");
        Proxy.putCurrent(ProxyConstants.REMOTE_RUNNABLE_PATH, "/other/RAC.gar");
        Start.go("127.0.0.1", "127.0.0.1", 12, "Market", null, 1, 2, port);
        
        assertEquals(Arrays.asList("/other/RAC.gar"), paths);
        assertTrue(allocatorRuns().get(0).toString().endsWith(" custom=<custom.message>hello</custom.message>"));
    }
}
