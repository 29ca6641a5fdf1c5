package pt.torlefen.newsreader.utils.views.imageviewwithzoom.utils;

/**
 * Common interface for classes that can be disposed.
 */
public interface IDisposable {
	/**
	 * Disposing of the object.
	 */
	void dispose();
}
