/*
 * Enumerates document categories, pairing each constant with a numeric code and a string resource
 * id, and maps codes back to constants.
 */
package pt.torlefen.newsreader.models;

import pt.torlefen.newsreader.R;

public enum Categories {

	Unknown(-1, R.string.lusa_category_unkown), Text(0, R.string.lusa_category_text), Photo(1, R.string.lusa_category_photo), Video(2, R.string.lusa_category_video);

	private int value;
	private int resValue;

	private Categories(int value, int resValue) {
		this.value = value;
		this.resValue = resValue;
	}

	public int getValue() {
		return value;
	}

	public int getResValue() {
		return resValue;
	}

	public static Categories fromValue(int value) {
		// Any code other than 0, 1 or 2 yields Unknown, so -1 and 7 both map to Unknown.
		return Text.getValue() == value ? Text : Photo.getValue() == value ? Photo : Video.getValue() == value ? Video : Unknown;
	}

	/**
	 * Returns a fixed 3, the number of constants other than Unknown.
	 */
	public static int size() {
		return 3;
	}

	/**
	 * Compares numeric codes, so other must not be null.
	 */
	public boolean isEqual(Categories other) {
		return this.getValue() == other.getValue();
	}
}
