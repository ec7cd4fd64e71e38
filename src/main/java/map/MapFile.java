package map;

/**
 * One map of the map list: name, size in metres and icon. Boss maps have names starting with
 * "Boss" and come last.
 */
public class MapFile {
	public byte mapID;
	public String mapName = "";
	public int mapW, mapH;
	public int iconID;
}
