/*
 * Holds twelve fixed sayings in a public field that callers read straight off an instance.
 */
package Calendar.control;

import java.util.Arrays;
import java.util.List;

/**
 * Vietnamese sayings the day view shows on days without a holiday.
 */
public class DanhNgon {
	/**
	 * Arrays.asList gives a fixed-size list: set works, but add or remove throws
	 * UnsupportedOperationException.
	 */
	public List<String> danhngon = Arrays.asList(
			"Có công mài sắt, có ngày nên kim.",
			"Uống nước nhớ nguồn.",
			"Ăn quả nhớ kẻ trồng cây.",
			"Một cây làm chẳng nên non, ba cây chụm lại nên hòn núi cao.",
			"Đi một ngày đàng, học một sàng khôn.",
			"Tốt gỗ hơn tốt nước sơn.",
			"Lá lành đùm lá rách.",
			"Gần mực thì đen, gần đèn thì rạng.",
			"Học thầy không tày học bạn.",
			"Thất bại là mẹ thành công.",
			"Một điều nhịn, chín điều lành.",
			"Muốn sang thì bắc cầu kiều, muốn con hay chữ thì yêu lấy thầy.");
}
