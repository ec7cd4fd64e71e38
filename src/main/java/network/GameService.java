package network;

import item.Item;

// One method per request the screens send. The request bodies are written with the replies.
public class GameService {

	protected static GameService instance = new GameService();

	public static GameService gI() {
		return instance;
	}

	private ISession session;

	public void setSession(ISession session) {
		this.session = session;
	}

	public void addFriend(int idDB) {
	}

	public void addPoint(byte type) {
	}

	public void charactorUpgrade() {
	}

	public void chatTo(int toID, String text) {
	}

	public void clanMember(int clanID) {
	}

	public void clanMessage(int type, String text, int clanID) {
	}

	public void clanRemote(int memberID, byte type) {
	}

	public void createChar(String name, short head, short leg, short body, short wing, short wp, short hat) {
	}

	public void forgetPass(String user) {
	}

	public void friend(byte type, int idDB) {
	}

	public void getClan(byte type, short imgID, String text) {
	}

	public void getEffData(short id) {
	}

	public void getShopBietDoi(byte type, byte buyType, int id) {
	}

	public void getShopEquip() {
	}

	public void getShopItem() {
	}

	public void ghepNgoc(Item[] items) {
	}

	public void joinAnyBoard(byte type) {
	}

	public void joinBoard(int roomID, int boardID, String pass) {
	}

	public void joinClan(int id, byte accept) {
	}

	public void khamNam(int iItem, int iGem) {
	}

	public void leaveClan() {
	}

	public void loadDataOk() {
	}

	public void login(String user, String pass, String version, byte type) {
	}

	public void login2(String user) {
	}

	public void mapSelect(byte mapID) {
	}

	public void mission(byte type, byte id) {
	}

	public void moveItem(byte type, byte index) {
	}

	public void platform_request() {
	}

	public void requestBig() {
	}

	public void requestBuyItem(byte type, short id, byte quantity) {
	}

	public void requestChangePass(String oldPass, String newPass) {
	}

	public void requestEmptyRoom(byte type, int lv, String name) {
	}

	public void requestIcon(int id) {
	}

	public void requestInfoOf(int idDB) {
	}

	public void requestRegister(String user, String pass, String userAo) {
	}

	public void requestRoomList() {
	}

	public void requestService(byte type, String info) {
	}

	public void requestStrongest(byte type) {
	}

	public void requestTab(byte tab, byte page) {
	}

	public void searchClan(String name) {
	}

	public void sellItemInBag(byte index) {
	}

	public void setProvider(byte provider) {
	}

	public void top(byte page) {
	}

	public void topClan(byte page) {
	}

	public void training() {
	}

	public void useItem(byte index) {
	}

	public void useItemInBag(byte index) {
	}

	public void useItemInBody(byte index) {
	}
}
