package ar.com.obvatec.clases;

/**
 * One row of a file list: name, size or item count text, modification date, absolute path and
 * icon name. Items sort by name, ignoring case.
 */
public class Item implements Comparable<Item> {
	private String name;
	private String data;
	private String date;
	private String path;
	private String image;

	public Item(String name, String data, String date, String path, String image) {
		this.name = name;
		this.data = data;
		this.date = date;
		this.path = path;
		this.image = image;
	}

	/** The list shows each row by its name. */
	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int compareTo(Item other) {
		return this.name.compareToIgnoreCase(other.name);
	}
}
