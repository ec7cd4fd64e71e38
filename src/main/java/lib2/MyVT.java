package lib2;

import java.util.Vector;

/**
 * The game's list type. The name only labels the list where it is created.
 */
public class MyVT extends Vector<Object> {

	public MyVT(String name) {
	}
}
