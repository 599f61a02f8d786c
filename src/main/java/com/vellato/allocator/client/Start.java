/*
 * Public facade whose static methods each forward their arguments unchanged to StartProxy; run
 * does nothing.
 */
package com.vellato.allocator.client;

import javax.swing.ImageIcon;

public class Start implements Runnable {
    public Start() { }
    
    public void run() { }
    
    /**
     * static synchronized locks Start.class, so requests entering here run one at a time,
     * including the connect loop and any reconnect dialog inside Proxy.run, which can hold the
     * lock until the user answers.
     */
    public static synchronized void changeCustomer(int customerNumber) {
        StartProxy.changeCustomer(customerNumber);
    }
    
    public static synchronized void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber, int port, int startingCurrentTradeNumber) {
        
        StartProxy.go(primaryServer, secondaryServer, customerNumber, marketTitle, marketIcon, roleNumber, marketNumber, port,
        startingCurrentTradeNumber);
        
    }
    
    public static synchronized void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber, int port) {
        
        StartProxy.go(primaryServer, secondaryServer, customerNumber, marketTitle, marketIcon, roleNumber, marketNumber, port);
        
    }
    
    public static synchronized void go(String primaryServer, String secondaryServer, int customerNumber, String marketTitle, ImageIcon marketIcon, int roleNumber, int marketNumber) {
        
        StartProxy.go(primaryServer, secondaryServer, customerNumber, marketTitle, marketIcon, roleNumber, marketNumber);
    }
    
    public static synchronized void die() {
        StartProxy.die();
    }
    
}
