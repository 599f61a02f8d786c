/*
 * Drives ProxyTool's modal dialogs without a person. Before each call, answer starts a background
 * thread that polls the open windows for a showing JDialog, records its title and message in seen,
 * and clicks the named button on the event thread. That click is what lets the blocking confirm,
 * error or message call return. confirm is checked to give true for Yes and false for No.
 */
package com.vellato.allocator.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class ProxyToolTest {
    ProxyTool tool = new ProxyTool();
    /**
     * volatile because the polling thread writes it and the test thread reads it after the dialog
     * call returns.
     */
    volatile String seen;
    
    // from another thread: waits for the dialog that shows, reads its title and text, and presses its button
    void answer(final String buttonKey) {
        new Thread(() -> {
            try {
                while (true) {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing()) {
                            // the dialog posts its componentShown, which resets its value, before it lets go of the tree lock
                            synchronized (w.getTreeLock()) {
                                JDialog dialog = (JDialog) w;
                                JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                                seen = dialog.getTitle() + ": " + pane.getMessage();
                                // The click is queued on the event dispatch thread, where Swing
                                // components are changed. UIManager supplies the button label the
                                // look and feel uses, so the match is against the text actually
                                // shown.
                                SwingUtilities.invokeLater(() -> press(pane, UIManager.getString(buttonKey)));
                            }
                            
                            return;
                        }
                    
                    // Polls every 50 ms with no time limit, so the thread keeps looking until some
                    // dialog shows.
                    Thread.sleep(50);
                }
            }
            
            catch (InterruptedException e) {
            }
        }).start();
    }
    
    /**
     * Depth-first search of the component tree for a button with exactly this label. It returns
     * true right after clicking the first match, so every enclosing call stops at once.
     */
    static boolean press(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                ((JButton) child).doClick();
                return true;
            }
            
            if (child instanceof Container && press((Container) child, text))
                return true;
        }
        
        return false;
    }
    
    @Test
    public void confirmIsTrueOnYesAndFalseOnNo() {
        answer("OptionPane.yesButtonText");
        assertTrue(tool.confirm("Cannot Connect", "Try again?"));
        assertEquals("Cannot Connect: Try again?", seen);
        
        answer("OptionPane.noButtonText");
        assertFalse(tool.confirm("Cannot Connect", "Try again?"));
    }
    
    @Test
    public void errorAndMessageShowTheirTitleAndText() {
        answer("OptionPane.okButtonText");
        tool.error("Error", "It broke");
        assertEquals("Error: It broke", seen);
        
        answer("OptionPane.okButtonText");
        tool.message("Note", "It works");
        assertEquals("Note: It works", seen);
    }
}
