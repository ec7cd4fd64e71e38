package map;

import lib2.MyVT;

/**
 * Map manager. Without the battle terrain, MM keeps the map list and the map size only.
 */
public class MM {
	public static MyVT mapFiles = new MyVT("mapFiles");
	public static MyVT maps = new MyVT("maps");
	public static MyVT mapImages = new MyVT("mapImages");
	public static int mapWidth, mapHeight;

	public static MapFile getMapFileByIndex(int index) {
		return (MapFile) mapFiles.elementAt(index);
	}

	/**
	 * Would build the terrain of the battle map; there is none to build.
	 */
	public void update() {
	}
}
