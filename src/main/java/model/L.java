/*
 * Each method returns a Vietnamese string literal, or a new String array on every call, so a
 * caller may change an array it gets without affecting later results. The methods take no
 * arguments and hold no state, so they can be called in any order from any screen. Several texts
 * are fragments that callers join with names, counts or prices, and the spaces at their edges are
 * part of that join. Some different methods return equal texts, but each keeps its own literal, so
 * editing one leaves the other as it was.
 */
package model;

/**
 * The UI texts: one static method per text.
 */
public class L {

	// Buttons and commands

	public static String ok() {
		return "OK";
	}

	public static String yes() {
		return "Có";
	}

	public static String no() {
		// Same text as NO(). Each returns its own literal, so changing one does not change the
		// other.
		return "Không";
	}

	public static String ACCEPT() {
		return "Đồng ý";
	}

	public static String NO() {
		return "Không";
	}

	public static String cancel() {
		return "Hủy";
	}

	public static String close() {
		return "Đóng";
	}

	public static String select() {
		return "Chọn";
	}

	public static String back() {
		return "Trở về";
	}

	public static String exit() {
		return "Thoát";
	}

	public static String forward() {
		return "Tiếp";
	}

	public static String delete() {
		return "Xóa";
	}

	public static String deleteAll() {
		return "Xóa hết";
	}

	public static String more() {
		return "Xem thêm";
	}

	public static String buy() {
		return "Mua";
	}

	// Login and account

	public static String signIn() {
		return "Đăng nhập";
	}

	public static String reg() {
		return "Đăng ký";
	}

	public static String forgotPass() {
		return "Quên MK";
	}

	public static String remember() {
		return "Ghi nhớ";
	}

	public static String soundOn() {
		return "Bật";
	}

	public static String soundOff() {
		return "Tắt";
	}

	public static String changeAcc() {
		return "Đổi tài khoản";
	}

	public static String changePass() {
		return "Đổi mật khẩu";
	}

	public static String xoadulieu() {
		return "Xóa dữ liệu";
	}

	public static String chonmaychu() {
		return "Chọn máy chủ";
	}

	public static String id() {
		return "Tài khoản";
	}

	public static String email() {
		return "Email";
	}

	public static String phone() {
		return "Số ĐT";
	}

	public static String pass() {
		return "Mật khẩu";
	}

	/**
	 * Same text as pass(). The two are separate literals and do not follow each other.
	 */
	public static String password() {
		return "Mật khẩu";
	}

	public static String userBlank() {
		return "Tên tài khoản không được để trống";
	}

	public static String passwordBlank() {
		return "Mật khẩu không được để trống";
	}

	/** Followed by the account and password lines. */
	public static String plsCheckAcc() {
		// The trailing newline matters to mFont.splitFontArray, which breaks lines at each '\n'.
		// It puts the account line below this header instead of after the colon.
		return "Kiểm tra lại thông tin đăng ký:\n";
	}

	public static String ExistsNick() {
		return "Tên tài khoản đã có người dùng";
	}

	public static String usingPhone2() {
		return "Vui lòng dùng số điện thoại đã đăng ký để lấy lại mật khẩu";
	}

	public static String note() {
		return "Bạn có muốn trở về màn hình đăng nhập?";
	}

	public static String oldPass() {
		return "Mật khẩu cũ";
	}

	public static String newPass() {
		return "Mật khẩu mới";
	}

	public static String retypeNewPass() {
		return "Nhập lại mật khẩu mới";
	}

	public static String plOldPass() {
		return "Vui lòng nhập mật khẩu cũ";
	}

	public static String plNewPass() {
		return "Vui lòng nhập mật khẩu mới";
	}

	public static String plRetypeNewPass() {
		return "Vui lòng nhập lại mật khẩu mới";
	}

	public static String newPassNotMath() {
		return "Mật khẩu mới không khớp";
	}

	// Connection and waiting

	public static String pleaseWait() {
		return "Vui lòng chờ...";
	}

	public static String connecting() {
		return "Đang kết nối...";
	}

	public static String connectFail() {
		return "Không thể kết nối tới máy chủ";
	}

	public static String serverDis() {
		return "Mất kết nối với máy chủ";
	}

	/** Followed by " " and the percentage. */
	public static String download() {
		return "Đang tải";
	}

	public static String sendSuccess() {
		return "Gửi tin nhắn thành công";
	}

	public static String sendFail() {
		return "Gửi tin nhắn thất bại";
	}

	// Main menu

	public static String startGame() {
		// The main menu captions are written in capitals in the literals themselves, and nothing
		// here changes their case.
		return "CHIẾN ĐẤU";
	}

	public static String CUAHANG() {
		return "CỬA HÀNG";
	}

	public static String information() {
		return "THÔNG TIN";
	}

	public static String function() {
		return "CHỨC NĂNG";
	}

	public static String account() {
		return "TÀI KHOẢN";
	}

	public static String NANGCAP() {
		return "Nâng cấp";
	}

	public static String INVENTORY() {
		return "Hành trang";
	}

	public static String training() {
		return "Luyện tập";
	}

	public static String FRIEND() {
		return "Bạn bè";
	}

	public static String MESS() {
		return "Tin nhắn";
	}

	public static String option() {
		return "Cài đặt";
	}

	public static String shop() {
		return "Vật phẩm";
	}

	public static String trangbi() {
		return "Trang bị";
	}

	public static String emptyRoom() {
		return "Phòng trống";
	}

	/** Indexed 0 for high, 1 for low graphics. */
	public static String[] quality() {
		// A new two-element array is built on each call. Swapping the entries would swap which
		// choice means high graphics.
		return new String[] { "Cao", "Thấp" };
	}

