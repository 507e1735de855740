/*
 * A daemon thread that runs answer on the event thread every 50 ms to close the modal dialogs a
 * test opens. For each showing JDialog, answer gives an unanswered JOptionPane the next queued
 * option and gives a JFileChooser the next queued file or cancels it. Other modal dialogs go to
 * the next queued handler, each dialog only once. Tests queue answers before a click, poll the
 * recorded texts with waitForMessage and call stopAnswering when done.
 */
package View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs a user would answer: each JOptionPane with the next queued option (yes
 * or OK when none is queued), each JFileChooser with the next queued file (cancel when none). It
 * records the messages shown and the folders the choosers opened in.
 */
public class DialogRobot extends Thread {

    public final Queue<Integer> options = new ConcurrentLinkedQueue<Integer>();
    public final Queue<File> files = new ConcurrentLinkedQueue<File>();
    public final List<String> messages = new CopyOnWriteArrayList<String>();
    public final List<File> chooserFolders = new CopyOnWriteArrayList<File>();
    /** Answers the other modal dialogs, one each, in turn. */
    public final Queue<Consumer<JDialog>> others = new ConcurrentLinkedQueue<Consumer<JDialog>>();
    private volatile boolean stopped;
    /**
     * Weak keys let disposed windows be collected; the set keeps a dialog from getting a second
     * handler while it stays open.
     */
    private final Set<Window> handled = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

    public DialogRobot() {
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                // A modal dialog runs its own event loop, so this call still gets through while a
                // click waits on that dialog; the sleep sets the polling rate.
                SwingUtilities.invokeAndWait(this::answer);
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopAnswering() {
        stopped = true;
    }

    private void answer() {
        for (Window window : Window.getWindows()) {
            if (!(window instanceof JDialog) || !window.isShowing()) {
                continue;
            }
            JOptionPane pane = find(window, JOptionPane.class);
            // Only a pane still holding UNINITIALIZED_VALUE is answered, so each message is
            // recorded once even if its window stays visible through another poll.
            if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                messages.add(String.valueOf(pane.getMessage()));
                Integer option = options.poll();
                pane.setValue(option != null ? option : JOptionPane.YES_OPTION);
            }
            JFileChooser chooser = find(window, JFileChooser.class);
            // Only plain modal dialogs qualify; handled.add comes last, so a window is marked only
            // when a handler is actually available.
            if (pane == null && chooser == null && ((JDialog) window).isModal() && !others.isEmpty()
                && handled.add(window)) {
                // Later, so that a dialog the answer opens is answered too.
                Consumer<JDialog> other = others.poll();
                SwingUtilities.invokeLater(() -> other.accept((JDialog) window));
            }
            if (chooser != null) {
                // Records the folder the chooser opened in before the selection changes it.
                chooserFolders.add(chooser.getCurrentDirectory());
                File file = files.poll();
                if (file == null) {
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            }
        }
    }

    /** Waits until a message containing the text was shown. */
    public boolean waitForMessage(String text) throws InterruptedException {
        // Polls up to 600 times at 50 ms, about 30 seconds; on timeout it prints what was shown
        // instead.
        for (int i = 0; i < 600; i++) {
            for (String message : messages) {
                if (message.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        System.err.println("Shown instead of '" + text + "': " + messages);
        return false;
    }

    /** Clicks the button with the text, as a user does, and waits for its action to end. */
    public static void click(Container container, String text) throws Exception {
        AbstractButton button = findButton(container, text);
        // doClick runs the listeners on the event thread before returning, so this ends with the
        // action listener, not with any background work it started.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    public static AbstractButton findButton(Container container, String text) {
        for (Component component : container.getComponents()) {
            // Only showing buttons match, so a button with the same text on a hidden panel is
            // skipped; the first match in depth-first order wins.
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())
                && component.isShowing()) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton button = findButton((Container) component, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first component of the type in depth-first order, visible or not, or null if
     * there is none.
     */
    public static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
