package Calendar.model;

/**
 * A mark on one day: itemdate is a yyyyD int, itemtype 1 to 5 (happy, birthday, important,
 * lovely, note).
 */
public class MarkItem {
	public long id;
	public int itemdate;
	public int itemtype;
}
