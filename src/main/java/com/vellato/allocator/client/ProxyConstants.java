/*
 * Key strings for the Proxy settings maps, plus four of them (START_CHANGE_CUSTOMER,
 * START_GO_PORTFUL, START_GO_PORTLESS, START_DIE) that are stored as values under START_METHOD to
 * record which entry point made the request.
 */
package com.vellato.allocator.client;

public interface ProxyConstants {
    public static final String CUSTOM_MESSAGE = "custom.message";
    
    public static final String REMOTE_RUNNABLE_PATH = "remote.runnable.jar";
    public static final String REMOTE_RUNNABLE_CLASS = "remote.runnable.class";
    public static final String RECONNECT_TITLE = "reconnect.title";
    public static final String RECONNECT_MESSAGE = "reconnect.message";
    public static final String PROTOCOL_NAME = "protocol.name";
    public static final String SERVER_NAME = "first.server";
    public static final String SERVER_PORT = "data.port";    
    /**
     * The keys must stay distinct, since they share one map and a clash would let one setting
     * overwrite another.
     */
    public static final String START_CHANGE_CUSTOMER = "method.change.customer";    
    public static final String START_GO_PORTFUL = "method.go";    
    public static final String START_DIE = "method.die";
    public static final String START_GO_PORTLESS = "method.go.portless";    
    public static final String START_METHOD = "method.name";    
    public static final String START_PRIMARY_SERVER = "primary.server";    
    public static final String START_SERVER_PORT = "primary.server.port";    
    public static final String START_SECONDARY_SERVER = "secondary.server";    
    public static final String START_CUSTOMER_NUMBER = "customer.number";
    public static final String START_MARKET_NUMBER = "market.number";
    public static final String START_ROLE_NUMBER = "role.number";
    public static final String START_MARKET_TITLE = "market.title";
    public static final String START_MARKET_ICON = "market.icon";
        /**
         * Set only by the nine-argument go; loadDefaults does not touch it.
         */
        public static final String START_CURRENT_TRADE = "start.current.trade";
    
    
}
