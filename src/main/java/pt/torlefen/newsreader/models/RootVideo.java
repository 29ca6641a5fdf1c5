/*
 * Maps an XML root whose inline document children are all parsed as video documents, kept in XML
 * order.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root")
public class RootVideo implements Serializable {

	@ElementList(inline = true, name = "document")
	private List<DocumentVideo>				allDocuments;

	public List<DocumentVideo> getAllDocuments() {
		return this.allDocuments;
	}
}
