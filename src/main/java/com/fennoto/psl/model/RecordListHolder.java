/*
 * Serializable list bean that keeps HoldingItem values in an entries list, which starts empty.
 */
package com.fennoto.psl.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class RecordListHolder extends ListBase implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<HoldingItem> entries = new ArrayList<>();

}
