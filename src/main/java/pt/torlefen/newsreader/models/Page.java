/*
 * Maps a page XML element with its order, item count, modification date and text. It also keeps a
 * separate list of the IDs of the documents on the page, which the XML mapping does not fill.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import pt.torlefen.newsreader.utils.DateFormatter;

@Root(name = "page", strict = false)
public class Page implements Serializable {

	@Attribute
	private int				order;

	@Attribute
	private String			lastModifiedDate;

	@Attribute
	private int				items;

	@Text
	public String			text;

	/**
	 * @return the order
	 */
	public int getOrder() {
		return this.order;
	}

	/**
	 * @return the lastModifiedDate
	 */
	public Date getLastModifiedDate() {
		// Parses the stored string on every call through the shared formatter.
		return DateFormatter.getInstance().formatDate(this.lastModifiedDate);
	}

	/**
	 * @return the items
	 */
	public int getItems() {
		return this.items;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return this.text;
	}

	
	// IDs of the documents that belong to this page
	private LinkedList<Integer> docIDs = new LinkedList<Integer>();
	
	public void addDocID(int docID){
		this.docIDs.add(docID);
	}
	
	/**
	 * Returns the live list, and setDocIDs replaces it outright, so setting null makes addDocID
	 * throw.
	 */
	public LinkedList<Integer> getDocIDs(){
		return this.docIDs;
	}
	
	public void setDocIDs(LinkedList<Integer> docIDs){
		this.docIDs = docIDs;
	}
}
