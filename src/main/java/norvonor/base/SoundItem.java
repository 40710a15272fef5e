package norvonor.base;

/**
 * One key sound: its name and the raw resource that plays it (0 for the system click).
 */
public class SoundItem {
	public String name;
	public int value;
}
