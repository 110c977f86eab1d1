/*
 * Caches device page items in a byte-array table so upper-layer reads can be answered locally
 * where possible, and turns what is missing into one-item request fields for the lower layer. A
 * read or write entry point records a pending request in LatestRequest and LatestRequestOperation.
 * Lower-layer replies are parsed and stored in the table. SDC_ReplyUpperLayerRequest then
 * re-resolves a pending read against the table and returns it once nothing is missing. Raw and
 * field modes follow the same steps and differ only in their operation code and the parser used
 * for replies.
 */
package com.LorvoZo.Master;

import com.LorvoZo.SimpleCmd;
import com.LorvoZo.SimpleHelper;

import java.util.ArrayList;

public class SimpleDataCache extends SimpleCmd {

	private static final String DEBUG_TAG = "DATACACHE";

	private static final byte INVALID_BYTE_VALUE = (byte)0x80;

	/**
	 * Stored in LatestRequestOperation so SDC_ReplyUpperLayerRequest can tell a pending read,
	 * which it re-resolves against the table, from a write, which it just clears.
	 */
	private static final int REQUEST_NONE = 0;
	private static final int REQUEST_READ_RAW = 1;
	private static final int REQUEST_WRITE_RAW = 2;
	private static final int REQUEST_READ_FIELD = 3;
	private static final int REQUEST_WRITE_FIELD = 4;

	/**
	 * One byte array per PAGE_ITEM_INDEXING constant, indexed by ordinal; an empty array means the
	 * item is not cached.
	 */
	private byte[][] PageItemIndexingDB;

	/**
	 * Pending upper-layer request with every data slot blanked; while it is non-null,
	 * SD_FieldNeedRefresh returns false.
	 */
	private SimpleDataFields LatestRequest;

	private int LatestRequestOperation;
	private boolean enable;

	public SimpleDataCache() {
		PageItemIndexingDB = new byte[PAGE_ITEM_INDEXING.values().length][];

		// Must follow the allocation, because it writes every slot with an empty array.
		SDC_ClearDatabase();

		LatestRequest = null;
		LatestRequestOperation = REQUEST_NONE;
		enable = true;
	}

	private void SDC_ClearDatabase() {
		for (int i = 0; i < PAGE_ITEM_INDEXING.values().length; i++) {
			this.PageItemIndexingDB[i] = new byte[0];
		}
	}

	public void SDC_EnableCache(boolean enable) {
		this.enable = enable;
	}

	/**
	 * The same object is both returned in the list and kept as the pending read, so
	 * SDC_ReplyUpperLayerRequest returns it once replies fill both items.
	 */
	public ArrayList<SimpleDataFields> SDC_ReinitDatabase() {
		SDC_ClearDatabase();

		ArrayList<SimpleDataFields> output = new ArrayList<SimpleDataFields>();
		SimpleDataFields field;

		field = new SimpleDataFields();
		field.SDF_PutAndConvertPageItem(PAGE_ITEM_INDEXING.SYSTEM_FIRST_USE.getCode(), -1, new Byte[0]);
		field.SDF_PutAndConvertPageItem(PAGE_ITEM_INDEXING.SYSTEM_FIRMWARE_VERSION.getCode(), -1, new Byte[0]);
		output.add(field);

		LatestRequestOperation = REQUEST_READ_FIELD;
		LatestRequest = output.get(0);
		return output;
	}

	/**
	 * Hits are copied into the caller's slot; stale or empty items get an empty slot and a
	 * one-item field in the returned list. Example: indexes A (cached) and B (empty) give slots
	 * [A's bytes, empty] and a list holding one field for B. A null index array yields an empty
	 * list; pageItemData must be at least as long as pageItemIndex.
	 */
	private ArrayList<SimpleDataFields> SDC_ProcessUpperLayerRawReadRequestInternal(SimpleDataFields fields) {
		ArrayList<SimpleDataFields> output = new ArrayList<SimpleDataFields>();
		PAGE_ITEM_INDEXING indexing;

		if (fields.pageItemIndex != null) {
			int length = fields.pageItemIndex.length;

			for (int i = 0; i < length; i++) {
				Byte[] data = fields.pageItemData[i];

				fields.pageItemData[i] = new Byte[0];

				indexing = PAGE_ITEM_INDEXING.searchPage(fields.pageItemIndex[i]);

				if (SD_FieldNeedRefresh(indexing) || PageItemIndexingDB[indexing.ordinal()] == null || PageItemIndexingDB[indexing.ordinal()].length <= 0) {
					SimpleDataFields field = new SimpleDataFields();

					field.SDF_PutAndConvertPageItem(indexing.getCode(), -1, new Byte[0]);
					output.add(field);
				} else {
					fields.pageItemData[i] = SimpleHelper.helperToByteObjectArray(PageItemIndexingDB[indexing.ordinal()]);
				}
			}
		}

		return output;
	}

