/*
 * Simple XML maps a <section> element to its name attribute and the <page> elements directly
 * inside it, with no wrapping list element.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "section")
public class Section implements Serializable {

	@Attribute
	private String		name;

	@ElementList(inline = true, name = "page")
	private List<Page>	pages;

	public String getName() {
		return this.name;
	}

	public List<Page> getPages() {
		return this.pages;
	}
}
