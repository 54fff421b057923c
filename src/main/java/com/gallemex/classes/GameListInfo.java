package com.gallemex.classes;

import com.gallemex.enums.GameListModes;

/**
 * Where a game list was opened from: the flow, the index of the template, invitation or world
 * wide tournament in its list, and the template id (used by the create flow only).
 */
public class GameListInfo {

	/**
	 * There are no setters, so a different mode or index needs a new object.
	 */
	private GameListModes mode;
	private int index_in_lists;
	private String templateId;

	public GameListInfo(GameListModes mode, int index_in_lists, String templateId) {
		this.mode = mode;
		this.index_in_lists = index_in_lists;
		this.templateId = templateId;
	}

	public GameListModes getMode() {
		return mode;
	}

	public int getIndex_in_lists() {
		return index_in_lists;
	}

	public String getTemplateId() {
		return templateId;
	}
}
