package org.allatra.legislativecoverage.model;

import java.util.List;

/**
 * Results from an archive feed: the list of archived items.
 */
@kotlin.Deprecated(message = "Do not use this class. It's only here to support legacy code.")
public class ArchiveResult {
	/**
	 * Never assigned here; it is set only by deserialization, so it may be null.
	 */
	private List<ArchiveItem> archive;
	
	public List<ArchiveItem> getArchive() {
		return archive;
	}
}
