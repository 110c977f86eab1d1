package com.branozo.cam.z18;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The texts of the screens, one row per string key with the text cells "key" and "text". They are
 * read from the asset localization.json, a flat JSON object mapping each key to its English text.
 */
public class LocalizationSheetDataSheet extends DataSheet {

	private static final String ASSET_NAME = "localization.json";

	public LocalizationSheetDataSheet(Context context) {
		super(context, "localizationSheet");

		// Not persisted: the texts are read from the asset again each time the sheet is built.
		writeDefaultRowData();
	}

	/**
	 * Returns the text of the row whose key is key (compared ignoring case, as
	 * searchRowToMatchKeyValue does), or null when there is no such row.
	 */
	public String getLocalizedStringForKey(String key) {
		int row = searchRowToMatchKeyValue("key", key);
		return (row < 0) ? null : getItemInRow(row, "text");
	}

	/**
	 * Reads the texts from the asset. If it cannot be read, the sheet has no rows and every text
	 * falls back to the default the caller gives.
	 */
	@Override
	protected void writeDefaultRowData() {
		// Clears the rows first, so calling this again does not append a second copy of every key.
		super.writeDefaultRowData();

		try {
			JSONObject texts = new JSONObject(readAsset());
			Iterator<String> keys = texts.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				HashMap<String, Object> values = new HashMap<String, Object>();
				values.put("key", key);
				values.put("text", texts.getString(key));
				// Row -1 appends. A failure part way keeps the rows added before it.
				updateRow(-1, values);
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {
		// Must match the "Localization sheet" key used by AppData.getDataSheetByName.
		return "Localization sheet";
	}

	private String readAsset() throws IOException {
		InputStream in = mContext.getAssets().open(ASSET_NAME);
		try {
			// All bytes are gathered before decoding, so a UTF-8 character split across two reads
			// stays whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

}
