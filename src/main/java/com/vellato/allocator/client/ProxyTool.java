/*
 * Wraps URL construction, loading a Runnable from a remote class path, and modal Swing dialogs
 * parented to one frame that is never shown.
 */
package com.vellato.allocator.client;

import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ProxyTool {
    JFrame rootFrame = new JFrame();
    
    public ProxyTool() { }
    
    /**
     * A null port throws NullPointerException when unboxed, and a protocol with no installed
     * handler makes the URL constructor throw MalformedURLException.
     */
    public URL getURL(String protocol, String host, Integer port, String file) throws Exception {
        URL ret = new URL(protocol, host, port.intValue(), file);
            
        if (ret == null)
            throw new Exception("ProxyTool.getURL() throwing null return");
        
        return ret;
    }
    
    public Runnable attemptLoad(URL url, String className) throws Exception {
        URL[] urls = new URL[1];
        urls[0] = url;
        
        // Each call makes a new loader that asks its parent, this class's loader, first, so a
        // class of that name on the local classpath wins; the class needs an accessible no-arg
        // constructor and must implement Runnable or the cast throws.
        Runnable ret = (Runnable) new URLClassLoader(urls, this.getClass().getClassLoader()).loadClass(className).newInstance();
        
        if (ret == null)
            throw new Exception("ProxyTool.attemptLoad() throwing null return");
        
        return ret;
    }
    
    public void error(String title, String message) {
        JOptionPane.showOptionDialog(rootFrame, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
    }
    
    public void message(String title, String message) {
        JOptionPane.showOptionDialog(rootFrame, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
    }
    
    public boolean confirm(String title, String message) {
        // Closing the dialog or choosing No both give false; only the Yes button gives true.
        if (JOptionPane.showOptionDialog(rootFrame, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION)
                return true;
        
            else
                return false;
        
        }
    
}
