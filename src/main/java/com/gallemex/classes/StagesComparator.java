/*
 * Sorts TournamentStageData by ascending stage number, so stage 2 comes before stage 5.
 */
package com.gallemex.classes;

import java.util.Comparator;

public class StagesComparator implements Comparator<TournamentStageData> {

	@Override
	public int compare(TournamentStageData o1, TournamentStageData o2) {
		return o1.getStageNumber() - o2.getStageNumber();
	}

}
