/*
 * Holds the client's launch settings in the static currents map and turns a launch request into a
 * class loaded from a server. Each public static entry point writes its arguments under
 * ProxyConstants keys and then calls run on the single Proxy instance. On first use run calls
 * connect, which points SERVER_NAME and SERVER_PORT at the primary and then the secondary server
 * and asks ProxyTool to fetch the class at the built URL; if both fail the user is asked whether
 * to retry. Once a remote Runnable is held, later calls just forward run to it.
 */
package com.vellato.allocator.client;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class Proxy implements Runnable, ProxyConstants {
    static Date classLoadTime = new Date();
    
    /**
     * Baseline values filled by loadDefaults and copied into currents; only loadDefaults reads
     * them.
     */
    static Map defaults = new HashMap();
    
    /**
     * Live settings shared by every static entry point and by run; the entries set in this class
     * hold Strings, Integers, an ImageIcon or null, depending on the key.
     */
    static Map currents = new HashMap();
    
    /**
     * Created during class initialization, so this declaration must stay below defaults and
     * currents: the constructor's loadDefaults writes into both, and static fields initialize in
     * textual order, so they would still be null if declared later.
     */
    static Runnable _localRunnable = new Proxy();
    /**
     * Stays null until a load succeeds; run checks it to choose between connecting and forwarding.
     */
    static Runnable _remoteRunnable = null;
    
    /**
     * Initialized before the constructor body runs; its constructor makes the JFrame used as
     * parent for the reconnect dialog.
     */
    ProxyTool tools = new ProxyTool();
    
    public static String getCustom() {
        print("****************************\ngetCustom()\n*****************************");
        
        String ret = "";
        // If the stored value is not a String the cast fails, the exception is logged and the
        // empty string is returned; a missing key returns null.
        try {
            ret = (String) currents.get(CUSTOM_MESSAGE);
        }
        
        catch (Exception e) {
            print(e);
        }
        
        print("custom: " + ret);
        return ret;
    }
    
    public static void setCustom(String custom) {
        print("*************************************\nsetCustom()\n**************************");
        print(custom);
        currents.put(CUSTOM_MESSAGE, custom);
    }
    
    static void print(Object o) {
        System.err.println("Proxy: " + o);
    }
    
    static void print(Exception e) {
        print(e.getClass() + ": " + e.getMessage());
    }
    
    /**
     * Returns a shallow copy, so adding or removing keys on the result leaves currents unchanged,
     * though the values are the same objects.
     */
    public static Map getCurrents() {
        return new HashMap(currents);
    }
    
    public static void putCurrent(String key, Object value) {
        currents.put(key, value);
    }
    
    boolean firstTime = true;
    
    /**
     * Private and used only for _localRunnable, so loadDefaults runs here once, at class
     * initialization.
     */
    private Proxy() {
        loadDefaults();
    }
    
    /**
     * Any failure is logged and leaves _remoteRunnable as it was, so callers detect failure by
     * checking it for null rather than by catching.
     */
    void attemptLoad() {
        print("attemptLoad()");
        try {
            print("getting params");
            
            String protocol = (String) currents.get(PROTOCOL_NAME);
            String serverName = (String) currents.get(SERVER_NAME);
            // A value that is not an Integer throws ClassCastException here, handled by the catch
            // below.
            Integer serverPort = (Integer) currents.get(SERVER_PORT);
            String remoteRPath = (String) currents.get(REMOTE_RUNNABLE_PATH);
            String remoteRClass = (String) currents.get(REMOTE_RUNNABLE_CLASS);
            
            print(protocol);
            print(serverName);
            print(serverPort);
            print(remoteRPath);
            print(remoteRClass);
            
            print("getting url");
            URL u = tools.getURL(protocol, serverName, serverPort, remoteRPath);
            
            print("loading runnable");
            _remoteRunnable = tools.attemptLoad(u, remoteRClass);
        }
        
        catch (Exception e) {
            print("Exception in attemptLoad()");
            print(e);
        }
    }
    
    public boolean connect() {
        print("attempting primary connect");
        currents.put(SERVER_NAME, currents.get(START_PRIMARY_SERVER));            
        currents.put(SERVER_PORT, currents.get(START_SERVER_PORT));            
        
        try {
            attemptLoad();
        }
        
        catch (Exception e) {
            print("Exception in connect()");
            print(e);
        }
        
        if (_remoteRunnable != null)
            return true;
        
        print("attempting secondary connect");
        currents.put(SERVER_NAME, currents.get(START_SECONDARY_SERVER));            
        
        try {
            attemptLoad();
        }
        
        catch (Exception e) {
            print("Exception in connect()");
            print(e);
        }
        
        if (_remoteRunnable != null)
            return true;
                
        return false;
    }
    
    /**
     * Declines only when nothing is loaded yet and the pending request is a customer change; every
     * other case, including a null START_METHOD, answers yes.
     */
    boolean shouldLoad() {
        print("shouldload: " + currents.get(START_METHOD));
        
        if (_remoteRunnable == null && START_CHANGE_CUSTOMER.equals(currents.get(START_METHOD))) {
            print("shouldLoad: no");
                        return false;
        }
        
        else {
            print("shouldLoad: yes");
            return true;
        }
    }
    
    /**
     * connect reads START_PRIMARY_SERVER and START_SECONDARY_SERVER from currents, so those must
     * be set before the first run; the go methods set them.
     */
    public void run() {
        print("run: ");
                
        try {
            if (_remoteRunnable == null) {
                print("remote runnable is null");
                print("connect()");

                boolean shouldLoad = shouldLoad();
                
                // Repeats until a load succeeds or the user answers anything but Yes in the
                // reconnect dialog.
                while (shouldLoad) {
                    try {
                        print("trying connect");
                        if (connect()) {
                            print("connect returned true");
                            shouldLoad = false;
                        }
                    }
                    
                    catch (Exception e) {
                        print(e);
                    }
                    
                    print("checking if remote is null, and asking to run");
                    // Checked apart from connect's result because an exception inside the try
                    // above also leaves the remote null.
                    if (_remoteRunnable == null) {
                        print("remote is null");
                        shouldLoad = tools.confirm((String) currents.get(RECONNECT_TITLE), (String) currents.get(RECONNECT_MESSAGE));
                    }
                }

                print("Running first time");
                _remoteRunnable.run();

                // The return skips the forwarding call below, so the newly loaded runnable runs
                // once for this request.
                return;
            }
        
            print("running");
            _remoteRunnable.run();
        }
        
        catch (Exception e) {
            print("Exception in run()");
            print(e);
        }
        
        print("/run");
    }
    
    public static void changeCustomer(int customerNumber) {
        print("changeCustomer: ");
        
        // Only START_METHOD and START_CUSTOMER_NUMBER change; server and market entries from an
        // earlier go stay as they were.
        currents.put(START_METHOD, START_CHANGE_CUSTOMER);
        currents.put(START_CUSTOMER_NUMBER, new Integer(customerNumber));
        
        _localRunnable.run();
    }
    
    /**
     * Same as the eight-argument form plus START_CURRENT_TRADE, which loadDefaults neither sets
     * nor resets, so this value stays in currents for later requests.
     */
    public static void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber, int port, int startingCurrentTradeNumber) {
        currents.put(START_METHOD, START_GO_PORTFUL);
        currents.put(START_PRIMARY_SERVER, primaryServer);
        currents.put(START_SECONDARY_SERVER, secondaryServer);
        currents.put(START_CUSTOMER_NUMBER, new Integer(customerNumber));
        currents.put(START_MARKET_TITLE, marketTitle);
        currents.put(START_MARKET_ICON, marketIcon);
        currents.put(START_ROLE_NUMBER, new Integer(roleNumber));
        currents.put(START_MARKET_NUMBER, new Integer(marketNumber));
        currents.put(START_SERVER_PORT, new Integer(port));
        currents.put(START_CURRENT_TRADE, new Integer(startingCurrentTradeNumber));
        
        _localRunnable.run();
    }
    
    public static void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber, int port) {
        currents.put(START_METHOD, START_GO_PORTFUL);
        currents.put(START_PRIMARY_SERVER, primaryServer);
        currents.put(START_SECONDARY_SERVER, secondaryServer);
        currents.put(START_CUSTOMER_NUMBER, new Integer(customerNumber));
        currents.put(START_MARKET_TITLE, marketTitle);
        currents.put(START_MARKET_ICON, marketIcon);
        currents.put(START_ROLE_NUMBER, new Integer(roleNumber));
        currents.put(START_MARKET_NUMBER, new Integer(marketNumber));
        currents.put(START_SERVER_PORT, new Integer(port));
        
        _localRunnable.run();
    }
    
    /**
     * Leaves START_SERVER_PORT untouched, so connect uses the default 8081 or a port stored by an
     * earlier go with a port.
     */
    public static void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber) {
        currents.put(START_METHOD, START_GO_PORTLESS);
        currents.put(START_PRIMARY_SERVER, primaryServer);
        currents.put(START_SECONDARY_SERVER, secondaryServer);
        currents.put(START_CUSTOMER_NUMBER, new Integer(customerNumber));
        currents.put(START_MARKET_TITLE, marketTitle);
        currents.put(START_MARKET_ICON, marketIcon);
        currents.put(START_ROLE_NUMBER, new Integer(roleNumber));
        currents.put(START_MARKET_NUMBER, new Integer(marketNumber));
        
        _localRunnable.run();
    }
    
    /**
     * Records START_DIE and runs like the other entry points; with nothing loaded it goes through
     * the connect loop first.
     */
    public static void die() {
        currents.put(START_METHOD, START_DIE);
        _localRunnable.run();
    }
    
    /**
     * Overwrites each listed key in currents, so calling it again discards values set by go,
     * changeCustomer or putCurrent for those keys; the null entries keep the START keys present in
     * both maps.
     */
    public void loadDefaults() {
        defaults.put(PROTOCOL_NAME, "https");
        defaults.put(REMOTE_RUNNABLE_PATH, "/allocator2/RAC.gar");
        defaults.put(REMOTE_RUNNABLE_CLASS, "com.vellato.allocator.etc.EtcAllocator");
        defaults.put(RECONNECT_TITLE, "Cannot Connect");
        defaults.put(RECONNECT_MESSAGE, "Cannot connect to Allocator. Try again?");
        defaults.put(SERVER_NAME, "localhost");
        defaults.put(SERVER_PORT, new Integer(8081));
        defaults.put(CUSTOM_MESSAGE, "<custom.message></custom.message>");
        defaults.put(START_METHOD, null);
        defaults.put(START_PRIMARY_SERVER, null);
        defaults.put(START_SECONDARY_SERVER, null);
        defaults.put(START_CUSTOMER_NUMBER, null);
        defaults.put(START_MARKET_TITLE, null);
        defaults.put(START_MARKET_ICON, null);
        defaults.put(START_ROLE_NUMBER, null);
        defaults.put(START_MARKET_NUMBER, null);
        // Copies the Integer already stored under SERVER_PORT, so both keys start at 8081.
        defaults.put(START_SERVER_PORT, defaults.get(SERVER_PORT));
        
        currents.put(PROTOCOL_NAME, defaults.get(PROTOCOL_NAME));
        currents.put(REMOTE_RUNNABLE_PATH, defaults.get(REMOTE_RUNNABLE_PATH));
        currents.put(REMOTE_RUNNABLE_CLASS, defaults.get(REMOTE_RUNNABLE_CLASS));
        currents.put(RECONNECT_TITLE, defaults.get(RECONNECT_TITLE));
        currents.put(RECONNECT_MESSAGE, defaults.get(RECONNECT_MESSAGE));
        currents.put(SERVER_NAME, defaults.get(SERVER_NAME));
        currents.put(SERVER_PORT, defaults.get(SERVER_PORT));
        currents.put(CUSTOM_MESSAGE, defaults.get(CUSTOM_MESSAGE));
        currents.put(START_METHOD, defaults.get(START_METHOD));
        currents.put(START_PRIMARY_SERVER, defaults.get(START_PRIMARY_SERVER));
        currents.put(START_SECONDARY_SERVER, defaults.get(START_SECONDARY_SERVER));
        currents.put(START_CUSTOMER_NUMBER, defaults.get(START_CUSTOMER_NUMBER));
        currents.put(START_MARKET_TITLE, defaults.get(START_MARKET_TITLE));
        currents.put(START_MARKET_ICON, defaults.get(START_MARKET_ICON));
        currents.put(START_ROLE_NUMBER, defaults.get(START_ROLE_NUMBER));
        currents.put(START_MARKET_NUMBER, defaults.get(START_MARKET_NUMBER));
        currents.put(START_SERVER_PORT, defaults.get(START_SERVER_PORT));
    }
}
