/*
 * Maps the XML root to its inline category elements, with the list starting as an empty
 * LinkedList.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root")
public class Index implements Serializable {

	@ElementList(inline = true, name = "category")
	private List<Category>						allCategories					= new LinkedList<Category>();

	private Map<String, Category>				categorieNameVsCategoryMap;

	/**
	 * @return Returns all the categories
	 */
	public List<Category> getCategories() {
		// Returns the live list, so changes made by callers affect this index.
		return this.allCategories;
	}

}
