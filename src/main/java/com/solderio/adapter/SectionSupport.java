/*
 * Supplies header layout, title view id and each item's section title.
 */
package com.solderio.adapter;

public interface SectionSupport<T> {
	int sectionHeaderLayoutId();

	int sectionTitleTextViewId();

	String getTitle(T t);
}
