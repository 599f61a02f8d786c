/*
 * Only logs: main echoes its arguments to standard error, and the static helpers log with a "Main:
 * " prefix, block the calling thread for good, or sleep it for sleepTime milliseconds.
 */
package com.vellato.allocator.client;

public class Main {
    static long sleepTime = 5000;

    static void print(Object o) {
        System.err.println("Main: " + o);
    }
    
    static void print(Exception e) {
        print(e.getMessage());
        e.printStackTrace();
    }
    
    public Main() {
    }
    
    public static void main(String[] args) {
        print("com.vellato.allocator.client.Main: ");
        print(java.util.Arrays.asList(args));
    }
    
    static void die() {
        print("die()");
        try {
            // joining the current thread blocks it forever
            Thread.currentThread().join();
        }
        catch (Exception e) {
            print(e);
        }
    }
    
    static void pause() {
            try {
                // sleep is static, so this pauses whichever thread calls pause, 5000 ms by
                // default; an interruption is printed and the method returns early.
                Thread.currentThread().sleep(sleepTime);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
    }
}
