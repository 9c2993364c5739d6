package Calendar.model;

/**
 * Biorhythm cycles: each is a sine wave of its period, starting at 0 on the day of birth.
 */
public class Biorhythms {
	/**
	 * Level of the cycle of the given period (days), days days after birth, from -1 to 1.
	 */
	public double level(int days, int period) {
		return Math.sin(2 * Math.PI * days / period);
	}
}
