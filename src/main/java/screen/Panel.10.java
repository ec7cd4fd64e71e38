package screen;

import selnoVo.CCanvas;

import item.Item;
import item.ItemOption;

import lib.mGraphics;
import lib2.MyVT;
import lib2.mFont;

import model.CRes;
import model.IActionListener;
import model.L;
import model.NinjaUtil;
import model.RoomInfo;
import player.Clan;
import player.TabClanIcon;

public class Panel implements IActionListener {
	
	int deltaHmax;
	public static String boardName;
	public static String boardName2;
	public TabClanIcon tabIcon;
	
	/**
	 * Existing entries become new objects, but vWhere is stored as passed.
	 */
	private ItemOption[] addOneMoreOption(ItemOption[] vTag, ItemOption vWhere){
		ItemOption[] _vTag = new ItemOption[vTag.length + 1];

		for (int i = 0; i < vTag.length; i++) {
			_vTag[i] = new ItemOption();
			_vTag[i].optionTemplate = vTag[i].optionTemplate;
			_vTag[i].param = vTag[i].param;
			_vTag[i].num= vTag[i].num;
			_vTag[i].isCompareOption = vTag[i].isCompareOption;
		}
		_vTag[_vTag.length-1] = vWhere; 
		return _vTag;
	}
	
	/**
	 * Options match by optionTemplate reference, and only the first match is removed. If nothing
	 * matches, the same array is returned. vTag must be non-empty.
	 */
	private ItemOption[] deleteOneOption(ItemOption[] vTag, ItemOption what){
		int index = 0;
		for (int i = 0; i < vTag.length; i++)
			if (vTag[i].optionTemplate == what.optionTemplate){
				index = i;
				break;
			}else{
				if(i==vTag.length-1){
					return vTag;
				}
			}
		ItemOption[] _vTag = new ItemOption[vTag.length-1];
		for (int i = 0; i < _vTag.length; i++) {
			if(i<index){
				_vTag[i] = vTag[i];
				continue;
			}
			else {
				_vTag[i] = vTag[i+1];
				continue;
			}
		}
		vTag = _vTag;
		return vTag;
	}
	private ItemOption[] copyItemOptionArray(ItemOption[] v){
		ItemOption[] vtemp = new ItemOption[v.length];
		for (int i = 0; i < v.length; i++) {
			vtemp[i] = new ItemOption();
			vtemp[i].optionTemplate = v[i].optionTemplate;
			vtemp[i].param = v[i].param;
			vtemp[i].num= v[i].num;
			vtemp[i].isCompareOption = v[i].isCompareOption;
		}
		return vtemp;
	}

	int sayWidth = WIDTH_PANEL - 2, deltaH;
	public int ITEM_HEIGHT;
	int ch;
	MyVT command;
	String[] des1;
	public MyVT roomList = null;
	boolean flagSocket;

	public void addMyEquipDetail(Item item) {
		String chat = "";
		if (item.itemOption != null) {
			// Filtering runs on a copy while the loop reads the original, so removals never shift
			// the indices being read. Options 15, 16 and 17 are always kept.
			ItemOption[] itemOpt = copyItemOptionArray(item.itemOption);
			for (int j = 0; j < item.itemOption.length; j++) {
				if (item.itemOption[j].optionTemplate.id != 15
						&& item.itemOption[j].optionTemplate.id != 16
						&& item.itemOption[j].optionTemplate.id != 17) {
					if (item.itemOption[j].isCompareOption) {
						itemOpt = deleteOneOption(itemOpt,
								item.itemOption[j]);
					}
				}
			}
			// This overwrites the item's own option array, so the removal lasts beyond this popup.
			item.itemOption = copyItemOptionArray(itemOpt);
			boolean isCompare = compareWithBodyItem(item);
			for (int j = 0; j < item.itemOption.length; j++) {
				if (item.itemOption[j].optionTemplate.id == 15
						|| item.itemOption[j].optionTemplate.id == 16
						|| item.itemOption[j].optionTemplate.id == 17) {
					continue;
				}
				String s = "";
				if (!isCompare) {
					s = item.itemOption[j].getOptionString();
					if (s.equals(""))
						continue;
					if (j != 0)
						chat += "\n";
					chat += "|0|0|" + s;
				} else {
					if (item.itemOption[j].isCompareOption) {
						s = item.itemOption[j].getOptionName()
								+ item.itemOption[j].num;
					} else {
						if (item.itemOption[j].num != 0) {
							s = item.itemOption[j].getOptionString()
									+ " ("
									+ (item.itemOption[j].num > 0 ? "+" : "")
									+ item.itemOption[j].num + ")";
						} else
							s = item.itemOption[j].getOptionString();
					}
					if (s.equals(""))
						continue;
					if (j != 0)
						chat += "\n";
					// The prefix depends on the sign of num: positive, negative and zero each get
					// a different code.
					if (item.itemOption[j].num > 0)
						chat += "|1|0|" + s;
					else if (item.itemOption[j].num < 0)
						chat += "|7|0|" + s;
					else
						chat += "|0|0|" + s;
				}
			}
		}
		chat += "\n|0|0|Cấp độ yêu cầu: " + item.template.strRequire;
		chat += "\n--";
		chat += "\n|3|" + item.template.description;
		initPopupDetail(chat, item);
	}

