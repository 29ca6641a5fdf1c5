/*
 * Fills a FeedData with documents fetched over the network by walking its index: each category,
 * then each section of that category (all of them, or only those matching one name), then each
 * page of that section. The walk is a chain of callbacks: each level's recursive method handles
 * one position and passes a listener that calls the same method with the next position, so at most
 * one document request is in flight at a time and the caller's listener fires once, after the last
 * category. Pages that FeedData does not mark for reload are skipped without a request. For each
 * fetched page, the documents are stored by ID in the per-type maps, their IDs are merged into the
 * section's ID list, and the page is placed in the section and category page list by its order. A
 * request error goes to the caller's error listener and ends the walk, so the success listener
 * then never fires.
 */
package pt.torlefen.newsreader.utils;

import android.content.res.Resources;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.Stopwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.Category;
import pt.torlefen.newsreader.models.DocumentPhoto;
import pt.torlefen.newsreader.models.DocumentText;
import pt.torlefen.newsreader.models.DocumentVideo;
import pt.torlefen.newsreader.models.Page;
import pt.torlefen.newsreader.models.RootPhoto;
import pt.torlefen.newsreader.models.RootText;
import pt.torlefen.newsreader.models.RootVideo;
import pt.torlefen.newsreader.models.Section;
import pt.torlefen.newsreader.net.NetManager;

public class FeedDataBuilder {

  public static void buildFeedDataFromIndex(String tag, FeedData feedData, Listener<FeedData> listener, ErrorListener errorListener) {
    // no section name: fill the maps for all sections
    fillMaps(tag, feedData, null, listener, errorListener);
  }

  /**
   * Restricts the walk to sections named sectionName in every category; a name found in no
   * category fetches nothing and still reports success.
   */
  public static void buildFeedDataFromIndexAndSectionName(String tag, FeedData feedData, String sectionName, Listener<FeedData> listener,
      ErrorListener errorListener) {
    fillMaps(tag, feedData, sectionName, listener, errorListener);
  }

  public static void buildFeedDataFromIndexAndSectionPosition(String tag, final FeedData feedData, int sectionIndex, Listener<FeedData> listener,
      ErrorListener errorListener) {
    // The position is turned into a name through FeedData's list of all sections, so sectionIndex
    // must lie within that list or get throws; sections are then matched by name.
    fillMaps(tag, feedData, feedData.getAllSections().get(sectionIndex), listener, errorListener);
  }

  private static void fillMaps(String tag, final FeedData feedData, final String sectionName, Listener<FeedData> listener, ErrorListener errorListener) {
    // A null sectionName means no filter; the walk starts at category 0.
    recursivelyFillMaps(tag, feedData, 0, sectionName, listener, errorListener);
  }

  private static void recursivelyFillMaps(final String fTag, final FeedData fFeedData, final int fCurrentCategory, final String fsName,
      final Listener<FeedData> fListener, final ErrorListener fErrorListener) {
    // The walk ends when the position reaches the category count; with no categories at all, the
    // listener fires before this call returns.
    if (fFeedData.getIndex().getCategories().size() == fCurrentCategory) {
      fListener.onResponse(fFeedData);
    } else {
      // The next category starts only from this listener, which fires after the current category's
      // last section is done; the FeedData it receives is ignored and the same fFeedData is
      // carried on.
      fillSectionsCategoriesMap(fTag, fFeedData, fFeedData.getIndex().getCategories().get(fCurrentCategory), fsName, new Listener<FeedData>() {

        @Override
        public void onResponse(FeedData feedDataResponse) {
          recursivelyFillMaps(fTag, fFeedData, fCurrentCategory + 1, fsName, fListener, fErrorListener);
        }

      }, fErrorListener);
    }
  }

  private static void fillSectionsCategoriesMap(String tag, FeedData feedData, Category category, String sectionName, Listener<FeedData> listener,
      ErrorListener errorListener) {
    recursivelyFillSectionsCategoriesMap(tag, feedData, category, 0, sectionName, listener, errorListener);
  }

  private static void recursivelyFillSectionsCategoriesMap(final String fTag, final FeedData fFeedData, final Category fC, final int fCurrentSection,
      final String fsName, final Listener<FeedData> fListener, final ErrorListener fErrorListener) {
    final String name = fC.getName();
    final List<Section> list;

    // The list is rebuilt on each step from the category's sections. If a category lacks the name,
    // the list is empty, size 0 equals position 0, and that category completes at once.
    if (fsName != null) {
      list = findSectionByNameInAllSectionsListAndReturnAsList(fC.getSections(), fsName);
    } else {
      list = fC.getSections();
    }
    if (list.size() == fCurrentSection) {
      fListener.onResponse(fFeedData);
    } else {

      // Only the category name is passed down; it decides which request type each page uses.
      fillPagesMap(fTag, fFeedData, name, list.get(fCurrentSection), new Listener<FeedData>() {
        @Override
        public void onResponse(FeedData feedDataResponse) {
          recursivelyFillSectionsCategoriesMap(fTag, fFeedData, fC, fCurrentSection + 1, fsName, fListener, fErrorListener);
        }
      }, fErrorListener);
    }
  }

