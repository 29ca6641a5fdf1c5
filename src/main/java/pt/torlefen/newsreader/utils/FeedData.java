package pt.torlefen.newsreader.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.Category;
import pt.torlefen.newsreader.models.Document;
import pt.torlefen.newsreader.models.DocumentPhoto;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.models.DocumentVideo;
import pt.torlefen.newsreader.models.Index;
import pt.torlefen.newsreader.models.Page;
import pt.torlefen.newsreader.models.Section;

/**
 * The feed: the index and the documents loaded for its pages. FeedDataBuilder fills the maps
 * directly; SharedPreferencesManager keeps it serialized between runs.
 */
public class FeedData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Index index;

	/** Section name to the ids of its documents, of every category, in the order they were loaded. */
	HashMap<String, LinkedList<Integer>> sectionsDocIDsMap = new HashMap<String, LinkedList<Integer>>();

	/** Section name to category name to its loaded pages; page order n sits at index n - 1. */
	HashMap<String, HashMap<String, LinkedList<Page>>> sectionsCategoriesPagesMap = new HashMap<String, HashMap<String, LinkedList<Page>>>();

	/** Document id to the name of its category. */
	HashMap<Integer, String> documentIdToTypeMap = new HashMap<Integer, String>();

	HashMap<Integer, DocumentText> textDocumentsMap = new HashMap<Integer, DocumentText>();
	HashMap<Integer, DocumentPhoto> photoDocumentsMap = new HashMap<Integer, DocumentPhoto>();
	HashMap<Integer, DocumentVideo> videoDocumentsMap = new HashMap<Integer, DocumentVideo>();

	public FeedData(Index index) {
		this.index = index;
	}

	public Index getIndex() {
		return index;
	}

	public void setIndex(Index index) {
		this.index = index;
	}

	private static String getCategoryName(Categories category) {
		return LusaApp.getContext().getString(category.getResValue());
	}

	/**
	 * The sections of the named category, in index order; empty when the index has no such
	 * category.
	 */
	public List<Section> getAllSectionsFromCategory(String categoryName) {
		if (index != null && index.getCategories() != null) {
			for (Category category : index.getCategories()) {
				if (category.getName().equals(categoryName) && category.getSections() != null) {
					return category.getSections();
				}
			}
		}
		return new ArrayList<Section>();
	}

	/**
	 * The names of the text category's sections, in index order, as the side menu lists them.
	 */
	public List<String> getAllSections() {
		List<String> names = new ArrayList<String>();
		for (Section section : getAllSectionsFromCategory(getCategoryName(Categories.Text))) {
			names.add(section.getName());
		}
		return names;
	}

	private LinkedList<Page> getPages(String categoryName, String sectionName) {
		HashMap<String, LinkedList<Page>> categoriesPages = sectionsCategoriesPagesMap.get(sectionName);
		return categoriesPages != null ? categoriesPages.get(categoryName) : null;
	}

	/**
	 * A page is loaded again when it was never loaded, when the section's page count changed or
	 * when the index says it was modified after the loaded copy.
	 */
	public boolean shouldPageBeReloaded(String categoryName, String sectionName, int order, int totalPages, Date lastModified) {
		LinkedList<Page> pages = getPages(categoryName, sectionName);
		if (pages == null || pages.size() != totalPages || order < 1 || order > pages.size()) {
			return true;
		}
		Date loaded = pages.get(order - 1).getLastModifiedDate();
		return lastModified == null || loaded == null || lastModified.after(loaded);
	}

	/**
	 * Drops the loaded page of that order, with its documents, and the pages past the section's
	 * page count, so that the page loaded again takes its place.
	 */
	public void clearAllPageContent(String categoryName, String sectionName, int order, int totalPages) {
		LinkedList<Page> pages = getPages(categoryName, sectionName);
		if (pages == null) {
			return;
		}
		while (pages.size() > totalPages) {
			removeDocuments(sectionName, pages.removeLast());
		}
		if (order >= 1 && order <= pages.size()) {
			removeDocuments(sectionName, pages.remove(order - 1));
		}
	}

	private void removeDocuments(String sectionName, Page page) {
		LinkedList<Integer> sectionDocIDs = sectionsDocIDsMap.get(sectionName);
		for (Integer docID : page.getDocIDs()) {
			if (sectionDocIDs != null) {
				sectionDocIDs.remove(docID);
			}
		}
	}

	/**
	 * The ids of the documents of a section in a category, in page order, each once.
	 */
	public List<Integer> getAllDocumentsFromASectionOfACategory(Categories category, String sectionName) {
		List<Integer> docIDs = new ArrayList<Integer>();
		LinkedList<Page> pages = getPages(getCategoryName(category), sectionName);
		if (pages != null) {
			for (Page page : pages) {
				for (Integer docID : page.getDocIDs()) {
					if (!docIDs.contains(docID)) {
						docIDs.add(docID);
					}
				}
			}
		}
		return docIDs;
	}

	/**
	 * The loaded document with that id, or null.
	 */
	public Document getDocument(int id) {
		if (textDocumentsMap.containsKey(id)) {
			return textDocumentsMap.get(id);
		}
		if (photoDocumentsMap.containsKey(id)) {
			return photoDocumentsMap.get(id);
		}
		return videoDocumentsMap.get(id);
	}

	/**
	 * True while no document is loaded: there is nothing to show.
	 */
	public boolean isEmpty() {
		return documentIdToTypeMap.isEmpty();
	}

	/**
	 * True when the section at that position of getAllSections has loaded documents.
	 */
	public boolean hasThisSection(int position) {
		List<String> sections = getAllSections();
		if (position < 0 || position >= sections.size()) {
			return false;
		}
		LinkedList<Integer> docIDs = sectionsDocIDsMap.get(sections.get(position));
		return docIDs != null && !docIDs.isEmpty();
	}

	/**
	 * Forgets the index and every loaded page and document.
	 */
	public void cleanAllData() {
		index = new Index();
		sectionsDocIDsMap.clear();
		sectionsCategoriesPagesMap.clear();
		documentIdToTypeMap.clear();
		textDocumentsMap.clear();
		photoDocumentsMap.clear();
		videoDocumentsMap.clear();
	}
}
