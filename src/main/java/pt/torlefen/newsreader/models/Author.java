/*
 * Maps an author XML element, keeping its text content as the author string.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "author")
public class Author implements Serializable {

	@Text
	public String author;

}
