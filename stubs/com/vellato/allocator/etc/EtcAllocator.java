/*
 * Stand-in for the Allocator application that the Allocator server hands out as
 * allocator2/RAC.gar. It is not the real Allocator: run() only prints, on one line,
 * what the client asks of it through Proxy.getCurrents() and Proxy.getCustom().
 */
package com.vellato.allocator.etc;

import java.util.Map;

import com.vellato.allocator.client.Proxy;
import com.vellato.allocator.client.ProxyConstants;

public class EtcAllocator implements Runnable, ProxyConstants {
    public EtcAllocator() { }
    
    public void run() {
        Map currents = Proxy.getCurrents();
        String custom = Proxy.getCustom();
        
        System.err.println("EtcAllocator: " + currents.get(START_METHOD) + " customer=" + currents.get(START_CUSTOMER_NUMBER)
            + " title=" + currents.get(START_MARKET_TITLE) + " role=" + currents.get(START_ROLE_NUMBER)
            + " market=" + currents.get(START_MARKET_NUMBER) + " port=" + currents.get(SERVER_PORT)
            + " trade=" + currents.get(START_CURRENT_TRADE) + " custom=" + custom);
    }
}
