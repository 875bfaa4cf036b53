/*
 * Serializable list bean whose history list of HistoryRecord entries starts empty, so it can be
 * added to or iterated without a null check.
 */
package com.fennoto.psl.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class HistoryRecordList extends ListBase implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<HistoryRecord> history = new ArrayList<>();

}
