/*
 * Declares a single no-argument callback, perform.
 */
package model;

public interface IAction {
    public void perform();
}
