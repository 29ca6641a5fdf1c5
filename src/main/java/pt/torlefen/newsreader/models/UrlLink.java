/*
 * Simple XML maps a <url-link> element to its resolution attribute and its text content.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "url-link")
public class UrlLink implements Serializable {

	@Attribute
	private String	resolution;

	@Text
	private String	text;

	public String getResolution() {
		return this.resolution;
	}

	public String getText() {
		return this.text;
	}
}
