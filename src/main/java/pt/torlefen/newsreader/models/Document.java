/*
 * Maps a document XML element, read by the Simple XML framework, into the fields shared by the
 * text, photo and video subclasses. Unknown elements and attributes are ignored because the root
 * is not strict. Dates are kept as raw strings and are converted only when a getter is called,
 * through the shared DateFormatter instance.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import pt.torlefen.newsreader.utils.DateFormatter;

@Root(name = "document", strict = false)
public class Document implements Serializable {

	@Attribute
	private int				docId;

	@Attribute
	private int				subscriptionId;

	@Attribute
	private String			type;

	@Element(name = "priority")
	private int				priority;

	@Attribute
	private String			lastModifiedDate;

	@Element(name = "releaseDate")
	private String			releaseDate;

	@Element(data = true, name = "headline")
	private String			headline;

	@Element(data = true, name = "caption", required = false)
	private String			caption;

	@Element(name = "credit", required = false)
	private String			credit;

	/**
	 * This attribute is optional, so when it is absent the initial true is kept and the document
	 * counts as free to access.
	 */
	@Attribute(required = false)
	private boolean			isAvailableForFreeAccess	= true;

	/**
	 * The authors wrapper element is required, and each of its children maps to an Author.
	 */
	@ElementList(name = "authors")
	private List<Author>	allAuthors;

	public boolean isAvailableForFreeAccess() {
		return this.isAvailableForFreeAccess;
	}

	public void setAvailableForFreeAccess(boolean isAvailableForFreeAccess) {
		this.isAvailableForFreeAccess = isAvailableForFreeAccess;
	}

	@Element(name = "source")
	private String	source;

	/**
	 * @return all the authors of the document
	 */
	public List<Author> getAllAuthors() {
		return this.allAuthors;
	}

	public String getType() {
		return this.type;
	}

	public int getDocId() {
		return this.docId;
	}

	public int getSubscriptionId() {
		return this.subscriptionId;
	}

	/**
	 * Parses the stored string on every call rather than caching it, so each call goes through the
	 * formatter again.
	 */
	public Date getLastModifiedDate() {
		return DateFormatter.getInstance().formatDate(this.lastModifiedDate);
	}

	public String getHeadline() {
		return this.headline;
	}

	public int getPriority() {
		return this.priority;
	}

	public String getCaption() {
		return this.caption;
	}

	public String getCredit() {
		return this.credit;
	}

	public String getSource() {
		return this.source;
	}

	/**
	 * Converted the same way as the last-modified date, from the required releaseDate element.
	 */
	public Date getReleaseDate() {
		return DateFormatter.getInstance().formatDate(this.releaseDate);
	}
}
