package com.gallemex.classes;

/**
 * The audience help for a trivia question: the percentage of players who picked each of the four
 * answers.
 */
public class AudienceOpinion {

	private int audienceOpinionOne;
	private int audienceOpinionTwo;
	private int audienceOpinionThree;
	private int audienceOpinionFour;

	/**
	 * The four values follow the order of the answers. Nothing here checks that they are
	 * percentages or that they add up to 100.
	 */
	public AudienceOpinion(int audienceOpinionOne, int audienceOpinionTwo,
			int audienceOpinionThree, int audienceOpinionFour) {
		this.audienceOpinionOne = audienceOpinionOne;
		this.audienceOpinionTwo = audienceOpinionTwo;
		this.audienceOpinionThree = audienceOpinionThree;
		this.audienceOpinionFour = audienceOpinionFour;
	}

	public int getAudienceOpinionOne() {
		return audienceOpinionOne;
	}

	public int getAudienceOpinionTwo() {
		return audienceOpinionTwo;
	}

	public int getAudienceOpinionThree() {
		return audienceOpinionThree;
	}

	public int getAudienceOpinionFour() {
		return audienceOpinionFour;
	}
}
