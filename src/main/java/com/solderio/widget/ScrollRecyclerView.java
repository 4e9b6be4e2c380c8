package com.solderio.widget;

/**
 * Empty class with no members or behaviour.
 */
public class ScrollRecyclerView {
}