	public static String wantExit() {
		return "Bạn có muốn thoát game?";
	}

	// Game

	public static String yourTurn() {
		return "Đến lượt bạn";
	}

	public static String area() {
		return "Khu vực";
	}

	// Shop

	public static String xu() {
		// xu and luong name the two currencies that ClanItem keeps in its fields of the same
		// names.
		return "xu";
	}

	public static String luong() {
		return "lượng";
	}

	/** bancochac1() + item + bancochac2() + price + bancochac3() */
	public static String bancochac1() {
		// bancochac1 ends with a space and bancochac2 has one on each side, so the item name and
		// the price need no padding of their own. bancochac3 closes the question with no space
		// before it.
		return "Bạn có chắc muốn mua ";
	}

	public static String bancochac2() {
		return " với giá ";
	}

	public static String bancochac3() {
		return "?";
	}

	/** Shown while a shop list is pulled down past its top: the previous page. */
	public static String getDown() {
		return "Kéo xuống: trang trước";
	}

	/** Shown while a shop list is pulled up past its end: the next page. */
	public static String getUp() {
		return "Kéo lên: trang sau";
	}

	// Friends and messages

	public static String makeFriend() {
		return "Kết bạn";
	}

	public static String addFriend() {
		// Same text as makeFriend(), kept as a separate literal.
		return "Kết bạn";
	}

	public static String deleteFriend() {
		return "Xóa bạn";
	}

	public static String deleteFriendSc() {
		return "Đã xóa bạn";
	}

	public static String notFindID() {
		return "Không tìm thấy người chơi này";
	}

	/** them() + " " + name + " " + vao() */
	public static String them() {
		// Neither part has a space at its edges, so the join supplies one on each side of the
		// name. For example, them() + " " + "X" + " " + vao() gives "Đang thêm X vào danh sách bạn
		// bè".
		return "Đang thêm";
	}

	public static String vao() {
		return "vào danh sách bạn bè";
	}

	public static String newMess() {
		return "Trả lời";
	}

	public static String message() {
		return "Tin nhắn";
	}

	// Clan ("biệt đội")

	public static String not_join_clan() {
		return "Bạn chưa vào biệt đội nào";
	}

	public static String findingClan() {
		return "Đang tìm biệt đội...";
	}

	public static String clan_list() {
		return "Danh sách biệt đội";
	}

	public static String msg() {
		return "Tin nhắn đội";
	}

	public static String member() {
		return "Thành viên";
	}

	public static String clan_leader() {
		return "Đội trưởng";
	}

	public static String clan_birthday() {
		return "Ngày lập";
	}

	public static String clan_point() {
		return "Điểm đội";
	}

	public static String experience() {
		return "Kinh nghiệm";
	}

	public static String join_date() {
		return "Ngày vào";
	}

	/** Followed by ": " and a count, then time(). */
	public static String give_pea() {
		return "Đã cho";
	}

	public static String receive_pea() {
		return "Đã nhận";
	}

	public static String time() {
		// The leading space separates the count from this word. For example, give_pea() + ": " + 3
		// + time() gives "Đã cho: 3 lần".
		return " lần";
	}

	/** Followed by " received/max". */
	public static String received() {
		// Same text as receive_pea(), but a separate literal.
		return "Đã nhận";
	}

	/** Lines shown when the player is alone in the clan. */
	public static String[] clanEmpty() {
		// A new array is built on each call, with one entry for each line shown.
		return new String[] { "Biệt đội chỉ có mình bạn.", "Hãy mời thêm thành viên!" };
	}

	/** Followed by the clan name. */
	public static String do_u_want_join_clan() {
		// The trailing space lets the clan name be appended directly after this text.
		return "Bạn muốn xin vào biệt đội ";
	}

	public static String request_join_clan() {
		return "Xin vào đội";
	}

	public static String view_clan_member() {
		return "Xem thành viên";
	}

	public static String create_clan_co_leader() {
		return "Phong đội phó";
	}

	public static String create_clan_leader() {
		return "Nhường đội trưởng";
	}

	public static String disable_clan_mastership() {
		return "Bãi chức đội phó";
	}

	public static String kick_clan_mem() {
		return "Đuổi khỏi đội";
	}

	public static String input_clan_name() {
		return "Nhập tên biệt đội";
	}

	public static String input_clan_name_to_create() {
		return "Tên biệt đội muốn lập";
	}

	public static String input_clan_slogan() {
		return "Nhập khẩu hiệu";
	}

	public static String chat_clan() {
		return "Nhắn tin cho đội";
	}

	public static String clan_name_blank() {
		return "Tên biệt đội không được để trống";
	}

	public static String clan_slogan_blank() {
		return "Khẩu hiệu không được để trống";
	}

	// Clan option buttons: one entry per line of the button, two at most.

	public static String[] findClan() {
		// Each button array here has exactly two entries, one short word for each line of the
		// button, and is rebuilt on every call.
		return new String[] { "Tìm", "đội" };
	}

	public static String[] createClan() {
		return new String[] { "Lập", "đội" };
	}

	public static String[] chatClan() {
		return new String[] { "Nhắn", "tin" };
	}

	public static String[] memberr() {
		return new String[] { "Thành", "viên" };
	}

	public static String[] msgg() {
		return new String[] { "Tin", "nhắn" };
	}

	public static String[] leaveClan() {
		return new String[] { "Rời", "đội" };
	}

	public static String[] khau_hieuu() {
		return new String[] { "Khẩu", "hiệu" };
	}

	public static String[] bieu_tuongg() {
		return new String[] { "Biểu", "tượng" };
	}
}
