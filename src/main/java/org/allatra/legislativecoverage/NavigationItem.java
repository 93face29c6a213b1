/*
 * Lists the drawer's entries in display order, each with its label and a flag saying whether it is
 * a section header.
 */
package org.allatra.legislativecoverage;

public enum NavigationItem {
    /**
     * The true flag marks the four section titles: this one, FEATURED_PROGRAMS, MORE_FROM_KET and
     * RESOURCES.
     */
    LIVE_LEGISLATIVE_COVERAGE("Watch Legislative Coverage", true),
    CURRENT_SESSION("Live Video", false),
    ARCHIVED_COVERAGE("Archived Video", false),
    FEATURED_PROGRAMS("Featured Programs", true),
    KENTUCKY_EDITION("Kentucky Edition", false),
    KENTUCKY_TONIGHT("Kentucky Tonight", false),
    COMMENT_ON_KENTUCKY("Comment on Kentucky", false),
    MORE_FROM_KET("More From Example TV", true),
    WATCH_KET_LIVE("Watch Example TV Live", false),
    LATEST_PUBLIC_AFFAIRS("Latest Public Affairs Coverage", false),
    SUPREME_COURT_COVERAGE("Supreme Court Coverage", false),
    RESOURCES("Resources", true),
    LRC_LEGISLATURE_DIRECTORY("LRC", false),
    ABOUT("About Example TV Legislative Coverage", false);

    private String text;
    /**
     * MainActivity.navItemClicked has no case for any entry where this is true, so selecting a
     * header opens nothing.
     */
    private boolean header;

    NavigationItem(String text, boolean header) {
        this.text = text;
        this.header = header;
    }

    public String getText() {
        return text;
    }

    public boolean isHeader() {
        return header;
    }
}
