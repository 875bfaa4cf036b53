/*
 * Serializable list bean whose orders list of TradeRecord entries starts empty instead of null.
 */
package com.fennoto.psl.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TradeRecordList extends ListBase implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<TradeRecord> orders = new ArrayList<>();

}
