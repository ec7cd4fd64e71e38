package javax.microedition.midlet;

/**
 * Thrown by a MIDlet that cannot change state as asked.
 */
public class MIDletStateChangeException extends Exception {
}
