/*
 * Exposes section indexing for a sticky-header adapter wrapper by passing section queries to the
 * wrapped delegate. Positions are converted between list and adapter numbering with the inherited
 * adapterToListPosition and listToAdapterPosition.
 */
package com.cyrotec.app.plugin.common.view.ParallaxedView;

import android.content.Context;
import android.widget.SectionIndexer;

import com.cyrotec.app.mass.view.StickyListHeadersAdapter;

public class StickyListHeadersSectionIndexerAdapterWrapper extends
		StickyListHeadersAdapterWrapper implements SectionIndexer {

	private final SectionIndexer sectionIndexer;

	StickyListHeadersSectionIndexerAdapterWrapper(Context context,
			StickyListHeadersAdapter delegate) {
		super(context, delegate);
		// The delegate must also implement SectionIndexer; otherwise this cast throws
		// ClassCastException and the wrapper is never built.
		this.sectionIndexer = (SectionIndexer) delegate;
	}

	@Override
	public int getPositionForSection(int section) {
		return adapterToListPosition(sectionIndexer.getPositionForSection(section));
	}

	@Override
	public int getSectionForPosition(int position) {
		// The incoming position is in list numbering, so it is converted before the delegate sees
		// it.
		return sectionIndexer.getSectionForPosition(listToAdapterPosition(position));
	}

	@Override
	public Object[] getSections() {
		return sectionIndexer.getSections();
	}

}
