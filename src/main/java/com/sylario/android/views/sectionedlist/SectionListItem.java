package com.sylario.android.views.sectionedlist;

/**
 * An item of a sectioned list: the section it is listed under.
 */
public class SectionListItem {

    public String section;
}
