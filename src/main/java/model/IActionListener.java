/*
 * A callback that takes an action id and an object argument.
 */
package model;

public interface IActionListener {
	void perform(int idAction, Object p);
}