	public void addBodyDetail(Item item) {
		String chat = "";
		if (item.itemOption != null) {
			for (int j = 0; j < item.itemOption.length; j++) {
				if (item.itemOption[j].optionTemplate.id == 15
						|| item.itemOption[j].optionTemplate.id == 16
						|| item.itemOption[j].optionTemplate.id == 17) {
					continue;
				}
				String s = item.itemOption[j].getOptionString();
				if (s.equals(""))
					continue;
				if (j == 0)
					chat += "|0|0|" + s;
				else
					chat += "\n|0|0|" + s;
			}
		}
		chat += "\n|0|0|Cấp độ yêu cầu: " + item.template.strRequire;
		chat += "\n--";
		chat += "\n|3|" + item.template.description;
		initPopupDetail(chat, item);
	}

	public void paintDetail(mGraphics g) {

	}

	public void addClanDetail(Clan cl) {
		String chat = "|0|" + cl.name;
		String[] slogan = mFont.tahoma_7_green.splitFontArray(cl.slogan,
				wScroll - 60);
		for (int i = 0; i < slogan.length; i++) {
			chat += "\n|1|" + slogan[i];
		}
		chat += "\n--";
		chat += "\n|0|" + L.clan_leader() + ": " + cl.leaderName;
		chat += "\n|0|" + L.member() + ": " + cl.currMember + "/"
				+ cl.maxMember;
		chat += "\n|3|" + L.clan_birthday() + ": " + NinjaUtil.getDate(cl.date);
		CRes.out("chat= " + chat);
		initPopupDetail(chat, null);
	}

	public void initPopupDetail(String chat, Item item) {
		des1 = mFont.tahoma_7.splitFontArray(chat, sayWidth - 10);
		// Height is 12 per text line, plus 33 when commands exist. With 5 lines, commands and
		// ITEM_HEIGHT 20, ch = 113 and deltaHmax = 94. command must be non-null.
		if (command.size() > 0)
			ch = 12 * des1.length + 33 + ITEM_HEIGHT;
		else
			ch = 12 * des1.length + ITEM_HEIGHT;
		if (item != null) {
			if (item.nSocket > 0) {
				ch += 10;
				flagSocket = true;
			} else
				flagSocket = false;
		} else {
			flagSocket = false;
		}
		splitCommandName();
		deltaH = 0;
		deltaHmax = ch - (ITEM_HEIGHT - 1);
	}

	public int getCompare(Item item) {
		return 0;
	}

	public static void setBoardName(int id, String strBoardName) {
		// A null or empty name falls back to the numeric id.
		if (strBoardName == null || strBoardName.equals(""))
		{
			boardName = L.area() + " " + id;
			boardName2 = id+"";
		}
		else
		{
			boardName = L.area() + " " + strBoardName;
			boardName2 = strBoardName;
		}
	}

	// Offset along one side of a square path, cycling through four phases of length i.
	private int upgradeEffectX(int ct, int i) {
		// Worked example with i = 10: ct = 25 gives j = 25 % 40 = 25, which lies in [20, 30), so
		// the result is 10 - 5 = 5. A negative ct leaves j negative and falls to the last branch,
		// giving 0. i must be non-zero, or the modulo throws.
		int j = ct % (i << 2);
		if (j >= 0 && j < i)
			j %= i;
		else if (i <= j && j < i << 1)
			j = i;
		else if (i << 1 <= j && j < 3 * i)
			j = i - (j % i);
		else
			j = 0;
		return j;
	}

	private int upgradeEffectY(int ct, int i) {
		// Same four phases as upgradeEffectX, shifted by one side: 0, rising, i, falling. For i =
		// 10 and ct = 35, j = 35 falls in the last phase and gives 10 - 5 = 5.
		int j = ct % (i << 2);
		if (j >= 0 && j < i)
			j = 0;
		else if (i <= j && j < i << 1)
			j %= i;
		else if (i << 1 <= j && j < i * 3)
			j = i;
		else
			j = i - (j % i);
		return j;
	}

	public void changeName(int boardId, String playerName) {
		RoomInfo rI = (RoomInfo) roomList.elementAt(boardId);
		rI.name = playerName;
	}

	private void paintUpgradeEffect(int xVal, int yVal, int leng, int wid,
			int ct, mGraphics g) {
	}

	public int wScroll;

	public void changeIcon() {
		// Created once, then reused on later calls.
		if (tabIcon == null)
			tabIcon = new TabClanIcon();
		tabIcon.text = CCanvas.inputDlg.tfInput.getText();
		tabIcon.show(false);
		
	}
}
