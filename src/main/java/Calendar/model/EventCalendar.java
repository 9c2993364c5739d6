package Calendar.model;

/**
 * One event. Dates are yyyyD ints (year followed by the day of the year), times HHmm ints
 * (930 is 09:30). allday is 1 for an all-day event, else 0. id is 0 until the event is stored.
 */
public class EventCalendar {
	public long id;
	public String eventTitle;
	public String location;
	public String description;
	public int startDate;
	public int endDate;
	public int startTime;
	public int endTime;
	public int allday;
}