	/**
	 * Stores each item in the table immediately and returns one field per item carrying the same
	 * data onward; the table keeps a copy, not the caller's array.
	 */
	private ArrayList<SimpleDataFields> SDC_ProcessUpperLayerRawWriteRequestInternal(SimpleDataFields fields) {
		ArrayList<SimpleDataFields> output = new ArrayList<SimpleDataFields>();
		PAGE_ITEM_INDEXING indexing;

		if (fields.pageItemIndex != null) {
			int length = fields.pageItemIndex.length;

			for (int i = 0; i < length; i++) {
				Byte[] data = fields.pageItemData[i];

				fields.pageItemData[i] = new Byte[0];

				indexing = PAGE_ITEM_INDEXING.searchPage(fields.pageItemIndex[i]);

				PageItemIndexingDB[indexing.ordinal()] = SimpleHelper.helperToPrimitiveByteArray(data.clone());

				SimpleDataFields field = new SimpleDataFields(); 

				field.SDF_PutAndConvertPageItem(indexing.getCode(), -1, data);
				output.add(field);
			}
		}

		return output;
	}

	/**
	 * Null or empty input is ignored, items with null data leave their entry unchanged, and a
	 * repeated item overwrites the earlier one.
	 */
	public void SDC_ProcessLowerLayerRawReply(Byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}

		SimpleDataFields fields = SC_ParseRawToField(data);
		SimpleDataFields field;

