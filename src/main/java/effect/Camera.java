package effect;

/**
 * The view's top-left corner in map coordinates. mode 0 follows a player (setPlayerMode).
 */
public class Camera {
	public static int x, y;
	public static int mode;

	public void setPlayerMode(int playerIndex) {
		mode = 0;
	}
}
