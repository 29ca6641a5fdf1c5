/*
 * Maps a category XML element: its name attribute plus the section elements listed directly inside
 * it, with no wrapper element around them.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "category")
public class Category implements Serializable {

	@Attribute
	private String					name;

	@ElementList(inline = true, name = "section")
	private List<Section>			sections;

	public List<Section> getSections() {
		return this.sections;
	}

	public String getName() {
		return this.name;
	}

}
