/*
 * Forwards each call unchanged to the matching static method of Proxy, with no locking of its own.
 */
package com.vellato.allocator.client;

import javax.swing.ImageIcon;

public class StartProxy {
    
    public StartProxy() { }
    
    /**
     * The first call into Proxy triggers its class initialization, which creates the Proxy
     * instance and fills both maps with defaults before the request's values are stored.
     */
    public static void changeCustomer(int customerNumber) {
        Proxy.changeCustomer(customerNumber);
    }
    
    public static void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber, int port, int startingCurrentTradeNumber) {
        Proxy.go(primaryServer, secondaryServer, customerNumber, marketTitle, marketIcon, roleNumber, marketNumber, port,
        startingCurrentTradeNumber);        
    }

    public static void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber, int port) {
        Proxy.go(primaryServer, secondaryServer, customerNumber, marketTitle, marketIcon, roleNumber, marketNumber, port);
    }
    
    public static void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber) {
        Proxy.go(primaryServer, secondaryServer, customerNumber, marketTitle, marketIcon, roleNumber, marketNumber);
    }

    public static void die() {
        Proxy.die();
    }
    
}