  private static void fillPagesMap(String tag, FeedData feedData, String categoryName, Section section, Listener<FeedData> listener, ErrorListener errorListener) {
    recursivelyFillPagesMap(tag, feedData, categoryName, section, 0, listener, errorListener);
  }

  private static void recursivelyFillPagesMap(final String fTag, final FeedData fFeedData, final String fCName, final Section fS, final int fCurrentPage,
      final Listener<FeedData> fListener, final ErrorListener fErrorListener) {
    // Position equal to the page count means every page of this section has been handled.
    if (fCurrentPage == fS.getPages().size()) {
      fListener.onResponse(fFeedData);
    } else {

      final Page fP = fS.getPages().get(fCurrentPage);
      // totalPages goes with the page order to FeedData's reload and clear calls.
      final int totalPages = fS.getPages().size();
      final Resources resources = LusaApp.getContext().getResources();
      // Only pages that FeedData reports as needing a reload are requested; the others are
      // skipped.
      if (fFeedData.shouldPageBeReloaded(fCName, fS.getName(), fP.getOrder(), totalPages, fP.getLastModifiedDate())) {
        // The request type is chosen by matching the category name against the localized Video,
        // Text and Photo strings, so a category must carry exactly one of those strings to be
        // fetched.
        if (fCName.equals(resources.getString(Categories.Video.getResValue()))) {
          NetManager.requestVideoDocument(fTag, fP.getText(), new Listener<RootVideo>() {
            @Override
            public void onResponse(RootVideo rootVideo) {
              // The page's old content is cleared only after the new document has arrived, so a
              // failed request never reaches this clear call.
              fFeedData.clearAllPageContent(fCName, fS.getName(), fP.getOrder(), totalPages);
              // The stopwatch times only the in-memory map filling, not the network request.
              Stopwatch stopwatch = new Stopwatch();
              stopwatch.start();

              List<DocumentVideo> lv = rootVideo.getAllDocuments();

              // Documents go into the ID maps before the section and page bookkeeping runs.
              fillVideoMaps(fFeedData, lv);
              fillSectionsIDsMapVideo(fFeedData, fS.getName(), lv, fP);

              stopwatch.stop();
              BlissLogger.d("Lusa", "Took " + stopwatch.getElapsed() + " fill video maps.");
              // The counter is 1-based: the first of three pages logs (1/3).
              BlissLogger.d("Lusa", "Requesting [" + fCName + "]<" + fS.getName() + "> (" + (fCurrentPage + 1) + "/" + fS.getPages().size() + ")");
              // Recursing from inside the response callback is what keeps the page requests one
              // after another.
              recursivelyFillPagesMap(fTag, fFeedData, fCName, fS, fCurrentPage + 1, fListener, fErrorListener);
            }
          }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              BlissLogger.e("Lusa", "Error: " + volleyError.getMessage());
              // The walk stops here; no later page, section or category is requested.
              fErrorListener.onErrorResponse(volleyError);
            }
          });
        } else if (fCName.equals(resources.getString(Categories.Text.getResValue()))) {
          NetManager.requestTextDocument(fTag, fP.getText(), new Listener<RootText>() {
            @Override
            public void onResponse(RootText rootText) {
              fFeedData.clearAllPageContent(fCName, fS.getName(), fP.getOrder(), totalPages);
              Stopwatch stopwatch = new Stopwatch();
              stopwatch.start();
              List<DocumentText> lt = rootText.getAllDocuments();

              fillTextMaps(fFeedData, lt);
              fillSectionsIDsMapText(fFeedData, fS.getName(), lt, fP);

              stopwatch.stop();
              BlissLogger.d("Lusa", "Took " + stopwatch.getElapsed() + " fill text maps.");
              BlissLogger.d("Lusa", "Requesting [" + fCName + "]<" + fS.getName() + "> (" + (fCurrentPage + 1) + "/" + fS.getPages().size() + ")");
              recursivelyFillPagesMap(fTag, fFeedData, fCName, fS, fCurrentPage + 1, fListener, fErrorListener);
            }
          }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              BlissLogger.e("Lusa", "Error: " + volleyError.getMessage());
              fErrorListener.onErrorResponse(volleyError);
            }
          });
        } else if (fCName.equals(resources.getString(Categories.Photo.getResValue()))) {
          NetManager.requestPhotoDocument(fTag, fP.getText(), new Listener<RootPhoto>() {
            @Override
            public void onResponse(RootPhoto rootPhoto) {
              fFeedData.clearAllPageContent(fCName, fS.getName(), fP.getOrder(), totalPages);
              List<DocumentPhoto> lp = rootPhoto.getAllDocuments();
              Stopwatch stopwatch = new Stopwatch();
              stopwatch.start();
              fillPhotoMaps(fFeedData, lp);
              fillSectionsIDsMapPhoto(fFeedData, fS.getName(), lp, fP);
              stopwatch.stop();
              BlissLogger.d("Lusa", "Took " + stopwatch.getElapsed() + " fill photo maps.");
              BlissLogger.d("Lusa", "Requesting [" + fCName + "]<" + fS.getName() + "> (" + (fCurrentPage + 1) + "/" + fS.getPages().size() + ")");
              recursivelyFillPagesMap(fTag, fFeedData, fCName, fS, fCurrentPage + 1, fListener, fErrorListener);
            }
          }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
              BlissLogger.e("Lusa", "Error: " + volleyError.getMessage());
              fErrorListener.onErrorResponse(volleyError);
            }
          });
        } else {
          // A category of no known type has nothing to request, so the walk goes on.
          recursivelyFillPagesMap(fTag, fFeedData, fCName, fS, fCurrentPage + 1, fListener, fErrorListener);
        }
      } else {
        // A skipped page moves on straight away on the same call stack, without waiting for any
        // callback.
        recursivelyFillPagesMap(fTag, fFeedData, fCName, fS, fCurrentPage + 1, fListener, fErrorListener);
      }
    }
  }

  /**
   * Creates missing containers on demand: the section's ID list, its category map, and the Text
   * page list. Sections are keyed only by name, so one section's ID list collects Text, Photo and
   * Video IDs together.
   */
  private static void fillSectionsIDsMapText(FeedData feedData, String sectionName, List<DocumentText> lt, Page fP) {
    if (!feedData.sectionsDocIDsMap.containsKey(sectionName)) {
      feedData.sectionsDocIDsMap.put(sectionName, new LinkedList<Integer>());
    }
    if (!feedData.sectionsCategoriesPagesMap.containsKey(sectionName)) {
      feedData.sectionsCategoriesPagesMap.put(sectionName, new HashMap<String, LinkedList<Page>>());
    }
    String categoryName = LusaApp.getContext().getResources().getString(Categories.Text.getResValue());
    if (!feedData.sectionsCategoriesPagesMap.get(sectionName).containsKey(categoryName)) {
      feedData.sectionsCategoriesPagesMap.get(sectionName).put(categoryName, new LinkedList<Page>());
    }

    for (DocumentText documentText : lt) {
      // An ID already in the section list keeps its original position; only new IDs are appended,
      // so the list holds each ID once, in first-seen order. The page itself records every ID it
      // receives, in response order.
      if (feedData.sectionsDocIDsMap.get(sectionName).contains(documentText.getDocId())) {
        int index = feedData.sectionsDocIDsMap.get(sectionName).indexOf(documentText.getDocId());
        feedData.sectionsDocIDsMap.get(sectionName).set(index, documentText.getDocId());
        fP.addDocID(documentText.getDocId());
      } else {
        fP.addDocID(documentText.getDocId());
        feedData.sectionsDocIDsMap.get(sectionName).add(documentText.getDocId());
      }
    }
    // Pages are inserted at order minus one, so order is 1-based, and LinkedList.add throws unless
    // that index is between 0 and the list's current size. With two pages stored, order 3 appends
    // and order 1 goes in front.
    feedData.sectionsCategoriesPagesMap.get(sectionName).get(categoryName).add(fP.getOrder() - 1, fP);
  }

  // TODO: merge this with method below
  private static void fillSectionsIDsMapPhoto(FeedData feedData, String sectionName, List<DocumentPhoto> lp, Page fP) {
    // Same steps as the Text variant, filed under the localized Photo name.
    if (!feedData.sectionsDocIDsMap.containsKey(sectionName)) {
      feedData.sectionsDocIDsMap.put(sectionName, new LinkedList<Integer>());
    }
    if (!feedData.sectionsCategoriesPagesMap.containsKey(sectionName)) {
      feedData.sectionsCategoriesPagesMap.put(sectionName, new HashMap<String, LinkedList<Page>>());
    }
    String categoryName = LusaApp.getContext().getResources().getString(Categories.Photo.getResValue());
    if (!feedData.sectionsCategoriesPagesMap.get(sectionName).containsKey(categoryName)) {
      feedData.sectionsCategoriesPagesMap.get(sectionName).put(categoryName, new LinkedList<Page>());
    }

    for (DocumentPhoto documentPhoto : lp) {
      if (feedData.sectionsDocIDsMap.get(sectionName).contains(documentPhoto.getDocId())) {
        int index = feedData.sectionsDocIDsMap.get(sectionName).indexOf(documentPhoto.getDocId());
        feedData.sectionsDocIDsMap.get(sectionName).set(index, documentPhoto.getDocId());
        fP.addDocID(documentPhoto.getDocId());
      } else {
        fP.addDocID(documentPhoto.getDocId());
        feedData.sectionsDocIDsMap.get(sectionName).add(documentPhoto.getDocId());
      }
    }
    feedData.sectionsCategoriesPagesMap.get(sectionName).get(categoryName).add(fP.getOrder() - 1, fP);
  }

  /**
   * Same steps as the Text variant, filed under the localized Video name.
   */
  private static void fillSectionsIDsMapVideo(FeedData feedData, String sectionName, List<DocumentVideo> lv, Page fP) {
    if (!feedData.sectionsDocIDsMap.containsKey(sectionName)) {
      feedData.sectionsDocIDsMap.put(sectionName, new LinkedList<Integer>());
    }
    if (!feedData.sectionsCategoriesPagesMap.containsKey(sectionName)) {
      feedData.sectionsCategoriesPagesMap.put(sectionName, new HashMap<String, LinkedList<Page>>());
    }
    String categoryName = LusaApp.getContext().getResources().getString(Categories.Video.getResValue());
    if (!feedData.sectionsCategoriesPagesMap.get(sectionName).containsKey(categoryName)) {
      feedData.sectionsCategoriesPagesMap.get(sectionName).put(categoryName, new LinkedList<Page>());
    }

    for (DocumentVideo documentVideo : lv) {
      if (feedData.sectionsDocIDsMap.get(sectionName).contains(documentVideo.getDocId())) {
        int index = feedData.sectionsDocIDsMap.get(sectionName).indexOf(documentVideo.getDocId());
        feedData.sectionsDocIDsMap.get(sectionName).set(index, documentVideo.getDocId());
        fP.addDocID(documentVideo.getDocId());
      } else {
        fP.addDocID(documentVideo.getDocId());
        feedData.sectionsDocIDsMap.get(sectionName).add(documentVideo.getDocId());
      }
    }
    feedData.sectionsCategoriesPagesMap.get(sectionName).get(categoryName).add(fP.getOrder() - 1, fP);
  }

  /**
   * Collects every section whose name equals sectionName, in list order; returns an empty list,
   * never null, when none match.
   */
  private static List<Section> findSectionByNameInAllSectionsListAndReturnAsList(List<Section> allSections, String sectionName) {
    List<Section> sections = new ArrayList<Section>(1);
    for (Section section : allSections) {
      if (section.getName().equals(sectionName)) {
        sections.add(section);
      }
    }
    return sections;
  }

  /**
   * Each document is stored under its ID in both the type map, with the localized Video name, and
   * the video map; a repeated ID overwrites the earlier entry.
   */
  private static void fillVideoMaps(FeedData feedData, List<DocumentVideo> lv) {
    Resources res = LusaApp.getContext().getResources();
    for (DocumentVideo videoDocument : lv) {
      feedData.documentIdToTypeMap.put(videoDocument.getDocId(), res.getString(Categories.Video.getResValue()));
      feedData.videoDocumentsMap.put(videoDocument.getDocId(), videoDocument);
    }
  }

  /**
   * As the video variant, with the Text name and the text map.
   */
  private static void fillTextMaps(FeedData feedData, List<DocumentText> lt) {
    Resources res = LusaApp.getContext().getResources();
    for (DocumentText ts : lt) {
      feedData.documentIdToTypeMap.put(ts.getDocId(), res.getString(Categories.Text.getResValue()));
      feedData.textDocumentsMap.put(ts.getDocId(), ts);
    }
  }

  /**
   * As the video variant, with the Photo name and the photo map.
   */
  private static void fillPhotoMaps(FeedData feedData, List<DocumentPhoto> lp) {
    Resources res = LusaApp.getContext().getResources();
    for (DocumentPhoto documentPhoto : lp) {
      feedData.documentIdToTypeMap.put(documentPhoto.getDocId(), res.getString(Categories.Photo.getResValue()));
      feedData.photoDocumentsMap.put(documentPhoto.getDocId(), documentPhoto);
    }
  }
}
