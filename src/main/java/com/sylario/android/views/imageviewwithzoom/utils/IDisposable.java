package com.sylario.android.views.imageviewwithzoom.utils;

/**
 * Using memory effectively
 * Good use of memory can be made here by explicitly disposing off unwanted objects as soon as we are done with them.
 * e.g., its a good practice to set the object reference equal to null as soon as we are done with the object. That way,
 * it can be garbage collected automatically.
 */
public interface IDisposable {
	/**
	 * Implementations release what they hold here, so references can be dropped and garbage
	 * collected.
	 */
	public void dispose();
}
