/*
 * Abstract package-private base that EntryGroup, ItemGroup and QueryGroup extend, adding nothing
 * beyond BaseRecord.
 */
package com.fennoto.http;

import com.fennoto.core.BaseRecord;

abstract class BaseEntry extends BaseRecord {
    private static final long serialVersionUID = 1;

    BaseEntry() {
    }
}