		while ((field = fields.SDF_GetAndConvertPageItem()) != null) {
			PAGE_ITEM_INDEXING indexing = PAGE_ITEM_INDEXING.searchPage(field.pageItemIndex[0]);
			Byte[] pageItem = field.pageItemData[0];

			if (pageItem == null) {
				continue;
			}

			PageItemIndexingDB[indexing.ordinal()] = SimpleHelper.helperToPrimitiveByteArray(pageItem.clone());
		}
	}

	/**
	 * Returns the fields to send down, or null when nothing needs sending; in that case the
	 * caller's fields already hold the cached answer and nothing stays pending.
	 */
	public ArrayList<SimpleDataFields> SDC_ProcessUpperLayerRawRequest(SimpleDataFields fields, boolean readOperation) {
		ArrayList<SimpleDataFields> output;

		if (readOperation) {
			// Cleared before resolving so SD_FieldNeedRefresh applies the superclass rule rather
			// than treating every item as fresh.
			LatestRequest = null;
			output = SDC_ProcessUpperLayerRawReadRequestInternal(fields);
			LatestRequestOperation = REQUEST_READ_RAW;
		} else {
			output = SDC_ProcessUpperLayerRawWriteRequestInternal(fields);
			LatestRequestOperation = REQUEST_WRITE_RAW;
		}

		// A write with at least one index always produces a non-empty list, so writes leave a
		// pending request; reads do so only on a miss.
		if (output.size() != 0) {
			int length = fields.pageItemIndex.length;
			SimpleDataFields field = fields.SDF_Clone();

			for (int i = 0; i < length; i++) {
				// Blanked so the pending request is refilled entirely from the table on reply.
				field.pageItemData[i] = new Byte[0];
			}

			LatestRequest = field;
		} else {
			LatestRequest = null;
			output = null;
		}

		return output;
	}

	/**
	 * Same resolution as the raw read helper, used for field-mode requests and their re-checks.
	 */
	private ArrayList<SimpleDataFields> SDC_ProcessUpperLayerReadRequestInternal(SimpleDataFields fields) {
		ArrayList<SimpleDataFields> output = new ArrayList<SimpleDataFields>();
		PAGE_ITEM_INDEXING indexing;

		if (fields.pageItemIndex != null) {
			int length = fields.pageItemIndex.length;

			for (int i = 0; i < length; i++) {
				Byte[] data = fields.pageItemData[i];

				fields.pageItemData[i] = new Byte[0];

				indexing = PAGE_ITEM_INDEXING.searchPage(fields.pageItemIndex[i]);

				if (SD_FieldNeedRefresh(indexing) || PageItemIndexingDB[indexing.ordinal()] == null || PageItemIndexingDB[indexing.ordinal()].length <= 0) {
					SimpleDataFields field = new SimpleDataFields();

					field.SDF_PutAndConvertPageItem(indexing.getCode(), -1, new Byte[0]);
					output.add(field);
				} else {
					fields.pageItemData[i] = SimpleHelper.helperToByteObjectArray(PageItemIndexingDB[indexing.ordinal()]);
				}
			}
		}

		return output;
	}

	private ArrayList<SimpleDataFields> SDC_ProcessUpperLayerWriteRequestInternal(SimpleDataFields fields) {
		ArrayList<SimpleDataFields> output = new ArrayList<SimpleDataFields>();
		PAGE_ITEM_INDEXING indexing;

		if (fields.pageItemIndex != null) {
			int length = fields.pageItemIndex.length;

			for (int i = 0; i < length; i++) {
				Byte[] data = fields.pageItemData[i];

				fields.pageItemData[i] = new Byte[0];

				indexing = PAGE_ITEM_INDEXING.searchPage(fields.pageItemIndex[i]);

				PageItemIndexingDB[indexing.ordinal()] = SimpleHelper.helperToPrimitiveByteArray(data.clone());

				SimpleDataFields field = new SimpleDataFields(); 

				field.SDF_PutAndConvertPageItem(indexing.getCode(), -1, data);
				output.add(field);
			}
		}

		return output;
	}

	/**
	 * Same storing loop as the raw reply, but parsed with SC_ParseDeviceFields.
	 */
	public void SDC_ProcessLowerLayerReply(Byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}

		SimpleDataFields fields = SC_ParseDeviceFields(data);
		SimpleDataFields field;

		while ((field = fields.SDF_GetAndConvertPageItem()) != null) {
			PAGE_ITEM_INDEXING indexing = PAGE_ITEM_INDEXING.searchPage(field.pageItemIndex[0]);
			Byte[] pageItem = field.pageItemData[0];

			if (pageItem == null) {
				continue;
			}

			PageItemIndexingDB[indexing.ordinal()] = SimpleHelper.helperToPrimitiveByteArray(pageItem.clone());
		}
	}

	public ArrayList<SimpleDataFields> SDC_ProcessUpperLayerRequest(SimpleDataFields fields, boolean readOperation) {
		ArrayList<SimpleDataFields> output;

		if (readOperation) {
			LatestRequest = null;
			output = SDC_ProcessUpperLayerReadRequestInternal(fields);
			LatestRequestOperation = REQUEST_READ_FIELD;
		} else {
			LatestRequest = null;
			output = SDC_ProcessUpperLayerWriteRequestInternal(fields);
			LatestRequestOperation = REQUEST_WRITE_FIELD;
		}

		if (output.size() != 0) {
			int length = fields.pageItemIndex.length;
			SimpleDataFields field = fields.SDF_Clone();

			for (int i = 0; i < length; i++) {
				field.pageItemData[i] = new Byte[0];
			}

			LatestRequest = field;
		} else {
			LatestRequest = null;
			output = null;
		}

		return output;
	}

	/**
	 * With LatestRequest set, SD_FieldNeedRefresh returns false, so only empty entries count as
	 * missing. If any remain, it returns null and the read stays pending; a pending write is
	 * cleared and null is returned.
	 */
	public SimpleDataFields SDC_ReplyUpperLayerRequest() {

		if (LatestRequest != null) {
			if (LatestRequestOperation == REQUEST_READ_RAW) {
				ArrayList<SimpleDataFields> list = SDC_ProcessUpperLayerRawReadRequestInternal(LatestRequest);

				if (list.size() == 0) {
					SimpleDataFields field = LatestRequest;

					LatestRequest = null;

					return field;
				} else {
					return null;
				}
			} else if (LatestRequestOperation == REQUEST_READ_FIELD) {
				ArrayList<SimpleDataFields> list = SDC_ProcessUpperLayerReadRequestInternal(LatestRequest);

				if (list.size() == 0) {
					SimpleDataFields field = LatestRequest;

					LatestRequest = null;

					return field;
				} else {
					return null;
				}
			} else if (LatestRequestOperation == REQUEST_WRITE_FIELD || LatestRequestOperation == REQUEST_WRITE_RAW) {
				LatestRequest = null;
			}
		}

		return null;
	}

	/**
	 * Keeps items stored by the latest replies from being judged stale while a pending request is
	 * re-resolved.
	 */
	@Override
	public boolean SD_FieldNeedRefresh(PAGE_ITEM_INDEXING indexing) {
		if (LatestRequest != null) {
			return false;
		}

		return super.SD_FieldNeedRefresh(indexing);
	}
}
